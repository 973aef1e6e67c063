/*
 * Plain subclass, creatable by name through its public Context constructor.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;

public class ParticleTextureAnimPart extends AbsTouchAnimPart {
    public ParticleTextureAnimPart(Context context) {
        super(context);
    }
}
