/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class MosaicFramePart extends AbsFrameAnimPart {
    public MosaicFramePart(Context context) {
        super(context);
    }
}
