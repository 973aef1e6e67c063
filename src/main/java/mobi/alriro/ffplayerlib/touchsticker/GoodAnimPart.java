/*
 * Plain subclass, creatable by name through its public Context constructor.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class GoodAnimPart extends AbsTouchAnimPart {
    public GoodAnimPart(Context context) {
        super(context);
    }
}
