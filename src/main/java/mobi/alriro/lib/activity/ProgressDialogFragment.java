/*
 * Shows a progress dialog whose message travels through the fragment's arguments. newInstance
 * stores the text under the key "text", and onCreateDialog reads it back when the dialog is built,
 * so the text is still there after the framework re-creates the fragment.
 */
package mobi.alriro.lib.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ProgressDialogFragment extends DialogFragment {

    public ProgressDialogFragment() {

    }

    /**
     * Create the fragment through this method. A fragment made with the bare constructor has no
     * arguments, and onCreateDialog then reads from null.
     */
    public static ProgressDialogFragment newInstance(String text) {
        ProgressDialogFragment f = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String text = getArguments().getString("text");
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // Setting the dim amount to 0 leaves the screen behind the dialog undimmed. It is only
        // applied from API level 14 on.
        if (Build.VERSION.SDK_INT >= 14) {
            dialog.getWindow().setDimAmount(0);
        }
        dialog.setMessage(text);
        // Together with the key listener, these two settings mean neither an outside touch nor the
        // back key closes the dialog, so code must dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new BackKeyListener(this));
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);

    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {

        return super.show(transaction, tag);
    }

}
