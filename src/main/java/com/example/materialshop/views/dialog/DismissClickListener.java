/*
 * Handles the OK button of DownloadFailedDialog. Dismissing the dialog already triggers
 * listener.onDismiss, and listener.onClick is then called as well, so both callbacks fire.
 */
package com.example.materialshop.views.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DownloadFailedDialog dialog;
    
    DismissClickListener(DownloadFailedDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.listener.onClick();
    }
}
