/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class RainbowLight02FramePart extends AbsFrameAnimPart {
    public RainbowLight02FramePart(Context context) {
        super(context);
    }
}
