/*
 * Describes one effect group: its icon and mask images, the manager holding its effects, an
 * optional shop material group, and an int state and expanded flag set by callers. The icon and
 * mask are decoded afresh on each call through BitmapUtil, with a reduced decode on phones the
 * application flags as low-end; nothing is cached here.
 */
package video.editor.daily.resources;

import android.graphics.Bitmap;

import com.example.materialshop.bean.MaterialBgGroup;

import lib.image.bitmap.util.BitmapUtil;

import mobi.alriro.lib.resource.WBRes;

import video.editor.daily.application.RightVideoApplication;

public class EffectGroupRes extends WBRes {

    private EffectItemMananger effectItemManager ;

    protected String maskFileName;

    @Override
    public Bitmap getIconBitmap() {
        if(RightVideoApplication.isLowPhone){
            return BitmapUtil.loadBitmap(getResources(), iconFileName,2);
        }else{
            return BitmapUtil.loadBitmap(getResources(), iconFileName);
        }
    }

    /**
     * Same low-end rule as the icon, applied to maskFileName, which stays null until
     * setMaskFileName is called.
     */
    public Bitmap getMaskBitmap() {
        if(RightVideoApplication.isLowPhone){
            return BitmapUtil.loadBitmap(getResources(), maskFileName,2);
        }else{
            return BitmapUtil.loadBitmap(getResources(), maskFileName);
        }
    }

    public String getMaskFileName() {
        return maskFileName;
    }



    public EffectItemMananger getEffectManager() {
        return effectItemManager;
    }

    public void setEffectManager(EffectItemMananger effectManager) {
        this.effectItemManager = effectManager;
    }


    public void setMaskFileName(String maskFileName) {
        this.maskFileName = maskFileName;
    }

    private MaterialBgGroup materialBgGroup;

    public MaterialBgGroup getMaterialBgGroup() {
        return materialBgGroup;
    }

    public void setMaterialBgGroup(MaterialBgGroup materialBgGroup) {
        this.materialBgGroup = materialBgGroup;
    }


    private int groupState;

    public int getGroupState() {
        return groupState;
    }

    public void setGroupState(int groupState) {
        this.groupState = groupState;
    }

    private boolean isExpand;

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
