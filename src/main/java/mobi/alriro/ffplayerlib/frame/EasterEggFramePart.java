/*
 * Frame effect that keeps the inherited border drawing as it is.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class EasterEggFramePart extends AbsFrameAnimPart {
    public EasterEggFramePart(Context context) {
        super(context);
    }
}
