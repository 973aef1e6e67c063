/*
 * Checks that a shape cutout turns a photo into a PNG sticker that is transparent outside the
 * shape. The test writes a 400x200 solid red PNG to the cache and starts CutoutActivity with the
 * file's uri in the "uri" extra. It waits for the crop view to report that the image loaded, then
 * picks the first shape and taps cutout. It expects the activity to finish with DIY_STICKER_RESULT
 * and to leave exactly one sticker in StickerSwap.resList. That sticker must be a real PNG with a
 * fully transparent corner and an opaque red centre.
 */
package video.editor.daily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.editor.daily.testing.Looping.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import mobi.alriro.cutoutlayout.view.CropImageView;
import mobi.alriro.ffplayerlib.resource.ImgStickerRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import video.editor.daily.R;
import video.editor.daily.utils.StickerSwap;

/**
 * NATIVE graphics mode makes Robolectric draw and encode bitmaps for real, so the pixel reads at
 * the end see actual image content.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutActivityTest {

    @Test
    public void shapeCutoutReturnsAPngStickerTransparentOutsideTheShape() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File image = new File(app.getCacheDir(), "photo.png");
        Bitmap red = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        // The whole photo is opaque red, so a transparent corner in the sticker can only come from
        // the cutout clearing it.
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            // PNG is lossless, so the centre pixel can be compared exactly with Color.RED.
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, CutoutActivity.class).putExtra("uri", Uri.fromFile(image).toString());
        // Only create and start run at this point, so the load listener can be attached before the
        // activity is resumed and made visible.
        ActivityController<CutoutActivity> controller = Robolectric.buildActivity(CutoutActivity.class, intent).create().start();
        CutoutActivity activity = controller.get();
        AtomicBoolean loaded = new AtomicBoolean();
        ((CropImageView) activity.findViewById(R.id.crop_image_view)).setOnSetImageUriCompleteListener((view, uri, error) -> loaded.set(error == null));
        controller.resume().visible();
        // The flag becomes true only when the crop view reports a load with no error, so a failed
        // load makes the test wait rather than go on.
        waitUntil(loaded::get);
        activity.findViewById(R.id.btn_shape).performClick();
        // The shape buttons sit in the first child of cutout_content's second child, and the first
        // of them is tapped.
        ViewGroup shapes = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.cutout_content)).getChildAt(1)).getChildAt(0);
        shapes.getChildAt(0).performClick();

        activity.findViewById(R.id.btn_cutout).performClick();
        // The cutout finishes the activity once it is done, so the result code and the sticker
        // list can be read after this point.
        waitUntil(activity::isFinishing);
        assertEquals(CutoutActivity.DIY_STICKER_RESULT, shadowOf(activity).getResultCode());
        assertEquals(1, StickerSwap.resList.size());
        ImgStickerRes res = StickerSwap.resList.get(0);
        assertTrue(res.getImageFileName().endsWith(".png"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding with Options fills in outMimeType, which shows that the file content is PNG and
        // not only that its name ends in .png.
        Bitmap sticker = BitmapFactory.decodeFile(res.getImageFileName(), options);
        assertEquals("image/png", options.outMimeType);
        // The corner at (0, 0) lies outside the shape and must have alpha 0, while the centre lies
        // inside and keeps the photo's red.
        assertEquals(0, Color.alpha(sticker.getPixel(0, 0)));
        assertEquals(Color.RED, sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2));
    }
}
