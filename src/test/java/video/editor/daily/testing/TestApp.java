package video.editor.daily.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.example.materialshop.utils.ThreadPoolManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import mobi.alriro.ffplayerlib.player.PlayerConfig;

import org.robolectric.RuntimeEnvironment;

import video.editor.daily.application.RightVideoApplication;

public class TestApp {

    /**
     * The parts of RightVideoApplication's start that the screens rely on (its own onCreate needs
     * the app's assets).
     */
    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        RightVideoApplication.context = app;
        PlayerConfig.context = app;
        ThreadPoolManager.setPoolSize(5);
        return app;
    }

    /**
     * Lets worker threads run and the main looper (with its frame callbacks) catch up, until the
     * condition holds; fails after five seconds.
     */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }
}
