/*
 * Base fading circle effect, with a colour taken from this class name.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class CDClustersStarAnimPart extends AbsTouchAnimPart {
    public CDClustersStarAnimPart(Context context) {
        super(context);
    }
}
