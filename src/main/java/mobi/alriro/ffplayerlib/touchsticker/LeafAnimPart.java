/*
 * Base fading circle effect, with a colour taken from this class name.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class LeafAnimPart extends AbsTouchAnimPart {
    public LeafAnimPart(Context context) {
        super(context);
    }
}
