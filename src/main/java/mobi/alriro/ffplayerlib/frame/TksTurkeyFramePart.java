/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class TksTurkeyFramePart extends AbsFrameAnimPart {
    public TksTurkeyFramePart(Context context) {
        super(context);
    }
}
