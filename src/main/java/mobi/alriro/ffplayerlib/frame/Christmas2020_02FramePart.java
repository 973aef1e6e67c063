/*
 * Frame effect that only inherits the base class's border drawing.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class Christmas2020_02FramePart extends AbsFrameAnimPart {
    public Christmas2020_02FramePart(Context context) {
        super(context);
    }
}
