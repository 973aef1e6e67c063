/*
 * Adds nothing to the base touch effect; its class name fixes the colour.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class EmojisAnimPart extends AbsTouchAnimPart {
    public EmojisAnimPart(Context context) {
        super(context);
    }
}
