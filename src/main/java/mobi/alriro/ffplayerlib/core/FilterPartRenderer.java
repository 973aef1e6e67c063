/*
 * Base for renderers that turn a frame into a filtered, blended and decorated bitmap for the time
 * in currentTime. processBitmapAsync picks the filter part active at that time through a lazily
 * created FilterPartHandler and filters on a worker thread. blendBitmap runs the background blend
 * the same way. Each of the two waits at most three seconds and falls back to the input bitmap.
 * drawParts paints frame parts, touch animations, stickers and a corner overlay onto a canvas.
 * updateFilter hands the active filter to the player callback only when the active part changes.
 * project, currentTime and the canvas size are read by these methods, so they must be set first.
 */
package mobi.alriro.ffplayerlib.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Iterator;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.FramePart;
import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.ffplayerlib.part.FilterPartHandler;
import mobi.alriro.ffplayerlib.player.FilterHolder;
import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.filter.gpu.GPUFilterFactory;
import mobi.alriro.lib.filter.gpu.blend.GPUImageAddMatBlendFilter;
import mobi.alriro.lib.filter.gpu.effect.FilterTimeChangeListener;
import mobi.alriro.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.lib.filter.gpu.father.GPUImageFilterGroup;
import mobi.alriro.ffplayerlib.anim.AnimatablePart;

/**
 * 过滤处理器, 负责视频的过滤和贴纸等图片操作
 */
public abstract class FilterPartRenderer implements FilterRenderable {
    protected Bitmap cachedBitmap;

    protected VideoProject project;
    /**
     * player 控制器
     */
    protected FilterHolder playerCallback;
    /**
     * 连续滤镜
     */
    protected GPUImageFilterGroup filterGroup;
    /**
     * 融合滤镜
     */
    protected GPUImageAddMatBlendFilter blendFilter;
    /**
     * 融合滤镜所需要的
     * 背景Bitmap
     */
    protected Bitmap blendBitmap;
    /**
     * 当前滤镜
     */
    protected GPUImageFilter currentFilter;
    /**
     * 当前时间
     */
    protected double currentTime = 0;
    protected int canvasWidth;
    protected int canvasHeight;

    /**
     * Output slot read after the worker wait. It is cleared before each run, and a null after
     * waiting means the input bitmap is returned.
     */
    Bitmap resultBitmap;
    /**
     * 线程
     */
    Thread worker;
    /**
     * 上一次的滤镜
     */
    FilterPart lastFilterPart;
    /**
     * 滤镜控制器
     */
    protected FilterPartHandler filterHandler;
    /**
     * drawCanterCrop 中得所需
     */
    private Rect srcRect = new Rect();
    /**
     * drawCanterCrop 中得所需
     */
    private RectF dstRect = new RectF();

    /**
     * 设置连续Filter
     * @param filterGroup
     */
    protected void setFilterGroup(GPUImageFilterGroup filterGroup) {
        this.filterGroup = filterGroup;
        // The group is kept locally even when no player callback is attached yet.
        if (playerCallback != null){
            playerCallback.setFilterGroup(filterGroup);
        }
    }

    /**
     * 单滤镜处理
     * @param currentBitmap
     * @param recycle
     */
    protected Bitmap processBitmapAsync(Bitmap currentBitmap, boolean recycle) {
        // Clearing first keeps a result from an earlier call from being taken as this call's
        // output.
        this.resultBitmap = null;
        worker = new Thread(new FilterBitmapTask(this, currentBitmap));
        // The lock on worker is taken before start(). Any notify on that thread object therefore
        // cannot arrive before wait() releases the lock.
        synchronized (worker) {
            // The handler is created only once the project has at least one filter part. Until
            // then frames pass through unfiltered.
            if (filterHandler == null && project.getFilterPartCount() > 0) {
                filterHandler = new FilterPartHandler(project,  PlayerConfig.context);
            }
            if (filterHandler != null) {
                filterHandler.setCanvasHeight(canvasHeight);
            }
            if (filterHandler != null) {
                // The handler is moved to the current time before its active part and filter are
                // queried.
                filterHandler.playTime((long) (currentTime));
                FilterPart nowFilterPart = filterHandler.getNowFilterPart();
                if (nowFilterPart != null) {
                    boolean gpuTimeListener = false;
                    // A filter group that holds any FilterTimeChangeListener is used as the
                    // handler's own instance. Otherwise an AnimatedFilterPart is prepared and
                    // seeked to currentTime, or a fresh filter is built from the part's type.
                    if (filterHandler.getNowFilter() instanceof GPUImageFilterGroup) {
                        GPUImageFilterGroup g = (GPUImageFilterGroup)filterHandler.getNowFilter();
                        for (GPUImageFilter f : g.getFilters()) {
                            if (f instanceof FilterTimeChangeListener) {
                                gpuTimeListener = true;
                                break;
                            }
                        }
                    }
                    if (gpuTimeListener) {
                        currentFilter = filterHandler.getNowFilter();
                    } else {
                        if (nowFilterPart instanceof AnimatedFilterPart){
                            AnimatedFilterPart part = (AnimatedFilterPart) nowFilterPart;
                            part.prepare();
                            part.seekTo((long)currentTime);
                            currentFilter = part.getFilter();
                        }else {
                            currentFilter = GPUFilterFactory.createFilterForType(PlayerConfig.context, nowFilterPart.getFilterType());
                        }
                    }

                    worker.start();
                    try {
                        // Waits up to 3000 ms. Waiting on a Thread object also returns when that
                        // thread ends, because a terminating thread notifies its own monitor.
                        worker.wait(3000);
                    } catch(InterruptedException e) {
                        e.printStackTrace();
                    }
                    // No result in time means the unfiltered input is returned.
                    if(resultBitmap == null){
                        resultBitmap = currentBitmap;
                    } else if(recycle && currentBitmap != null && !currentBitmap.isRecycled()){
                        currentBitmap.recycle();
                    }

                    return resultBitmap;
                }
            }
            // With no handler or no active part, the worker is never started and the input is
            // returned as is.
            return currentBitmap;
        }
    }
    /**
     * 绘制中心部分的View
     * 中心剪裁
     * @param canvas
     * @param src
     */
    protected void drawCenterCrop(Canvas canvas, Bitmap src){
        int src_w = src.getWidth();
        int src_h = src.getHeight();
        // Example: a 1000x500 source on a 1080x1920 canvas gives a ratio of about 1.778. The
        // source ratio 0.5 is lower, so the full height of 500 is kept and the width becomes 281.
        // x is 359, so srcRect is (359,0,640,500) and that middle strip fills the canvas.
        float canvas_ratio = 1.0f * canvas.getHeight() / canvas.getWidth();
        int construct_w, construct_h;
        // A source taller than the canvas keeps its full width and has its height cropped.
        // Otherwise it keeps its height and has its width cropped, and either way the crop stays
        // centered.
        if(1.0f * src_h / src_w > canvas_ratio){
            construct_w = src_w;
            construct_h = (int) (construct_w * canvas_ratio);
        }else{
            construct_h = src_h;
            construct_w = (int) (construct_h / canvas_ratio);
        }
        int x = (src_w - construct_w) / 2;
        int y = (src_h - construct_h) / 2;
        srcRect.set(x, y, x + construct_w, y + construct_h);
        dstRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawBitmap(src, srcRect, dstRect, null);
    }

    /**
     * 背景融合滤镜处理
     * @param bitmap
     * @param recycle
     */
    protected Bitmap blendBitmap(Bitmap bitmap, boolean recycle) {
        this.resultBitmap = null;
        // Without a filter group there is nothing to blend, so the bitmap is returned without
        // starting a thread. A null blendFilter just leaves the background bitmap unset.
        if(filterGroup != null){
            if (blendFilter != null) {
                blendFilter.setBitmap(blendBitmap);
            }
        }else{
            return bitmap;
        }
        worker = new Thread(new BlendBitmapTask(this, bitmap));
        // Same handshake as in processBitmapAsync: the lock is held before start, the wait is
        // bounded at 3000 ms, and a missing result falls back to the input.
        synchronized (worker){
            worker.start();
            try {
                worker.wait(3000);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
            if(resultBitmap == null){
                resultBitmap = bitmap;
            } else if(recycle && bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
        }
        return resultBitmap;
    }

    /**
     * 添加载体的粘贴
     * @param canvas
     */
    protected void drawParts(Canvas canvas) {
        // Antialiasing and bitmap filtering apply to every draw below. The filter is reset to null
        // at the end, so later draws on the same canvas are unaffected.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Draw order sets the layering: frame parts and touch animations first, then stickers,
        // then the overlay image on top.
        List<TimelinePart> fps = project.getFrameParts();
        if(fps != null){
            for(TimelinePart part: fps){
                if(part instanceof FramePart){
                    // Each part is asked with currentTime cut to a long, so fractional
                    // milliseconds are dropped.
                    if(part.contains((long) currentTime)) {
                        ((FramePart) part).draw(canvas, (long) currentTime);
                    }
                } else if(part instanceof AbsTouchAnimPart){
                    if(part.contains((long) currentTime)) {
                        ((AbsTouchAnimPart) part).onDraw(canvas, (long) currentTime);
                    }
                }
            }
        }
        fps = project.getTouchAnimParts();
        if(fps != null){
            for(TimelinePart part: fps){
                if(part instanceof AbsTouchAnimPart){
                    if(part.contains((long) currentTime)) {
                        ((AbsTouchAnimPart) part).onDraw(canvas, (long) currentTime);
                    }
                }
            }
        }
        List<VideoSticker> videoStickers = project.getStickers();
        if(videoStickers != null){
            for(VideoSticker videoSticker: videoStickers){
                // Sticker bounds are checked directly against the double time, with both ends
                // inclusive.
                if(videoSticker.getStartTime() <= currentTime && currentTime <= videoSticker.getEndTime()){
                    videoSticker.drawInBitmapCanvas(canvas, (long) currentTime);
                }
            }
        }

        OverlayImage info = project.getConfig();
        if (info != null) {
            Bitmap b = info.getBitmap();
            // A recycled overlay bitmap is skipped rather than drawn.
            if (b != null && !b.isRecycled()) {
                // The overlay is anchored bottom-right. For example, on a 1000x2000 canvas with
                // width ratio 0.2, aspect 2, right ratio 0.05 and bottom ratio 0.02, it is 200x100
                // at left 750, top 1860.
                float w = canvasWidth * info.getWidthRatio();
                float h = w / info.getAspectRatio();
                float marginR = canvasWidth * info.getRightRatio();
                float marginB = canvasHeight * info.getBottomRatio();
                float left = canvasWidth - w - marginR;
                float top = canvasHeight - h - marginB;

                canvas.drawBitmap(b,
                        new Rect(0, 0, b.getWidth(), b.getHeight()),
                        new RectF(left, top, left + w, top + h),
                        null);
            }
        }
        canvas.setDrawFilter(null);
    }

    /**
     * 更新所需的滤镜
     */
    protected void updateFilter() {
        if (filterHandler == null && project.getFilterPartCount() > 0) {
            filterHandler = new FilterPartHandler(project, PlayerConfig.context);
        }
        if (filterHandler != null) {
            filterHandler.setCanvasHeight(canvasHeight);
        }
        if (filterHandler != null) {
            filterHandler.playTime((long) (currentTime));
            FilterPart nowFilterPart = filterHandler.getNowFilterPart();
            // With no active part, the callback gets currentFilter, which is whatever
            // processBitmapAsync last chose and may be null. lastFilterPart is cleared so the next
            // part to become active triggers a refresh.
            if (nowFilterPart == null) {
                if (playerCallback != null) {
                    playerCallback.setFilter(currentFilter);
                }
                lastFilterPart = null;
            } else {

                // Parts are compared by reference. Filters are rebuilt and pushed only when the
                // active part object changes, so repeated calls inside one part reuse the
                // callback's current filter.
                if (lastFilterPart != nowFilterPart) {
                    /////////////////////////////////////////////////////////////////////////
                    /////////////更新滤镜之前处理///////////////////////////////////////////////
                    /////////////////////////////////////////////////////////////////////////
                    //如果是动画 设置其状态
                    if(nowFilterPart instanceof AnimatablePart){
                        AnimatablePart part = (AnimatablePart) nowFilterPart;
                        // Animatable parts are put into state 1 before their filter is fetched.
                        part.setState(1);
                    }
                    /////////////////////////////////////////////////////////////////////////
                    //获取GPUImageFilter
                    GPUImageFilter filter = null;

                    if(nowFilterPart != null){
                        boolean gpuTimeListener = false;
                        if (filterHandler.getNowFilter() instanceof GPUImageFilterGroup) {
                            GPUImageFilterGroup g = (GPUImageFilterGroup)filterHandler.getNowFilter();
                            for (GPUImageFilter f : g.getFilters()) {
                                if (f instanceof FilterTimeChangeListener) {
                                    gpuTimeListener = true;
                                    break;
                                }
                            }
                        }
                        if (gpuTimeListener) {
                            filter = filterHandler.getNowFilter();
                        } else {
                            if (nowFilterPart instanceof AnimatedFilterPart){
                                AnimatedFilterPart part = (AnimatedFilterPart) nowFilterPart;
                                part.prepare();
                                part.seekTo((long)currentTime);
                                filter = part.getFilter();
                            }else {
                                filter = GPUFilterFactory.createFilterForType(PlayerConfig.context, nowFilterPart.getFilterType());
                            }
                        }
                    }
                    if (playerCallback != null) {
                        playerCallback.setFilter(filter);
                    }
                    // Remembered so that the next call can detect a change of part.
                    lastFilterPart = nowFilterPart;
                }
            }
        }
    }
}
