/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class PetalFramePart extends AbsFrameAnimPart {
    public PetalFramePart(Context context) {
        super(context);
    }
}
