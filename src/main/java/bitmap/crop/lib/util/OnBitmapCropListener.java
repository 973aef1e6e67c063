package bitmap.crop.lib.util;

import android.graphics.Bitmap;

/**
 * Receives a bitmap loaded in the background, on the main thread; null when it could not be read.
 */
public interface OnBitmapCropListener {
    void onBitmapCropFinish(Bitmap bitmap);
}
