/*
 * Decorator around a sticker or text track holder that forwards to it and adds touch-path
 * segments. update rebuilds one ShowTouchHolder per non-null touch path of the TouchVideoSticker,
 * and each holder computes its x range from timeMeasureProxy when constructed, so the proxy must
 * be set before update runs. movePart shifts the segments horizontally along with the part. draw
 * sets the inner holder's icon visibility, then, for a selected, non-small part with touch
 * enabled, draws every segment clipped to the content area and highlights at most one.
 */
package video.editor.daily.tracks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.resource.StickerShowState;
import mobi.alriro.ffplayerlib.resource.TouchVideoSticker;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.TimeRuler;
import mobi.alriro.videotracks.parts.ForwardingTrackPart;
import mobi.alriro.videotracks.parts.PartHolder;

import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.tracks.tracks.MyStickerTrackPart;
import video.editor.daily.tracks.tracks.MyTextTrackPart;

public class TouchDecorateTrackPart extends ForwardingTrackPart {
    /**
     * Set only when the part is a TouchVideoSticker; update and draw read it without a check, so
     * they assume such a part.
     */
    private TouchVideoSticker videoSticker;
    private List<ShowTouchHolder> holderList = new ArrayList<>();
    private RectF clipRect = new RectF();
    private TimeRuler.TimeConverter timeMeasureProxy;
    /**
     * Application context, used only for dp-to-px conversion.
     */
    private Context context = RightVideoApplication.context;

    public void setTimeMeasureProxy(TimeRuler.TimeConverter timeMeasureProxy) {
        this.timeMeasureProxy = timeMeasureProxy;
    }

    public TouchDecorateTrackPart(PartHolder partHolder) {
        super(partHolder);
        if (partHolder.getPart() instanceof TouchVideoSticker) {
            videoSticker = (TouchVideoSticker) partHolder.getPart();
        }
    }

    @Override
    public void setPart(TimelinePart part) {
        super.setPart(part);
        if (part instanceof TouchVideoSticker) {
            videoSticker = (TouchVideoSticker) part;
        }
    }

    @Override
    public void movePart(float dx, float dy) {
        super.movePart(dx, dy);
        // Only x is shifted; dy is not applied to the segments' top.
        for (ShowTouchHolder holder : holderList) {
            holder.left += dx;
            holder.right += dx;
        }
    }

    @Override
    public void update() {
        super.update();
        // Old segments are dropped and rebuilt from the current touch paths.
        holderList.clear();
        for (LinkedHashMap<Long, PointF> pointFLinkedHashMap : videoSticker.getTouchPathList()) {
            if(pointFLinkedHashMap != null) {
                long startTime = videoSticker.getStartTouchTime(pointFLinkedHashMap);
                long endTime = videoSticker.getEndTouchTime(pointFLinkedHashMap);
                ShowTouchHolder showTouchHolder = new ShowTouchHolder(startTime, endTime);
                holderList.add(showTouchHolder);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if(partHolder instanceof MyStickerTrackPart){
            // The icon is hidden only when keyframes are enabled and the part is selected; the
            // flag is reset on every draw so deselection shows the icon again.
            if(videoSticker.isEnableKeyframe() && isSelect()){
                ((MyStickerTrackPart) partHolder).setHideIcon(true);
            }else {
                ((MyStickerTrackPart) partHolder).setHideIcon(false);
            }
        }else if(partHolder instanceof MyTextTrackPart){
            if(videoSticker.isEnableKeyframe() && isSelect()){
                ((MyTextTrackPart) partHolder).setHideIcon(true);
            }else {
                ((MyTextTrackPart) partHolder).setHideIcon(false);
            }
        }
        super.draw(canvas);
        // Small parts, or stickers with touch disabled, draw only the wrapped holder.
        if (isSmall() || !videoSticker.isEnableTouchSticker()) return;
        if(isSelect()) {
            int saved = canvas.save();
            long smallHeight = DensityUtil.dip2px(context, 2);
            // Insets the clip by 2 dp on each side of the content area (inside both paddings) so
            // segments stop short of the part's edges.
            clipRect.set(getLeftValue() + getLeftPadding() + smallHeight, getTopValue(), getRightValue() - getRightPadding() - smallHeight, getBottomValue());
            canvas.clipRect(clipRect);
            ShowTouchHolder selectedHolder = null;
            // -1 marks that no head or end keyframe picks a segment.
            long selectStartTime = -1;
            StickerShowState stickerShowState = videoSticker.getNowSelectKeyframe();
            if(stickerShowState instanceof TouchVideoSticker.TouchScaleState){
                TouchVideoSticker.TouchScaleState touchScaleState = (TouchVideoSticker.TouchScaleState) stickerShowState;
                if(touchScaleState.isHeadOrEnd){
                    selectStartTime = touchScaleState.touchPartHeadTime;
                }
            }
            // A segment whose start matches the keyframe head time is always taken, even over an
            // earlier path-map match, while a path-map match is used only when nothing is selected
            // yet.
            for (ShowTouchHolder holder : holderList) {
                holder.draw(canvas);
                if(holder.startTime == selectStartTime){
                    selectedHolder = holder;
                }
                if(selectedHolder == null && videoSticker.getSelectPathMap() != null){
                    if(holder.startTime == videoSticker.getStartTouchTime(videoSticker.getSelectPathMap())){
                        selectedHolder = holder;
                    }
                }
            }
            // Drawn after the loop so the highlight sits on top of the plain segment.
            if (selectedHolder != null) selectedHolder.selectedDraw(canvas);

            // Restores the canvas to its state before the clip.
            canvas.restoreToCount(saved);
        }
    }

    /**
     * One touch path shown as a horizontal line at the track's vertical centre, running from its
     * start time to its end time.
     */
    private class ShowTouchHolder {
        private long startTime;
        private long endTime;
        private float left;
        private float top;
        private float right;
        private int color;
        private int selectColor;
        private Paint paint;

        public ShowTouchHolder(long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
            // Positions are computed immediately through the outer proxy and track geometry, so a
            // null proxy fails here.
            update();
            color = Color.parseColor("#88FFFFFF");
            selectColor = Color.parseColor("#FFFF97EA");
            paint = new Paint();
            paint.setStrokeWidth(DensityUtil.dip2px(context, 2));
            paint.setStyle(Paint.Style.FILL);
        }

        public boolean containsTime(long time) {
            // Exclusive at both ends: a 1000–2000 segment contains 1500 but not 1000 or 2000.
            return startTime < time && time < endTime;
        }

        public void draw(Canvas canvas) {
            paint.setColor(color);
            canvas.drawLine(left, top, right, top, paint);
        }

        public void selectedDraw(Canvas canvas) {
            paint.setColor(selectColor);
            canvas.drawLine(left, top, right, top, paint);
        }

        public void update() {
            left = (float) timeMeasureProxy.time2pix(startTime);
            // The vertical position is fixed when update runs and is not changed later by
            // movePart.
            top = getTopValue() + getTrackHeight() / 2f;
            right = (float) timeMeasureProxy.time2pix(endTime);
        }

    }

}
