/*
 * Models a sticker on the video timeline: a time span, a bitmap, and a display matrix that can
 * change over time through keyframes. Keyframes live in locationList, sorted by start time.
 * getShowMatrix blends the keyframe at or before a time with the first one after it, and falls
 * back to defaultShowState when the list is empty. drawInBitmapCanvas renders output frames.
 * drawInCanvas wraps it for the preview and adds the select border, which is created lazily.
 * Moving and splitting adjust keyframe times together with the span.
 */
package mobi.alriro.ffplayerlib.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.mementos.VideoStickerMemento;
import mobi.alriro.ffplayerlib.resource.stickerborder.AbsStickerSelectBorder;
import mobi.alriro.ffplayerlib.resource.stickerborder.RoundSelectBorder;
import mobi.alriro.lib.resource.WBRes;

/**
 * 贴在视频上的贴纸: 时间段, 图片, 以及按关键帧变化的显示矩阵. 没有关键帧时用 defaultShowState
 */
public abstract class VideoSticker implements TimelinePart {

    /**
     * 触摸落在贴纸的哪个部分
     */
    public enum TouchType {
        IMAGE, ROTATE, SIZE, EDIT, CLOSE, ANGLE
    }

    /**
     * 给定时间应当选中的关键帧
     */
    public interface FindKeyDetector {
        /**
         * A null result makes addStickerLocat append a new keyframe and leaves updateNowKeyframe
         * with no selection.
         */
        StickerShowState findKeyframe(long time);
    }

    protected Context context;
    protected long startTime;
    protected long endTime;
    /**
     * Size of the space the matrices are written in. When both values are positive, drawing
     * rescales from it to the real canvas; a zero in either skips that rescaling.
     */
    protected int canvasWidth;
    protected int canvasHeight;
    protected WBRes.LocationType imageType;
    protected String srcFilePath;
    protected String materialId;
    protected String name;
    protected String groupName;
    protected Bitmap stickerBmp;
    /**
     * Sticker size in matrix space. setStickerBmp copies it from the bitmap; a frame bitmap of a
     * different pixel width is stretched to it.
     */
    protected int width;
    protected int height;
    /**
     * Kept sorted by startTime, which the previous/next lookups depend on. A non-empty list means
     * keyframes are on.
     */
    protected final List<StickerShowState> locationList = new ArrayList<>();
    /**
     * Used while no keyframes exist. addStickerLocat and delBeforeLocation write matrices into it,
     * so a list that later empties keeps a recent pose.
     */
    protected StickerShowState defaultShowState = new StickerShowState();
    protected StickerShowState nowSelectKeyframe;
    protected AbsStickerSelectBorder stickerSelectBorder;
    protected FindKeyDetector findKeyDetector;
    protected boolean showBorder;
    protected boolean showAlphaAnim;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected final long originatorMark = System.nanoTime();

    public VideoSticker(Context context) {
        this.context = context;
    }

    /**
     * 子类可以换成别的选择框
     */
    protected AbsStickerSelectBorder createStickerSelectBorder() {
        return new RoundSelectBorder(context, this);
    }

    /**
     * Created on the first call rather than in the constructor, so an overriding
     * createStickerSelectBorder runs on a fully built object. Later calls reuse the same border.
     */
    public AbsStickerSelectBorder getStickerSelectBorder() {
        if (stickerSelectBorder == null) {
            stickerSelectBorder = createStickerSelectBorder();
        }
        return stickerSelectBorder;
    }

    public void setStickerBmp(Bitmap stickerBmp) {
        this.stickerBmp = stickerBmp;
        // A null bitmap keeps the previous width and height.
        if (stickerBmp != null) {
            width = stickerBmp.getWidth();
            height = stickerBmp.getHeight();
        }
    }

    public Bitmap getStickerBmp() {
        return stickerBmp;
    }

    /**
     * 时间 time 要画的图; 动图的子类按时间取帧
     */
    protected Bitmap getFrameBitmap(long time) {
        return stickerBmp;
    }

    public void setStickerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Stores the reference itself. It only shows while there are no keyframes, and addStickerLocat
     * overwrites it.
     */
    public void setOriMatrix(Matrix matrix) {
        defaultShowState.matrix = matrix;
    }

    public boolean isEnableKeyframe() {
        return locationList.size() > 0;
    }

    public List<StickerShowState> getLocationList() {
        return locationList;
    }

    /**
     * 时间 time 的显示矩阵: 在前后两个关键帧之间线性插值
     */
    public Matrix getShowMatrix(long time) {
        // Each path returns a new Matrix, so callers can post-scale the result without altering
        // stored keyframes.
        if (!isEnableKeyframe()) {
            return new Matrix(defaultShowState.matrix);
        }
        StickerShowState ahead = getPreviousStickerLocation(time);
        StickerShowState follow = getNextStickerLocation(time);
        // Before the first keyframe the first one is held. After the last keyframe, follow is null
        // and the last one is held.
        if (ahead == null) {
            ahead = follow;
        }
        if (follow == null || follow == ahead) {
            return new Matrix(ahead.matrix);
        }
        // follow starts after time and ahead at or before it, so the divisor is positive. Example:
        // keyframes at 1000 and 3000 with time 1500 give 500/2000 = 0.25, so each of the nine
        // values moves a quarter of the way.
        float pro = (time - ahead.startTime) / (float) (follow.startTime - ahead.startTime);
        float[] a = new float[9];
        float[] b = new float[9];
        ahead.matrix.getValues(a);
        follow.matrix.getValues(b);
        for (int i = 0; i < 9; i++) {
            a[i] += (b[i] - a[i]) * pro;
        }
        Matrix matrix = new Matrix();
        matrix.setValues(a);
        return matrix;
    }

    /**
     * 时间不晚于 time 的最后一个关键帧
     */
    protected StickerShowState getPreviousStickerLocation(long time) {
        StickerShowState found = null;
        // Keeps the last match in sorted order, which is the latest keyframe not after time; null
        // if every keyframe is later.
        for (StickerShowState s : locationList) {
            if (s.startTime <= time) {
                found = s;
            }
        }
        return found;
    }

    /**
     * 时间晚于 time 的第一个关键帧
     */
    protected StickerShowState getNextStickerLocation(long time) {
        for (StickerShowState s : locationList) {
            if (s.startTime > time) {
                return s;
            }
        }
        return null;
    }

    /**
     * 正好在 time 的关键帧
     */
    protected StickerShowState getNowStickerLocation(long time) {
        for (StickerShowState s : locationList) {
            if (s.startTime == time) {
                return s;
            }
        }
        return null;
    }

    protected void sortStickerLocation() {
        Collections.sort(locationList, (a, b) -> Long.compare(a.startTime, b.startTime));
    }

    public void addStickerLocat(long time) {
        addStickerLocat(time, getShowMatrix(time));
    }

    /**
     * 在 time 加关键帧; 已有选中的关键帧时更新它
     */
    public void addStickerLocat(long time, Matrix matrix) {
        // When a detector is set, the keyframe it returns replaces the exact-time lookup. That
        // keyframe is moved to time and given the new matrix.
        StickerShowState s = findKeyDetector != null ? findKeyDetector.findKeyframe(time) : getNowStickerLocation(time);
        if (s == null) {
            s = new StickerShowState();
            locationList.add(s);
        }
        s.startTime = time;
        s.matrix = matrix;
        defaultShowState.matrix = matrix;
        // Re-sorts because the keyframe may have been appended or moved to a new time.
        sortStickerLocation();
    }

    public void delStickerLocation(StickerShowState state) {
        locationList.remove(state);
        // Drops the selection if it pointed at the removed keyframe.
        if (nowSelectKeyframe == state) {
            nowSelectKeyframe = null;
        }
    }

    /**
     * 删掉 time 之前的关键帧, 有删除时返回 true
     */
    public boolean delBeforeLocation(long time) {
        boolean hasDel = false;
        for (Iterator<StickerShowState> it = locationList.iterator(); it.hasNext(); ) {
            StickerShowState s = it.next();
            if (s.startTime < time) {
                it.remove();
                // The list is visited in sorted order, so the default ends as the latest removed
                // keyframe, the pose just before time.
                defaultShowState.matrix = s.matrix;
                hasDel = true;
            }
        }
        return hasDel;
    }

    public void delLaterLocation(long time) {
        for (Iterator<StickerShowState> it = locationList.iterator(); it.hasNext(); ) {
            StickerShowState s = it.next();
            // The default matrix is left unchanged here.
            if (s.startTime >= time) {
                it.remove();
            }
        }
    }

    public void setFindKeyDetector(FindKeyDetector findKeyDetector) {
        this.findKeyDetector = findKeyDetector;
    }

    public void updateNowKeyframe(long nowPlayTime) {
        nowSelectKeyframe = findKeyDetector != null ? findKeyDetector.findKeyframe(nowPlayTime) : getNowStickerLocation(nowPlayTime);
    }

    public StickerShowState getNowSelectKeyframe() {
        return nowSelectKeyframe;
    }

    /**
     * 在 time 处分成两段, 返回后一段; time 不在贴纸内部时返回 null
     */
    public TimelinePart splitByTime(long time) {
        if (startTime < time && time < endTime) {
            // Example: a span of 0–10000 split at 4000 leaves this sticker on 0–4000 with
            // keyframes before 4000. The clone covers 4001–10000 with keyframes from 4001 on, and
            // a keyframe exactly at 4000 is kept by neither. The clone is made before trimming so
            // that it starts with every keyframe.
            VideoSticker ns = clone();
            ns.setStartTime(time + 1);
            ns.delBeforeLocation(time + 1);
            setEndTime(time);
            delLaterLocation(time);
            return ns;
        }
        return null;
    }

    /**
     * 画到输出画面上
     */
    public void drawInBitmapCanvas(Canvas canvas, long time) {
        Bitmap bmp = getFrameBitmap(time);
        // Draws nothing after release or while no frame exists.
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        Matrix matrix = getShowMatrix(time);
        if (canvasWidth > 0 && canvasHeight > 0) {
            // Maps matrix space to the canvas. For example, canvasWidth 540 on a 1080-wide canvas
            // doubles x.
            matrix.postScale(canvas.getWidth() / (float) canvasWidth, canvas.getHeight() / (float) canvasHeight);
        }
        if (bmp.getWidth() != width && width > 0) {
            // preScale acts first, in bitmap space. A 400-pixel bitmap with width 200 is halved
            // before the show matrix applies.
            matrix.preScale(width / (float) bmp.getWidth(), height / (float) bmp.getHeight());
        }
        paint.setAlpha(showAlphaAnim ? alphaAt(time) : 255);
        canvas.drawBitmap(bmp, matrix, paint);
    }

    /**
     * 开头和结尾各 300ms 淡入淡出
     */
    private int alphaAt(long time) {
        // edge is the distance to the nearer end. At 150 ms after the start of a long sticker this
        // gives 255*150/300 = 127. Outside the span edge is negative and is clamped to 0.
        long edge = Math.min(time - startTime, endTime - time);
        return edge >= 300 ? 255 : (int) (255 * Math.max(0, edge) / 300);
    }

    /**
     * 画到预览画面上, 选中时带选择框. The preview is drawn in the view's own coordinates, as the box
     * and the touches are: the scale drawInBitmapCanvas takes from the canvas size is undone, since
     * a view drawn in software gets the canvas of its whole window.
     */
    public void drawInCanvas(Canvas canvas, long time) {
        // save and restore confine the scale to the sticker, so the border below is drawn in the
        // restored coordinates with an unscaled show matrix.
        canvas.save();
        if (canvasWidth > 0 && canvasHeight > 0) {
            canvas.scale(canvasWidth / (float) canvas.getWidth(), canvasHeight / (float) canvas.getHeight());
        }
        drawInBitmapCanvas(canvas, time);
        canvas.restore();
        if (showBorder) {
            AbsStickerSelectBorder border = getStickerSelectBorder();
            border.drawBorderInterior(canvas, getShowMatrix(time), width, height);
            border.drawBorderExterior(canvas);
        }
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setShowAlphaAnim(boolean showAlphaAnim) {
        this.showAlphaAnim = showAlphaAnim;
    }

    /**
     * 回到没有关键帧时的显示状态
     */
    public void setShowAnimDefaultState(boolean defaultState) {
        // false leaves the selection as it is.
        if (defaultState) {
            nowSelectKeyframe = null;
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

    public long getDuration() {
        return endTime - startTime;
    }

    @Override
    public boolean contains(long time) {
        // Both ends are inclusive.
        return startTime <= time && time <= endTime;
    }

    @Override
    public void move(long timespan) {
        startTime += timespan;
        endTime += timespan;
        // Keyframes shift with the span so they stay at the same offsets within it.
        for (StickerShowState s : locationList) {
            s.startTime += timespan;
        }
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void release() {
        // Afterwards the base getFrameBitmap returns null, so nothing is drawn.
        if (stickerBmp != null && !stickerBmp.isRecycled()) {
            stickerBmp.recycle();
        }
        stickerBmp = null;
    }

    @Override
    public long getOriginatorMark() {
        return originatorMark;
    }

    @Override
    public abstract VideoSticker clone();

    @Override
    public abstract VideoStickerMemento createMemento();
}
