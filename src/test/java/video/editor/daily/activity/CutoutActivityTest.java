package video.editor.daily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.editor.daily.testing.TestApp.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import mobi.alriro.cutoutlayout.view.CropImageView;
import mobi.alriro.ffplayerlib.resource.ImgStickerRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import video.editor.daily.R;
import video.editor.daily.testing.TestApp;
import video.editor.daily.testing.TestMediaStore;
import video.editor.daily.utils.StickerSwap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class CutoutActivityTest {

    @Test
    public void cutoutOfAnImageReturnsPngSticker() throws Exception {
        Application app = TestApp.start();
        File image = TestMediaStore.writePhoto(new File(app.getCacheDir(), "photo.png"), 400, 200);
        Intent intent = new Intent(app, CutoutActivity.class).putExtra("uri", Uri.fromFile(image).toString());
        ActivityController<CutoutActivity> controller = Robolectric.buildActivity(CutoutActivity.class, intent).create().start();
        CutoutActivity activity = controller.get();
        AtomicBoolean loaded = new AtomicBoolean();
        ((CropImageView) activity.findViewById(R.id.crop_image_view)).setOnSetImageUriCompleteListener((view, uri, error) -> loaded.set(error == null));
        controller.resume().visible();
        waitUntil(loaded::get);

        activity.findViewById(R.id.btn_cutout).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(CutoutActivity.DIY_STICKER_RESULT, shadowOf(activity).getResultCode());
        assertEquals(1, StickerSwap.resList.size());
        ImgStickerRes res = StickerSwap.resList.get(0);
        assertTrue(res.getImageFileName().endsWith(".png"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(res.getImageFileName(), options);
        assertEquals("image/png", options.outMimeType);
        assertTrue(options.outWidth > 0 && options.outWidth == options.outHeight);
    }
}
