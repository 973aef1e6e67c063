/*
 * Reports the progress and outcome of one sticker file download back to StickerAdapter. Progress
 * goes to the cell's ring view. A failure is handed to DownloadFailRunnable 500 ms later on the
 * adapter's handler. At finish, the adapter inserts and selects the material only if the file at
 * path exists.
 */
package com.example.materialshop.adapter;

import com.example.materialshop.bean.MaterialBitmap;
import com.example.materialshop.utils.cache.FileUtils3;
import com.example.materialshop.views.AnnulusCustomizeView;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;

/**
 * Writes the download into directory as fileName. path is the file whose existence is checked
 * when the request ends.
 */
class DownloadCallback extends FileCallback {

    final StickerAdapter owner;
    final String path;
    final int position;
    final MaterialBitmap material;
    final AnnulusCustomizeView view;

    DownloadCallback(StickerAdapter owner, String directory, String fileName, String path, MaterialBitmap material, int position,
                     AnnulusCustomizeView view)
    {
        super(directory, fileName);
        this.owner = owner;
        this.path = path;
        this.material = material;
        this.position = position;
        this.view = view;
    }

    @Override
    public void downloadProgress(Progress progress)
    {
        super.downloadProgress(progress);
        // fraction is scaled to a percent and truncated, e.g. 0.375 gives 37.5 and
        // setProgress(37).
        float f = progress.fraction * 100F;
        view.setProgress((int) f);
    }

    @Override
    public void onError(Response<File> response)
    {
        super.onError(response);
        owner.handler.postDelayed(new DownloadFailRunnable(this), 500L);
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        // The outcome is judged by the file at path, not by the response; when that file is absent
        // nothing happens here.
        if(FileUtils3.exists(path))
        {
            owner.insertAndSelect(material, position);
        }
    }

    @Override
    public void onStart(Request<File, ? extends Request> request)
    {
        super.onStart(request);
    }

    @Override
    public void onSuccess(Response<File> response)
    {
    }
}
