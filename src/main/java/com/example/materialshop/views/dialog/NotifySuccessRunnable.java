/*
 * Posted by updateProgress once every entry has finished. It sets cancelled so later callbacks
 * stop counting, then hands the entries, the failed ones and the installed records to the
 * listener.
 */
package com.example.materialshop.views.dialog;

class NotifySuccessRunnable implements Runnable {
    final DownLoadingDialog owner;
    
    NotifySuccessRunnable(DownLoadingDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.cancelled = true;
        owner.listener.downLoadSuccess(owner.materials, owner.failedMaterials, owner.downloadedInfos);
    }
}
