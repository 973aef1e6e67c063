/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class GoldFramePart extends AbsFrameAnimPart {
    public GoldFramePart(Context context) {
        super(context);
    }
}
