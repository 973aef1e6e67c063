/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class HWSpiderFramePart extends AbsFrameAnimPart {
    public HWSpiderFramePart(Context context) {
        super(context);
    }
}
