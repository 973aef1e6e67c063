/*
 * Frame effect that adds nothing beyond the base border drawing.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class ColourEdgeFramePart extends AbsFrameAnimPart {
    public ColourEdgeFramePart(Context context) {
        super(context);
    }
}
