/*
 * Adds nothing to AbsTouchAnimPart; its constructor passes the context straight up.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class TksDayLeafAnimPart extends AbsTouchAnimPart {
    public TksDayLeafAnimPart(Context context) {
        super(context);
    }
}
