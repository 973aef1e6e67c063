/*
 * Adds nothing to AbsTouchAnimPart; its constructor passes the context straight up.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class RedHeartAnimPart extends AbsTouchAnimPart {
    public RedHeartAnimPart(Context context) {
        super(context);
    }
}
