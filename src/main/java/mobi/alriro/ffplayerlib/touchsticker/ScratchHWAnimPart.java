/*
 * Adds nothing to AbsTouchAnimPart; its constructor passes the context straight up.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class ScratchHWAnimPart extends AbsTouchAnimPart {
    public ScratchHWAnimPart(Context context) {
        super(context);
    }
}
