/*
 * Plain subclass, creatable by name through its public Context constructor.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class Christmas2020_01AnimPart extends AbsTouchAnimPart {
    public Christmas2020_01AnimPart(Context context) {
        super(context);
    }
}
