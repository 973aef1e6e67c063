/*
 * Tests the player view and the exporter on a two-part project built in setUp: a 1000 ms clip
 * followed by a 400 ms photo. Native graphics mode makes the pixels that the view draws real, so
 * the tests can compare them. The player and export threads run in real time while runFor sleeps
 * and moves the main looper's clock in the same steps. Listener callbacks record each reported
 * time and the stop flag, which the tests then check for full playback, seeking, export progress
 * and output, and a touch animation's time window.
 */
package video.editor.daily.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import mobi.alriro.ffplayerlib.core.DecodingSource;
import mobi.alriro.ffplayerlib.core.FilterRenderable;
import mobi.alriro.ffplayerlib.core.ImageSource;
import mobi.alriro.ffplayerlib.core.VideoCodingListener;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.core.VideoRecorder2;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.player.PlayerListenerAdapter;
import mobi.alriro.ffplayerlib.touchsticker.BalloonAnimPart;
import video.editor.daily.testing.TestMediaStore;

import video.editor.daily.testing.TestDevice;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayViewTest {
    private Application app;
    private VideoProject project;
    private VideoPart videoPart;
    private ImageVideoPart photoPart;
    /**
     * Holds each allTime reported through playTime, in the order the reports arrive.
     */
    private final List<Long> times = new ArrayList<>();
    /**
     * Set by the play listener's stop or the export listener's stop. runFor polls it to end early.
     */
    private boolean stopped;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Registers the H.264 decoder that updateVideoSizeSupport at the end of setUp needs, and
        // installs the media store.
        TestDevice.setUp();

        project = new VideoProject();
        DecodingSource video = new DecodingSource();
        // Ten frames at 10 frames a second give 1000 ms of video. Added to the 400 ms photo, that
        // makes the 1400 ms total the first test checks.
        video.setPath(TestMediaStore.writeVideo(new File(app.getFilesDir(), "clip.mp4"), 10, 10, 64, 48).getAbsolutePath());
        // The part runs from frame 0 to the clip's frame count, so it covers the whole clip.
        videoPart = new VideoPart(video, 0, video.getFrameCount());
        project.addVideoPart(videoPart);
        ImageSource photo = new ImageSource();
        photo.setPath("file://" + writePhoto().getAbsolutePath());
        photoPart = new ImageVideoPart(photo, 400L);
        project.addVideoPart(photoPart);
        project.updateVideoSizeSupport();
    }

    /**
     * The view is never attached to a window, so it is measured and laid out by hand at 320x240.
     * This gives pixelAt a nonzero width and height.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 240);
    }

    private VideoPlayView newPlayView() {
        VideoPlayView view = new VideoPlayView(app);
        layOut(view);
        view.setVideoPlayListener(new PlayerListenerAdapter() {
            @Override
            public void stop() {
                stopped = true;
            }

            @Override
            public void playTime(long allTime, String currentTime) {
                times.add(allTime);
            }
        });
        return view;
    }

    /**
     * Lets the player threads run for about ms, moving the main looper's clock along.
     */
    private void runFor(long ms, boolean untilStopped) throws InterruptedException {
        // Takes ms/10 steps, so 8000 ms is at most 800 steps. Each step sleeps 10 ms and moves the
        // looper 10 ms, keeping the player threads and the main looper in step. When untilStopped
        // is set, the loop ends as soon as stopped is.
        for (long i = 0; i < ms / 10 && !(untilStopped && stopped); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void projectOfAVideoAndAPhotoPlaysToItsEnd() throws Exception {
        assertEquals(1400, project.getTotalDuration());
        VideoPlayView view = newPlayView();
        view.setVideoProject(project);
        runFor(8000, true);

        assertTrue(stopped);
        // The last reported time equals the total, so playback reached the end of the photo.
        assertEquals(project.getTotalDuration(), (long) times.get(times.size() - 1));
        assertTrue(times.contains(0L));
        // The video covers 0 to 1000 ms, so a time between 1000 and 1400 shows the photo segment
        // was played.
        assertTrue(times.stream().anyMatch(t -> t > 1000 && t < 1400));
        view.release();
    }

    @Test
    public void seekingMovesThePositionIntoThePhoto() throws Exception {
        VideoPlayView view = newPlayView();
        view.setPlayedStartPause(true);
        view.setVideoProject(project);
        runFor(300, false);
        // Clears the times reported while loading, so the checks below see only times after the
        // seek.
        times.clear();

        view.seekPlayTime(1200);
        runFor(500, false);
        // 1200 ms falls inside the photo's span of 1000 to 1400 ms, so the current part must be
        // photoPart.
        assertTrue(times.stream().anyMatch(t -> Math.abs(t - 1200) <= 40));
        assertSame(photoPart, view.getNowPart());
        assertTrue(!stopped);

        // the timeline scrolled to its end: a time in the last half frame rounds to the frame count
        times.clear();
        // The target is 1399 ms, one millisecond before the end.
        view.setPreviewFrameNumber(project.getFrameIndexAtTime(project.getTotalDuration() - 1));
        runFor(500, false);
        // No reported time may pass the 1400 ms total.
        assertTrue(times.size() > 0 && times.stream().allMatch(t -> t <= project.getTotalDuration()));
        view.release();
    }

    @Test
    public void exportReportsStartRisingProgressAndStopAndWritesTheFile() throws Exception {
        List<String> events = new ArrayList<>();
        List<Integer> progress = new ArrayList<>();
        FilterRenderable recorder = new VideoRecorder2(project);
        recorder.startCoding(new VideoCodingListener() {
            public void start() {
                events.add("start");
            }

            public void codingProgress(int p) {
                progress.add(p);
            }

            public void stop() {
                events.add("stop");
                stopped = true;
            }

            public void onError() {
                events.add("error");
            }
        });
        // Export can take longer than playback, so the wait is 20 s, ending early once stop sets
        // the flag.
        runFor(20000, true);

        // Exactly one start then one stop, with no error between them.
        assertEquals(List.of("start", "stop"), events);
        // One progress report is expected for each frame of the two parts.
        assertEquals(videoPart.getFrameLength() + photoPart.getFrameLength(), progress.size());
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) > progress.get(i - 1));
        }
        // Progress ends at 1000 once the last frame is done.
        assertEquals(1000, (int) progress.get(progress.size() - 1));
        File saved = new File(project.getSavePath());
        assertTrue(saved.length() > 0);
        DecodingSource reopened = new DecodingSource();
        reopened.setPath(saved.getAbsolutePath());
        // The written file has as many frames as there were progress reports, so each reported
        // frame reached the file.
        assertEquals(progress.size(), reopened.getFrameCount());
    }

    @Test
    public void touchAnimationIsDrawnOnlyWithinItsTime() throws Exception {
        VideoPlayView view = newPlayView();
        view.setPlayedStartPause(true);
        view.setVideoProject(project);
        runFor(300, false);
        layOut(view);
        // With BalloonAnimPart chosen, the tap below at the view's center, on the frame at 500 ms,
        // adds one touch animation part. Clearing the choice afterwards stops further touches from
        // adding parts.
        view.setTouchAnim(BalloonAnimPart.class);
        view.setPreviewFrameNumber(project.getFrameIndexAtTime(500));
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The arguments are down time and event time 0, the action, the point, and no meta
            // state.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        view.setTouchAnim(null);
        assertEquals(1, project.getTouchAnimParts().size());

        // Every clip frame is the same red picture, so the frames at 200 and 900 ms match when
        // nothing is drawn over them. The balloon shows only at 500 ms.
        int inside = pixelAt(view, x, y);
        view.setPreviewFrameNumber(project.getFrameIndexAtTime(900));
        int after = pixelAt(view, x, y);
        view.setPreviewFrameNumber(project.getFrameIndexAtTime(200));
        int before = pixelAt(view, x, y);

        assertNotEquals(inside, after);
        assertEquals(before, after);
        view.release();
    }

    private static int pixelAt(View view, float x, float y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Black fills any area the view leaves undrawn, so pixels compare on a fixed background.
        bitmap.eraseColor(Color.BLACK);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) x, (int) y);
    }

    /**
     * Writes a 40x30 solid blue PNG, a color apart from the clip's red picture.
     */
    private File writePhoto() throws IOException {
        File file = new File(app.getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
