/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class Valentines2020_03FramePart extends AbsFrameAnimPart {
    public Valentines2020_03FramePart(Context context) {
        super(context);
    }
}
