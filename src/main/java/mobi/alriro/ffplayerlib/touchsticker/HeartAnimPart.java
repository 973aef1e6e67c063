/*
 * Plain subclass, creatable by name through its public Context constructor.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class HeartAnimPart extends AbsTouchAnimPart {
    public HeartAnimPart(Context context) {
        super(context);
    }
}
