/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class VDPinkLoveFramePart extends AbsFrameAnimPart {
    public VDPinkLoveFramePart(Context context) {
        super(context);
    }
}
