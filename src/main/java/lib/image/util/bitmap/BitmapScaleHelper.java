package lib.image.util.bitmap;

import android.graphics.Bitmap;

public class BitmapScaleHelper {

    /**
     * A copy of the bitmap stretched to width x height.
     */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
