/*
 * A GIF sticker resource that adds the GIF file path to VideoStickerRes.
 */
package mobi.alriro.ffplayerlib.resource;

/**
 * GIF 动图贴纸
 */
public class GifStickerRes extends VideoStickerRes {
    private String gifPath;

    public String getGifPath() {
        return gifPath;
    }

    public void setGifPath(String gifPath) {
        this.gifPath = gifPath;
    }
}
