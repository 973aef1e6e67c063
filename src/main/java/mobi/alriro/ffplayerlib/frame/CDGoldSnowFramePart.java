/*
 * Frame effect that keeps the inherited border drawing as it is.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class CDGoldSnowFramePart extends AbsFrameAnimPart {
    public CDGoldSnowFramePart(Context context) {
        super(context);
    }
}
