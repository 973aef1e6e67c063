/*
 * A MaterialInfo with an extra sort order and time string; it can be copied with clone.
 */
package com.example.materialshop.bean;

import com.example.solnenex.bean.MaterialInfo;

public class MaterialBg extends MaterialInfo implements Cloneable {

    private int sort;
    private String time;




    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public Object clone() {
        // Object.clone makes a shallow copy. On CloneNotSupportedException the trace is printed
        // and null is returned, so callers should check the result.
        MaterialBg materialFont = null;
        try {
            materialFont = (MaterialBg) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return materialFont;
    }

    public int getSort() {
        return sort;
    }
}
