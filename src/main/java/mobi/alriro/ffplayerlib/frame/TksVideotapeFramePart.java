/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class TksVideotapeFramePart extends AbsFrameAnimPart {
    public TksVideotapeFramePart(Context context) {
        super(context);
    }
}
