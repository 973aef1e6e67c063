/*
 * Bitmap material group that extends MaterialGroup with its MaterialBitmap items and purchase
 * state: bought, start time, use days, all downloaded and timed out. The constructor sets use days
 * and start time to 0. clone gives a shallow copy that shares the item list with the original.
 */
package com.example.materialshop.bean;

import java.util.List;

public class MaterialBitmapGroup extends MaterialGroup implements Cloneable {

    private long startTime;
    private int useDays;
    private boolean isBuy;
    private boolean downAll;
    private boolean isTimeOut;
    private List<MaterialBitmap> stickerMaterialDtos;

    public MaterialBitmapGroup() {
        useDays=0;
        startTime=0;
    }
    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public void setDownAll(boolean downAll) {
        this.downAll = downAll;
    }

    public void setTimeOut(boolean timeOut) {
        isTimeOut = timeOut;
    }

    @Override
    public Object clone() {
        // Shallow copy through Object.clone. If cloning fails, the trace is printed and null is
        // returned.
        MaterialBitmapGroup materialFont = null;
        try {
            materialFont = (MaterialBitmapGroup) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return materialFont;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<MaterialBitmap> getStickerMaterialDtos() {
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
     * Keeps the caller's list reference, so later changes to that list show through the getter and
     * through any clones.
     */
    public void setStickerMaterialDtos(List<MaterialBitmap> stickerMaterialDtos) {
        this.stickerMaterialDtos = stickerMaterialDtos;
    }

    public void setUseDays(int useDays) {
        this.useDays = useDays;
    }
}
