/*
 * Frame effect that adds nothing to the inherited border drawing.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class CameraFramePart extends AbsFrameAnimPart {
    public CameraFramePart(Context context) {
        super(context);
    }
}
