/*
 * Adds nothing to AbsTouchAnimPart; its constructor passes the context straight up.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class WitchHWAnimPart extends AbsTouchAnimPart {
    public WitchHWAnimPart(Context context) {
        super(context);
    }
}
