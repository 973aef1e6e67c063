/*
 * Frame effect that only inherits the base class's border drawing.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

public class FilmFramePart extends AbsFrameAnimPart {
    public FilmFramePart(Context context) {
        super(context);
    }
}
