/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class VDCandyFramePart extends AbsFrameAnimPart {
    public VDCandyFramePart(Context context) {
        super(context);
    }
}
