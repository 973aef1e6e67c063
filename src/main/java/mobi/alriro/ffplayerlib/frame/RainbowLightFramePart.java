/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class RainbowLightFramePart extends AbsFrameAnimPart {
    public RainbowLightFramePart(Context context) {
        super(context);
    }
}
