/*
 * Plain holder for one picked media file's path and kind, defaulting to picture.
 */
package mobi.alriro.ffplayerlib.core;

/**
 * 图库里选中的一个媒体文件; type 1 图片, 2 视频
 */
public class MediaItemInfo {
    protected String path;
    protected int type = 1;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
