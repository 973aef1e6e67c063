package mobi.alriro.lib.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import video.editor.daily.R;

/**
 * Base of the app's screens: keeps the activity in a field for inner classes and shows a
 * progress dialog that the back key can't close.
 */
public class FragmentActivityTemplate extends FragmentActivity {
    public Activity activity;
    private ProgressDialogFragment processDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    /**
     * Shows the dialog unless it is already showing.
     */
    public void showProcessDialog() {
        if (processDialog == null) {
            processDialog = ProgressDialogFragment.newInstance(getString(R.string.load_ing));
            processDialog.show(getSupportFragmentManager(), "process");
        }
    }

    public void dismissProcessDialog() {
        if (processDialog != null) {
            processDialog.dismissAllowingStateLoss();
            processDialog = null;
        }
    }

    /**
     * Leaves the app: closes this screen and the ones below it.
     */
    public void appExit() {
        dismissProcessDialog();
        finishAffinity();
    }
}
