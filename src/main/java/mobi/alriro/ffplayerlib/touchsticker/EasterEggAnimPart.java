/*
 * Adds nothing to the base touch effect; its class name fixes the colour.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class EasterEggAnimPart extends AbsTouchAnimPart {
    public EasterEggAnimPart(Context context) {
        super(context);
    }
}
