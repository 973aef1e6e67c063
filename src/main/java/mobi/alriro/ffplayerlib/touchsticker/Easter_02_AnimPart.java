/*
 * Plain subclass, creatable by name through its public Context constructor.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class Easter_02_AnimPart extends AbsTouchAnimPart {
    public Easter_02_AnimPart(Context context) {
        super(context);
    }
}
