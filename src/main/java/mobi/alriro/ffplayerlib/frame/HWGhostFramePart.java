/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class HWGhostFramePart extends AbsFrameAnimPart {
    public HWGhostFramePart(Context context) {
        super(context);
    }
}
