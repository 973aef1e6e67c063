/*
 * Base for touch effects on the timeline. Each touch is stored as {x, y, time}; drawn at a later
 * time, it shows a shape that fades out over TRAIL ms. The first touch fixes startTime and later
 * touches push endTime forward, while move shifts the span and every point together. All access to
 * touchData locks on the list, so recording touches and drawing can run on different threads.
 * Cloning rebuilds the same subclass by class name through reflection, then copies its state
 * through a memento.
 */
package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.mementos.TouchAnimPartMemento;

/**
 * 触屏特效的共同基类: 记录触摸点 (x, y 为画布宽高的比例, time 为 ms), 在每个点的时间之后的 TRAIL 毫秒内
 * 于该点画一个逐渐淡出的图形. 颜色由类名决定, 每种特效各不相同
 */
public abstract class AbsTouchAnimPart implements TimelinePart {
    /**
     * Example: a point touched at 1000 is drawn from 1000 up to 1599.
     */
    protected static final long TRAIL = 600;

    protected final Context context;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each entry is {x, y, time}. The time is held as a float, which is exact for whole ms up to
     * 16777216.
     */
    protected final List<float[]> touchData = new ArrayList<>();
    protected long startTime;
    protected long endTime;
    protected long originatorMark = System.nanoTime();

    public AbsTouchAnimPart(Context context) {
        this.context = context;
        // Opaque colour from the low 24 bits of the simple class name's hash, so every instance of
        // one subclass shares it. onDraw changes only the alpha.
        paint.setColor(0xFF000000 | (getClass().getSimpleName().hashCode() & 0xFFFFFF));
    }

    /**
     * 按类名创建特效, 类名不对时返回 null
     */
    public static AbsTouchAnimPart CreateTouchAnimPartFromType(Context context, String type) {
        try {
            // type must be a fully qualified class name with a public (Context) constructor. Any
            // reflection failure, or a class that is not an AbsTouchAnimPart, is printed and gives
            // null.
            return (AbsTouchAnimPart) Class.forName(type).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 第一个点定下开始时间, 之后每个点把结束时间推到该点
     */
    public void touch(float x, float y, long time) {
        synchronized (touchData) {
            if (touchData.isEmpty()) {
                startTime = time;
            }
            touchData.add(new float[]{x, y, time});
            // endTime only grows here, so an earlier touch leaves it unchanged.
            if (time > endTime) {
                endTime = time;
            }
        }
    }

    public void clearAnimTouchData() {
        synchronized (touchData) {
            // startTime and endTime are left as they were.
            touchData.clear();
        }
    }

    public void onDraw(Canvas canvas, long time) {
        synchronized (touchData) {
            for (float[] p : touchData) {
                long age = time - (long) p[2];
                // Points with a time still in the future are skipped. Alpha falls linearly: 150 ms
                // after a touch it is 255*450/600 = 191.
                if (age >= 0 && age < TRAIL) {
                    paint.setAlpha((int) (255 * (TRAIL - age) / TRAIL));
                    // x and y are fractions, scaled here by the canvas size.
                    drawShape(canvas, p[0] * canvas.getWidth(), p[1] * canvas.getHeight());
                }
            }
        }
    }

    /**
     * 在触摸点画一个圆
     */
    protected void drawShape(Canvas canvas, float x, float y) {
        // Radius is 4% of the shorter canvas side. Subclasses can override this method to draw
        // another shape.
        canvas.drawCircle(x, y, Math.min(canvas.getWidth(), canvas.getHeight()) * 0.04f, paint);
    }

    public void release() {
        clearAnimTouchData();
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
        return startTime <= time && time <= endTime;
    }

    @Override
    public void move(long timespan) {
        synchronized (touchData) {
            startTime += timespan;
            endTime += timespan;
            for (float[] p : touchData) {
                p[2] += timespan;
            }
        }
    }

    @Override
    public AbsTouchAnimPart clone() {
        // The new instance runs its own constructor, so it gets a fresh originatorMark. Points and
        // span come from a memento.
        AbsTouchAnimPart part = CreateTouchAnimPartFromType(context, getClass().getName());
        part.restoreFromMemento(createMemento());
        return part;
    }

    @Override
    public TouchAnimPartMemento createMemento() {
        TouchAnimPartMemento memento = new TouchAnimPartMemento();
        memento.setTouchStickerAnimType(getClass().getName());
        memento.setStartTime(startTime);
        memento.setEndTime(endTime);
        synchronized (touchData) {
            for (float[] p : touchData) {
                // Each point is copied, so the memento and this part never share arrays.
                memento.getTouchData().add(p.clone());
            }
        }
        return memento;
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        // Any other memento type is ignored and the state stays unchanged.
        if (memento instanceof TouchAnimPartMemento) {
            TouchAnimPartMemento m = (TouchAnimPartMemento) memento;
            synchronized (touchData) {
                touchData.clear();
                for (float[] p : m.getTouchData()) {
                    touchData.add(p.clone());
                }
                startTime = m.getStartTime();
                endTime = m.getEndTime();
            }
        }
    }

    @Override
    public long getOriginatorMark() {
        return originatorMark;
    }
}
