/*
 * Sticker resource that also carries the path of an animated WebP file.
 */
package mobi.alriro.ffplayerlib.resource;

/**
 * WebP 动图贴纸
 */
public class WebpStickerRes extends VideoStickerRes {
    private String webpPath;

    public String getWebpPath() {
        return webpPath;
    }

    public void setWebpPath(String webpPath) {
        this.webpPath = webpPath;
    }
}
