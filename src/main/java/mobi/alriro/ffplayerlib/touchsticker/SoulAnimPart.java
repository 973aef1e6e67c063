/*
 * Adds nothing to AbsTouchAnimPart; its constructor passes the context straight up.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class SoulAnimPart extends AbsTouchAnimPart {
    public SoulAnimPart(Context context) {
        super(context);
    }
}
