/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class StarryFramePart extends AbsFrameAnimPart {
    public StarryFramePart(Context context) {
        super(context);
    }
}
