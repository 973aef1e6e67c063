/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class SnowNewFramePart extends AbsFrameAnimPart {
    public SnowNewFramePart(Context context) {
        super(context);
    }
}
