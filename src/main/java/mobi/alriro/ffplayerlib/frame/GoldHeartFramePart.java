/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class GoldHeartFramePart extends AbsFrameAnimPart {
    public GoldHeartFramePart(Context context) {
        super(context);
    }
}
