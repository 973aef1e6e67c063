/*
 * Adds nothing to AbsTouchAnimPart; its constructor passes the context straight up.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class StarAnimPart extends AbsTouchAnimPart {
    public StarAnimPart(Context context) {
        super(context);
    }
}
