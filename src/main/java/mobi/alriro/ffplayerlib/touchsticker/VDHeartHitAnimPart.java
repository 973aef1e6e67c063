/*
 * Adds nothing to AbsTouchAnimPart; its constructor passes the context straight up.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class VDHeartHitAnimPart extends AbsTouchAnimPart {
    public VDHeartHitAnimPart(Context context) {
        super(context);
    }
}
