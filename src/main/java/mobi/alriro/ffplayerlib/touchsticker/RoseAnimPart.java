/*
 * Adds nothing to AbsTouchAnimPart; its constructor passes the context straight up.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class RoseAnimPart extends AbsTouchAnimPart {
    public RoseAnimPart(Context context) {
        super(context);
    }
}
