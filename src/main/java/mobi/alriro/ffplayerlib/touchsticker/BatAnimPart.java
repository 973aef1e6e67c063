/*
 * Base fading circle effect, with a colour taken from this class name.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class BatAnimPart extends AbsTouchAnimPart {
    public BatAnimPart(Context context) {
        super(context);
    }
}
