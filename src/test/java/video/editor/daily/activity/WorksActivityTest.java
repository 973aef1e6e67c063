/*
 * Tests drive the Works screen under Robolectric. Each test stores drafts through saveDraft and
 * opens WorksActivity. It then drains the main looper so the list is bound, and drives the rows by
 * long press and tap. Results are checked in the adapter, in the row views, and in the draft
 * manager after it searches for drafts again. A draft counts as damaged when its clip file is
 * deleted after the draft is saved.
 */
package video.editor.daily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftManager;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;
import mobi.alriro.ffplayerlib.mementos.VideoPartMemento;

import video.editor.daily.R;
import video.editor.daily.widgets.adapters.WorksDraftsAdapter;

@RunWith(RobolectricTestRunner.class)
public class WorksActivityTest {

    /**
     * Builds a project with one part that points at the clip's path and pushes it into a newly
     * created draft. The tests expect each draft made here to be listed by WorksActivity and found
     * by the manager's search.
     */
    private static ProjectDraft saveDraft(File clip) {
        VideoPartMemento part = new VideoPartMemento();
        part.setVideoSourcePath(clip.getPath());
        ProjectMemento memento = new ProjectMemento();
        memento.addVideoPartMemento(part);
        ProjectDraft draft = ProjectDraft.CreateNewDraft();
        draft.pushMemento(memento);
        return draft;
    }

    @Test
    public void batchDeleteRemovesTheChosenDraftsOnly() throws Exception {
        // The clip must exist while the drafts are listed so that both count as intact. Both
        // drafts share it, and the final check that it still exists shows that deleting a draft
        // leaves its source file alone.
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        clip.createNewFile();
        ProjectDraft kept = saveDraft(clip);
        ProjectDraft chosen = saveDraft(clip);
        WorksActivity works = Robolectric.setupActivity(WorksActivity.class);
        // Runs the work queued on the main looper, so the list's view holders exist before
        // findViewHolderForAdapterPosition is asked for them.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = works.findViewById(R.id.recycler_view);
        // newest first: the chosen draft is item 0; a long press starts selecting, a tap ticks it
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        item.performLongClick();
        // Lets the long press's queued work finish before the tap, so the tap lands while
        // selecting is on.
        shadowOf(Looper.getMainLooper()).idle();
        item.performClick();
        ((View) list.getParent()).findViewById(R.id.works_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_exit_ok).performClick();

        // The search runs again so the count reflects what the delete left stored, not only what
        // the screen shows.
        ProjectDraftManager.getInstance().searchNativeDrafts();
        assertEquals(1, ProjectDraftManager.getInstance().getCount());
        // The kept draft was saved first, so it sat below the chosen one. Once the chosen draft is
        // gone, it is the only draft, at index 0.
        assertEquals(kept.getDraftName(), ProjectDraftManager.getInstance().getDraft(0).getDraftName());
        assertTrue(clip.exists());
    }

    @Test
    public void longPressOnADamagedDraftOffersToDeleteIt() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.mp4");
        clip.createNewFile();
        saveDraft(clip);
        // The draft still names the clip's path, but the file is gone, which is what makes this
        // draft damaged.
        clip.delete();
        WorksActivity works = Robolectric.setupActivity(WorksActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = works.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // the damaged-draft dialog deletes with its btn_exit_cancel
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_cancel).performClick();

        // The row must leave the adapter, and the draft must be gone from storage as well.
        assertEquals(0, ((WorksDraftsAdapter) list.getAdapter()).getCount());
        ProjectDraftManager.getInstance().searchNativeDrafts();
        assertEquals(0, ProjectDraftManager.getInstance().getCount());
    }

    @Test
    public void selectingLiftsThePressedDraftsShadowAndLeavingItKeepsADamagedDraftUneditable() throws Exception {
        // The damaged draft is saved first and the intact one last, so the intact draft is item 0
        // and the damaged draft is item 1.
        File gone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.mp4");
        gone.createNewFile();
        saveDraft(gone);
        gone.delete();
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        clip.createNewFile();
        saveDraft(clip);
        WorksActivity works = Robolectric.setupActivity(WorksActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = works.findViewById(R.id.recycler_view);
        View intact = list.findViewHolderForAdapterPosition(0).itemView;
        View damaged = list.findViewHolderForAdapterPosition(1).itemView;
        // a long press on the intact draft starts selecting and lifts its time shadow
        intact.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting hides the pressed row's time shadow.
        assertEquals(View.GONE, intact.findViewById(R.id.time_shadow_bg).getVisibility());

        // a second one leaves selecting
        intact.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After selecting ends, the edit icon comes back on the intact draft but stays hidden on
        // the damaged one.
        assertEquals(View.VISIBLE, intact.findViewById(R.id.draft_edit_img).getVisibility());
        assertEquals(View.GONE, damaged.findViewById(R.id.draft_edit_img).getVisibility());
    }
}
