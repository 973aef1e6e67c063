/*
 * Base fading circle effect, with a colour taken from this class name.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class PumpkinAnimPart extends AbsTouchAnimPart {
    public PumpkinAnimPart(Context context) {
        super(context);
    }
}
