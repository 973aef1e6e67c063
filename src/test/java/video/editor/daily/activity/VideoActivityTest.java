/*
 * Runs the editor on a two-clip project built the way the gallery leaves it. The setup writes the
 * clips and their JSON descriptions into the preferences, creates the start screen once, then
 * launches the editor and waits for its project and current part. The tests drive the play button,
 * the timeline through raw touch events, the split and the exit dialog, export through the share
 * screen, and the watermark's dialogs. They check results through the static project, the draft
 * manager and the exported file read back with FFmpeg. The after method destroys the editor and
 * clears the static project, so each test starts without one.
 */
package video.editor.daily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.editor.daily.testing.Looping.waitUntil;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftManager;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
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

import video.editor.daily.R;
import video.editor.daily.resources.BgColorImageRes;
import video.editor.daily.resources.bg.BgColorManager;
import video.editor.daily.testing.TestDevice;
import video.editor.daily.testing.TestMediaStore;
import video.editor.daily.view.ConnectWifiDialog;

/**
 * The editor opened on a new project of two clips, as the gallery hands it over.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so the after method can run the editor through pause, stop and destroy.
     */
    private ActivityController<VideoActivity> controller;
    private VideoActivity editor;

    @Before
    public void openEditor() throws Exception {
        TestDevice.setUp();
        // the gallery's selection: two clips of 2 s, at 25 and 30 frames a second
        PreferencesUtil.putInt(app, "Tag", "gallery_video_info_number_key", 2);
        for (int i = 0; i < 2; i++) {
            // Frame count, rate and size: 50 frames at 25 and 60 at 30, each 2 s at 320x240.
            File clip = TestMediaStore.writeVideo(new File(app.getCacheDir(), "clip" + i + ".mp4"), 50 + 10 * i, 25 + 5 * i, 320, 240);
            VideoItemInfo info = new VideoItemInfo(i + 1, "clip", "", "", clip.getName(), "video/mp4", clip.getPath(), clip.length(), 2000);
            PreferencesUtil.putString(app, "Tag", "gallery_select_video_info_key" + i, new Gson().toJson(info));
        }
        PreferencesUtil.putString(app, "Tag", "PRE_SELECTION_VIDEO_SIZE", "1");
        // the start screen, which sets up the ads (the rewarded one among them)
        Robolectric.buildActivity(HomeActivity.class).create();
        // Project type 5, the same value the trim test passes.
        controller = Robolectric.buildActivity(VideoActivity.class, new Intent(app, VideoActivity.class).putExtra("project_type_key", 5));
        editor = controller.setup().get();
        waitUntil(() -> VideoActivity.videoProject != null && editor.getPlayView().getNowPart() != null);
    }

    @After
    public void closeEditor() {
        controller.pause().stop().destroy();
        VideoActivity.videoProject = null;
    }

    @Test
    public void playsOnOpenAndThePlayButtonTogglesWithTheTime() throws Exception {
        TextView time = editor.findViewById(R.id.video_playtime_tv);
        ImageView button = editor.findViewById(R.id.btn_play);
        // The stop icon shown while the time advances means playback started on its own.
        waitUntil(() -> time.getText().toString().equals("00:01"));
        assertEquals(R.mipmap.img_stop, shadowOf(button.getDrawable()).getCreatedFromResId());

        button.performClick();
        assertEquals(R.mipmap.img_play, shadowOf(button.getDrawable()).getCreatedFromResId());
        // A 1.5 s wall-clock wait with the time unchanged shows the pause holds.
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals("00:01", time.getText().toString());

        button.performClick();
        assertEquals(R.mipmap.img_stop, shadowOf(button.getDrawable()).getCreatedFromResId());
        // A second press resumes, so the time moves on to 00:02.
        waitUntil(() -> time.getText().toString().equals("00:02"));
    }

    @Test
    public void splitMakesThreeClipsThatKeepingLeavesAsADraft() throws Exception {
        assertEquals(2, VideoActivity.videoProject.getVideoPartCount());
        // paused 1.5 s into the first clip, which then lies under the timeline's centre line
        editor.findViewById(R.id.btn_play).performClick();
        // 1500 ms shows as 00:01, since the display counts whole seconds.
        editor.getPlayView().seekPlayTime(1500);
        TextView time = editor.findViewById(R.id.video_playtime_tv);
        waitUntil(() -> time.getText().toString().equals("00:01"));
        View timeline = editor.findViewById(R.id.main_multiple_tracks_view);
        long t = SystemClock.uptimeMillis();
        float x = timeline.getWidth() / 2f, y = timeline.getHeight() / 2f;
        // A tap at the timeline's centre, down and up at one point, comes before the cut button,
        // which then turns the two clips into three.
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        editor.findViewById(R.id.btn_cut).performClick();
        assertEquals(3, VideoActivity.videoProject.getVideoPartCount());

        // Back opens the exit dialog, and its OK finishes the editor and keeps the project as a
        // draft. The draft is written asynchronously, so the wait rereads the stored drafts each
        // round until exactly one exists with three video parts.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_ok).performClick();
        assertTrue(editor.isFinishing());
        ProjectDraftManager drafts = ProjectDraftManager.getInstance();
        waitUntil(() -> {
            drafts.searchNativeDrafts();
            ProjectMemento kept = drafts.getCount() == 1 ? drafts.getDraft(0).getNowMemento() : null;
            return kept != null && kept.getVideoPartMementos().size() == 3;
        });
    }

    @Test
    public void exportReachesShareActivityWhichLeavesTheFile() throws Exception {
        // the third colour of the Background panel
        BgColorImageRes colour = (BgColorImageRes) BgColorManager.getInstance(editor).getRes(2);
        // The background is changed on the play view directly, before the share button starts the
        // export screen.
        editor.getPlayView().changeBackground(colour);
        editor.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());

        ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        // The done button shows once the file is written.
        waitUntil(() -> shareActivity.findViewById(R.id.video_save_done_play).getVisibility() == View.VISIBLE);
        // the file as a player reads it: the square canvas of the editor's default size, the project's
        // length, the clips' red picture in the middle on the chosen colour, their tone
        try (FFmpegFrameGrabber file = new FFmpegFrameGrabber(ShareActivity.videoProject.getSavePath())) {
            // RGB24 gives three bytes per pixel in red, green, blue order, and S16 gives 16-bit
            // samples, which the byte and short reads below assume.
            file.setPixelFormat(avutil.AV_PIX_FMT_RGB24);
            file.setSampleFormat(avutil.AV_SAMPLE_FMT_S16);
            file.start();
            assertEquals(720, file.getImageWidth());
            assertEquals(720, file.getImageHeight());
            // The grabber reports microseconds, so divided by 1000 the length must match the
            // project's milliseconds within 40.
            assertEquals(VideoActivity.videoProject.getTotalDuration(), file.getLengthInTime() / 1000.0, 40);
            Frame picture = file.grabImage();
            ByteBuffer rgb = (ByteBuffer) picture.image[0];
            // Row 360, column 360 of the 720x720 frame: the byte offset is the row times the
            // stride plus three bytes per pixel. Red must be above 150 and blue below 100.
            int middle = 360 * picture.imageStride + 360 * 3;
            assertTrue((rgb.get(middle) & 0xff) > 150 && (rgb.get(middle + 2) & 0xff) < 100);
            // Row 40 at the same column lies on the background. Channel c is compared against bits
            // 16, 8 and 0 of the colour for red, green and blue, each within 12.
            int above = 40 * picture.imageStride + 360 * 3;
            for (int c = 0; c < 3; c++) {
                assertEquals(colour.getColor() >> (16 - 8 * c) & 0xff, rgb.get(above + c) & 0xff, 12);
            }
            int loudest = 0;
            // Scans every audio frame for the largest absolute sample; a value above 4000 means
            // the clips' tone reached the file.
            for (Frame sound; (sound = file.grabSamples()) != null; ) {
                ShortBuffer samples = (ShortBuffer) sound.samples[0];
                while (samples.hasRemaining()) loudest = Math.max(loudest, Math.abs(samples.get()));
            }
            assertTrue(loudest > 4000);
        }
    }

    @Test
    public void watermarkIsRemovedThroughTheRewardedPath() throws Exception {
        // The first shown, clickable image inside the play view is taken as the watermark.
        View watermark = findClickableImage(editor.getPlayView());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept to restore the connection after the offline case.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        // With no active network, the rewarded option leads to the connect dialog and the
        // project's config stays set.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        watermark.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.get_water_pro_rl).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConnectWifiDialog);
        assertNotNull(VideoActivity.videoProject.getConfig());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        watermark.performClick();
        // the rewarded path is the option that says so
        View rewarded = ShadowDialog.getLatestDialog().findViewById(R.id.get_water_pro_rl);
        // The option whose child is the free-remove text is the rewarded one. With the network
        // back, taking it clears the config and hides the watermark.
        assertSame(rewarded, ShadowDialog.getLatestDialog().findViewById(R.id.txt_free_remove).getParent());
        rewarded.performClick();
        assertNull(VideoActivity.videoProject.getConfig());
        assertEquals(View.GONE, watermark.getVisibility());
    }

    @Test
    public void flingOnTheTimelineCarriesThePreviewOnPastTheDrag() throws Exception {
        // Paused at 0, so any later frame movement comes from the touches alone.
        editor.findViewById(R.id.btn_play).performClick();
        editor.getPlayView().seekPlayTime(0);
        TextView time = editor.findViewById(R.id.video_playtime_tv);
        waitUntil(() -> time.getText().toString().equals("00:00"));
        // a quick swipe to the left, 40 px in 20 ms
        View timeline = editor.findViewById(R.id.main_multiple_tracks_view);
        long t = SystemClock.uptimeMillis();
        float x = timeline.getWidth() / 2f, y = timeline.getHeight() / 2f;
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 20, y, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 40, y, 0));
        // While the finger is still down, the preview must already have followed the drag past
        // frame 0.
        long settled = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settled);
        int dragged = editor.getPlayView().getNowPartFrameNumber();
        assertTrue(dragged > 0);

        // Lifting the finger after that fast move must keep the frame advancing past where the
        // drag left it.
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x - 40, y, 0));
        waitUntil(() -> editor.getPlayView().getNowPartFrameNumber() > dragged);
    }

    /**
     * Depth-first search in child order. It returns the first ImageView that has a click listener
     * and is shown, or null if there is none.
     */
    private static View findClickableImage(View view) {
        if (view instanceof android.widget.ImageView && view.hasOnClickListeners() && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findClickableImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
