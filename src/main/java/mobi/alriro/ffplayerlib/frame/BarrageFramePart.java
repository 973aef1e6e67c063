/*
 * Frame effect that only inherits the base class's border drawing.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class BarrageFramePart extends AbsFrameAnimPart {
    public BarrageFramePart(Context context) {
        super(context);
    }
}
