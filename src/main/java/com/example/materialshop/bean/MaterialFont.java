/*
 * Font material extending MaterialInfo with purchase state (bought, start time, use days), a
 * license, an insert time, a local name, the font file path and an undownloaded flag. The
 * constructor zeroes use days, start time and insert time. clone returns a shallow copy.
 */
package com.example.materialshop.bean;

import com.example.solnenex.bean.MaterialInfo;

public class MaterialFont extends MaterialInfo implements Cloneable {

    private  long startTime;
    private  int useDays;
    private  boolean isBuy;
    private  String license;
    private  long insertTime;
    private  String localName;
    private  String fontPath;
    private  boolean unDownLoad;



    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public MaterialFont() {
        this.useDays=0;
        this.startTime=0;
        this.insertTime=0;
    }

    public void setUnDownLoad(boolean unDownLoad) {
        this.unDownLoad = unDownLoad;
    }

    @Override
    public Object clone() {
        // Object.clone makes a shallow field copy. On CloneNotSupportedException the trace is
        // printed and null is returned.
        MaterialFont materialFont = null;
        try {
            materialFont = (MaterialFont) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return materialFont;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public String getFontPath() {
        return fontPath;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public String getLocalName() {
        return localName;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getUseDays() {
        return useDays;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public boolean isUnDownLoad() {
        return unDownLoad;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public void setUseDays(int useDays) {
        this.useDays = useDays;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
