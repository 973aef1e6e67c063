/*
 * Data bean for one material that extends BaseMaterial with fields for identity, price, type,
 * permission, display, labels and grouping, all held as plain values. The twelve-argument
 * constructor fills every field except state, progress and resourceDto, which start at 0, 0 and
 * null. The accessors read and write fields directly, with no checks or conversion.
 */
package com.example.solnenex.bean;

import com.example.materialshop.bean.BaseMaterial;

public class MaterialInfo extends BaseMaterial {
    
    private String materialId;
    private String name;
    private Long resourceId;
    /**
     * The price stays a String, and nothing in this class parses it as a number.
     */
    private String materialPrice;
    
    /**
     * This is a primitive int, so it reads 0 until setState is called, because the constructor
     * does not take it.
     */
    private int state;
    private String materialType;
    private String permission;
    
    private String iconUrl;
    /**
     * The raw JSON text is stored as given, and this class never parses it.
     */
    private String json;
    private int progress;
    /**
     * Labels are one string here, while SolneNexList keeps them as a List.
     */
    private String labels;
    private Long groupId; // 素材组id
    private String groupName; //素材组名称
    /**
     * This holds the full Resource for the material and is null until setResourceDto is called.
     * Its own resourceId is not kept in step with the resourceId field above, so setting one
     * leaves the other unchanged.
     */
    private Resource resourceDto;
    
    private String path;
    
    public MaterialInfo() {
    }
    
    /**
     * Arguments are stored as given, nulls included, so the Long resourceId and groupId may be
     * null and no value is checked.
     */
    public MaterialInfo(String materialId, String name, Long resourceId, String materialPrice, String materialType,
                        String permission, String iconUrl, String json, String labels, Long groupId, String groupName,
                        String path) {
        this.materialId = materialId;
        this.name = name;
        this.resourceId = resourceId;
        this.materialPrice = materialPrice;
        this.materialType = materialType;
        this.permission = permission;
        this.iconUrl = iconUrl;
        this.json = json;
        this.labels = labels;
        this.groupId = groupId;
        this.groupName = groupName;
        this.path = path;
    }
    
    public Long getGroupId() {
        return groupId;
    }
    
    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }
    
    public String getIconUrl() {
        return iconUrl;
    }
    
    public String getJson() {
        return json;
    }
    
    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setPath(String path) {
        this.path = path;
    }
    
    public String getMaterialType() {
        return materialType;
    }
    
    public String getName() {
        return name;
    }
    
    public String getPath() {
        return path;
    }
    
    public String getPermission() {
        return permission;
    }
    
    public int getProgress() {
        return progress;
    }
    
    public Resource getResourceDto() {
        return resourceDto;
    }
    
    public Long getResourceId() {
        return resourceId;
    }
    
    public int getState() {
        return state;
    }
    
    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
    
    public void setJson(String json) {
        this.json = json;
    }
    
    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }
    
    public void setMaterialPrice(String materialPrice) {
        this.materialPrice = materialPrice;
    }
    
    public String getLabels() {
        return labels;
    }
    
    public String getMaterialId() {
        return materialId;
    }
    
    public String getMaterialPrice() {
        return materialPrice;
    }
    
    public void setPermission(String permission) {
        this.permission = permission;
    }
    
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    public String getGroupName() {
        return groupName;
    }
    
    public void setResourceDto(Resource resourceDto) {
        this.resourceDto = resourceDto;
    }
    
    public void setState(int state) {
        this.state = state;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }
}
