/*
 * Adds nothing to AbsTouchAnimPart; its constructor passes the context straight up.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class TksDayLeaf01AnimPart extends AbsTouchAnimPart {
    public TksDayLeaf01AnimPart(Context context) {
        super(context);
    }
}
