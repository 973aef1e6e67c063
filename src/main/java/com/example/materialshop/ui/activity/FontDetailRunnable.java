/*
 * Holds its activity and calls onDownloadFinished on it each time it runs.
 */
package com.example.materialshop.ui.activity;

class FontDetailRunnable implements Runnable {
    final FontDetailActivity activity;
    @Override
    public void run() {
        activity.onDownloadFinished();
    }

    FontDetailRunnable(FontDetailActivity activity) {
        this.activity = activity;
    }
}
