/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class SurfingFramePart extends AbsFrameAnimPart {
    public SurfingFramePart(Context context) {
        super(context);
    }
}
