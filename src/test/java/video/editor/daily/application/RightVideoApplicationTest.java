/*
 * Checks that application start-up publishes the app and its text font into the static fields that
 * the player and track libraries read. It also checks that onCreate takes the save folder and its
 * root from stored preferences into PlayerConfig. The After method resets those two static paths,
 * so later tests in the same JVM start without them.
 */
package video.editor.daily.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.videotracks.VideoTrackConfig;

@RunWith(RobolectricTestRunner.class)
public class RightVideoApplicationTest {

    @Test
    public void startUpSetsWhatTheScreensReadAndTheStoredSaveFolder() {
        // Robolectric has already run onCreate for this application before the test, so the first
        // checks see the start-up state.
        RightVideoApplication app = (RightVideoApplication) RuntimeEnvironment.getApplication();
        assertSame(app, RightVideoApplication.context);
        assertSame(app, PlayerConfig.context);
        assertNotNull(RightVideoApplication.TextFont);
        assertSame(RightVideoApplication.TextFont, VideoTrackConfig.typeface);
        assertNotNull(VideoTrackConfig.resourceManager);

        // the folder Settings stored is the save path at the next start
        String root = app.getFilesDir().getPath();
        // The folder and its root are kept in two separate preference files, each with its own
        // key.
        PreferencesUtil.putString(app, "select_folder_save_prefs_name", "select_folder_save_key", root + "/Mine");
        PreferencesUtil.putString(app, "select_folder_save_root_path", "select_folder_save_root_path_key", root);
        // A second onCreate reads back the preferences written just above.
        app.onCreate();
        assertEquals(root + "/Mine", PlayerConfig.savePath);
        assertEquals(root, PlayerConfig.saveRootPath);
    }

    @After
    public void forgetSaveFolder() {
        // These PlayerConfig fields are static, so without this reset the values set here would
        // carry into other tests.
        PlayerConfig.savePath = "";
        PlayerConfig.saveRootPath = "";
    }
}
