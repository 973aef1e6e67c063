/*
 * Drives the launcher screen under Robolectric against one saved project draft. Before each test,
 * the setup writes an empty clip file and pushes a one-part, 5000 ms memento into a new draft, and
 * launch() starts the screen and drains the main looper. The tests then check the buttons and the
 * draft list, what a draft tap starts, how refused or interrupted permission answers are handled,
 * and the thumbnail shown when the clip yields no frame. Tests that tap a draft grant the two
 * permissions first. The permission tests leave them ungranted so the screen makes its request.
 */
package video.editor.daily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.editor.daily.testing.Looping.waitUntil;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;
import mobi.alriro.ffplayerlib.mementos.VideoPartMemento;

import video.editor.daily.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ProjectDraft draft;
    /**
     * Kept by launch() so a test can drive the screen's lifecycle afterwards, as the
     * interrupted-request test does with pause and resume.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void saveDraft() throws Exception {
        // Home ignores draft taps while the editor holds a project (another test may leave one)
        VideoActivity.videoProject = null;
        // An empty file exists, so the draft points at a real path, but it holds no video, which
        // the thumbnail test relies on.
        File clip = new File(app.getFilesDir(), "clip.mp4");
        clip.createNewFile();
        VideoPartMemento part = new VideoPartMemento();
        part.setVideoSourcePath(clip.getPath());
        ProjectMemento memento = new ProjectMemento();
        memento.addVideoPartMemento(part);
        memento.setDuration(5000);
        // The draft is created and filled before any screen launches, so the list shows it as its
        // only entry, hence the count "(1)" asserted later.
        draft = ProjectDraft.CreateNewDraft();
        draft.pushMemento(memento);
    }

    private HomeActivity launch() {
        // Starts through the package's launcher intent, as a device launcher would. Idling the
        // main looper afterwards runs work the screen posted during setup, so the draft list is
        // filled before the asserts.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        HomeActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void launcherShowsButtonsAndSavedDraftsAndADraftTapOpensTheEditor() {
        // Granting both permissions up front keeps the screen from asking, so no request
        // interrupts the list.
        shadowOf(app).grantPermissions(Manifest.permission.WAKE_LOCK, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = launch();
        for (int id : new int[]{R.id.btn_home_video, R.id.btn_home_pic, R.id.home_setting, R.id.home_my_draft, R.id.ll_shop_home}) {
            assertTrue(home.findViewById(id).isShown());
        }
        assertEquals("(1)", ((TextView) home.findViewById(R.id.tv_draft_count)).getText().toString());
        RecyclerView drafts = home.findViewById(R.id.home_recycler);
        // Position 0 is the draft saved in the setup.
        View item = drafts.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(item.findViewById(R.id.tv_draft_time).isShown());

        item.performClick();
        // The tap starts the editor with project type 4 and makes the tapped draft the holder's
        // current one.
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(4, editor.getIntExtra("project_type_key", 0));
        assertEquals(draft.getDraftName(), ProjectDraftHolder.GetProjectDraft().getDraftName());

        // a slideshow draft, left before its Next, opens in the slideshow's own screen
        ProjectDraftHolder.GetProjectDraft().getNowMemento().setSlideshow(true);
        item.performClick();
        assertEquals(CropPicActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedStoragePermissionClosesHome() {
        HomeActivity home = launch();
        // Answering every requested permission with a denial must finish the screen with a toast
        // that mentions permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        assertTrue(home.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("permissions"));
    }

    @Test
    public void interruptedPermissionRequestKeepsHomeOpenAndAsksAgainOnReturn() {
        HomeActivity home = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Empty arrays are how Android reports a request cut short without an answer. The screen
        // must stay open and, after a pause and resume, make a new request, seen as a different
        // request object.
        home.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertFalse(home.isFinishing());

        controller.pause().resume();
        assertNotSame(request, shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void draftWhoseClipGivesNoFrameShowsTheMissingDraftIcon() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WAKE_LOCK, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = launch();
        RecyclerView drafts = home.findViewById(R.id.home_recycler);
        ImageView thumbnail = drafts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_draft);
        // The clip file is empty, so no frame can be read from it. The loading runs off the test
        // thread, hence the wait until the image comes from the missing-draft icon.
        waitUntil(() -> shadowOf(thumbnail.getDrawable()).getCreatedFromResId() == R.mipmap.img_draft_miss_icon);
    }
}
