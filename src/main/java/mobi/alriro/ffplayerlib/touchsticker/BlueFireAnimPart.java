/*
 * Plain subclass, creatable by name through its public Context constructor.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class BlueFireAnimPart extends AbsTouchAnimPart {
    public BlueFireAnimPart(Context context) {
        super(context);
    }
}
