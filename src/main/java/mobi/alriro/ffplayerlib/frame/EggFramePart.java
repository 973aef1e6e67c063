/*
 * Frame effect that adds nothing to the inherited border drawing.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class EggFramePart extends AbsFrameAnimPart {
    public EggFramePart(Context context) {
        super(context);
    }
}
