/*
 * Base fading circle effect, with a colour taken from this class name.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class Easter_01_AnimPart extends AbsTouchAnimPart {
    public Easter_01_AnimPart(Context context) {
        super(context);
    }
}
