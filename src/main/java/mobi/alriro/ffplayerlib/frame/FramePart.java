/*
 * A timeline part that stretches one asset image over the whole canvas. The bitmap is decoded on
 * the first draw and kept until release or a memento restore frees it. If loading fails, path is
 * cleared, so later draws stop trying. Mementos store the runtime class name, so
 * CreateFramePartFromType can rebuild the subclass with a null path, and restoreFromMemento then
 * fills in the path. draw and release share the object's lock.
 */
package mobi.alriro.ffplayerlib.frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.InputStream;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.mementos.FramePartMemento;
import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.player.PlayerConfig;

/**
 * 叠加在整个画面上的边框图, 图片在 assets 的 path 下 (与 GifFrameRes.getFramePath 相同)
 */
public class FramePart implements TimelinePart {
    private String path;
    private long startTime;
    private long endTime;
    private Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Taken from System.nanoTime when the object is built and returned by getOriginatorMark; each
     * clone gets its own value.
     */
    private final long originatorMark = System.nanoTime();

    public FramePart(String path) {
        this.path = path;
    }

    /**
     * 按类名创建, 路径由 restoreFromMemento 给出; 类名不对时返回 null
     */
    public static FramePart CreateFramePartFromType(String type) {
        try {
            // The class needs a public constructor taking one String; an unknown class, a type
            // that isn't a FramePart or a throwing constructor all end in null.
            return (FramePart) Class.forName(type).getConstructor(String.class).newInstance((String) null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getPath() {
        return path;
    }

    public synchronized void draw(Canvas canvas, long time) {
        // Loads only while nothing is cached and path is still set, so a successful decode happens
        // at most once per release.
        if (bitmap == null && path != null) {
            try (InputStream in = PlayerConfig.context.getAssets().open(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
                // With path cleared, every later draw skips loading and draws nothing.
                path = null;
            }
        }
        if (bitmap != null) {
            // A null source rect takes the whole bitmap and the destination is the full canvas, so
            // the image is stretched to the canvas shape.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
        }
    }

    /**
     * Frees only the cached bitmap; path stays, so the next draw decodes it again.
     */
    public synchronized void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public boolean contains(long time) {
        // Both ends are inclusive: for 1000 to 2000, times 1000 and 2000 both count.
        return startTime <= time && time <= endTime;
    }

    @Override
    public void move(long timespan) {
        startTime += timespan;
        endTime += timespan;
    }

    @Override
    public FramePart clone() {
        // The copy shares the path but not the decoded bitmap, which it loads on its own first
        // draw.
        FramePart part = new FramePart(path);
        part.startTime = startTime;
        part.endTime = endTime;
        return part;
    }

    @Override
    public FramePartMemento createMemento() {
        FramePartMemento memento = new FramePartMemento();
        // The runtime class name is saved so CreateFramePartFromType can rebuild the same
        // subclass.
        memento.setFramePartType(getClass().getName());
        memento.setPath(path);
        memento.setStartTime(startTime);
        memento.setEndTime(endTime);
        return memento;
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        // Mementos of any other type are ignored, leaving the part unchanged.
        if (memento instanceof FramePartMemento) {
            FramePartMemento m = (FramePartMemento) memento;
            // The old bitmap is freed first, so the next draw loads the image at the restored
            // path.
            release();
            path = m.getPath();
            startTime = m.getStartTime();
            endTime = m.getEndTime();
        }
    }

    @Override
    public long getOriginatorMark() {
        return originatorMark;
    }
}
