/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class JellyfishFramePart extends AbsFrameAnimPart {
    public JellyfishFramePart(Context context) {
        super(context);
    }
}
