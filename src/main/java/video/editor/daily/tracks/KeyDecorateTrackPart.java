/*
 * Draws keyframe markers on top of a forwarded track part while that part is selected, not small,
 * and its VideoSticker has keyframes enabled. update() rebuilds one marker holder for each entry
 * of the sticker's location list. It then registers updateNowKeyframe with the sticker as its
 * find-key detector, so the sticker can ask which keyframe lies under a given time. Each holder
 * turns its keyframe time into an x position and a time window through the measure proxy, so
 * setTimeMeasureProxy must be called before update(). movePart shifts the markers sideways with
 * the part, and draw paints every marker first and the selected ones over them.
 */
package video.editor.daily.tracks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import lib.image.bitmap.util.BitmapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.resource.StickerShowState;
import mobi.alriro.ffplayerlib.resource.TouchVideoSticker;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.parts.ForwardingTrackPart;
import mobi.alriro.videotracks.parts.PartHolder;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class KeyDecorateTrackPart extends ForwardingTrackPart {
    private VideoSticker videoSticker;
    /**
     * Taken from the application object, so holders can size themselves without a view context;
     * every dip2px call below uses it.
     */
    private Context context = RightVideoApplication.context;
    private List<ShowKeyHolder> showKeyHolderList;
    private Bitmap keyImage, keySelectedImage, keyTouchImage,keyTouchSelectedImage;
    private Paint paint;
    private RectF clipRect; //遮盖区域
    private MainMultipleTracksView.MainTrackMeasureProxy timeMeasureProxy;

    public KeyDecorateTrackPart(PartHolder holder) {
        super(holder);

        keyImage = BitmapUtil.decodeResource(context.getResources(), R.mipmap.img_part_keyframe);
        keySelectedImage = BitmapUtil.decodeResource(context.getResources(), R.mipmap.img_part_keyframe_pressed);

        keyTouchImage = BitmapUtil.decodeResource(context.getResources(), R.mipmap.img_part_track);
        keyTouchSelectedImage = BitmapUtil.decodeResource(context.getResources(), R.mipmap.img_part_track_pressed);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);

        showKeyHolderList = new ArrayList<>();

        clipRect = new RectF();

        // If the part is not a VideoSticker, this field stays null, while draw() and update() read
        // it without a check, so this decorator expects sticker parts.
        if (holder.getPart() instanceof VideoSticker) {
            videoSticker = (VideoSticker) holder.getPart();
        }

        // Built once, so update() hands the sticker the same detector instance every time.
        findKeyDetector = this::updateNowKeyframe;
    }

    /**
     * Touch scale states get the touch-specific holder, which draws differently and takes its hit
     * window from the touch icon width; every other state gets the plain keyframe marker.
     */
    public ShowKeyHolder createShowKeyHolder(StickerShowState key) {
        if (key instanceof TouchVideoSticker.TouchScaleState) {
            return new ShowTouchKeyHolder((TouchVideoSticker.TouchScaleState) key);
        } else {
            return new ShowKeyHolder(key);
        }
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (!isSmall() && isSelect() && videoSticker.isEnableKeyframe()) {

            // The clip keeps markers 2dp inside the part's padded left and right edges;
            // restoreToCount removes the clip once drawing is done.
            int saveCount = canvas.save();
            final float clipPadding = DensityUtil.dip2px(context, 2);
            clipRect.set(getLeftValue()+getLeftPadding()+clipPadding, getTopValue(),
                    getRightValue() - getRightPadding()-clipPadding, getBottomValue());

            canvas.clipRect(clipRect);
            // -1 stands for "no touch segment" when the selected keyframe is not a touch scale
            // state.
            long selectTTHead=-1;
            long selectTTEnd=-1;
            if(videoSticker.getNowSelectKeyframe() instanceof TouchVideoSticker.TouchScaleState){
                TouchVideoSticker.TouchScaleState ts = (TouchVideoSticker.TouchScaleState) videoSticker.getNowSelectKeyframe();
                selectTTHead=ts.touchPartHeadTime;
                selectTTEnd=ts.touchPartEndTime;
            }

            ShowKeyHolder sk = null;
            ShowKeyHolder headTT=null;
            ShowKeyHolder endTT=null;
            // Finds the holder of the selected keyframe and, among the others, those whose start
            // time equals the selected touch segment's head or end time, so the whole segment gets
            // highlighted.
            for (ShowKeyHolder showKeyHolder : showKeyHolderList) {
                if (showKeyHolder.key == videoSticker.getNowSelectKeyframe()) {
                    sk = showKeyHolder;
                }else{
                    if(showKeyHolder.key.startTime==selectTTHead)
                        headTT=showKeyHolder;
                    else if(showKeyHolder.key.startTime==selectTTEnd)
                        endTT=showKeyHolder;
                }
            }
            // Every marker is drawn plainly first, so the selected ones redrawn below end up on
            // top.
            for (ShowKeyHolder showKeyHolder : showKeyHolderList) {

                    showKeyHolder.draw(canvas);
            }
            if (sk != null) {
                sk.selectedDraw(canvas);
            }
            if(headTT!=null){
                headTT.selectedDraw(canvas);
            }
            if(endTT!=null){
                endTT.selectedDraw(canvas);
            }
            canvas.restoreToCount(saveCount);
        }
    }


    @Override
    public void movePart(float x, float y) {
        super.movePart(x, y);

        for (ShowKeyHolder showKeyHolder : showKeyHolderList) {
            showKeyHolder.move(x);
        }
    }

    @Override
    public void setPart(TimelinePart part) {
        // Keeps the sticker field in step with the forwarded part; holders are not rebuilt until
        // update() runs.
        super.setPart(part);

        if (part instanceof VideoSticker) {
            videoSticker = (VideoSticker) part;
        }
    }


    public void setTimeMeasureProxy(MainMultipleTracksView.MainTrackMeasureProxy timeMeasureProxy) {
        this.timeMeasureProxy = timeMeasureProxy;
    }

    @Override
    public void update() {
        super.update();
        partHolder.update();

        // Holders are recreated rather than patched, so after this call their rects and hit
        // windows match the current location list and time scale.
        showKeyHolderList.clear();
        List<StickerShowState> locationData = videoSticker.getLocationList();
        for (StickerShowState k : locationData) {
            ShowKeyHolder showKeyHolder = createShowKeyHolder(k);
            showKeyHolderList.add(showKeyHolder);
        }
        videoSticker.setFindKeyDetector(findKeyDetector);
    }

    /**
     * Returns the keyframe whose hit window strictly contains time, or null if none does; when
     * windows overlap, the start time nearest to time wins. For example, time 1000 with matching
     * keys at 980 and 1030 gives distances 20 and 30, so the key at 980 is returned.
     */
    public StickerShowState updateNowKeyframe(long time) {
        List<ShowKeyHolder> find = new ArrayList<>();
        for (ShowKeyHolder showKeyHolder : showKeyHolderList) {
            if (showKeyHolder.containsTime(time)) {
                find.add(showKeyHolder);
            }
        }

        StickerShowState findKey = null;
        if (find.size() == 1) {
            findKey = find.get(0).key;
        } else if (find.size() > 1) {
            Collections.sort(find, (o1, o2) ->
                    (int) (Math.abs(o1.key.startTime - time) - Math.abs(o2.key.startTime - time)));
            findKey = find.get(0).key;
        }
        return findKey;
    }

    private VideoSticker.FindKeyDetector findKeyDetector;


    /**
     * Marker for one keyframe: caches its on-screen rect and the time window in which a queried
     * time counts as hitting it.
     */
    private class ShowKeyHolder {
        protected StickerShowState key;
        protected RectF rect;
        /**
         * Given in dp and converted in place by onIni(), so they hold pixels once the constructor
         * finishes.
         */
        private float keyWidth = 16;
        private float keyHeight = 22;

        protected float left;

        protected RectF smallRect;
        private float smallSize;
        protected Paint smallPaint;

        protected long findStartTime;
        protected long findEndTime;

        public ShowKeyHolder(StickerShowState key) {
            this.key = key;

            // onIni() must come before update(), because update() sizes the rect from the
            // converted key dimensions.
            onIni();

            update();
        }

        public boolean containsTime(long time) {
            // Both bounds are exclusive, so a time exactly on a window edge does not match.
            return findStartTime < time && time < findEndTime;
        }

        public void draw(Canvas canvas) {
            canvas.drawBitmap(keyImage, new Rect(0, 0, keyImage.getWidth(), keyImage.getHeight()), rect, paint);
        }

        public void drawSmall(Canvas canvas) {
            // Same image and rect as draw(), but through smallPaint with alpha 180.
            canvas.drawBitmap(keyImage, new Rect(0, 0, keyImage.getWidth(), keyImage.getHeight()), rect, smallPaint);
        }

        /**
         * Converts a pixel length to milliseconds with the px-per-second scale at the key's time:
         * a scale of 100 and x = 8 give 8 / 100 * 1000 = 80 ms.
         */
        protected long getPix2Time(float x) {
            double xtime = timeMeasureProxy.getVideoTrackPxTimeScale(key.startTime);

            double t = x / xtime * 1000.0f;
            return Math.round(t);
        }

        public void move(float x) {
            // Shifts only the drawn rect; smallRect and the hit window keep their values until the
            // next update().
            rect.left += x;
            rect.right += x;
        }

        public void onIni() {
            keyWidth = DensityUtil.dip2px(context, keyWidth);
            keyHeight = DensityUtil.dip2px(context, keyHeight);

            smallPaint = new Paint();
            smallPaint.setAlpha(180);
        }


        public void selectedDraw(Canvas canvas) {
            canvas.drawBitmap(keySelectedImage, new Rect(0, 0, keySelectedImage.getWidth(), keySelectedImage.getHeight()), rect, paint);
        }

        public void update() {
            long timeKeyTime = key.startTime;
            float offsetY = DensityUtil.dip2px(context, 0.6f);

            // The marker is centred on the key's time position and on the track's vertical centre,
            // nudged down by 0.6dp.
            left = (float) timeMeasureProxy.time2pix(timeKeyTime);

            float centerY = getTopValue() + getTrackHeight() / 2f;

            smallSize = DensityUtil.dip2px(context, 8);
            rect = new RectF(left - keyWidth / 2f, centerY - keyHeight / 2f + offsetY,
                    left + keyWidth / 2f, centerY + keyHeight / 2f + offsetY);

            smallRect = new RectF(left - smallSize / 2f, centerY - smallSize / 2f + offsetY,
                    left + smallSize / 2f, centerY + smallSize / 2f + offsetY);

            // The window reaches a quarter of the marker width either side: a 32px marker at 100
            // px/s gives 8px, so startTime ± 80 ms.
            findStartTime = timeKeyTime - getPix2Time(keyWidth / 4);
            findEndTime = timeKeyTime + getPix2Time(keyWidth / 4);
        }
    }

    /**
     * Marker for touch scale states: head and end states draw the touch image, inner states a
     * white dot, and its hit window spans the touch icon's width.
     */
    private class ShowTouchKeyHolder extends ShowKeyHolder {
        private RectF rectTouch,rectSelectTouch;
        private Paint paint;
        private float keySize,keySelectSize;
        private float selectIconWidth,selectIconHeight;
        private float iconWidth,iconHeight;
        private float top;

        private TouchVideoSticker.TouchScaleState touchScaleState;
        /**
         * This class's own fields have no initializers, so the sizes onIni() writes during super()
         * survive; touchScaleState is assigned only after super(), and the overridden update()
         * does not read it.
         */
        public ShowTouchKeyHolder(TouchVideoSticker.TouchScaleState key) {
            super(key);
            touchScaleState=key;
        }

        @Override
        public void move(float x) {
            // Moves the dot position and both touch rects, which are what this holder draws, not
            // the inherited key rect.
            left += x;
            rectTouch.left += x;
            rectTouch.right += x;
            rectSelectTouch.left += x;
            rectSelectTouch.right += x;
        }

        @Override
        public void update() {
            // super.update() supplies left and a first hit window, which is then replaced by the
            // time span between rectTouch's left and right edges.
            super.update();

            float centerY = getTopValue() + getTrackHeight() / 2f;

            float tempShift = DensityUtil.dip2px(context, 0.9f);
            rectSelectTouch = new RectF(left - selectIconWidth / 2f, centerY - selectIconHeight / 2f + tempShift,
                    left + selectIconWidth / 2f, centerY + selectIconHeight / 2f + tempShift);



            tempShift = DensityUtil.dip2px(context, 0.7f);
            rectTouch = new RectF(left - iconWidth / 2f, centerY - iconHeight / 2f + tempShift,
                    left + iconWidth / 2f, centerY + iconHeight / 2f + tempShift);

            // Dot y used by draw() for inner states.
            top=centerY;

            findStartTime = timeMeasureProxy.pix2time(rectTouch.left);
            findEndTime = timeMeasureProxy.pix2time(rectTouch.right);
        }

        @Override
        public void onIni() {
            super.onIni();
            selectIconWidth = DensityUtil.dip2px(context, 10);
            selectIconHeight = DensityUtil.dip2px(context, 11);
            iconWidth = DensityUtil.dip2px(context, 8);
            iconHeight = DensityUtil.dip2px(context, 9);
            keySize = DensityUtil.dip2px(context, 2);
            keySelectSize = DensityUtil.dip2px(context, 8);
            // Shadows the outer paint; its 2dp stroke width sets the dot size for drawPoint in
            // draw().
            paint = new Paint();
            paint.setStrokeWidth(keySize);
            paint.setColor(Color.WHITE);
        }

        @Override
        public void selectedDraw(Canvas canvas) {
            canvas.drawBitmap(keyTouchSelectedImage, new Rect(0, 0, keyTouchSelectedImage.getWidth(), keyTouchSelectedImage.getHeight()), rectSelectTouch, paint);
        }




        @Override
        public void draw(Canvas canvas) {
            if(touchScaleState.isHeadOrEnd) {
                canvas.drawBitmap(keyTouchImage, new Rect(0, 0, keyTouchImage.getWidth(), keyTouchImage.getHeight()), rectTouch, paint);
            }else{
                canvas.drawPoint(left,top,paint);
            }
        }

        @Override
        public void drawSmall(Canvas canvas) {
            // Inner states draw nothing in the small view.
            if(touchScaleState.isHeadOrEnd){
                canvas.drawBitmap(keyTouchImage, new Rect(0, 0, keyTouchImage.getWidth(), keyTouchImage.getHeight()), rectTouch, smallPaint);
            }
        }
    }
}
