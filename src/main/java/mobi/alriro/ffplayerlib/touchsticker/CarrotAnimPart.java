/*
 * Base fading circle effect, with a colour taken from this class name.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class CarrotAnimPart extends AbsTouchAnimPart {
    public CarrotAnimPart(Context context) {
        super(context);
    }
}
