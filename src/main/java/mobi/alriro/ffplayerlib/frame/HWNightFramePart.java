/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class HWNightFramePart extends AbsFrameAnimPart {
    public HWNightFramePart(Context context) {
        super(context);
    }
}
