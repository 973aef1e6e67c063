/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class TksLeaves01FramePart extends AbsFrameAnimPart {
    public TksLeaves01FramePart(Context context) {
        super(context);
    }
}
