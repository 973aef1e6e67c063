/*
 * Adds nothing to the base touch effect; its class name fixes the colour.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class FireAnimPart extends AbsTouchAnimPart {
    public FireAnimPart(Context context) {
        super(context);
    }
}
