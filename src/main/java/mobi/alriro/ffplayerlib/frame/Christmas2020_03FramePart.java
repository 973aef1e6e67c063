/*
 * Frame effect that keeps the base border drawing without changes.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class Christmas2020_03FramePart extends AbsFrameAnimPart {
    public Christmas2020_03FramePart(Context context) {
        super(context);
    }
}
