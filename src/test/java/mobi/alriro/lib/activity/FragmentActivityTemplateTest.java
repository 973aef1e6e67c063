/*
 * Checks that a TestActivity built by Robolectric has its activity field set to itself. Two calls
 * of showProcessDialog leave one showing ProgressDialogFragment tagged "process",
 * dismissProcessDialog removes it, and appExit leaves the screen finishing.
 */
package mobi.alriro.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import video.editor.daily.activity.TestActivity;

@RunWith(RobolectricTestRunner.class)
public class FragmentActivityTemplateTest {

    @Test
    public void processDialogShowsOnceUntilDismissedAndExitClosesTheScreen() {
        TestActivity screen = Robolectric.setupActivity(TestActivity.class);
        assertSame(screen, screen.activity);

        screen.showProcessDialog();
        screen.showProcessDialog();
        // Fragment transactions are committed through the main looper, so it is idled before the
        // fragment manager is asked; without that the tag lookup could find nothing yet.
        ShadowLooper.idleMainLooper();
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("process");
        assertTrue(dialog instanceof ProgressDialogFragment);
        assertTrue(((ProgressDialogFragment) dialog).getDialog().isShowing());
        // A count of exactly one shows that the second call added no duplicate fragment.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());

        screen.dismissProcessDialog();
        ShadowLooper.idleMainLooper();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("process"));

        screen.appExit();
        assertTrue(screen.isFinishing());
    }
}
