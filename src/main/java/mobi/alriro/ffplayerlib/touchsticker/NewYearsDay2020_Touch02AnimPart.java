/*
 * Base fading circle effect, with its colour taken from this class name.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class NewYearsDay2020_Touch02AnimPart extends AbsTouchAnimPart {
    public NewYearsDay2020_Touch02AnimPart(Context context) {
        super(context);
    }
}
