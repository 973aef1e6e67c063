/*
 * Plain subclass, creatable by name through its public Context constructor.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class FingerprintAnimPart extends AbsTouchAnimPart {
    public FingerprintAnimPart(Context context) {
        super(context);
    }
}
