/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class MOMLoveFramePart extends AbsFrameAnimPart {
    public MOMLoveFramePart(Context context) {
        super(context);
    }
}
