/*
 * Plain subclass, creatable by name through its public Context constructor.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class CDGiftAnimPart extends AbsTouchAnimPart {
    public CDGiftAnimPart(Context context) {
        super(context);
    }
}
