/*
 * Turns a GIF chosen in the GIPHY picker into a local sticker. handleMedia works out the target
 * path and width, and download fetches the file while a progress dialog is shown. On success the
 * file becomes a GifStickerRes that is published through GifSwap.resList and prepended to the
 * shared GiphyAssetsManager list before dialogCallback fires. Download callbacks arrive on
 * OkHttp's threads and are moved to the UI thread with runOnUiThread.
 */
package com.fentalix.giphy.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.giphy.sdk.core.models.Media;
import com.fentalix.giphy.DialogCallback;
import com.fentalix.giphy.R;
import com.fentalix.giphy.http.DownloadListener;
import com.fentalix.giphy.http.Okhttphelper;
import com.fentalix.giphy.resources.GiphyAssetsManager;
import com.fentalix.giphy.widgets.DownloadDialog;
import com.fentalix.giphy.widgets.LinkDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.ffplayerlib.resource.GifStickerRes;
import mobi.alriro.lib.resource.WBRes;

public class GifManager {
    /**
     * Holds at most the one resource from the last successful download, which is then copied into
     * GifSwap.resList.
     */
    private List<GifStickerRes> list=new ArrayList<>();
    private DialogCallback dialogCallback =null;
    private DownloadDialog downloadDialog =null;
    private Activity activity =null;
    private String fileName;
    private String filePath;
    private int showWidth;
    private Context context =null;

    public GifManager(Context context) {
        // The context must be an Activity, because progress and results are posted with
        // runOnUiThread.
        activity= (Activity) context;
        this.context=context;
    }

    /**
     * Shows the progress dialog first and creates the directory and an empty
     * target file before the request starts.
     */
    private void download(final String url,final String dir,final String fileName){
        downloadDialog =new DownloadDialog(context, R.style.CustomDialogStyle);
        downloadDialog.show();
        File dir1=new File(dir);
        if (!dir1.exists()){
            dir1.mkdirs();
        }
        File file1=new File(dir,fileName);
        // The empty file created here is later overwritten by the download; if the download fails
        // it stays empty, and initListFromNative deletes it.
        if (!file1.exists()){
            try {
                file1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Okhttphelper.getInstance().download(url, dir, fileName, new DownloadListener() {
            @Override
            public void onDownloading(final int progress) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is the whole percent from Okhttphelper, and updates stop once
                        // the dialog is no longer showing.
                        if (downloadDialog.isShowing()){
                            downloadDialog.setProgress(progress);
                        }
                    }
                });
            }

            @Override
            public void onFailed(String err) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadDialog.dismiss();
                        downloadDialog =null;
                    }
                });
            }

            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadDialog.dismiss();
                        downloadDialog =null;
                        // Reads the filePath and showWidth fields set by handleMedia, so
                        // handleMedia must run before download.
                        GifStickerRes resItem = new GifStickerRes();
                        resItem.setContext(context);
                        resItem.setName(fileName);
                        resItem.setGroupName("giphy");
                        resItem.setGifPath(filePath);
                        resItem.setImageType(WBRes.LocationType.CACHE);
                        resItem.setImageFileName(filePath);
                        resItem.setShowWidth(showWidth);
                        list.clear();
                        list.add(resItem);
                        // A new single-element list replaces the shared one, so addRes below
                        // prepends exactly this item.
                        GifSwap.resList=new ArrayList<GifStickerRes>(list);
                        WhetherShowGif.ShowGif=true;
                        GiphyAssetsManager.getInstance(context).addRes();
                        if (dialogCallback!=null){
                            dialogCallback.onItemSelected();
                        }
                    }
                });
            }
        });
    }

    public void handleMedia(Media media){
        // The previous selection is cleared first so that readers of GifSwap.resList see no stale
        // item while the new file downloads.
        if (GifSwap.resList!=null&&GifSwap.resList.size()>0){
            GifSwap.resList.clear();
        }
        String folderName = PlayerConfig.appDirName;
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/" + folderName + "/.giphy";
        // The GIPHY media id names the file; for example, id "abc" becomes .giphy/abc.gif.
        this.fileName =media.getId()+".gif";
        this.filePath =filePath+"/"+fileName;
        // The pixel width of the downsized rendition becomes the sticker's display width.
        showWidth =media.getImages().getDownsized().getWidth();
        if (media.getImages().getDownsized().getGifUrl()!=null){
            download(media.getImages().getDownsized().getGifUrl(), filePath,fileName);
        }else{
            new LinkDialog(context).show();
        }
    }

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }
}
