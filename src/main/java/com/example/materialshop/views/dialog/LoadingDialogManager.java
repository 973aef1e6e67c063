/*
 * Process-wide holder for a ProgressDialogFragment that shows the loading text. Each call to show
 * replaces the held reference with a new fragment, so dismiss and isShowing2 act only on the one
 * shown most recently.
 */
package com.example.materialshop.views.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.example.materialshop.R;
import mobi.alriro.lib.activity.ProgressDialogFragment;

public class LoadingDialogManager {
    private static LoadingDialogManager instance = null;
    private ProgressDialogFragment      dialog;
    
    public static LoadingDialogManager getInstance() {
        if (instance == null)
            instance = new LoadingDialogManager();
        return instance;
    }
    
    public void show(FragmentManager fm, Context cxt) {
        dialog = ProgressDialogFragment.newInstance(cxt.getResources().getString(R.string.load_ing));
        dialog.show(fm, "");
    }
    
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
    public boolean isShowing2() {
        if (dialog != null) {
            // getDialog is null before the fragment creates its dialog and after the dialog is
            // torn down, and both cases count as not showing.
            if (dialog.getDialog() != null) {
                return dialog.getDialog().isShowing();
            }
        }
        return false;
    }
}
