/*
 * Covers the mixed photo-and-video gallery and the screens it hands selections to. The setup
 * writes a 64x48 photo and a 2500-frame video into the cache and registers both with a test media
 * store, and the static helpers openGallery, tapVideo and tapPhoto drive the gallery by view ids.
 * Each test picks media, presses Next and follows the started intent by building the next activity
 * itself. That path runs through the size dialog, the trim screen, the slideshow crop screen and
 * its photo picker, into the editor.
 */
package video.editor.daily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.editor.daily.testing.Looping.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

import org.json.JSONObject;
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
import video.editor.daily.resources.bg.BgImageManager;
import video.editor.daily.testing.TestDevice;
import video.editor.daily.testing.TestMediaStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MixGalleryActivityTest {
    private Application app;
    private File photo, video;
    /**
     * The media store the gallery queries; tests add more files to it before a gallery opens.
     */
    private TestMediaStore media;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        photo = TestMediaStore.writePhoto(new File(app.getCacheDir(), "photo.png"), 64, 48);
        video = TestMediaStore.writeVideo(new File(app.getCacheDir(), "clip.mp4"), 2500);
        media = TestDevice.setUp();
        media.add(photo);
        media.add(video);
    }

    /**
     * Static and package-visible so other tests can open the gallery too. The type extra selects
     * the mode: 1 for the Next flows here, 2 for returning one clip. Waiting for position 1 means
     * the first video has loaded after the search button at 0.
     */
    static MixGalleryActivity openGallery(int type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MixGalleryActivity.class).putExtra("gallery_type_key", type);
        MixGalleryActivity activity = Robolectric.buildActivity(MixGalleryActivity.class, intent).setup().get();
        RecyclerView videos = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> videos.findViewHolderForAdapterPosition(1) != null);
        return activity;
    }

    /** Position 0 is the search button, then the videos, newest first. */
    static void tapVideo(Activity activity, int position) {
        RecyclerView videos = activity.findViewById(R.id.recycler_view);
        videos.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.studio_media_layout).performClick();
    }

    static void tapPhoto(Activity activity) throws InterruptedException {
        // Only the mixed gallery has a photo tab to switch to; the photo picker passed in by the
        // slideshow test shows its grid directly. The grid fills asynchronously, so the click
        // waits for a first child and then picks position 0.
        if (activity instanceof MixGalleryActivity) activity.findViewById(R.id.gallery_tab_photo).performClick();
        GridView photos = activity.findViewById(R.id.gallery_photo_grid);
        waitUntil(() -> photos.getChildCount() > 0);
        photos.performItemClick(photos.getChildAt(0), 0, photos.getItemIdAtPosition(0));
    }

    /** The start's way: Home, the gallery over the media store, two videos and a photo, the size. */
    @Test
    public void twoVideosAndAPhotoFromHomeOpenTheEditorWithTheirSummedTime() throws Exception {
        // Fifty frames give the 2000 ms asserted below, the same rate that turns the setup's 2500
        // frames into 100000 ms. Dating the file a minute before the setup's video puts it after
        // that video in the newest-first list, at position 2.
        File older = TestMediaStore.writeVideo(new File(app.getCacheDir(), "older.mp4"), 50);
        older.setLastModified(video.lastModified() - 60000);
        media.add(older);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_home_video).performClick();
        // Home's video button only records the intent; the gallery is built from it by hand.
        MixGalleryActivity gallery = Robolectric.buildActivity(MixGalleryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView videos = gallery.findViewById(R.id.recycler_view);
        waitUntil(() -> videos.findViewHolderForAdapterPosition(2) != null);
        // Picks the newer 100 s video, then the older 2 s one, then the photo, which is the order
        // the parts take in the project.
        tapVideo(gallery, 1);
        tapVideo(gallery, 2);
        tapPhoto(gallery);
        gallery.findViewById(R.id.btn_gallery_next).performClick();
        // Mixed picks ask for the output size in a dialog before the editor starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_video_size_confirm).performClick();

        Intent next = shadowOf(gallery).getNextStartedActivity();
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, next);
        VideoActivity editor = controller.setup().get();
        // The project loads off the test thread. Waiting also for the play view's current part
        // makes sure playback is set up before the lengths are read.
        waitUntil(() -> VideoActivity.videoProject != null && editor.getPlayView().getNowPart() != null);
        VideoProject project = VideoActivity.videoProject;
        assertEquals(3, project.getVideoPartCount());
        assertEquals(100000, project.getVideoPart(0).getLengthInTime(), 100);
        assertEquals(2000, project.getVideoPart(1).getLengthInTime(), 100);
        assertTrue(project.getVideoPart(2) instanceof ImageVideoPart);
        // The project total must equal the sum of the three part lengths within 1 ms, so the photo
        // part's default length counts as well.
        assertEquals(project.getVideoPart(0).getLengthInTime() + project.getVideoPart(1).getLengthInTime()
                + project.getVideoPart(2).getLengthInTime(), project.getTotalDuration(), 1);
        controller.pause().stop().destroy();
        // The editor project is static, so clearing it keeps it from leaking into later tests,
        // where Home would ignore draft taps.
        VideoActivity.videoProject = null;
    }

    @Test
    public void typeTwoAnswersTheEditorWithOneClip() throws Exception {
        MixGalleryActivity activity = openGallery(2);
        tapVideo(activity, 1);

        // In type 2, one tap ends the gallery at once. It finishes with RESULT_OK and leaves the
        // clip as JSON in the preferences, with its type and path.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject clip = new JSONObject(PreferencesUtil.getString(app, "Tag", "add_one_video_info_key"));
        assertEquals(2, clip.getInt("type"));
        assertEquals(video.getPath(), clip.getString("path"));
    }

    @Test
    public void pickedPhotoIsMarkedInTheGridUntilTakenOffTheStrip() throws Exception {
        MixGalleryActivity activity = openGallery(1);
        tapPhoto(activity);
        // The grid cell's thumbnail carries the picked state as the view's selected flag.
        View thumbnail = ((GridView) activity.findViewById(R.id.gallery_photo_grid)).getChildAt(0).findViewById(R.id.thumbnail);
        assertTrue(thumbnail.isSelected());

        RecyclerView strip = activity.findViewById(R.id.gallery_selected_list);
        // Removing the strip's item at position 1 by its delete button must clear that flag in the
        // grid.
        waitUntil(() -> strip.findViewHolderForAdapterPosition(1) != null);
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_seleted_del).performClick();
        assertFalse(thumbnail.isSelected());
    }

    @Test
    public void emptySelectionDoesNotProceed() throws Exception {
        MixGalleryActivity activity = openGallery(1);
        activity.findViewById(R.id.btn_gallery_next).performClick();

        // With nothing picked, Next neither starts a screen nor shows the size dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void oneVideoIsTrimmedToSixtySecondsForTheEditor() throws Exception {
        MixGalleryActivity gallery = openGallery(1);
        tapVideo(gallery, 1);
        // A single video skips the size dialog and goes to the trim screen.
        gallery.findViewById(R.id.btn_gallery_next).performClick();
        Intent trimIntent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(TrimVideoActivity.class.getName(), trimIntent.getComponent().getClassName());

        TrimVideoActivity trim = Robolectric.buildActivity(TrimVideoActivity.class, trimIntent).setup().get();
        waitUntil(() -> ((RecyclerView) trim.findViewById(R.id.recycler_view)).getAdapter() != null);
        // Pressing Done without touching the handles still yields a 60000 ms part from the 100 s
        // clip, so the default range is capped at a minute.
        trim.findViewById(R.id.btn_cut_done).performClick();
        waitUntil(trim::isFinishing);

        Intent editor = shadowOf(trim).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(60000, VideoActivity.videoProject.getVideoPart(0).getLengthInTime(), 100);
    }

    @Test
    public void photosMakeASlideshowWhoseNextOpensItsDraftInTheEditor() throws Exception {
        MixGalleryActivity gallery = openGallery(1);
        tapPhoto(gallery);
        gallery.findViewById(R.id.btn_gallery_next).performClick();
        Intent slideshow = shadowOf(gallery).getNextStartedActivity();
        // Photos alone go to the slideshow crop screen instead of the editor.
        assertEquals(CropPicActivity.class.getName(), slideshow.getComponent().getClassName());

        CropPicActivity crop = Robolectric.buildActivity(CropPicActivity.class, slideshow).setup().get();
        RecyclerView pictures = crop.findViewById(R.id.recycler_view);
        waitUntil(() -> pictures.findViewHolderForAdapterPosition(1) != null);
        // Position 1 of the crop list holds the add button, which opens the photo picker for a
        // second photo. The picker's result is handed back to the crop screen by hand, because
        // Robolectric does not deliver it between the two activities.
        pictures.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_crop_pic_add).performClick();
        Intent pick = shadowOf(crop).getNextStartedActivity();
        GalleryPicActivity picker = Robolectric.buildActivity(GalleryPicActivity.class, pick).setup().get();
        tapPhoto(picker);
        shadowOf(crop).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The list must reach three items once the picker's result is applied.
        waitUntil(() -> pictures.getAdapter().getItemCount() == 3);
        // the third background of the panel goes with the photos
        crop.findViewById(R.id.crop_scale_bg_btn).performClick();
        RecyclerView backgrounds = crop.findViewById(R.id.bg_recyclerview);
        waitUntil(() -> backgrounds.findViewHolderForAdapterPosition(2) != null);
        backgrounds.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.icon_img).performClick();

        crop.findViewById(R.id.btn_cut_done).performClick();
        ProjectDraft draft = ProjectDraftHolder.GetProjectDraft();
        // Done saves the slideshow into the holder's draft asynchronously. The wait ends when the
        // draft reports a count of 2 and the crop screen is finishing, and the current memento
        // then holds both photos.
        waitUntil(() -> draft.getDraftCount() == 2 && crop.isFinishing());
        assertEquals(2, draft.getNowMemento().getPicPartMementos().size());

        Intent editor = shadowOf(crop).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), editor.getComponent().getClassName());
        // The editor opens with project type 4, the same value a draft tap from Home passes.
        assertEquals(4, editor.getIntExtra("project_type_key", 0));
        VideoActivity editing = Robolectric.buildActivity(VideoActivity.class, editor).setup().get();
        TextView total = editing.findViewById(R.id.video_total_time_tv);
        // two photos of the default two seconds each, as photo parts of the editor
        waitUntil(() -> "00:04".equals(total.getText().toString()));
        assertTrue(VideoActivity.videoProject.getVideoPart(1) instanceof ImageVideoPart);
        // The background picked in the crop screen must become the project's background, compared
        // by name.
        assertEquals(BgImageManager.getInstance(crop).getRes(2).getName(), VideoActivity.videoProject.getBackground().getName());
    }
}
