/*
 * List entry for a multi-type adapter. The itemType returned through MultiItemEntity chooses how
 * the entry is shown, and the url, group name, license and sticker count fill it. The url and type
 * are fixed at construction, and the other three fields are set afterwards.
 */
package com.example.materialshop.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ImageMultiItem implements MultiItemEntity {
    //贴纸Header
    public static final int STICKER_HEADER = -2;
    //字体Header
    public static final int FONT_HEADER = -1;
    //第一张图片
    public static final int TOP = 0;
    //中间部分图片
    public static final int CONTENT = 1;
    //最后面图片
    public static final int BOTTOM = 2;
    //只有一个Item
    public static final int ALL = 3;

    private String url;

    private int itemType;

    private String groupName;

    private String license;

    private String stickerCount;

    /**
     * itemType is stored as given, without a check against the constants above. There is no
     * setter, so it stays fixed for the entry's lifetime.
     */
    public ImageMultiItem(String url, int itemType) {
        this.url = url;
        this.itemType = itemType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getLicense() {
        return license;
    }

    public String getStickerCount() {
        return stickerCount;
    }

    public String getUrl() {
        return url;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getItemType() {
        return itemType;
    }

    public void setStickerCount(String stickerCount) {
        this.stickerCount = stickerCount;
    }
}
