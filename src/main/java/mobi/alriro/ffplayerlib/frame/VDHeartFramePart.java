/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class VDHeartFramePart extends AbsFrameAnimPart {
    public VDHeartFramePart(Context context) {
        super(context);
    }
}
