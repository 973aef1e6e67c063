/*
 * Plain subclass, creatable by name through its public Context constructor.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class ColoursStarAnimPart extends AbsTouchAnimPart {
    public ColoursStarAnimPart(Context context) {
        super(context);
    }
}
