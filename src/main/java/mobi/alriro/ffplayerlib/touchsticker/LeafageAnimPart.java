/*
 * Plain subclass, creatable by name through its public Context constructor.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class LeafageAnimPart extends AbsTouchAnimPart {
    public LeafageAnimPart(Context context) {
        super(context);
    }
}
