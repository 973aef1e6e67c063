/*
 * Base for sticker mementos. It holds the shared timing, canvas size, image location and material
 * id, and leaves rebuilding the sticker to subclasses through createVideoSticker. contains matches
 * a live sticker by its time span and image path, not by a mark.
 */
package mobi.alriro.ffplayerlib.mementos;

import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.resource.WBRes;

/**
 * 贴纸备忘录的基类
 */
public abstract class VideoStickerMemento extends ObjectMemento {
    private static final long serialVersionUID = 1L;
    private long startTime;
    private long endTime;
    private int canvasWidth;
    private int canvasHeight;
    /**
     * Tells subclasses where srcFilePath points: in loadBitmap, ASSERT means an assets path and
     * any other value means a file path.
     */
    private WBRes.LocationType imageType;
    private String srcFilePath;
    private String materialId;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public WBRes.LocationType getImageType() {
        return imageType;
    }

    public void setImageType(WBRes.LocationType imageType) {
        this.imageType = imageType;
    }

    public String getSrcFilePath() {
        return srcFilePath;
    }

    public void setSrcFilePath(String srcFilePath) {
        this.srcFilePath = srcFilePath;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    /**
     * 是否是这个贴纸保存的: 时间段和图片相同
     */
    public boolean contains(VideoSticker sticker) {
        // Start and end must match exactly and the paths must be equal, with two null paths
        // counting as equal. For example, a memento for 0 to 5000 on a.png matches no sticker
        // spanning 0 to 4999. Two stickers with the same image and span can't be told apart.
        return sticker.getStartTime() == startTime && sticker.getEndTime() == endTime
                && (srcFilePath == null ? sticker.getSrcFilePath() == null : srcFilePath.equals(sticker.getSrcFilePath()));
    }

    /**
     * 新建一个能恢复这个备忘录的贴纸; 图片读不出来时返回 null
     */
    public abstract VideoSticker createVideoSticker();

}
