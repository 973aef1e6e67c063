/*
 * Plain subclass, creatable by name through its public Context constructor.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class PurpleFireAnimPart extends AbsTouchAnimPart {
    public PurpleFireAnimPart(Context context) {
        super(context);
    }
}
