/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class MoMFlowerFramePart extends AbsFrameAnimPart {
    public MoMFlowerFramePart(Context context) {
        super(context);
    }
}
