/*
 * Image resource for a sticker that adds the name of its group and a display width. Both are
 * stored as given, with no checks.
 */
package mobi.alriro.ffplayerlib.resource;

import mobi.alriro.lib.resource.WBImageRes;

/**
 * 贴纸资源: 所在分组和默认显示宽度
 */
public class VideoStickerRes extends WBImageRes {
    private String groupName;
    private int showWidth;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getShowWidth() {
        return showWidth;
    }

    public void setShowWidth(int showWidth) {
        this.showWidth = showWidth;
    }
}
