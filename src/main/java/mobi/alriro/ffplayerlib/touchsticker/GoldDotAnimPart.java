/*
 * Adds nothing to the base touch effect; its class name fixes the colour.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class GoldDotAnimPart extends AbsTouchAnimPart {
    public GoldDotAnimPart(Context context) {
        super(context);
    }
}
