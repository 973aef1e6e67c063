/*
 * Frame effect that adds nothing beyond the base border drawing.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class BeachFramePart extends AbsFrameAnimPart {
    public BeachFramePart(Context context) {
        super(context);
    }
}
