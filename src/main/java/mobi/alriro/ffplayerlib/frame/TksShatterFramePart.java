/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class TksShatterFramePart extends AbsFrameAnimPart {
    public TksShatterFramePart(Context context) {
        super(context);
    }
}
