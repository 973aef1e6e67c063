/*
 * Background material group that extends MaterialGroup with a background type and color, its
 * MaterialBg items, and purchase state: bought, start time, use days, all downloaded and timed
 * out. The constructor sets use days and start time to 0. clone gives a shallow copy, so the copy
 * and the original share one item list.
 */
package com.example.materialshop.bean;

import java.util.List;

public class MaterialBgGroup extends MaterialGroup implements Cloneable {

    private String backgroundType;
    private String bgColor;
    private List<MaterialBg> stickerMaterialDtos;
    private boolean isBuy;
    /**
     * Stored exactly as set, like useDays. Nothing in this class derives isTimeOut from them, so
     * callers keep the three fields in step.
     */
    private long startTime;
    private int useDays;
    private boolean downAll;
    private boolean isTimeOut;


    public MaterialBgGroup() {
        useDays=0;
        startTime=0;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public void setDownAll(boolean downAll) {
        this.downAll = downAll;
    }

    public boolean isDownAll() {
        return downAll;
    }

    public void setTimeOut(boolean timeOut) {
        isTimeOut = timeOut;
    }

    @Override
    public Object clone() {
        // Shallow copy through Object.clone. If cloning fails, the trace is printed and null is
        // returned.
        MaterialBgGroup materialFont = null;
        try {
            materialFont = (MaterialBgGroup) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return materialFont;
    }

    public String getBgColor() {
        return bgColor;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<MaterialBg> getStickerMaterialDtos() {
        return stickerMaterialDtos;
    }

    public int getUseDays() {
        return useDays;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public boolean isTimeOut() {
        return isTimeOut;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list show through
     * getStickerMaterialDtos and through any clones.
     */
    public void setStickerMaterialDtos(List<MaterialBg> stickerMaterialDtos) {
        this.stickerMaterialDtos = stickerMaterialDtos;
    }

    public void setUseDays(int useDays) {
        this.useDays = useDays;
    }
}
