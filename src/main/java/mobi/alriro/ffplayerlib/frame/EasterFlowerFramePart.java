/*
 * Frame effect that uses the base class's border unchanged.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class EasterFlowerFramePart extends AbsFrameAnimPart {
    public EasterFlowerFramePart(Context context) {
        super(context);
    }
}
