/*
 * Saves an image sticker as a default keyframe, a list of location keyframes and one or more touch
 * paths, and rebuilds a playable sticker from the saved image. Touch paths arrive as time-keyed
 * maps and are flattened into point lists, while older drafts keep a single path in stickerPoints
 * instead. createVideoSticker loads the bitmap first and gives up with null when it can't be read.
 * It sets only the image type, path and bitmap on the new sticker, and does not apply the
 * keyframes and paths here.
 */
package mobi.alriro.ffplayerlib.mementos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.ffplayerlib.resource.TouchVideoSticker;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.resource.WBRes;

/**
 * 图片贴纸的备忘录: 关键帧和触摸路径
 */
public class TouchVideoStickerMemento extends VideoStickerMemento {
    private static final long serialVersionUID = 1L;
    private StickerShowStateMemento defaultShowState;

    public StickerShowStateMemento getDefaultShowState() {
        return defaultShowState;
    }

    public void setDefaultShowState(StickerShowStateMemento defaultShowState) {
        this.defaultShowState = defaultShowState;
    }

    /**
     * 触摸路径上的一个点
     */
    public static class StickerPoint implements Serializable {
        private static final long serialVersionUID = 1L;
        public float x;
        public float y;
        public long time;

        public StickerPoint(float x, float y, long time) {
            this.x = x;
            this.y = y;
            this.time = time;
        }
    }

    private final List<StickerShowStateMemento> locationMementos = new ArrayList<>();
    /**
     * Each inner list is one touch path, kept in the order the paths were added.
     */
    private final List<List<StickerPoint>> stickerPointLists = new ArrayList<>();
    /**
     * 旧版草稿只有一条路径, 存在这里
     */
    private List<StickerPoint> stickerPoints;

    public void addLocationMemento(StickerShowStateMemento memento) {
        locationMementos.add(memento);
    }

    public List<StickerShowStateMemento> getLocationMementos() {
        return locationMementos;
    }

    /**
     * Iterates the LinkedHashMap in insertion order, so points keep the order they were recorded
     * in, and each key becomes that point's time. An empty map still adds an empty path.
     */
    public void addTouchPaths(LinkedHashMap<Long, PointF> path) {
        List<StickerPoint> points = new ArrayList<>();
        for (Map.Entry<Long, PointF> e : path.entrySet()) {
            points.add(new StickerPoint(e.getValue().x, e.getValue().y, e.getKey()));
        }
        stickerPointLists.add(points);
    }

    public List<List<StickerPoint>> getStickerPointLists() {
        return stickerPointLists;
    }

    public List<StickerPoint> getStickerPoints() {
        return stickerPoints;
    }

    @Override
    public VideoSticker createVideoSticker() {
        // Null here means the image is gone or can't be read, and returning null lets the caller
        // skip this sticker.
        Bitmap bitmap = loadBitmap(getImageType(), getSrcFilePath());
        if (bitmap == null) {
            return null;
        }
        TouchVideoSticker sticker = new TouchVideoSticker(PlayerConfig.context);
        sticker.setImageType(getImageType());
        sticker.setSrcFilePath(getSrcFilePath());
        sticker.setStickerBmp(bitmap);
        return sticker;
    }

    /**
     * 按位置类型从 assets 或文件读图
     */
    protected static Bitmap loadBitmap(WBRes.LocationType type, String path) {
        // A null path returns null before any I/O.
        if (path == null) {
            return null;
        }
        if (type == WBRes.LocationType.ASSERT) {
            // Try-with-resources closes the asset stream, and any exception while opening or
            // decoding becomes a null bitmap.
            try (InputStream in = PlayerConfig.context.getAssets().open(path)) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }
        // Every type other than ASSERT is treated as a file path, and BitmapFactory.decodeFile
        // returns null when the file can't be decoded.
        return BitmapFactory.decodeFile(path);
    }

}
