/*
 * Adds nothing to the base touch effect; its own class name fixes the colour.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class NewYearsDay2020_Touch01AnimPart extends AbsTouchAnimPart {
    public NewYearsDay2020_Touch01AnimPart(Context context) {
        super(context);
    }
}
