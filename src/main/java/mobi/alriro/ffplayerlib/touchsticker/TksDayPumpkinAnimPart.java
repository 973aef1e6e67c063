/*
 * Adds nothing to AbsTouchAnimPart; its constructor passes the context straight up.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class TksDayPumpkinAnimPart extends AbsTouchAnimPart {
    public TksDayPumpkinAnimPart(Context context) {
        super(context);
    }
}
