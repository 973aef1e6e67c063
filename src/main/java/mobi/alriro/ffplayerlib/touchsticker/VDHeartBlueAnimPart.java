/*
 * Adds nothing to AbsTouchAnimPart; its constructor passes the context straight up.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class VDHeartBlueAnimPart extends AbsTouchAnimPart {
    public VDHeartBlueAnimPart(Context context) {
        super(context);
    }
}
