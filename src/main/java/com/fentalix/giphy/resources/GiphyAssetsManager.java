/*
 * Keeps an in-memory list of GIF and WebP sticker resources that mirrors the files in the app's
 * hidden .giphy folder on external storage, and serves it through the WBManager lookup methods.
 * initListFromNative rebuilds the list from disk with the newest file first, addRes prepends the
 * item a finished download placed in GifSwap.resList, and removeRes deletes a file and its entry
 * together. The shared instance from getInstance and any instance built with the public
 * constructor each hold a separate list.
 */
package com.fentalix.giphy.resources;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.fentalix.giphy.mementos.GiphyType;
import com.fentalix.giphy.utils.GifSwap;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.ffplayerlib.resource.GifStickerRes;
import mobi.alriro.ffplayerlib.resource.ImgStickerRes;
import mobi.alriro.ffplayerlib.resource.VideoStickerRes;
import mobi.alriro.ffplayerlib.resource.WebpStickerRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.lib.sysutillib.DensityUtil;

public class GiphyAssetsManager implements WBManager {

    private Context mContext = null;
    private List<VideoStickerRes> resList=new ArrayList<>();
    private static GiphyAssetsManager instance = null;
    private GiphyAssetsManager(Context context) {
        // The weak reference is dereferenced at once, so mContext ends up holding an ordinary
        // reference to the application context.
        WeakReference<Context> context2=new WeakReference<Context>(context.getApplicationContext());
        mContext=context2.get();
    }

    /**
     * The application context from the first call is kept; contexts passed to later calls are ignored.
     */
    public static synchronized GiphyAssetsManager getInstance(Context context) {
        if (instance == null) {
            instance = new GiphyAssetsManager(context);
        }
        return instance;
    }

    /**
     * Any path that contains "webp" anywhere yields a WebpStickerRes and every other path a
     * GifStickerRes; icon and image both point at iconPath and are read as cache files.
     */
    private VideoStickerRes initResItem(Context context, String groupName, String name, String iconPath,String path, int ShowWidth){
        VideoStickerRes res;
        if(path.contains("webp")){
            WebpStickerRes resItem = new WebpStickerRes();
            resItem.setContext(context);
            resItem.setName(name);
            resItem.setGroupName(groupName);
            resItem.setWebpPath(path);
            resItem.setIconType(WBRes.LocationType.CACHE);
            resItem.setImageType(WBRes.LocationType.CACHE);
            resItem.setImageFileName(iconPath);
            resItem.setIconFileName(iconPath);
            resItem.setShowWidth(ShowWidth);
            res=resItem;
        }else{
            GifStickerRes resItem = new GifStickerRes();
            resItem.setContext(context);
            resItem.setName(name);
            resItem.setGroupName(groupName);
            resItem.setGifPath(path);
            resItem.setIconType(WBRes.LocationType.CACHE);
            resItem.setImageType(WBRes.LocationType.CACHE);
            resItem.setImageFileName(iconPath);
            resItem.setIconFileName(iconPath);
            resItem.setShowWidth(ShowWidth);
            res=resItem;
        }
        return res;
    }

    private void sortRawFiles(File[] files) {
        Arrays.sort(files, new Comparator<File>() {

            @Override
            public boolean equals(Object obj) {
                return true;
            }

            @Override
            public int compare(File lhs, File rhs) {
                // Sorts by modification time in ascending order, and the reverse below then leaves
                // the newest file at index 0.
                long diff = lhs.lastModified() - rhs.lastModified();
                if(diff > 0)
                    return 1;
                else if(diff == 0)
                    return 0;
                else
                    return -1;
            }
        });
        List asList = Arrays.asList(files);
        // Arrays.asList is backed by the array, so reversing the list reverses files in place for
        // the caller.
        Collections.reverse(asList);
        asList.toArray();
    }

    public void addRes(){
        if (GifSwap.resList!=null&&GifSwap.resList.size()>0){
            VideoStickerRes videoStickerRes=GifSwap.resList.get(0);
            if (videoStickerRes!=null){
                // Inserting at index 0 keeps the newest download first, which matches the order
                // initListFromNative builds.
                resList.add(0,videoStickerRes);
            }
            Log.i("getCount: ",resList.size()+"c");
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int i) {
        // An index at or past the end falls back to the first item, so the list must hold at least
        // one resource.
        return i<resList.size()?resList.get(i):resList.get(0);
    }

    @Override
    public WBRes getRes(String name) {
        WBRes ret = null;
        for (int i = 0; i < resList.size(); i++) {
            ret = resList.get(i);
            // Returns the first entry whose name exactly equals the given name.
            if(ret.getName().compareTo(name) == 0) {
                return ret;
            }
        }
        return null;
    }

    public void initListFromNative(){
        // Existing entries are dropped first so that repeated calls do not duplicate items.
        if (resList.size()>0) resList.clear();
        String folderName = PlayerConfig.appDirName;
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/" + folderName + "/.giphy";
        File gifDir = new File(filePath);
        File []files = null;
        if(gifDir.isDirectory()){
            files = gifDir.listFiles();
            if (files==null) return;
            sortRawFiles(files);
            String tName = null;
            // Each sticker is shown at one sixth of the screen width; for example, 1080 px gives
            // Math.round(180.0) = 180.
            int ShowWidth = Math.round(DensityUtil.getScreenWidth(mContext)/6.0f);
            for(int i=0; i<files.length; i++) {
                File file = files[i];
                // Zero-length files, such as the placeholder a download creates before any bytes
                // arrive, are deleted instead of listed.
                if(file != null && file.length() != 0) {
                    String absolutePath = file.getAbsolutePath();
                    // The name is the last path segment; for example, .../.giphy/abc.gif gives
                    // "abc.gif".
                    tName = absolutePath.substring(absolutePath.lastIndexOf("/")+1);

                    resList.add(initResItem(mContext, "giphy", tName,absolutePath,absolutePath, ShowWidth));
                }else{
                    file.delete();
                }
            }
            Log.i("getCount: ",resList.size()+"aa");
        }
    }

    public void removeRes(int index){
        // An out-of-range index is ignored, and the file and its list entry are removed together
        // so the list keeps matching the folder.
        if (index<resList.size()){
            VideoStickerRes videoStickerRes=resList.get(index);
            File file = new File(videoStickerRes.getImageFileName());
            if (file.exists()) {
                file.delete();
            }

            // Broadcasting the deleted path asks the media scanner to update its index for that
            // file.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(file));
            mContext.sendBroadcast(scanIntent);

            resList.remove(index);
        }

    }

    /**
     * Unlike getInstance, this keeps the given context as passed; a null type leaves the list
     * empty, and only GIPHY loads the list from disk.
     */
    public GiphyAssetsManager(Context context, GiphyType assetType) {
        this.mContext = context;
        if(assetType == null) {
            return;
        }
        resList = new ArrayList<>();
        if(assetType == GiphyType.GIPHY) {
            this.initListFromNative();
        }
    }

    @Override
    public boolean isRes(String s) {
        return false;
    }

    private class SortComparator implements Comparator<ImgStickerRes> {
        private SortComparator() {
        }

        /**
         * Orders by addTime descending, so the newest comes first.
         */
        public int compare(ImgStickerRes up1, ImgStickerRes up2 ){
            long times1 = up1.getAddTime();
            long times2 = up2.getAddTime();
            if(times1 > times2){
                return -1;
            }else if(times1 < times2){
                return 1;
            }else{
                return 0;
            }
        }
    }
}
