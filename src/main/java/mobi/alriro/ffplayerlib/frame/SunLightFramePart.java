/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class SunLightFramePart extends AbsFrameAnimPart {
    public SunLightFramePart(Context context) {
        super(context);
    }
}
