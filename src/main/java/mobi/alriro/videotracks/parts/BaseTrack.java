/*
 * Lays out and draws one clip of the video row: a left gap that holds a transition marker, then
 * thumbnail slots across the clip's length at the current pixels-per-second scale. update() sizes
 * the clip from its length and its index in the project, decides whether the gap and the marker
 * are shown, and places the marker. postLocationData and draw place the marker again after the
 * rect moves. updateVideoIcons asks the thumbnail and frame caches for the bitmaps of visible
 * slots, and draw looks them up again by source time, then adds the selection border, the length
 * label and the marker.
 */
package mobi.alriro.videotracks.parts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.ThumbnailCache;
import mobi.alriro.videotracks.VideoFrameCache;
import mobi.alriro.videotracks.VideoTrackConfig;

/**
 * One clip of the video row: a left padding (the gap that holds the transition marker), the clip's
 * thumbnails over its valid width (length in seconds times pxTimeScale), and no right padding.
 * update() lays it out from x 0 at its own top; postLocationData then places it in the row.
 */
public class BaseTrack extends PartHolder {
    protected Context context = VideoTrackConfig.context;
    protected VideoPart videoPart;
    protected VideoProject videoProject;
    protected TransTrack transTrack;
    protected RectF drawPartRect = new RectF();
    protected Rect lastBmpRect = new Rect();
    protected RectF lastDrawRect = new RectF();
    protected Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Gap before a clip that shows a transition marker; smallPadding replaces it when the clip is
     * below its minimum width, and the first clip uses leftNoTransPadding.
     */
    protected int leftDefaultPadding = DensityUtil.dip2px(context, 12);
    protected int leftNoTransPadding = 0;
    protected int smallPadding = DensityUtil.dip2px(context, 3);
    /**
     * Minimum drawn widths: a clip whose length times scale falls below these counts as small.
     */
    protected int minVideoTrackWidth = DensityUtil.dip2px(context, 30);
    protected int minImageTrackWidth = DensityUtil.dip2px(context, 30);
    protected float selectStrokeWidth = DensityUtil.dip2px(context, 2);
    protected float graySelectStrokeWidth = DensityUtil.dip2px(context, 1);
    /**
     * Clip length in seconds times pxTimeScale, at least 1 px; set by update.
     */
    protected double validTrackWidth;
    private boolean enableChangeSmallTrans = true;
    /**
     * When set, findIcon falls back to the cached thumbnail with the nearest position if no exact
     * entry exists.
     */
    private boolean roughFind;
    /**
     * When set, an unselected clip gets a thin grey border.
     */
    private boolean waitMobile;
    private Paint selectPaint, timePaint;

    public BaseTrack() {
        trackHeight = VideoTrackConfig.getRowHeight();
        isMoveVertical = false;
        // createTransTrack runs inside this constructor, so an override executes before the
        // subclass's own field initialisers.
        transTrack = createTransTrack();
        selectPaint = new Paint();
        selectPaint.setStyle(Paint.Style.STROKE);
        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setColor(Color.WHITE);
        timePaint.setTextSize(DensityUtil.dip2px(context, 10));
        timePaint.setShadowLayer(2, 0, 0, Color.BLACK);
    }

    protected TransTrack createTransTrack() {
        return new TransTrack();
    }

    public TransTrack getTransTrack() {
        return transTrack;
    }

    public void setVideoPart(VideoPart videoPart, VideoProject videoProject) {
        this.videoPart = videoPart;
        this.videoProject = videoProject;
        // Also stored as the base part, so changeStartTime and changeEndTime act on this clip.
        this.part = videoPart;
        if (transTrack != null) {
            transTrack.setVideoPart(videoPart);
        }
    }

    public VideoPart getVideoPart() {
        return videoPart;
    }

    @Override
    public TimelinePart getPart() {
        return videoPart;
    }

    public void setLeftDefaultPadding(int padding) {
        leftDefaultPadding = padding;
    }

    public void setEnableChangeSmallTrans(boolean enable) {
        enableChangeSmallTrans = enable;
    }

    public void setRoughFind(boolean roughFind) {
        this.roughFind = roughFind;
    }

    public void setWaitMobile(boolean waitMobile) {
        this.waitMobile = waitMobile;
    }

    public void setTimeAlpha(int alpha) {
        timePaint.setAlpha(alpha);
    }

    private int getMinWidth() {
        return videoPart instanceof ImageVideoPart ? minImageTrackWidth : minVideoTrackWidth;
    }

    /**
     * True when the clip would be narrower than its minimum width at the given scale.
     */
    public boolean testMinValidWidth(float scale) {
        // Example: a 2000 ms clip at 20 px/s is 40 px wide; with a 90 px minimum (30dp at density
        // 3) it is too small.
        return videoPart.getLengthInTime() / 1000.0 * scale < getMinWidth();
    }

    /**
     * The scale at which the clip is exactly its minimum width.
     */
    public float getMinPxTimeScale() {
        // Inverse of testMinValidWidth: 90 px over a 2 s clip gives 45 px/s.
        return (float) (getMinWidth() / (videoPart.getLengthInTime() / 1000.0));
    }

    @Override
    public void update() {
        // Without a project the clip counts as first; any index at or below 0 also gets the
        // first-clip layout.
        int index = videoProject == null ? 0 : videoProject.indexOfVideoPart(videoPart);
        // A clip can count as small only while enableChangeSmallTrans is set.
        boolean small = enableChangeSmallTrans && testMinValidWidth(pxTimeScale);
        if (index <= 0) {
            leftPadding = leftNoTransPadding;
        } else {
            leftPadding = small ? smallPadding : leftDefaultPadding;
        }
        rightPadding = 0;
        // The 1 px floor keeps a zero-length clip from vanishing; 2000 ms at 50 px/s gives 100 px.
        validTrackWidth = Math.max(videoPart.getLengthInTime() / 1000.0 * pxTimeScale, 1);
        // The rect starts at 0,0 and postLocationData offsets it into place, so update must run
        // before that.
        location.set(0, 0, (float) getTrackWidth(), trackHeight);
        if (transTrack != null) {
            // The marker is shown only after the first clip, and only when the full gap is used.
            transTrack.validTrans = index > 0 && !small;
        }
        locateTrans();
    }

    @Override
    public double getTrackWidth() {
        return leftPadding + validTrackWidth + rightPadding;
    }

    @Override
    public double getValidTrackWidth() {
        return validTrackWidth;
    }

    @Override
    public synchronized void postLocationData(float left, float top, float right, float bottom) {
        super.postLocationData(left, top, right, bottom);
        locateTrans();
    }

    /**
     * The transition marker sits centred in the left padding, at the clip's vertical middle.
     */
    private void locateTrans() {
        if (transTrack != null) {
            float size = transTrack.iconSize;
            // Example: left 0, padding 36, row height 60 and icon 48 give a centre of (18, 30)
            // with a 48 px square around it.
            float cx = location.left + leftPadding / 2f;
            float cy = location.top + trackHeight / 2f;
            transTrack.location.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        }
    }

    private float getIconWidth() {
        // Slot width is the configured thumbnail height.
        return VideoTrackConfig.getThumbHeight();
    }

    private long getSourceTimeAt(float x) {
        // Turns a row x into ms from the clip's start, then maps it to source time through the
        // part: left 100, padding 36, x 236 and 50 px/s give 2000 ms.
        long partTime = Math.round((x - location.left - leftPadding) / pxTimeScale * 1000);
        return Math.round(videoPart.getSourceTime(partTime));
    }

    /**
     * Requests the thumbnails of the visible slots and returns their entries, so the cache can drop
     * the others.
     */
    public List<ThumbnailCache.ThumbnailEntry> updateVideoIcons() {
        List<ThumbnailCache.ThumbnailEntry> list = new ArrayList<>();
        if (videoPart == null || pxTimeScale <= 0) {
            return list;
        }
        ThumbnailCache cache = ThumbnailCache.getInstance();
        String path = videoPart.getVideoSource().getVideoPath();
        float start = location.left + leftPadding;
        // Walks slots one icon width apart from the end of the gap; a slot is skipped only if it
        // lies wholly before visibleStart or starts after visibleEnd.
        for (float x = start; x < location.right; x += getIconWidth()) {
            if (x + getIconWidth() < visibleStart || x > visibleEnd) {
                continue;
            }
            long time = getSourceTimeAt(x);
            // The position counts 5-second steps of source time, taking whole seconds first:
            // 12,345 ms becomes 12 s, then 2.4, rounded to 2.
            final ThumbnailCache.ThumbnailEntry entry = new ThumbnailCache.ThumbnailEntry(path, Math.round(time / 1000L / 5.0f));
            // An entry already cached is reused and no frame is requested for it.
            ThumbnailCache.ThumbnailEntry found = cache.findEntry(path, time);
            if (found != null) {
                list.add(found);
            } else if (cache.addEntry(entry)) {
                list.add(entry);
                VideoFrameCache.getInstance().requestFrame(videoPart, entry.position,
                        frame -> ThumbnailCache.getInstance().submitLoad(entry, frame));
            }
        }
        return list;
    }

    private Bitmap findIcon(String path, long time) {
        ThumbnailCache cache = ThumbnailCache.getInstance();
        ThumbnailCache.ThumbnailEntry entry = cache.findEntry(path, time);
        if (entry == null && roughFind) {
            int position = Math.round(time / 1000L / 5.0f);
            for (ThumbnailCache.ThumbnailEntry e : cache.getEntries(path)) {
                // Strict less-than keeps the first of equally near entries.
                if (entry == null || Math.abs(e.position - position) < Math.abs(entry.position - position)) {
                    entry = e;
                }
            }
        }
        return entry == null ? null : entry.bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (videoPart == null) {
            return;
        }
        float start = location.left + leftPadding;
        float end = location.right - rightPadding;
        String path = videoPart.getVideoSource().getVideoPath();
        // Slots run to the clip's right edge; drawIcon cuts the last one there.
        for (float x = start; x < end; x += getIconWidth()) {
            if (x + getIconWidth() < visibleStart || x > visibleEnd) {
                continue;
            }
            drawIcon(canvas, findIcon(path, getSourceTimeAt(x)), x, getIconWidth(), end);
        }
        // The border rect covers the thumbnails only, not the left gap.
        drawPartRect.set(start, location.top, end, location.top + trackHeight);
        drawSelectRect(canvas);
        if (!isMove) {
            // Locale.US keeps a dot as the decimal separator, so 2500 ms reads 2.5s. The label is
            // hidden while the clip is moved.
            String time = String.format(Locale.US, "%.1fs", videoPart.getLengthInTime() / 1000.0);
            canvas.drawText(time, start + DensityUtil.dip2px(context, 3), location.top + timePaint.getTextSize(), timePaint);
        }
        // The offset methods of the base class move the rect without moving the marker, so the
        // marker is placed again before drawing.
        locateTrans();
        if (transTrack != null) {
            transTrack.draw(canvas);
        }
    }

    /**
     * Draws one thumbnail scaled to the clip's height; the last one is cut at visibleEnd.
     */
    protected void drawIcon(Canvas canvas, Bitmap bmp, float left, float width, float visibleEnd) {
        if (bmp == null) {
            return;
        }
        // The recycled check and the draw both happen under the bitmap's lock, so code that
        // recycles while holding the same lock cannot slip in between.
        synchronized (bmp) {
            if (bmp.isRecycled()) {
                return;
            }
            // draw passes the clip's end as the limit, so a slot that runs past it is cropped.
            float w = Math.min(width, visibleEnd - left);
            if (w <= 0) {
                return;
            }
            // The source is cropped in proportion: a 120 px bitmap in a 60 px slot cut to 30 px
            // uses its left 60 px.
            lastBmpRect.set(0, 0, Math.round(bmp.getWidth() * w / width), bmp.getHeight());
            lastDrawRect.set(left, location.top, left + w, location.top + trackHeight);
            canvas.drawBitmap(bmp, lastBmpRect, lastDrawRect, paint);
        }
    }

    /**
     * Border while selected; a thin grey one while waiting for a lifted clip to drop.
     */
    protected void drawSelectRect(Canvas canvas) {
        float stroke = isSelect ? selectStrokeWidth : (waitMobile ? graySelectStrokeWidth : 0);
        if (stroke <= 0) {
            return;
        }
        selectPaint.setStrokeWidth(stroke);
        selectPaint.setColor(isSelect ? Color.WHITE : Color.GRAY);
        canvas.drawRect(drawPartRect, selectPaint);
    }

    @Override
    public boolean selectTrackPart(float x, float y) {
        // The hit area includes the left gap.
        return x >= location.left && x <= location.right && y >= location.top && y <= location.top + trackHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        timePaint.setAlpha(alpha);
        if (transTrack != null) {
            transTrack.setAlpha(alpha);
        }
    }
}
