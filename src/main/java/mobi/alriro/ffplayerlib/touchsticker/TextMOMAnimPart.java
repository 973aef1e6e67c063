/*
 * Adds nothing to AbsTouchAnimPart; its constructor passes the context straight up.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class TextMOMAnimPart extends AbsTouchAnimPart {
    public TextMOMAnimPart(Context context) {
        super(context);
    }
}
