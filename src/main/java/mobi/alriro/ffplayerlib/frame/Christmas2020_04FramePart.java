/*
 * Frame effect that uses the inherited border drawing unchanged.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class Christmas2020_04FramePart extends AbsFrameAnimPart {
    public Christmas2020_04FramePart(Context context) {
        super(context);
    }
}
