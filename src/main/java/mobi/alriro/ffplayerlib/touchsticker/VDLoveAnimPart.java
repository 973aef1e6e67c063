/*
 * Adds nothing to AbsTouchAnimPart; its constructor passes the context straight up.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class VDLoveAnimPart extends AbsTouchAnimPart {
    public VDLoveAnimPart(Context context) {
        super(context);
    }
}
