/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class SwayingLightsFramePart extends AbsFrameAnimPart {
    public SwayingLightsFramePart(Context context) {
        super(context);
    }
}
