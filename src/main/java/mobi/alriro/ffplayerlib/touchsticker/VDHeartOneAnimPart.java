/*
 * Adds nothing to AbsTouchAnimPart; its constructor passes the context straight up.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class VDHeartOneAnimPart extends AbsTouchAnimPart {
    public VDHeartOneAnimPart(Context context) {
        super(context);
    }
}
