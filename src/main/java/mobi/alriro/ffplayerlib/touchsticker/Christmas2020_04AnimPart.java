/*
 * Adds nothing to the base touch effect; its class name fixes the colour.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class Christmas2020_04AnimPart extends AbsTouchAnimPart {
    public Christmas2020_04AnimPart(Context context) {
        super(context);
    }
}
