/*
 * Plain subclass, creatable by name through its public Context constructor.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class ColorEggAnimPart extends AbsTouchAnimPart {
    public ColorEggAnimPart(Context context) {
        super(context);
    }
}
