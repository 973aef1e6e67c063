/*
 * Saves an animated WebP sticker. It keeps its own path field, separate from the inherited source
 * path, and rebuilds a TouchWebpVideoSticker from that path.
 */
package mobi.alriro.ffplayerlib.mementos;

import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.ffplayerlib.resource.TouchWebpVideoSticker;
import mobi.alriro.ffplayerlib.resource.VideoSticker;

/**
 * WebP 动图贴纸的备忘录
 */
public class TouchWebpVideoStickerMemento extends TouchVideoStickerMemento {
    private static final long serialVersionUID = 1L;
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public VideoSticker createVideoSticker() {
        TouchWebpVideoSticker sticker = new TouchWebpVideoSticker(PlayerConfig.context, path, getImageType());
        // A null frame-sequence holder means the frames could not be loaded, so this returns null,
        // just as the parent does for an unreadable image.
        return sticker.getFrameSequenceHolder() != null ? sticker : null;
    }

}
