/*
 * Base fading circle effect, with a colour taken from this class name.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class ColorBrushAnimPart extends AbsTouchAnimPart {
    public ColorBrushAnimPart(Context context) {
        super(context);
    }
}
