/*
 * Checks that deleting a background group on the group manager screen removes it from both the
 * database and the on-screen list. The test first stores one group row through the DAO and then
 * opens the activity, so the screen loads that row. It then taps the row's delete button, confirms
 * in the dialog that follows, and checks the DAO and the adapter's data. IO work is sent to the
 * trampoline scheduler so it runs on the test thread, and tearDown puts the default back.
 */
package video.editor.daily.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.bean.MaterialBgGroup;
import com.example.materialshop.bean.MaterialGroup;
import com.example.materialshop.utils.DaoManager;
import com.example.materialshop.utils.common.JsonUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import video.editor.daily.R;
import video.editor.daily.widgets.adapters.BgGroupManagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class BgGroupManagerActivityTest {

    @After
    public void tearDown() {
        // Clears the IO scheduler override so that no later test inherits the trampoline
        // scheduler.
        RxJavaPlugins.reset();
    }

    @Test
    public void deletedGroupIsGoneFromDatabaseAndList() {
        // Trampoline runs each IO task on the calling thread, so the load and the delete are done
        // by the time the next statement runs.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        // The DAO manager is set up with the application before any getInstance call below uses
        // it.
        DaoManager.init(app);
        MaterialBgGroup bgGroup = new MaterialBgGroup();
        // Id 7 is used for both the bean and the row, and it is also the key that the final
        // load(7L) looks up.
        bgGroup.setGroupId(7L);
        bgGroup.setGroupName("sky");
        bgGroup.setPermission("01");
        MaterialGroup row = new MaterialGroup();
        row.setGroupId(7L);
        row.setGroupName("sky");
        row.setGroupType("01");
        row.setInsertTime(100L);
        // The row holds the bean serialised as JSON, next to its own copies of the id, name and
        // type.
        row.setJson(JsonUtils.toJson(bgGroup));
        DaoManager.getInstance().insert(row);

        BgGroupManagerActivity activity = Robolectric.buildActivity(BgGroupManagerActivity.class).setup().get();
        // Runs the work that setup posted to the main looper, so the list holds the stored row
        // before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        BgGroupManagerAdapter adapter = (BgGroupManagerAdapter) list.getAdapter();
        assertEquals(1, adapter.getData().size());

        // Position 0 is the only item, and its delete button opens a confirmation dialog, which is
        // read back as the latest dialog.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_del_item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_exit_ok).performClick();
        // Idles the looper again so that anything the confirmation posted to the main thread has
        // run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The row must be gone from storage as well as from the list's data.
        assertNull(DaoManager.getInstance().getMaterialGroupDao().load(7L));
        assertEquals(0, adapter.getData().size());
    }
}
