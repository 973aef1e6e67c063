/*
 * Checks that a folder picked through the settings screen's folder chooser becomes the save path.
 * The chooser activity's result is handed back to settings by hand, and the path must then appear
 * in PlayerConfig, in the preferences and on screen. The after method resets the static paths the
 * chooser set.
 */
package video.editor.daily.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.filebrowser.FolderChooser;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

import video.editor.daily.R;
import video.editor.daily.testing.TestMediaStore;
import video.editor.daily.utils.StudioInfoProvider;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void folderChosenInTheChooserBecomesTheSavePath() throws Exception {
        TestMediaStore media = TestMediaStore.install();
        // Creating Movies on the test device's external storage gives the chooser a folder to
        // list.
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.setting_change_path_ll).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();

        FolderChooser chooser = Robolectric.buildActivity(FolderChooser.class, request.intent).setup().get();
        ListView folders = chooser.findViewById(R.id.folder_chooser_list);
        // Picks the list's first entry; the asserts below expect it to be Movies.
        folders.performItemClick(null, 0, 0);
        chooser.findViewById(R.id.folder_chooser_ok).performClick();
        ShadowActivity answer = shadowOf(chooser);
        // Robolectric does not deliver results between activities, so the chooser's result is
        // passed to settings directly.
        shadowOf(settings).receiveResult(request.intent, answer.getResultCode(), answer.getResultIntent());

        assertEquals(movies.getPath(), PlayerConfig.savePath);
        assertEquals(movies.getPath(), PreferencesUtil.getString(settings, "select_folder_save_prefs_name", "select_folder_save_key"));
        assertEquals(movies.getPath(), ((TextView) settings.findViewById(R.id.setting_change_path_tv)).getText().toString());
        // the works page lists what is saved there
        media.add(TestMediaStore.writeVideo(new File(movies, "work.mp4"), 25));
        // A video written into the new folder and registered with the media store must be the only
        // entry in the works list.
        assertEquals(1, new StudioInfoProvider(settings).getList().size());
    }

    @After
    public void forgetSaveFolder() {
        // PlayerConfig's paths are static and outlive the test, so they are reset for later tests.
        PlayerConfig.savePath = "";
        PlayerConfig.saveRootPath = "";
    }
}
