package lib.image.bitmap.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps from the app's resources and assets. A file that can't be read gives null.
 */
public class BitmapUtil {

    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }

    public static Bitmap loadBitmap(Resources res, String assetPath) {
        return loadBitmap(res, assetPath, 1);
    }

    /**
     * Decodes at 1/sampleSize of the width and height, e.g. 2 gives a quarter of the pixels.
     */
    public static Bitmap loadBitmap(Resources res, String assetPath, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try (InputStream in = res.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
