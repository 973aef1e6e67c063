/*
 * Drives the video editor's bottom-menu panels on a project built from two photos, and checks both
 * the live project and the draft it saves. Before each test a stub shop server starts on the port
 * of ApiUrls.hostUrl and serves files from stubs/shop-catalogue. Setup also writes two 320x240
 * photos, records them in preferences as the gallery selection, creates the start screen, and sets
 * up VideoActivity until its static project and current play part exist. The tests tap views, lay
 * out RecyclerViews by hand so that view holders exist, and reopen the saved draft to see what was
 * kept. After each test the editor is destroyed, the static project is cleared and the server is
 * stopped.
 */
package video.editor.daily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.materialshop.server.ShopServer;
import com.example.materialshop.utils.net.ApiUrls;
import com.fentalix.giphy.utils.GifSwap;
import com.fentalix.giphy.utils.WhetherShowGif;
import com.fentalix.onlinemusic.FindOnlineMusicActivity;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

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
import mobi.alriro.ffplayerlib.frame.FramePart;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.FilterRes;
import mobi.alriro.ffplayerlib.resource.GifStickerRes;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

import video.editor.daily.R;
import video.editor.daily.group.ExpandableAdapter;
import video.editor.daily.resources.BgColorImageRes;
import video.editor.daily.resources.BgGroupManager;
import video.editor.daily.resources.EffectGroupManager;
import video.editor.daily.resources.EffectGroupRes;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.StickerMenuManager;
import video.editor.daily.resources.TouchAnimRes;
import video.editor.daily.resources.TouchGroupManager;
import video.editor.daily.testing.TestDevice;
import video.editor.daily.testing.TestMediaStore;
import video.editor.daily.utils.StickerSwap;
import video.editor.daily.view.VideoPlayView;

/**
 * The editor's panels, opened from its bottom menu on a project of two photos.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPanelsTest {
    /**
     * Stub shop server serving the catalogue files, started in openEditor and stopped in close.
     */
    private ShopServer server;
    /**
     * Controls the editor's lifecycle, and tests use it to pause, stop and resume the editor
     * around other screens.
     */
    private ActivityController<VideoActivity> controller;
    private VideoActivity editor;

    @Before
    public void openEditor() throws Exception {
        // Using the port from the app's own host URL makes the app's shop requests reach this
        // stub.
        server = ShopServer.start(URI.create(ApiUrls.hostUrl).getPort(), new File("stubs/shop-catalogue"));
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.setUp();
        // The count key and one entry per index, from 0 to 1, together form the gallery selection
        // that the editor reads as its two clips.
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
        // Both the static project and the play view's current part must exist before any panel can
        // act on the project.
        waitUntil(() -> VideoActivity.videoProject != null && editor.getPlayView().getNowPart() != null);
    }

    @After
    public void close() {
        // Running the editor through to destroy and clearing the static project keeps the next
        // test from seeing this test's project.
        controller.pause().stop().destroy();
        VideoActivity.videoProject = null;
        server.stop();
    }

    private void tap(int id) {
        View view = editor.findViewById(id);
        // Fails with a clear assertion when the view is not on screen, rather than with a null
        // pointer.
        assertNotNull(view);
        view.performClick();
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // A RecyclerView creates view holders only during layout, so it is measured and laid out
        // at 720x400 by hand, and only items that fit in that area get holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 400);
        return list;
    }

    /** Taps the panel's OK, waits until the draft is saved and reopens its project. */
    private VideoProject reopenAfterOk() throws InterruptedException {
        // The count is read before OK so that the wait below can spot the new save.
        ProjectDraft draft = ProjectDraftHolder.GetProjectDraft();
        int saved = draft.getDraftCount();
        tap(R.id.img_second_menu_ok);
        waitUntil(() -> draft.getDraftCount() > saved);
        VideoProject reopened = new VideoProject();
        // The project is rebuilt from the saved memento, so assertions on it test what the draft
        // kept and not the live objects.
        reopened.restoreFromMemento(draft.getNowMemento());
        return reopened;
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

        // The live project holds the tapped resource itself.
        assertSame(colour, VideoActivity.videoProject.getBackground());

        // The reopened project has its own background object, so the two are compared by colour
        // rather than by identity.
        assertEquals(((BgColorImageRes) colour).getColor(), ((BgColorImageRes) reopenAfterOk().getBackground()).getColor());
        // closing the panel takes its strip of the video off the editor too
        assertEquals(View.GONE, editor.findViewById(R.id.fl_touch_progress_view).getVisibility());
    }

    /** Long-presses a list item: down, then a move once the press has lasted (the list reads the wall clock), then up. */
    private static boolean longPress(View item) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        // Every event shares the down time, so the list reads them as one gesture.
        item.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The sleep lets real time pass for the list's wall-clock check, while idleFor moves the
        // looper's clock on by the same 250 ms.
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // The move goes 1 px from (5, 5) to (6, 5), after the press has lasted long enough.
        item.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 6, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Whether the item is still attached is read while the finger is down, before the up event
        // ends the hold.
        boolean held = item.isAttachedToWindow();
        item.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 6, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return held;
    }

    /** Opens the effects panel and long-presses the first effect that is wanted, as a user records one. */
    private boolean longPressEffect(Predicate<WBRes> wanted) throws InterruptedException {
        tap(R.id.btn_effect);
        RecyclerView effects = list(editor.findViewById(R.id.fl_secondary_content), R.id.frame_list);
        ExpandableAdapter adapter = (ExpandableAdapter) effects.getAdapter();
        EffectGroupManager groups = EffectGroupManager.getInstance(editor);
        // A position of -1 means nothing has been found yet, and the outer loop stops once a
        // position is set.
        int position = -1;
        for (int g = 0; g < groups.getCount() && position < 0; g++) {
            WBManager manager = ((EffectGroupRes) groups.getRes(g)).getEffectManager();
            for (int c = 0; c < manager.getCount(); c++) {
                if (wanted.test(manager.getRes(c))) {
                    position = adapter.getPositionForChild(g, c);
                    break;
                }
            }
        }
        effects.scrollToPosition(position);
        // Laying the list out again after the scroll creates the holder for the found position.
        list(editor.findViewById(R.id.fl_secondary_content), R.id.frame_list);
        return longPress(effects.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void heldEffectStaysUnderTheFingerWhileTheListRedrawsTheLastSelection() throws Exception {
        // a window's touch target that leaves the list is cancelled, which would end the effect
        assertTrue(longPressEffect(res -> "Dear05".equals(res.getName())));
        // The held effect is recorded as exactly one frame part.
        assertEquals(1, VideoActivity.videoProject.getFramePartCount());
    }

    @Test
    public void paidFilterWaitsForTheRewardBeforeItIsKept() throws Exception {
        // The predicate picks the first filter that has a buy name and is not free to use.
        longPressEffect(res -> res instanceof FilterRes && res.getBuyName() != null && !res.isFreeUse());

        // recorded for the preview, but it can't be kept yet: the free-get bar replaces OK
        assertEquals(1, VideoActivity.videoProject.getFilterPartCount());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.free_get_rl).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.img_second_menu_ok).getVisibility());

        // Tapping the free-get bar hides it, and after that OK keeps the filter in the saved
        // draft.
        tap(R.id.free_get_rl);
        assertEquals(View.GONE, editor.findViewById(R.id.free_get_rl).getVisibility());
        assertEquals(1, reopenAfterOk().getFilterPartCount());
    }

    @Test
    public void openingFrameShowsOnThePreviewAndStaysInTheDraft() throws Exception {
        longPressEffect(res -> res instanceof GifFrameRes && ((GifFrameRes) res).getFramePath().equals("open2_screen"));

        // its placeholder art is a green ring round the picture
        VideoPlayView preview = editor.getPlayView();
        Bitmap shown = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shown));
        // (width - showWidth) / 2 is the left margin of the picture centred in the preview. Adding
        // 2 px lands on the ring at mid-height: for example, a 720 px preview showing a 600 px
        // picture is sampled at x = 60 + 2 = 62.
        assertEquals(0xFF43A047, shown.getPixel((preview.getWidth() - preview.getShowWidth()) / 2 + 2, preview.getHeight() / 2));

        tap(R.id.free_get_rl);
        // The frame part is checked by its path in the reopened draft.
        assertEquals("open2_screen", ((FramePart) reopenAfterOk().getFrameParts().get(0)).getPath());
    }

    @Test
    public void freeTransitionIsKeptAndAProOneIsStrippedWithoutTheReward() {
        VideoPart second = VideoActivity.videoProject.getVideoPart(1);
        // what the transition marker between the two clips opens
        editor.addTransView(second);
        View panel = editor.findViewById(R.id.botton_txt_fl);
        // Taps the item at position 1 of the free transition list.
        list(panel, R.id.recycler_view).findViewHolderForAdapterPosition(1).itemView.performClick();
        PartTransition free = second.getHeadTransition();
        assertNotNull(free);
        // The one transition object is both the second clip's head and the first clip's end.
        assertSame(free, VideoActivity.videoProject.getVideoPart(0).getEndTransition());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.img_second_menu_ok).getVisibility());

        // Picking the first pro transition brings up the free-get bar, and closing the panel
        // without the reward removes the transition.
        list(panel, R.id.pro_recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.free_get_rl).getVisibility());
        editor.delTransView();
        assertNull(second.getHeadTransition());

        // "Apply to all" lays a pro one on the other clips too: without the reward it leaves them all
        VideoActivity.videoProject.addVideoPart(second.clone());
        editor.addTransView(second);
        list(panel, R.id.pro_recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        panel.findViewById(R.id.btn_all_trans).performClick();
        editor.delTransView();
        // Every clip, the added clone included, must end up with no head transition.
        for (VideoPart part : VideoActivity.videoProject.getVideoParts()) {
            assertNull(part.getHeadTransition());
        }
    }

    /** Opens the sticker panel on its page of that index; returns the page's view. */
    private View stickerPage(int page) throws InterruptedException {
        tap(R.id.btn_sticker);
        ViewPager pager = editor.findViewById(R.id.pager);
        // The adapter is set asynchronously, so the wait must finish before the page can be
        // selected.
        waitUntil(() -> pager.getAdapter() != null);
        pager.setCurrentItem(page);
        // Idling after the page change lets the pager create the fragment's view before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    @Test
    public void diyStickerCutOutOfAPhotoIsAddedToTheVideo() throws Exception {
        stickerPage(1);
        // a panel closed and opened again shows its pages anew, at the page it was left on
        tap(R.id.btn_selector_sticker_back);
        tap(R.id.btn_sticker);
        ViewPager pager = editor.findViewById(R.id.pager);
        // The wait lasts until the reopened pager has attached views for its pages.
        waitUntil(() -> pager.getChildCount() > 0);
        // the panel sits under the preview, so the stickers on it stay in sight and in reach
        assertTrue(editor.findViewById(R.id.bottom_sticker_fl).getTop() >= editor.getPlayView().getBottom());
        View diyPage = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        // FrameLayout1 inside the DIY page's first item starts the photo pick.
        list(diyPage, R.id.recycler_view).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.FrameLayout1).performClick();

        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The editor is paused as if the picker had covered it, and the picked photo's uri is then
        // handed back as an OK result.
        controller.pause();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = TestMediaStore.writePhoto(new File(editor.getFilesDir(), "cut.png"), 200, 200);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The editor answers the photo pick by starting the cutout screen, which is driven here as
        // in CutoutActivityTest, using the default shape.
        Intent cut = shadowOf(editor).getNextStartedActivityForResult().intent;
        ActivityController<CutoutActivity> cutoutController = Robolectric.buildActivity(CutoutActivity.class, cut).create();
        CutoutActivity cutout = cutoutController.get();
        AtomicBoolean loaded = new AtomicBoolean();
        ((CropImageView) cutout.findViewById(R.id.crop_image_view)).setOnSetImageUriCompleteListener((view, uri, error) -> loaded.set(error == null));
        cutoutController.start().resume().visible();
        waitUntil(loaded::get);
        cutout.findViewById(R.id.btn_cutout).performClick();
        waitUntil(cutout::isFinishing);

        // The cutout's result is passed back to the editor under the same request intent.
        shadowOf(editor).receiveResult(cut, shadowOf(cutout).getResultCode(), shadowOf(cutout).getResultIntent());
        controller.resume();
        assertEquals(1, VideoActivity.videoProject.getStickerCount());
        // The new sticker's source file is the PNG that the cutout added to StickerSwap.
        assertEquals(StickerSwap.resList.get(0).getImageFileName(), VideoActivity.videoProject.getStickers().get(0).getSrcFilePath());

        // the sticker panel's delete takes it off the video again
        editor.findViewById(R.id.bottom_sticker_fl).findViewById(R.id.btn_back).performClick();
        assertEquals(0, VideoActivity.videoProject.getStickerCount());
    }

    @Test
    public void stickerPanelRebuiltUnderAnotherScreenShowsItsPagesOnReturn() throws Exception {
        stickerPage(0);
        ViewPager pager = editor.findViewById(R.id.pager);
        PagerAdapter before = pager.getAdapter();
        // a group manager's reorder reloads the groups while the editor is stopped under it
        controller.pause().stop();
        StickerMenuManager.getInstance(editor).moveData();
        // The wait ends when the pager holds a new adapter instance, not the one captured before.
        waitUntil(() -> pager.getAdapter() != before);
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // The indicator's inner group holds one child for each page of the rebuilt adapter.
        assertEquals(pager.getAdapter().getCount(), ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.indicator)).getChildAt(0)).getChildCount());
        assertTrue(pager.getChildCount() > 0);
    }

    @Test
    public void stickerPanelStillShowsItsPagesAfterATextIsStyledOverIt() throws Exception {
        AnimTextSticker text = typeText("Hello");
        tap(R.id.bottom_back);
        // done on the text's track goes back to the menu
        editor.findViewById(R.id.bottom_sticker_fl).findViewById(R.id.btn_done).performClick();
        View page = stickerPage(0);
        // what editing the text from the preview opens: its style panel, on the colour page
        editor.addAnimTextStyleView(text);
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.bottom_back);

        // The sticker page's view must still be attached once the text's style panel is closed.
        assertTrue(page.isAttachedToWindow());
    }

    @Test
    public void emojiMoodGifBecomesAStickerThatShowsTheGifsFramesAsItPlays() throws Exception {
        list(stickerPage(2), R.id.recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();

        // its placeholder GIF: 32 x 32, three frames of 500 ms
        VideoSticker gif = VideoActivity.videoProject.getStickers().get(0);
        assertEquals(32, gif.getWidth());
        assertEquals(32, gif.getHeight());
        VideoPlayView preview = editor.getPlayView();
        Bitmap[] shown = new Bitmap[2];
        for (int i = 0; i < 2; i++) {
            shown[i] = Bitmap.createBitmap(preview.getShowWidth(), preview.getShowHeight(), Bitmap.Config.ARGB_8888);
            // The sample times are start + 400 and start + 900. With 500 ms frames, 400 falls in
            // frame 0 (0 to 500) and 900 in frame 1 (500 to 1000), so the two drawings should
            // differ.
            gif.drawInBitmapCanvas(new Canvas(shown[i]), gif.getStartTime() + 400 + 500 * i);
        }
        assertFalse(shown[0].sameAs(shown[1]));
    }

    @Test
    public void unreadableGiphyGifAddsNoStickerAndTheMenuComesBack() throws Exception {
        stickerPage(0);
        File text = new File(editor.getFilesDir(), "damaged.gif");
        // Plain text saved under a .gif name gives the editor a file that it cannot decode as a
        // GIF.
        Files.write(text.toPath(), "not a GIF".getBytes());
        GifStickerRes picked = new GifStickerRes();
        picked.setGifPath(text.getPath());
        picked.setImageType(WBRes.LocationType.CACHE);
        // The picked GIF is handed over through the static GifSwap list, and ShowGif is set to
        // true alongside it.
        GifSwap.resList = Collections.singletonList(picked);
        WhetherShowGif.ShowGif = true;
        // the editor's answer to a Giphy pick (result 8194): the downloaded file in GifSwap
        shadowOf(editor).callOnActivityResult(0, 8194, null);

        assertEquals(0, VideoActivity.videoProject.getStickerCount());
        // isShown is true only when the button and all its parents are visible, which shows that
        // the menu has come back.
        assertTrue(editor.findViewById(R.id.btn_sticker).isShown());
    }

    @Test
    public void onlineMusicPickedFromTheMusicBarPlaysUnderTheVideo() throws Exception {
        tap(R.id.btn_music);
        RecyclerView bar = list(editor.findViewById(R.id.fl_secondary_content), R.id.recycler_view);
        // "None", "My Music", "More", then the built-in music
        bar.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.music_item).performClick();
        Intent more = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The online screen is told the project's total length through the "video_time" extra.
        assertEquals(VideoActivity.videoProject.getTotalDuration(), more.getLongExtra("video_time", 0));
        controller.pause();
        // The online screen is fully set up while the editor is paused beneath it.
        FindOnlineMusicActivity online = Robolectric.buildActivity(FindOnlineMusicActivity.class, more).setup().get();
        RecyclerView musics = online.findViewById(R.id.online_music_list);
        // The wait lasts until the stub catalogue has filled the list with its one track.
        waitUntil(() -> musics.getAdapter().getItemCount() == 1);
        list(online.getWindow().getDecorView(), R.id.online_music_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(online::isFinishing);
        shadowOf(editor).receiveResult(more, shadowOf(online).getResultCode(), shadowOf(online).getResultIntent());
        controller.resume();

        ProjectDraft draft = ProjectDraftHolder.GetProjectDraft();
        // Picking music saves a new draft, and the wait lasts until the count passes the value
        // read here.
        int saved = draft.getDraftCount();
        waitUntil(() -> draft.getDraftCount() > saved);
        assertSame(FindOnlineMusicActivity.musicRes, VideoActivity.videoProject.getMusic());
        // The saved audio part points at the track's native path.
        assertEquals(FindOnlineMusicActivity.musicRes.getMusicNativePath(), draft.getNowMemento().getAudioPartMementos().get(0).getAuidoPath());
    }

    @Test
    public void noneLeavesNoMusicForTheNextLayout() throws Exception {
        tap(R.id.btn_music);
        RecyclerView bar = list(editor.findViewById(R.id.fl_secondary_content), R.id.recycler_view);
        // the built-in music, then "None"
        bar.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.music_item).performClick();
        waitUntil(() -> VideoActivity.videoProject.getAudioPartCount() > 0);
        bar.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.music_item).performClick();
        tap(R.id.img_second_menu_ok);
        // a photo's new length lays the project's music out again
        tap(R.id.btn_edit);
        tap(R.id.btn_time);
        tap(R.id.use_cut_ok);
        assertEquals(0, VideoActivity.videoProject.getAudioPartCount());
    }

    @Test
    public void photoDurationSetOnTheSliderIsThePhotosLengthAfterOk() throws Exception {
        tap(R.id.btn_edit);
        tap(R.id.btn_time);
        ((SeekBar) editor.findViewById(R.id.pic_duration_seek_bar)).setProgress(1);
        // Both values shown fit 2 s plus 80 ms per step: progress 1 gives 2.080 s and progress 50
        // gives 6.000 s.
        assertEquals("02.080s", ((TextView) editor.findViewById(R.id.pic_dur_time_txt)).getText().toString());
        // progress 50 is 6 s
        ((SeekBar) editor.findViewById(R.id.pic_duration_seek_bar)).setProgress(50);
        tap(R.id.use_cut_ok);

        // OK closes the duration panel, so its seek bar is no longer in the view tree.
        assertNull(editor.findViewById(R.id.pic_duration_seek_bar));
        // The photo's length must be 6000 ms, give or take 40 ms.
        assertEquals(6000, editor.getPlayView().getNowPart().getLengthInTime(), 40);
    }

    /** Types the text in the text dialog and taps done; returns the text sticker made. */
    private AnimTextSticker typeText(String typed) {
        tap(R.id.btn_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(typed);
        dialog.findViewById(R.id.btn_done).performClick();
        // Returns the project's first sticker, cast to the text sticker type.
        return (AnimTextSticker) VideoActivity.videoProject.getStickers().get(0);
    }

    @Test
    public void textTypedInTheDialogBecomesATextStickerOfTheDraft() throws Exception {
        ProjectDraft draft = ProjectDraftHolder.GetProjectDraft();
        int saved = draft.getDraftCount();
        assertEquals("Hello", typeText("Hello").getCharSequence().toString());
        waitUntil(() -> draft.getDraftCount() > saved);
        // The saved draft stores the text as a text sticker memento.
        assertTrue(draft.getNowMemento().getVideoStickerMementos().get(0) instanceof AnimTextStickerMemento);
        // closing the style panel shows the text on its track
        tap(R.id.bottom_back);
        assertNotNull(editor.findViewById(R.id.multiple_tracks_view));
    }

    /** The window as a view drawn in software sees it: one canvas for the whole window. */
    private Bitmap screen() {
        View root = editor.getWindow().getDecorView();
        // The bitmap matches the decor view's size, so its pixel coordinates are window
        // coordinates.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        return screen;
    }

    @Test
    public void typedTextIsDrawnInsideItsBoxAtTheSizeBarsSize() throws Exception {
        AnimTextSticker text = typeText("Hello");
        // The size bar appears only after the style panel opens, so the test waits for it.
        waitUntil(() -> editor.findViewById(R.id.text_size_bar) != null);
        ((SeekBar) editor.findViewById(R.id.text_size_bar)).setProgress(20);
        Bitmap withText = screen();
        // Making the text fully transparent leaves everything else the same, so the two screens
        // differ only where the text is drawn.
        text.setTextAlpha(0);
        Bitmap withoutText = screen();

        // the text's pixels: where the screens with it and with it see-through differ on the preview
        View layer = editor.getPlayView().getTouchStickerView();
        int[] at = new int[2];
        layer.getLocationInWindow(at);
        Region ink = new Region();
        // The loop scans only the sticker layer's rectangle in the window, and each differing
        // pixel is added to the region as a 1x1 square.
        for (int y = at[1]; y < at[1] + layer.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + layer.getWidth(); x++) {
                if (withText.getPixel(x, y) != withoutText.getPixel(x, y)) ink.op(x, y, x + 1, y + 1, Region.Op.UNION);
            }
        }
        // the box the layer draws round the selected text, in the same coordinates: the text keeps
        // its place in the preview's size when it was added, and the preview now has the panel's size
        float sx = layer.getWidth() / (float) text.getCanvasWidth(), sy = layer.getHeight() / (float) text.getCanvasHeight();
        // The box starts as the text's own size, is mapped through its show matrix at its start
        // time, then scaled into the layer and moved to the layer's window position.
        RectF box = new RectF(0, 0, text.getWidth(), text.getHeight());
        text.getShowMatrix(text.getStartTime()).mapRect(box);
        box.set(box.left * sx, box.top * sy, box.right * sx, box.bottom * sy);
        box.offset(at[0], at[1]);
        Rect drawn = ink.getBounds();
        // The message shows both rectangles, and the ink must be non-empty and lie wholly inside
        // the box.
        assertTrue(drawn + " in " + box, !drawn.isEmpty() && box.contains(new RectF(drawn)));
        // The ink height must be above half of the scaled text size and no more than the full
        // scaled size. For example, a text size of 40 at sy 0.5 allows a height from just over 10
        // px up to 20 px.
        assertTrue(drawn.height() <= text.getTextSize() * sy && drawn.height() > text.getTextSize() * sy / 2);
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
        // The finger goes down at the preview's centre, is held for 200 ms of looper time, moves
        // 20 px right, and lifts.
        preview.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, preview.getWidth() / 2f, preview.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        preview.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, preview.getWidth() / 2f + 20, preview.getHeight() / 2f, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, preview.getWidth() / 2f + 20, preview.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, VideoActivity.videoProject.getTouchAnimPartCount());
        // The recorded part's class must be the class that the chosen resource names.
        assertSame(((TouchAnimRes) first.getRes(child)).getaClass(), VideoActivity.videoProject.getTouchAnimParts().get(0).getClass());
    }
}
