/*
 * Adds nothing to AbsTouchAnimPart; its constructor passes the context straight up.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class TickerTapeAnimPart extends AbsTouchAnimPart {
    public TickerTapeAnimPart(Context context) {
        super(context);
    }
}
