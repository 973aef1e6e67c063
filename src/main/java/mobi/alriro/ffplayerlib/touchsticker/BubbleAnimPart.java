/*
 * Adds nothing to the base touch effect; its class name fixes the colour.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class BubbleAnimPart extends AbsTouchAnimPart {
    public BubbleAnimPart(Context context) {
        super(context);
    }
}
