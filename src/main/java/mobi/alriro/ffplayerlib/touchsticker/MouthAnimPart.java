/*
 * Base fading circle effect, with a colour taken from this class name.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class MouthAnimPart extends AbsTouchAnimPart {
    public MouthAnimPart(Context context) {
        super(context);
    }
}
