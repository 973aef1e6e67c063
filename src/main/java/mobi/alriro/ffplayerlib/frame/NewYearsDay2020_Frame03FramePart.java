/*
 * Adds no behaviour to AbsFrameAnimPart; its constructor simply forwards the given Context.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class NewYearsDay2020_Frame03FramePart extends AbsFrameAnimPart {
    public NewYearsDay2020_Frame03FramePart(Context context) {
        super(context);
    }
}
