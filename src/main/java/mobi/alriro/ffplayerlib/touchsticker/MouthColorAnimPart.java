/*
 * Plain subclass, creatable by name through its public Context constructor.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class MouthColorAnimPart extends AbsTouchAnimPart {
    public MouthColorAnimPart(Context context) {
        super(context);
    }
}
