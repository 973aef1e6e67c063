/*
 * Plain subclass, creatable by name through its public Context constructor.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class GlassAnimPart extends AbsTouchAnimPart {
    public GlassAnimPart(Context context) {
        super(context);
    }
}
