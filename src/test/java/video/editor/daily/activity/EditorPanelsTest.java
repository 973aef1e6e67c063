package video.editor.daily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.editor.daily.testing.Looping.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.materialshop.server.ShopServer;
import com.example.materialshop.utils.net.ApiUrls;
import com.fentalix.onlinemusic.FindOnlineMusicActivity;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.animtext.mementos.AnimTextStickerMemento;
import mobi.alriro.cutoutlayout.view.CropImageView;
import mobi.alriro.ffplayerlib.core.PartTransition;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.FilterRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

import video.editor.daily.R;
import video.editor.daily.group.ExpandableAdapter;
import video.editor.daily.resources.BgColorImageRes;
import video.editor.daily.resources.BgGroupManager;
import video.editor.daily.resources.EffectGroupManager;
import video.editor.daily.resources.EffectGroupRes;
import video.editor.daily.resources.TouchAnimRes;
import video.editor.daily.resources.TouchGroupManager;
import video.editor.daily.testing.TestDevice;
import video.editor.daily.testing.TestMediaStore;
import video.editor.daily.utils.StickerSwap;

/**
 * The editor's panels, opened from its bottom menu on a project of two photos.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPanelsTest {
    private ShopServer server;
    private ActivityController<VideoActivity> controller;
    private VideoActivity editor;

    @Before
    public void openEditor() throws Exception {
        server = ShopServer.start(URI.create(ApiUrls.hostUrl).getPort(), new File("stubs/shop-catalogue"));
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp();
        PreferencesUtil.putInt(app, "Tag", "gallery_video_info_number_key", 2);
        for (int i = 0; i < 2; i++) {
            File photo = TestMediaStore.writePhoto(new File(app.getFilesDir(), "photo" + i + ".png"), 320, 240);
            PreferencesUtil.putString(app, "Tag", "gallery_select_video_info_key" + i,
                    "{\"type\":1,\"path\":\"" + photo.getPath() + "\"}");
        }
        // the start screen, which sets up the ads (the rewarded one among them)
        Robolectric.buildActivity(HomeActivity.class).create();
        controller = Robolectric.buildActivity(VideoActivity.class, new Intent(app, VideoActivity.class).putExtra("project_type_key", 5));
        editor = controller.setup().get();
        waitUntil(() -> VideoActivity.videoProject != null && editor.getPlayView().getNowPart() != null);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        VideoActivity.videoProject = null;
        server.stop();
    }

    private void tap(int id) {
        View view = editor.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 400);
        return list;
    }

    @Test
    public void backgroundPanelPutsTheChosenColourBehindTheVideo() throws Exception {
        tap(R.id.btn_bg);
        View panel = editor.findViewById(R.id.fl_secondary_content);
        waitUntil(() -> ((RecyclerView) panel.findViewById(R.id.frame_list)).getAdapter() != null);
        RecyclerView frames = list(panel, R.id.frame_list);
        ExpandableAdapter adapter = (ExpandableAdapter) frames.getAdapter();
        // the third colour of the COLOR group
        WBRes colour = ((EffectGroupRes) BgGroupManager.getInstance(editor).getRes(1)).getEffectManager().getRes(2);
        frames.findViewHolderForAdapterPosition(adapter.getPositionForChild(1, 2)).itemView.performClick();

        assertSame(colour, VideoActivity.videoProject.getBackground());

        ProjectDraft draft = ProjectDraftHolder.GetProjectDraft();
        int saved = draft.getDraftCount();
        tap(R.id.img_second_menu_ok);
        waitUntil(() -> draft.getDraftCount() > saved);
        VideoProject reopened = new VideoProject();
        reopened.restoreFromMemento(draft.getNowMemento());
        assertEquals(((BgColorImageRes) colour).getColor(), ((BgColorImageRes) reopened.getBackground()).getColor());
    }

    /** Long-presses a list item: down, then a move once the press has lasted (the list reads the wall clock), then up. */
    private static void longPress(View item) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        item.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 6, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        item.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 6, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paidFilterWaitsForTheRewardBeforeItIsKept() throws Exception {
        tap(R.id.btn_effect);
        RecyclerView effects = list(editor.findViewById(R.id.fl_secondary_content), R.id.frame_list);
        ExpandableAdapter adapter = (ExpandableAdapter) effects.getAdapter();
        EffectGroupManager groups = EffectGroupManager.getInstance(editor);
        int position = -1;
        for (int g = 0; g < groups.getCount() && position < 0; g++) {
            WBManager manager = ((EffectGroupRes) groups.getRes(g)).getEffectManager();
            for (int c = 0; c < manager.getCount(); c++) {
                WBRes res = manager.getRes(c);
                if (res instanceof FilterRes && res.getBuyName() != null && !res.isFreeUse()) {
                    position = adapter.getPositionForChild(g, c);
                    break;
                }
            }
        }
        effects.scrollToPosition(position);
        list(editor.findViewById(R.id.fl_secondary_content), R.id.frame_list);
        longPress(effects.findViewHolderForAdapterPosition(position).itemView);

        // recorded for the preview, but it can't be kept yet: the free-get bar replaces OK
        assertEquals(1, VideoActivity.videoProject.getFilterPartCount());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.free_get_rl).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.img_second_menu_ok).getVisibility());

        tap(R.id.free_get_rl);
        assertEquals(View.GONE, editor.findViewById(R.id.free_get_rl).getVisibility());
        ProjectDraft draft = ProjectDraftHolder.GetProjectDraft();
        int saved = draft.getDraftCount();
        tap(R.id.img_second_menu_ok);
        waitUntil(() -> draft.getDraftCount() > saved);
        assertEquals(1, draft.getNowMemento().getFilterPartMementos().size());
    }

    @Test
    public void freeTransitionIsKeptAndAProOneIsStrippedWithoutTheReward() {
        VideoPart second = VideoActivity.videoProject.getVideoPart(1);
        // what the transition marker between the two clips opens
        editor.addTransView(second);
        View panel = editor.findViewById(R.id.botton_txt_fl);
        list(panel, R.id.recycler_view).findViewHolderForAdapterPosition(1).itemView.performClick();
        PartTransition free = second.getHeadTransition();
        assertNotNull(free);
        assertSame(free, VideoActivity.videoProject.getVideoPart(0).getEndTransition());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.img_second_menu_ok).getVisibility());

        list(panel, R.id.pro_recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.free_get_rl).getVisibility());
        editor.delTransView();
        assertNull(second.getHeadTransition());
    }

    @Test
    public void diyStickerCutOutOfAPhotoIsAddedToTheVideo() throws Exception {
        tap(R.id.btn_sticker);
        ViewPager pager = editor.findViewById(R.id.pager);
        waitUntil(() -> pager.getAdapter() != null);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View diyPage = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        list(diyPage, R.id.recycler_view).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.FrameLayout1).performClick();

        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        controller.pause();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = TestMediaStore.writePhoto(new File(editor.getFilesDir(), "cut.png"), 200, 200);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cut = shadowOf(editor).getNextStartedActivityForResult().intent;
        ActivityController<CutoutActivity> cutoutController = Robolectric.buildActivity(CutoutActivity.class, cut).create();
        CutoutActivity cutout = cutoutController.get();
        AtomicBoolean loaded = new AtomicBoolean();
        ((CropImageView) cutout.findViewById(R.id.crop_image_view)).setOnSetImageUriCompleteListener((view, uri, error) -> loaded.set(error == null));
        cutoutController.start().resume().visible();
        waitUntil(loaded::get);
        cutout.findViewById(R.id.btn_cutout).performClick();
        waitUntil(cutout::isFinishing);

        shadowOf(editor).receiveResult(cut, shadowOf(cutout).getResultCode(), shadowOf(cutout).getResultIntent());
        controller.resume();
        assertEquals(1, VideoActivity.videoProject.getStickerCount());
        assertEquals(StickerSwap.resList.get(0).getImageFileName(), VideoActivity.videoProject.getStickers().get(0).getSrcFilePath());
    }

    @Test
    public void onlineMusicPickedFromTheMusicBarPlaysUnderTheVideo() throws Exception {
        tap(R.id.btn_music);
        RecyclerView bar = list(editor.findViewById(R.id.fl_secondary_content), R.id.recycler_view);
        // "None", "My Music", "More", then the built-in music
        bar.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.music_item).performClick();
        Intent more = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(VideoActivity.videoProject.getTotalDuration(), more.getLongExtra("video_time", 0));
        controller.pause();
        FindOnlineMusicActivity online = Robolectric.buildActivity(FindOnlineMusicActivity.class, more).setup().get();
        RecyclerView musics = online.findViewById(R.id.online_music_list);
        waitUntil(() -> musics.getAdapter().getItemCount() == 1);
        list(online.getWindow().getDecorView(), R.id.online_music_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(online::isFinishing);
        shadowOf(editor).receiveResult(more, shadowOf(online).getResultCode(), shadowOf(online).getResultIntent());
        controller.resume();

        ProjectDraft draft = ProjectDraftHolder.GetProjectDraft();
        int saved = draft.getDraftCount();
        waitUntil(() -> draft.getDraftCount() > saved);
        assertSame(FindOnlineMusicActivity.musicRes, VideoActivity.videoProject.getMusic());
        assertEquals(FindOnlineMusicActivity.musicRes.getMusicNativePath(), draft.getNowMemento().getAudioPartMementos().get(0).getAuidoPath());
    }

    @Test
    public void textTypedInTheDialogBecomesATextStickerOfTheDraft() throws Exception {
        tap(R.id.btn_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Hello");
        ProjectDraft draft = ProjectDraftHolder.GetProjectDraft();
        int saved = draft.getDraftCount();
        dialog.findViewById(R.id.btn_done).performClick();

        AnimTextSticker text = (AnimTextSticker) VideoActivity.videoProject.getStickers().get(0);
        assertEquals("Hello", text.getCharSequence().toString());
        waitUntil(() -> draft.getDraftCount() > saved);
        assertTrue(draft.getNowMemento().getVideoStickerMementos().get(0) instanceof AnimTextStickerMemento);
    }

    @Test
    public void touchMagicDrawsTheChosenAnimationWhereTheFingerGoes() throws Exception {
        tap(R.id.btn_touch);
        RecyclerView touches = list(editor.findViewById(R.id.fl_secondary_content), R.id.frame_list);
        ExpandableAdapter adapter = (ExpandableAdapter) touches.getAdapter();
        WBManager first = ((EffectGroupRes) TouchGroupManager.getInstance(editor).getRes(0)).getEffectManager();
        int child = 0;
        while (first.getRes(child).getBuyName() != null) child++;
        touches.findViewHolderForAdapterPosition(adapter.getPositionForChild(0, child)).itemView.performClick();

        View preview = editor.getPlayView();
        long down = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, preview.getWidth() / 2f, preview.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        preview.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, preview.getWidth() / 2f + 20, preview.getHeight() / 2f, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, preview.getWidth() / 2f + 20, preview.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, VideoActivity.videoProject.getTouchAnimPartCount());
        assertSame(((TouchAnimRes) first.getRes(child)).getaClass(), VideoActivity.videoProject.getTouchAnimParts().get(0).getClass());
    }
}
