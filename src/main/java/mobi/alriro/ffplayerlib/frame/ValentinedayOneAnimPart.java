/*
 * Adds no behaviour to AbsFrameAnimPart; the constructor only forwards the Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class ValentinedayOneAnimPart extends AbsFrameAnimPart {
    public ValentinedayOneAnimPart(Context context) {
        super(context);
    }
}
