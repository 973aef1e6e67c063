/*
 * Lists the user's own sticker images saved in the app's diySticker folder on external storage as
 * ImgStickerRes items, newest first, and serves them by index or name through WBManager. The list
 * is filled once in the constructor for the DIY type. addRes pushes the first sticker held by
 * StickerSwap to the front, and removeRes deletes a sticker's file, asks the media scanner to
 * rescan that path and drops it from the list, so indices shift after each add or remove.
 */
package video.editor.daily.resources;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.ffplayerlib.resource.ImgStickerRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.type.StickerTypeEnum;
import video.editor.daily.utils.StickerSwap;

public class DiyStickerAssetsManager implements WBManager {
    /**
     * Ordered stickers backing getCount and getRes; index 0 is the newest and is shown first.
     */
    private List<ImgStickerRes> resList;

    private Context mContext;
    public DiyStickerAssetsManager(Context context,StickerTypeEnum wbTypeEnum) {
        this.mContext = context;
        if (wbTypeEnum == null) {
            return;
        }
        resList = new ArrayList<>();

        // Only the DIY type reads files from storage; any other type leaves the list empty.
        switch (wbTypeEnum) {
            case DIY:
                initListFromNative();
                break;
        }
    }

    // Newest stickers first
    private class SortComparator implements Comparator<ImgStickerRes>{

        @Override
        public int compare(ImgStickerRes o1, ImgStickerRes o2) {

            // Larger add times sort first. The longs are compared directly rather than subtracted
            // and cast to int, which cannot overflow.
            long o1l = o1.getAddTime();
            long o2l = o2.getAddTime();
            if(o1l > o2l){
                return -1;
            }else if (o1l < o2l){
                return 1;
            }else {
                return 0;
            }
        }
    }

    private void initListFromNative() {

        String sdcardPath = Environment.getExternalStorageDirectory().getPath() + "/" + PlayerConfig.appDir + "/diySticker";


        File fileP = new File(sdcardPath);
        if (fileP.isDirectory()) {
            File[] fileArray = fileP.listFiles();
            if(fileArray==null){
                return;
            }
            ImgStickerRes stickerRes;
            // Each sticker is shown at one sixth of the screen width, rounded; for example, a 1080
            // px wide screen gives 180.
            int width = Math.round(DensityUtil.getScreenWidth(mContext) / 6f);
            File fl;
            String fileName;
            String st;
            for (int i = 0; i < fileArray.length; i ++) {
                fl = fileArray[i];
                if(fl==null||fl.length()==0){
                    fl.delete();
                    continue;
                }
                fileName = fl.getAbsolutePath();
                // The name after the last slash serves both as the resource name and as the source
                // of the add time.
                st = fileName.substring(fileName.lastIndexOf("/") + 1);
                // The add time is stored in the file name after the underscore
                int dotIndex = st.indexOf(".");
                // For "abc_12345.png" the text between the first underscore and the first dot is
                // "12345". With no underscore, indexOf gives -1, so "12345.png" yields "12345".
                // With no dot, or a dot before the first underscore, the string is empty and
                // parsing fails.
                String timeStr = dotIndex > st.indexOf("_") ? st.substring(st.indexOf("_")+1,dotIndex) : "";
                long addtime = 0;
                try {
                    addtime = Long.valueOf(timeStr);
                } catch (Exception e) {
                    // Names without a numeric part get the current time, so those stickers sort as
                    // newest on this load.
                    addtime = System.currentTimeMillis();
                }
                stickerRes = new ImgStickerRes();
                stickerRes.setContext(mContext);
                stickerRes.setName(st);
                // The image and the icon both use the absolute path with the CACHE location, so
                // the full image also serves as its own thumbnail.
                stickerRes.setImageType(WBRes.LocationType.CACHE);
                stickerRes.setIconType(WBRes.LocationType.CACHE);
                stickerRes.setImageFileName(fileName);
                stickerRes.setIconFileName(fileName);
                stickerRes.setGroupName("diySticker");
                stickerRes.setShowWidth(width);
                stickerRes.setAddTime(addtime);
                resList.add(stickerRes);
            }
            if(resList.size()>1){
                SortComparator sortComparator = new SortComparator();
                try {
                    // If sorting throws, the trace is printed and the list keeps the directory
                    // listing order.
                    Collections.sort(resList, sortComparator);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Takes only the first entry of StickerSwap.resList and inserts it at index 0, keeping the
     * newest-first order; a null or empty swap list, or a null first entry, changes nothing.
     */
    public void addRes(){
        if(StickerSwap.resList!=null&&StickerSwap.resList.size()>0) {
            ImgStickerRes newRes = StickerSwap.resList.get(0);
            if (newRes != null) {
                resList.add(0, newRes);
            }
        }
    }

    /**
     * Positions at or beyond the list size are ignored. The file is deleted before the scan
     * broadcast so the media scanner finds it gone.
     */
    public void removeRes(int postion){
        if(postion < resList.size()) {
            ImgStickerRes res = resList.get(postion);
            File file = new File(res.getImageFileName());
            if(file.exists()){
                file.delete();
            }
            Intent scanner = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            scanner.setData(uri);
            // The entry leaves the list only after the broadcast, so the resource is read before
            // its index is removed.
            mContext.sendBroadcast(scanner);
            resList.remove(postion);
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    @Override
    public WBRes getRes(String getName) {
        ImgStickerRes res;
        for (int i = 0; i < resList.size(); i++) {
            res = resList.get(i);
            // An exact, case-sensitive name match; the first match wins, and null is returned when
            // nothing matches.
            if (res.getName().compareTo(getName) == 0) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }
}
