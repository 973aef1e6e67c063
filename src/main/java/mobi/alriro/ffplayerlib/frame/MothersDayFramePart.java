/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class MothersDayFramePart extends AbsFrameAnimPart {
    public MothersDayFramePart(Context context) {
        super(context);
    }
}
