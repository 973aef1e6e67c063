/*
 * Robolectric tests for saving, finding and restoring project drafts. Each test builds a
 * VideoProject from videos and photos that TestMediaStore writes into the app's files folder.
 * save() hands the project's mementos to ProjectDraftHolder and waits up to 10 s for the done
 * callback. ProjectDraftManager then searches for stored drafts. The tests check part times, frame
 * indexes, transitions, damage detection, splitting and speed, touch-animation parts, and music
 * from an older memento form.
 */
package mobi.alriro.ffplayerlib.mementos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import mobi.alriro.ffplayerlib.core.AudioGrabber;
import mobi.alriro.ffplayerlib.core.DecodingSource;
import mobi.alriro.ffplayerlib.core.ImageSource;
import mobi.alriro.ffplayerlib.core.PartTransition;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.frame.SnowNewFramePart;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.touchsticker.HeartAnimPart;

import video.editor.daily.testing.TestMediaStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProjectDraftTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void draftOfTwoVideosAndAPhotoIsFoundAgainAndRestored() throws Exception {
        VideoProject project = new VideoProject();
        VideoPart first = new VideoPart(video("a.mp4", 100), 0, 100);
        VideoPart second = new VideoPart(video("b.mp4", 100), 10, 90);
        project.addVideoPart(first);
        project.addVideoPart(second);
        project.addVideoPart(new ImageVideoPart(photo(), 3000L));
        second.setHeadTransition(new PartTransition(VideoTransitionType.FADE));
        // Recomputes times from index 0. The asserts that follow show that the second part's head
        // transition object is shared as the first part's end transition.
        project.refreshTimes(0);
        assertSame(second.getHeadTransition(), first.getEndTransition());

        ProjectDraft draft = ProjectDraft.CreateNewDraft();
        ProjectDraftHolder.SetProjectDraft(draft);
        save(project);

        ProjectDraftManager manager = ProjectDraftManager.getInstance();
        manager.searchNativeDrafts();
        assertEquals(1, manager.getCount());
        ProjectDraft found = manager.getDraft(0);
        // The found draft is a new object read from storage, not the one that was saved.
        assertNotSame(draft, found);
        assertEquals(draft.getDraftName(), found.getDraftName());
        assertFalse(found.checkDamage());
        // The next test shows 100 frames last 4000, that is 40 per frame. So the first part adds
        // 4000, the second (frames 10 to 90, 80 frames) adds 3200, and the photo adds 3000, giving
        // 10200.
        assertEquals(10200, found.getTime());

        VideoProject restored = new VideoProject();
        restored.restoreFromMemento(found.getNowMemento());
        List<VideoPart> parts = restored.getVideoParts();
        assertEquals(3, parts.size());
        assertEquals(VideoPart.class, parts.get(0).getClass());
        assertEquals(ImageVideoPart.class, parts.get(2).getClass());
        for (int i = 0; i < 3; i++) {
            VideoPart was = project.getVideoPart(i);
            assertEquals(was.getStartTime(), parts.get(i).getStartTime());
            assertEquals(was.getEndTime(), parts.get(i).getEndTime());
            assertEquals(was.getStartFrameIndex(), parts.get(i).getStartFrameIndex());
        }
        // The restored transitions must match: none on the first head, FADE on the second and
        // shared with the first part's end, and none on the photo.
        assertNull(parts.get(0).getHeadTransition());
        assertEquals(VideoTransitionType.FADE, parts.get(1).getHeadTransition().getVideoTransType());
        assertSame(parts.get(1).getHeadTransition(), parts.get(0).getEndTransition());
        assertNull(parts.get(2).getHeadTransition());
    }

    @Test
    public void draftWhoseSourceIsDeletedIsDamaged() throws Exception {
        VideoProject project = new VideoProject();
        DecodingSource source = video("c.mp4", 50);
        project.addVideoPart(new VideoPart(source, 0, 50));
        ProjectDraftHolder.SetProjectDraft(ProjectDraft.CreateNewDraft());
        save(project);
        // Deleting the source file after saving is enough for checkDamage to report the draft as
        // damaged.
        assertTrue(new File(source.getVideoPath()).delete());

        ProjectDraftManager manager = ProjectDraftManager.getInstance();
        manager.searchNativeDrafts();
        assertTrue(manager.getDraft(0).checkDamage());
    }

    @Test
    public void splitAndSpeedChangeTheLengths() throws Exception {
        VideoProject project = new VideoProject();
        VideoPart part = new VideoPart(video("d.mp4", 100), 0, 100);
        project.addVideoPart(part);
        // 100 frames give 4000, so each frame lasts 40.
        assertEquals(4000, project.getTotalDuration());

        // Splitting at frame 0 returns null.
        assertNull(part.split(0));
        // At frame 40 the boundary falls at 40 × 40 = 1600. The tail keeps 1600 to 4000 and starts
        // at frame index 40.
        VideoPart tail = part.split(40);
        project.addVideoPartAt(project.indexOfVideoPart(part) + 1, tail);
        assertEquals(40, tail.getStartFrameIndex());
        assertEquals(1600, part.getEndTime());
        assertEquals(1600, tail.getStartTime());
        assertEquals(4000, tail.getEndTime());

        part.setPlaySpeedMultiple(2f);
        // At speed 2 the head's 1600 becomes 800. refreshTimesFrom shifts the tail to start there,
        // and its 2400 length ends at 3200.
        project.refreshTimesFrom(part);
        assertEquals(800, part.getEndTime());
        assertEquals(3200, tail.getEndTime());
        assertEquals(3200, project.getTotalDuration());
    }

    @Test
    public void touchAnimationRestoredFromItsMementoIsTheSameClass() {
        HeartAnimPart heart = new HeartAnimPart(app);
        // Two touches at 1000 and 1400 give the restored heart a start of 1000 and an end of 1400.
        heart.touch(0.5f, 0.5f, 1000);
        heart.touch(0.5f, 0.5f, 1400);
        SnowNewFramePart snow = new SnowNewFramePart(app);
        snow.touch(0, 0, 2000);
        VideoProject project = new VideoProject();
        project.addFramePart(heart);
        project.addFramePart(snow);

        VideoProject restored = new VideoProject();
        restored.restoreFromMemento(project.createMemento());
        List<TimelinePart> parts = restored.getFrameParts();
        assertEquals(2, parts.size());
        assertEquals(HeartAnimPart.class, parts.get(0).getClass());
        assertEquals(SnowNewFramePart.class, parts.get(1).getClass());
        assertEquals(1000, parts.get(0).getStartTime());
        assertEquals(1400, parts.get(0).getEndTime());

        Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        ((HeartAnimPart) parts.get(0)).onDraw(new Canvas(frame), 1400);
        // At 1400 the heart drawn at the touch point (0.5, 0.5 on 100 px, so 50, 50) is opaque.
        // The corner stays fully transparent, so its pixel is 0.
        assertEquals(255, Color.alpha(frame.getPixel(50, 50)));
        assertEquals(0, frame.getPixel(5, 5));
    }

    @Test
    public void oldDraftsMusicOverTwoLengthsOfItsSongRestoresAsTwoRepeats() throws Exception {
        VideoProject project = new VideoProject();
        project.addVideoPart(new VideoPart(video("e.mp4", 100), 0, 100));
        String path = video("song.mp4", 50).getVideoPath();
        AudioGrabber grabber = new AudioGrabber(path);
        grabber.open();
        // Dividing by 1000 gives the value that the restored audio part times are compared against
        // below.
        long length = grabber.getTotalTime() / 1000;
        grabber.release();
        AudioPartMemento song = new AudioPartMemento();
        song.setAuidoPath(path);
        AddMusicPartMemento music = new AddMusicPartMemento();
        music.setAudioPartMemento(song);
        // The music's end is set to two song lengths, so restoring must yield two audio parts, the
        // second running from length to 2 × length.
        music.setEndVideoTime(2 * length);
        ProjectMemento memento = project.createMemento();
        memento.getAddMusicPartMementos().add(music);

        VideoProject restored = new VideoProject();
        restored.restoreFromMemento(memento);
        assertEquals(2, restored.getAudioPartCount());
        assertEquals(length, restored.getAudioPart(1).getStartTime());
        assertEquals(2 * length, restored.getAudioPart(1).getEndTime());
    }

    private void save(VideoProject project) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // done::countDown is the completion callback. The assert fails if saving takes longer than
        // 10 s.
        ProjectDraftHolder.SaveMementosToDraft(project, done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private DecodingSource video(String name, int frames) throws IOException {
        DecodingSource source = new DecodingSource();
        // Writes a test video with the given number of frames and points the source at its
        // absolute path.
        source.setPath(TestMediaStore.writeVideo(new File(app.getFilesDir(), name), frames).getAbsolutePath());
        return source;
    }

    private ImageSource photo() throws IOException {
        ImageSource source = new ImageSource();
        source.setPath("file://" + TestMediaStore.writePhoto(new File(app.getFilesDir(), "p.png"), 64, 48).getAbsolutePath());
        return source;
    }
}
