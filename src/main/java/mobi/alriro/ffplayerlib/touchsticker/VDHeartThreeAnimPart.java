/*
 * Adds nothing to AbsTouchAnimPart; its constructor passes the context straight up.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class VDHeartThreeAnimPart extends AbsTouchAnimPart {
    public VDHeartThreeAnimPart(Context context) {
        super(context);
    }
}
