/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class MotherLoveFramePart extends AbsFrameAnimPart {
    public MotherLoveFramePart(Context context) {
        super(context);
    }
}
