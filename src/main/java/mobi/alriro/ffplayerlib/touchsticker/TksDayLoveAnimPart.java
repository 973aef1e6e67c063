/*
 * Adds nothing to AbsTouchAnimPart; its constructor passes the context straight up.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class TksDayLoveAnimPart extends AbsTouchAnimPart {
    public TksDayLoveAnimPart(Context context) {
        super(context);
    }
}
