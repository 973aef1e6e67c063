/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class VDRoseFramePart extends AbsFrameAnimPart {
    public VDRoseFramePart(Context context) {
        super(context);
    }
}
