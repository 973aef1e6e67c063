/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class LightningFramePart extends AbsFrameAnimPart {
    public LightningFramePart(Context context) {
        super(context);
    }
}
