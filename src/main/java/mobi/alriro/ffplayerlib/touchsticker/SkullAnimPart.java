/*
 * Adds nothing to AbsTouchAnimPart; its constructor passes the context straight up.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class SkullAnimPart extends AbsTouchAnimPart {
    public SkullAnimPart(Context context) {
        super(context);
    }
}
