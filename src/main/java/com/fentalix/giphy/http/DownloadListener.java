package com.fentalix.giphy.http;

/**
 * Download progress of Okhttphelper.download, called on OkHttp's worker thread.
 */
public interface DownloadListener {
    void onDownloading(int progress);

    void onFailed(String err);

    void onSuccess();
}
