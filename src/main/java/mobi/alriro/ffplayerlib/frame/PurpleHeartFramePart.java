/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class PurpleHeartFramePart extends AbsFrameAnimPart {
    public PurpleHeartFramePart(Context context) {
        super(context);
    }
}
