/*
 * Handles the cancel button of DownloadMaterialDialog. It sets clicked before dismissing, so
 * onDismiss stays silent, and then calls listener.clearAll.
 */
package com.example.materialshop.views.dialog;

import android.view.View;

class ClearAllClickListener implements View.OnClickListener {
    
    final DownloadMaterialDialog dialog;
    
    ClearAllClickListener(DownloadMaterialDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.clicked = true;
        dialog.dismiss();
        dialog.listener.clearAll();
    }
}
