/*
 * Writes an 800x400 PNG to the cache folder and asks IconBitmapPool for it by file URI at size
 * 100. It then polls until the callback hands over a bitmap and expects 100x50: the asked width,
 * with the 2:1 shape kept.
 */
package photo.crop.bitmap.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import video.editor.daily.utils.IconBitmapPool;

@RunWith(RobolectricTestRunner.class)
public class BitmapCropLoaderTest {

    @Test
    public void galleryThumbnailArrivesOnTheMainThreadScaledToTheAskedSize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // A one-element array lets the lambda store the bitmap it receives, since a captured local
        // must be effectively final.
        final Bitmap[] thumbnail = new Bitmap[1];
        IconBitmapPool.getSingleton().getBitmap(context, Uri.fromFile(file), bitmap -> thumbnail[0] = bitmap, 100);
        // Up to 250 rounds of 20 ms, about five seconds, give the loading time to finish. Idling
        // the main looper each round runs whatever the loader posted there, and the loop stops
        // once the bitmap has arrived.
        for (int i = 0; i < 250 && thumbnail[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertNotNull(thumbnail[0]);
        assertEquals(100, thumbnail[0].getWidth());
        assertEquals(50, thumbnail[0].getHeight());
    }
}
