/*
 * Adds nothing to AbsTouchAnimPart; its constructor passes the context straight up.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class TksDayTurkeyAnimPart extends AbsTouchAnimPart {
    public TksDayTurkeyAnimPart(Context context) {
        super(context);
    }
}
