/*
 * Undoes a failed download: shows a toast, clears the adapter's single-download flag, resets the
 * item to state 0 and rebinds it with the "error" payload, which shows the download icon again.
 */
package com.example.materialshop.adapter;

import com.example.materialshop.R;
import com.example.materialshop.utils.ToastUtil;

class DownloadFailRunnable implements Runnable {

    final DownloadCallback owner;

    DownloadFailRunnable(DownloadCallback downloadcallback)
    {
        owner = downloadcallback;
    }

    @Override
    public void run()
    {
        ToastUtil.show(owner.owner.context, R.string.download_failed);
        owner.owner.isDownloading=false;
        owner.owner.materials.get(owner.position).setState(0);
        owner.owner.notifyItemChanged(owner.position,"error");
    }
}
