/*
 * Frame effect that uses the base class's border unchanged.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class CDSnowflakeFramePart extends AbsFrameAnimPart {
    public CDSnowflakeFramePart(Context context) {
        super(context);
    }
}
