/*
 * Describes one sticker group: its VideoStickerManager, an optional shop material group, and
 * whether it is built in. isSystem starts true, so a group counts as built-in unless
 * setSystem(false) is called. The icon is loaded from assets, with argument 2 on phones the
 * application flags as medium.
 */
package video.editor.daily.resources;

import android.graphics.Bitmap;

import com.example.materialshop.bean.MaterialGroup;

import lib.image.bitmap.util.BitmapUtil;

import java.io.Serializable;

import mobi.alriro.lib.resource.WBRes;

import video.editor.daily.application.RightVideoApplication;

public class StickerGroupRes extends WBRes implements Serializable{
    private boolean isSystem = true;
    private VideoStickerManager stickerManager;
    private MaterialGroup materialGroup;

    public MaterialGroup getMaterialGroup() {
        return materialGroup;
    }

    public void setMaterialGroup(MaterialGroup materialGroup) {
        this.materialGroup = materialGroup;
    }

    public VideoStickerManager getStickerManager() {
        return stickerManager;
    }

    public void setStickerManager(VideoStickerManager stickerManager) {
        this.stickerManager = stickerManager;
    }

    @Override
    public Bitmap getIconBitmap() {
        if(RightVideoApplication.isMediumPhone){
            return BitmapUtil.loadBitmap(getResources(), iconFileName,2);
        }else{
            return BitmapUtil.loadBitmap(getResources(), iconFileName);
        }
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }
}
