/*
 * Drives RateManager's prompt on a plain activity with the threshold set to 2, so the first
 * checkAndShow returns false and the second shows a RateDialog. A thumbs-down marks the app as not
 * liked, and submit hands the listener an empty string and closes the dialog. A later check then
 * returns false and opens nothing.
 */
package mobi.alriro.lib.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mobi.alriro.lib.rate.dialog.RateDialog;

@RunWith(RobolectricTestRunner.class)
public class RateManagerTest {

    @Test
    public void promptShowsAtTheThresholdAndAThumbsDownIsRemembered() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A one-element array lets the anonymous listener record the content it gets, since a
        // captured local must be effectively final.
        final String[] feedback = new String[1];
        FeedbackListener listener = new FeedbackListener() {
            @Override
            public void startFeedback(String content) {
                feedback[0] = content;
            }
        };
        RateManager.setThreshold(2);

        assertFalse(RateManager.checkAndShow(activity, listener));
        assertTrue(RateManager.checkAndShow(activity, listener));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateDialog);
        assertTrue(dialog.isShowing());

        View thumbsDown = dialog.findViewById(R.id.rate_bad_review_rl);
        thumbsDown.performClick();
        assertTrue(RateManager.isNotLiked(activity));
        dialog.findViewById(R.id.rate_submit_tv).performClick();
        assertEquals("", feedback[0]);
        assertFalse(dialog.isShowing());

        assertFalse(RateManager.checkAndShow(activity, listener));
        // The latest dialog being the very same object proves that no second dialog was created.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
