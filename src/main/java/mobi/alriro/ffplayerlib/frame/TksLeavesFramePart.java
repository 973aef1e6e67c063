/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class TksLeavesFramePart extends AbsFrameAnimPart {
    public TksLeavesFramePart(Context context) {
        super(context);
    }
}
