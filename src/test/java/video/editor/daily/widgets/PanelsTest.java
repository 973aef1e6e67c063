package video.editor.daily.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.editor.daily.testing.Looping.waitUntil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.server.ShopServer;
import com.example.materialshop.utils.net.ApiUrls;
import com.fentalix.giphy.resources.GiphyAssetsManager;
import com.fentalix.giphy.utils.GifInstance;
import com.fentalix.giphy.utils.GifSwap;

import java.io.File;
import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.animtext.DefaultAnimText;
import mobi.alriro.animtext.FallAnimText;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftManager;
import mobi.alriro.ffplayerlib.player.PlayerConfig;

import video.editor.daily.widgets.text.BaseTextAnimView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelsTest {
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(URI.create(ApiUrls.hostUrl).getPort(), new File("stubs/shop-catalogue"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickItem(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int inkedPixels(AnimTextSticker sticker, long time) {
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        sticker.drawInBitmapCanvas(new Canvas(bitmap), time);
        int count = 0;
        for (int x = 0; x < 360; x++) {
            for (int y = 0; y < 640; y++) {
                if (bitmap.getPixel(x, y) != 0) count++;
            }
        }
        return count;
    }

    @Test
    public void textPanelAnimatesTheTextAndTheDraftKeepsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoProject project = new VideoProject();
        // as the editor's addTextSticker makes it
        AnimTextSticker sticker = new AnimTextSticker(activity);
        sticker.setCanvasWidth(360);
        sticker.setCanvasHeight(640);
        sticker.setTextContext("Hi\nthere", DefaultAnimText.class);
        sticker.setStartTime(0);
        sticker.setEndTime(3000);
        sticker.setOriMatrix(new Matrix());
        project.addSticker(sticker);

        // the animation page: "Fall" lets each letter drop in one after the other
        BaseTextAnimView animView = new BaseTextAnimView(activity);
        animView.setTextSticker(sticker);
        animView.setVideoProject(project);
        activity.setContentView(animView);
        clickItem(find(animView, RecyclerView.class), 7);
        assertSame(FallAnimText.class, sticker.getAnimText().getClass());
        // at the start only the first letter has begun to fall in
        assertTrue(inkedPixels(sticker, 0) * 2 < inkedPixels(sticker, 2000));

        sticker.setTextColor(0xFFFF0000);
        ProjectDraft draft = ProjectDraft.CreateNewDraft();
        draft.pushMemento(project.createMemento());
        ProjectDraftManager.getInstance().searchNativeDrafts();
        VideoProject restored = new VideoProject();
        restored.restoreFromMemento(ProjectDraftManager.getInstance().getDraft(0).getNowMemento());
        AnimTextSticker text = (AnimTextSticker) restored.getStickers().get(0);
        assertEquals("Hi\nthere", text.getCharSequence().toString());
        assertSame(FallAnimText.class, text.getAnimText().getClass());
        assertEquals(0xFFFF0000, text.getTextColor());
    }

    @Test
    public void giphyPickIsDownloadedFromTheServerAndHandedToTheStickerPage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GifInstance.getInstance().init(activity);
        boolean[] added = {false};
        GifInstance.getInstance().show(activity.getSupportFragmentManager(), () -> added[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = find(activity.getSupportFragmentManager().findFragmentByTag("gifphy").getView(), RecyclerView.class);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        clickItem(grid, 1);
        waitUntil(() -> added[0]);

        File gif = new File(Environment.getExternalStorageDirectory(), PlayerConfig.appDirName + "/.giphy/Happy_Cat.gif");
        assertEquals(new File("stubs/shop-catalogue/gif/Happy_Cat.gif").length(), gif.length());
        assertEquals(gif.getPath(), GifSwap.resList.get(0).getGifPath());
        assertEquals("Happy_Cat.gif", GiphyAssetsManager.getInstance(activity).getRes(0).getName());
    }
}
