/*
 * Serializable list entry for one material item, combining its id, name, permission, status,
 * license, labels, type, images, background settings, group, banner, nested MaterialInfo, and
 * purchase and count fields. Status and materialInfo can be read and replaced, while materialGroup
 * can only be replaced. Most of the other fields can only be read.
 */
package com.example.solnenex.bean;

import com.example.materialshop.bean.BgImageList;
import com.example.materialshop.bean.MaterialGroup;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so any MaterialGroup, BgImageList or
 * MaterialInfo held here must itself be serializable.
 */
public class SolneNexList implements Serializable {
    /**
     * This is a primitive long, so it defaults to 0 when never assigned.
     */
    private long id;
    private String name;
    private String permission;
    private int status;
    private String license;
    private List<String> labels;
    /**
     * Progress and count are Strings here, while MaterialInfo keeps progress as an int.
     */
    private String progress;
    private String materialType;
    private List<String> imageList;
    private String bgColor; //背景色
    
    private List<BgImageList> detailList;
    
    private int downLoadCount;
    
    private String backgroundType;
    
    private MaterialGroup materialGroup; //素材组
    private String banner;
    
    private MaterialInfo materialInfo;
    private boolean isBuy;
    /**
     * This is a String rather than a boolean, and it is returned exactly as stored.
     */
    private String isStatic;
    private String count;
    public String getBgColor() {
        return bgColor;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public String getCount() {
        return count;
    }
    
    public List<BgImageList> getDetailList() {
        return detailList;
    }
    
    public long getId() {
        return id;
    }
    
    public List<String> getImageList() {
        return imageList;
    }
    
    public String getIsStatic() {
        return isStatic;
    }
    
    public List<String> getLabels() {
        return labels;
    }
    
    public String getLicense() {
        return license;
    }
    
    public MaterialInfo getMaterialInfo() {
        return materialInfo;
    }
    
    public String getMaterialType() {
        return materialType;
    }
    
    public String getName() {
        return name;
    }
    
    public String getPermission() {
        return permission;
    }
    
    public int getStatus() {
        return status;
    }
    
    public void setMaterialInfo(MaterialInfo materialInfo) {
        this.materialInfo = materialInfo;
    }
    
    public void setMaterialGroup(MaterialGroup materialGroup) {
        this.materialGroup = materialGroup;
    }
    
    public String getBanner() {
        return banner;
    }
}
