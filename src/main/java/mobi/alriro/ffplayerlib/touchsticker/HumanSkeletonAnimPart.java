/*
 * Adds nothing to the base touch effect; its class name fixes the colour.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class HumanSkeletonAnimPart extends AbsTouchAnimPart {
    public HumanSkeletonAnimPart(Context context) {
        super(context);
    }
}
