/*
 * Frame effect that only inherits the base class's border drawing.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class ColorfulLoveFramePart extends AbsFrameAnimPart {
    public ColorfulLoveFramePart(Context context) {
        super(context);
    }
}
