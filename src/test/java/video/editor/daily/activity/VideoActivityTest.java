package video.editor.daily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.editor.daily.testing.TestApp.waitUntil;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Typeface;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.io.File;

import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftManager;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.videotracks.VideoTrackConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import video.editor.daily.R;
import video.editor.daily.resources.effect.FilterItemMananger;
import video.editor.daily.testing.TestApp;
import video.editor.daily.testing.TestMediaStore;
import video.editor.daily.view.ConnectWifiDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        VideoTrackConfig.init(app, Typeface.DEFAULT, Typeface.DEFAULT, FilterItemMananger.getInstance(app));
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "video/avc");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .setColorFormats(new int[0]).build()).build());
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> { }));
        VideoActivity.videoProject = null;
        // the gallery's selection: two clips of 2 s
        Gson gson = new Gson();
        PreferencesUtil.putInt(app, "Tag", "gallery_video_info_number_key", 2);
        for (int i = 0; i < 2; i++) {
            File clip = TestMediaStore.writeVideo(new File(app.getCacheDir(), "clip" + i + ".mp4"), 50);
            VideoItemInfo info = new VideoItemInfo(i + 1, "clip", "", "", clip.getName(), "video/mp4", clip.getPath(), clip.length(), 2000);
            PreferencesUtil.putString(app, "Tag", "gallery_select_video_info_key" + i, gson.toJson(info));
        }
        PreferencesUtil.putString(app, "Tag", "PRE_SELECTION_VIDEO_SIZE", "1");
    }

    private VideoActivity openEditor() throws InterruptedException {
        Intent intent = new Intent(app, VideoActivity.class).putExtra("project_type_key", 5);
        VideoActivity editor = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        waitUntil(() -> VideoActivity.videoProject != null && VideoActivity.videoProject.getVideoPartCount() == 2
                && VideoActivity.videoProject.getConfig() != null);
        return editor;
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void twoClipsOpenAndSplitMakesThreeKeptAsADraft() throws Exception {
        VideoActivity editor = openEditor();
        View tracks = editor.findViewById(R.id.main_multiple_tracks_view);
        assertTrue(tracks.getWidth() > 0);

        // the first clip lies under the centre line at the start; half a second in, split it
        editor.getPlayView().seekPlayTime(1000);
        waitUntil(() -> editor.getPlayView().getNowPartFrameNumber() > 0);
        tap(tracks, tracks.getWidth() / 2f, tracks.getHeight() / 2f);
        View cut = editor.findViewById(R.id.btn_cut);
        assertNotNull(cut);
        cut.performClick();
        assertEquals(3, VideoActivity.videoProject.getVideoPartCount());

        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_ok).performClick();
        assertTrue(editor.isFinishing());
        ProjectDraftManager drafts = ProjectDraftManager.getInstance();
        waitUntil(() -> {
            drafts.searchNativeDrafts();
            return drafts.getCount() == 1 && drafts.getDraft(0).getNowMemento().getVideoPartMementos().size() == 3;
        });
    }

    @Test
    public void exportReachesShareActivityWhichLeavesTheFile() throws Exception {
        VideoActivity editor = openEditor();
        editor.findViewById(R.id.btn_share).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        waitUntil(() -> share.findViewById(R.id.video_save_done_play).getVisibility() == View.VISIBLE);
        assertTrue(new File(ShareActivity.videoProject.getSavePath()).length() > 0);
    }

    @Test
    public void watermarkGoesThroughTheRewardedPath() throws Exception {
        // the launcher sets up the ads, the rewarded one among them
        Robolectric.buildActivity(HomeActivity.class).create();
        VideoActivity editor = openEditor();
        ImageView watermark = findClickable(editor.getPlayView());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        shadowOf(connectivity).setActiveNetworkInfo(null);
        watermark.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.get_water_pro_rl).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConnectWifiDialog);
        assertNotNull(VideoActivity.videoProject.getConfig());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        watermark.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.get_water_pro_rl).performClick();
        assertNull(VideoActivity.videoProject.getConfig());
        assertEquals(View.GONE, watermark.getVisibility());
    }

    private static ImageView findClickable(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners() && view.getVisibility() == View.VISIBLE) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = findClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
