/*
 * Adds nothing to the base touch effect; its class name fixes the colour.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class ColorHeartAnimPart extends AbsTouchAnimPart {
    public ColorHeartAnimPart(Context context) {
        super(context);
    }
}
