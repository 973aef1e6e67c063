package video.editor.daily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.editor.daily.testing.Looping.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import video.editor.daily.R;
import video.editor.daily.testing.TestDevice;
import video.editor.daily.testing.TestMediaStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MixGalleryActivityTest {
    private Application app;
    private File photo, video;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        photo = TestMediaStore.writePhoto(new File(app.getCacheDir(), "photo.png"), 64, 48);
        video = TestMediaStore.writeVideo(new File(app.getCacheDir(), "clip.mp4"), 2500);
        TestMediaStore media = TestDevice.setUp();
        media.add(photo);
        media.add(video);
    }

    static MixGalleryActivity openGallery(int type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MixGalleryActivity.class).putExtra("gallery_type_key", type);
        MixGalleryActivity activity = Robolectric.buildActivity(MixGalleryActivity.class, intent).setup().get();
        RecyclerView videos = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> videos.findViewHolderForAdapterPosition(1) != null);
        return activity;
    }

    static void tapVideo(Activity activity) {
        RecyclerView videos = activity.findViewById(R.id.recycler_view);
        videos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.studio_media_layout).performClick();
    }

    static void tapPhoto(Activity activity) {
        if (activity instanceof MixGalleryActivity) activity.findViewById(R.id.gallery_tab_photo).performClick();
        GridView photos = activity.findViewById(R.id.gallery_photo_grid);
        photos.performItemClick(null, 0, photos.getItemIdAtPosition(0));
    }

    @Test
    public void photoAndVideoOpenTheEditorWithBoth() throws Exception {
        MixGalleryActivity activity = openGallery(1);
        tapVideo(activity);
        tapPhoto(activity);
        activity.findViewById(R.id.btn_gallery_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_video_size_confirm).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("project_type_key", 0));
        assertEquals(2, PreferencesUtil.getInt(app, "Tag", "gallery_video_info_number_key"));
        JSONObject first = new JSONObject(PreferencesUtil.getString(app, "Tag", "gallery_select_video_info_key0"));
        JSONObject second = new JSONObject(PreferencesUtil.getString(app, "Tag", "gallery_select_video_info_key1"));
        assertEquals(2, first.getInt("type"));
        assertEquals(video.getPath(), first.getString("path"));
        assertEquals(1, second.getInt("type"));
        assertEquals(photo.getPath(), second.getString("path"));
    }

    @Test
    public void typeTwoAnswersTheEditorWithOneClip() throws Exception {
        MixGalleryActivity activity = openGallery(2);
        tapVideo(activity);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject clip = new JSONObject(PreferencesUtil.getString(app, "Tag", "add_one_video_info_key"));
        assertEquals(2, clip.getInt("type"));
        assertEquals(video.getPath(), clip.getString("path"));
    }

    @Test
    public void emptySelectionDoesNotProceed() throws Exception {
        MixGalleryActivity activity = openGallery(1);
        activity.findViewById(R.id.btn_gallery_next).performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void oneVideoIsTrimmedToSixtySecondsForTheEditor() throws Exception {
        MixGalleryActivity gallery = openGallery(1);
        tapVideo(gallery);
        gallery.findViewById(R.id.btn_gallery_next).performClick();
        Intent trimIntent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(TrimVideoActivity.class.getName(), trimIntent.getComponent().getClassName());

        TrimVideoActivity trim = Robolectric.buildActivity(TrimVideoActivity.class, trimIntent).setup().get();
        waitUntil(() -> ((RecyclerView) trim.findViewById(R.id.recycler_view)).getAdapter() != null);
        trim.findViewById(R.id.btn_cut_done).performClick();
        waitUntil(trim::isFinishing);

        Intent editor = shadowOf(trim).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(60000, VideoActivity.videoProject.getVideoPart(0).getLengthInTime(), 100);
    }

    @Test
    public void photosMakeASlideshowWhoseDoneLeavesADraft() throws Exception {
        MixGalleryActivity gallery = openGallery(1);
        tapPhoto(gallery);
        gallery.findViewById(R.id.btn_gallery_next).performClick();
        Intent slideshow = shadowOf(gallery).getNextStartedActivity();
        assertEquals(CropPicActivity.class.getName(), slideshow.getComponent().getClassName());

        CropPicActivity crop = Robolectric.buildActivity(CropPicActivity.class, slideshow).setup().get();
        RecyclerView pictures = crop.findViewById(R.id.recycler_view);
        waitUntil(() -> pictures.findViewHolderForAdapterPosition(1) != null);
        pictures.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_crop_pic_add).performClick();
        Intent pick = shadowOf(crop).getNextStartedActivity();
        GalleryPicActivity picker = Robolectric.buildActivity(GalleryPicActivity.class, pick).setup().get();
        tapPhoto(picker);
        shadowOf(crop).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil(() -> pictures.getAdapter().getItemCount() == 3);

        crop.findViewById(R.id.btn_cut_done).performClick();
        ProjectDraft draft = ProjectDraftHolder.GetProjectDraft();
        waitUntil(() -> draft.getDraftCount() == 2);
        assertEquals(2, draft.getNowMemento().getPicPartMementos().size());
    }
}
