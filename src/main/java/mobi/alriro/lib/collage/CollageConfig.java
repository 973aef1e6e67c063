package mobi.alriro.lib.collage;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes of the collage: templates are drawn in a square of 1000 units that spans the screen width.
 */
public class CollageConfig {
    private static final float MIN_SIZE_DP = 40;
    private static CollageConfig instance;
    private final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    public static CollageConfig getInstance() {
        if (instance == null) {
            instance = new CollageConfig();
        }
        return instance;
    }

    /**
     * Template units to pixels.
     */
    public float scale(float value) {
        return value * metrics.widthPixels / 1000f;
    }

    public float dpToPx(float dp) {
        return dp * metrics.density;
    }

    /**
     * The smallest width or height a cell may be dragged to, in pixels.
     */
    public float getMinSize() {
        return dpToPx(MIN_SIZE_DP);
    }
}
