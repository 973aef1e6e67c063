/*
 * Drags the trim screen's two handles by touch and checks the length the editor receives. The clip
 * is registered through the gallery's static OutVideoInfoList instead of through a gallery screen.
 * The result is read from the static editor project, which is cleared at the end.
 */
package video.editor.daily.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static video.editor.daily.testing.Looping.waitUntil;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import mobi.alriro.ffplayerlib.core.VideoItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import video.editor.daily.R;
import video.editor.daily.testing.TestDevice;
import video.editor.daily.testing.TestMediaStore;

/**
 * The trim screen on a 6 s clip chosen alone in the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrimVideoActivityTest {

    @Test
    public void nextHandsTheEditorTheRangeBetweenTheHandles() throws Exception {
        TestDevice.setUp();
        Application app = RuntimeEnvironment.getApplication();
        File clip = TestMediaStore.writeVideo(new File(app.getCacheDir(), "six.mp4"), 150);
        MixGalleryActivity.OutVideoInfoList = new ArrayList<>();
        // 150 frames make the 6000 ms clip that the info declares as its duration.
        MixGalleryActivity.OutVideoInfoList.add(new VideoItemInfo(1, "six", "", "", clip.getName(), "video/mp4", clip.getPath(), clip.length(), 6000));
        TrimVideoActivity trim = Robolectric.buildActivity(TrimVideoActivity.class,
                new Intent(app, TrimVideoActivity.class).putExtra("project_type_key", 5)).setup().get();
        RecyclerView strip = trim.findViewById(R.id.recycler_view);
        waitUntil(() -> strip.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();

        // the handles span the clip but its last two frames (0 to 5920 ms); the start one is dragged
        // to 2 s, the end one to 4 s, by touches given to the bar that also holds the play cursor
        View handles = trim.findViewById(R.id.trim_video_control_view), bar = (View) handles.getParent();
        // Draws the handles once on an offscreen bitmap, so whatever the view works out while
        // drawing is in place before the touches.
        handles.draw(new Canvas(Bitmap.createBitmap(handles.getWidth(), handles.getHeight(), Bitmap.Config.ARGB_8888)));
        // thumb is 7 dp in pixels, the inset from each handle's end at which its drag starts.
        float width = handles.getWidth(), thumb = 7 * app.getResources().getDisplayMetrics().density, y = handles.getHeight() / 2f;
        // The start handle moves forward by 2050 ms worth of width, and the end handle, from 5920
        // ms, moves back by 1870 ms to 4050 ms. That gives 4050 - 2050 = 2000 ms, the length
        // asserted within 40 ms below.
        drag(bar, thumb, thumb + width * 2050 / 6000, y);
        float end = width * 5920 / 6000 - thumb;
        drag(bar, end, end - width * 1870 / 6000, y);
        trim.findViewById(R.id.btn_cut_done).performClick();
        waitUntil(trim::isFinishing);

        assertEquals(2000, VideoActivity.videoProject.getTotalDuration(), 40);
        VideoActivity.videoProject = null;
    }

    private static void drag(View view, float from, float to, float y) {
        // Down, move and up on one horizontal line, 50 ms apart, all sharing the down time as
        // their event down time.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
    }
}
