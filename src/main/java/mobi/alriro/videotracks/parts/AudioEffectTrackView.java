/*
 * Draws and edits one audio-effect part on a video timeline as a small marker: an effect icon with
 * a left bar and a bottom bar. While the part is selected and not moving, a body drawn by the
 * superclass slides up, showing the part's icon bitmap and audio name. setRowTop, setSelect,
 * setSelectProgress, setScale and setOffsetEnabled set state, and update turns rowTop,
 * slideOffset, offsetY and the inherited location into the marker, bar and body rectangles that
 * draw, selectTrackPart and contains read. Thumb drags record the part's earlier extent in oriRect
 * for a translucent highlight until cancelShowOriPart clears it. changeStartTime and changeEndTime
 * keep edits within the audio source and minDuration.
 */
package mobi.alriro.videotracks.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import lib.image.bitmap.util.BitmapUtil;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.part.AudioEffectPart;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.R;
import mobi.alriro.videotracks.VideoTrackConfig;

public class AudioEffectTrackView extends LabeledTrackPart {
    /**
     * Marker width in pixels (22dp); the marker is centred on the part's left edge and icon
     * margins are measured from it.
     */
    private int trackWidth;
    private int trackHeight;
    /**
     * Distance in pixels the body slides up when fully expanded; drawIcon also uses it to cap the
     * icon height.
     */
    private int expandedHeight;
    /**
     * Height of the marker rectangle contentRect.
     */
    private int bodyHeight;

    private float contentTop;
    /**
     * Top of the row this part sits in, set through setRowTop; update derives every vertical
     * position from it, so set it before calling update.
     */
    private float rowTop;
    private float baseTop;

    private boolean expanded;

    /**
     * Extra downward shift of the marker only: 3dp after setOffsetEnabled(true), otherwise 0.
     */
    private int offsetY = 0;

    private RectF leftBarRect, bottomBarRect, clipRect, iconRect;

    private Paint borderPaint, selectPaint, iconPaint;

    /**
     * Zoom applied to the marker about its top centre in drawIcon; below 0.8 selectTrackPart
     * rejects every hit, and at 0 or less drawIcon draws nothing.
     */
    private double scale = 1;

    private String audioName;
    private int iconSize;

    private Drawable effectIcon;

    /**
     * Fade of the border and icon while expanded, from 0 to 1, set by setSelect and
     * setSelectProgress.
     */
    private float alphaFactor = 1f;

    /**
     * Vertical shift of the body, from 0 (collapsed) to -expandedHeight (fully slid up).
     */
    private float slideOffset = 0f;

    protected Rect contentRect = new Rect();
    protected Paint textPaint;


    private Context context = VideoTrackConfig.context;

    /**
     * Extent of the part before the current thumb drag, grown on the dragged side; null means no
     * highlight is drawn.
     */
    private RectF oriRect;



    /**
     * All sizes are converted from dp once here using VideoTrackConfig.context, so that context
     * must be set before any instance is built.
     */
    public AudioEffectTrackView() {
        super();
        location = new RectF();
        leftBarRect = new RectF();
        bottomBarRect = new RectF();
        clipRect = new RectF();
        iconRect = new RectF();
        trackWidth = DensityUtil.dip2px(context, 22);
        trackHeight = DensityUtil.dip2px(context, 30);
        expandedHeight = DensityUtil.dip2px(context, 43.2f);
        bodyHeight = DensityUtil.dip2px(context, 27);
        iconSize = DensityUtil.dip2px(context, 13);

        effectIcon = context.getResources().getDrawable(R.mipmap.ic_audio_effect);

        borderPaint = new Paint();
        borderPaint.setColor(0xFF39BFEF);
        borderPaint.setStrokeWidth(2f);

        paint.setColor(0xFF39BFEF);
        linePaint.setColor(0xFF39BFEF);

        isMoveVertical = false;

        selectPaint = new Paint();
        selectPaint.setColor(paint.getColor());
        selectPaint.setAlpha(125);
        selectPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setTypeface(VideoTrackConfig.typeface);
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setTextSize(DensityUtil.dip2px(context, 12));

        iconPaint = new Paint();
    }

    /**
     * Draws the marker: the effect drawable filling contentRect, then the part's icon bitmap
     * clipped to contentRect in a square near its bottom, all scaled by scale about a point 6dp
     * below contentTop at the marker's horizontal centre. Returns without drawing when the bitmap
     * is missing or recycled, or when scale is not positive.
     */
    private void drawIcon(Canvas cas){
        AudioEffectPart ae = (AudioEffectPart) part;
        Bitmap icon = getIconBitmap(ae.getIconFileName(), ae.getIconType(), ae.getIconID());
        if (icon == null || icon.isRecycled() || scale <= 0)
            return;

        int saveID = cas.save();
        cas.scale((float)scale, (float) scale, contentRect.left + contentRect.width() / 2f, contentTop + DensityUtil.dip2px(context, 6));

        // The drawable takes iconPaint's alpha so the effect frame fades together with the bitmap.
        effectIcon.setAlpha(iconPaint.getAlpha());
        effectIcon.setBounds(contentRect);
        effectIcon.draw(cas);

        float currIconSize = iconSize;

        // Shrink the icon when its height would not fit into the expanded area
        float ratio = (float) icon.getHeight() / icon.getWidth();
        // Example: iconSize 26 px, expandedHeight 86 px and 2dp = 4 px; a 20x100 bitmap gives
        // ratio 5 and 130 > 82, so currIconSize becomes 82 * 20 / 100 = 16.4 px.
        if (ratio * iconSize > expandedHeight - DensityUtil.dip2px(context, 2f)){
            currIconSize = ((float) (expandedHeight - DensityUtil.dip2px(context, 2f)) * icon.getWidth() / icon.getHeight());
        }

        // This clip and the scale are both undone by restoreToCount at the end.
        clipRect.set(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
        cas.clipRect(clipRect);
        // iconRect is a square whose side is contentRect's width minus twice margin, lifted margin
        // above contentRect's bottom.
        float margin = (trackWidth - currIconSize) / 2;
        iconRect.set(contentRect.left + margin, contentRect.bottom - (contentRect.width() - margin), contentRect.right - margin, contentRect.bottom - margin);

        float ratioD;
        int w = icon.getWidth();
        int h = icon.getHeight();
        int bitmapWidth;

        // Builds a square source rectangle of side max(w, h). A landscape bitmap uses a w-by-w
        // source starting at -1. A portrait one starts left of 0 by about half the width gap,
        // which centres the image: w 40 and h 60 give ratioD 11 and Rect(-11, 0, 49, 60).
        if (w > h){
            ratioD = 1f;
            bitmapWidth = icon.getWidth();
        }else {
            bitmapWidth = icon.getHeight();
            ratioD = 1f + ((float) icon.getHeight() - icon.getWidth()) / 2f;
        }


        cas.drawBitmap(icon, new Rect((int) -ratioD, 0, (int) (-ratioD + bitmapWidth), bitmapWidth), iconRect, iconPaint);
        cas.restoreToCount(saveID);

    }

    /**
     * Loads the icon through BitmapUtil on each call; draw and drawIcon call it every time they
     * draw. Returns null when iconName is null, even for resource icons that only need resID, and
     * for any location type other than RES or ASSERT.
     */
    public Bitmap getIconBitmap(String iconName, WBRes.LocationType locationType, int resID){
        if (iconName==null)
            return null;

        if (locationType== WBRes.LocationType.RES){
            Resources r = VideoTrackConfig.context.getResources();
            return BitmapUtil.decodeResource(r, resID);

        } else if(locationType== WBRes.LocationType.ASSERT){

            // In low-memory mode the asset loader is called with an extra argument of 2.
            if (PlayerConfig.lowMemoryMode)
                return BitmapUtil.loadBitmap(VideoTrackConfig.context.getResources(), iconName, 2);
            else
                return BitmapUtil.loadBitmap(VideoTrackConfig.context.getResources(), iconName);

        }else
            return null;

    }

    /**
     * Draws the two bars and then the marker. The border alpha follows alphaFactor only while
     * expanded; when collapsed it keeps the alpha last set by setAlpha.
     */
    public void drawOutline(Canvas cas){

        if (expanded)
            borderPaint.setAlpha((int) (alphaFactor * 255));

        cas.drawRoundRect(leftBarRect, DensityUtil.dip2px(context, 1f), DensityUtil.dip2px(context, 1f), borderPaint);
        cas.drawRoundRect(bottomBarRect, DensityUtil.dip2px(context, 1f), DensityUtil.dip2px(context, 1f), borderPaint);

        drawIcon(cas);
    }

    @Override
    public void cancelShowOriPart(){
        // With oriRect gone, draw stops painting the earlier-extent highlight, and the next thumb
        // drag records a new one.
        oriRect = null;

    }

    @Override
    public void changeEndTime(long endTime) {
        AudioPart part = (AudioPart) this.part;
        long oldEndTime = part.getEndTime();
        long oldEndSourceTime = part.getEndSourceTime();
        long dis = endTime - oldEndTime;
        long duration = 0;
        duration = Math.round(part.getAudioSource().getDuration());

        if(dis < 0){
            if(endTime - part.getStartTime() >= minDuration){
                dis = endTime - oldEndTime;
            }else{
                dis = part.getStartTime() + minDuration - oldEndTime ;
            }
        }else if(dis > 0){
            if (oldEndSourceTime <duration) {
                if (oldEndSourceTime + dis > duration) {
                    dis = duration - oldEndSourceTime;
                }
            }else{
                dis = 0;
            }
        }

        part.setEndTime(oldEndTime + dis);
        // The end source time is rebuilt from the start source time plus the part's length in time
        // rather than shifted by dis.
        part.setEndSourceTime((long) (part.getStartSourceTime() + part.getLengthInTime()));
    }


    @Override
    public void changeStartTime(long startTime) {
        Object obj = part;
        if(obj instanceof AudioEffectTrackView ||obj instanceof AudioEffectPart){
            AudioPart part = (AudioPart) this.part;
            long oldStartTime = part.getStartTime();
            long oldStartSourceTime = part.getStartSourceTime();
            long dis = startTime - oldStartTime;

            if (dis < 0) {
                if(oldStartSourceTime>0){
                    if (oldStartSourceTime + dis < 0) {
                        dis = - oldStartSourceTime;
                    }
                }else{
                    dis = 0;
                }

            }else if(dis > 0){

                if(part.getEndTime()-startTime>=minDuration){
                    dis = startTime - oldStartTime;
                }else{
                    dis = part.getEndTime()-minDuration - oldStartTime;
                }
            }

            part.setStartTime(oldStartTime + dis );
            part.setStartSourceTime(oldStartSourceTime+dis);
        }
    }

    @Override
    public boolean contains(PartHolder tph){
        double l1 = contentRect.left - leftPadding;
        double r1 = contentRect.right + rightPadding;
        double l2 = tph.getLeftValue();
        double r2 = tph.getRightValue();
        if ((l1 <= l2 && l2 <= r1) || (l1 <= r2 && r2 <= r1) || (l2 <= l1 && r1 <= r2))
            return true;
        return false;
    }

    @Override
    public void draw(Canvas cas){
        if(!isSmall && isSelect && oriRect!=null){
            float mediumStroke = DensityUtil.dip2px(context, 2f);
            cas.drawRoundRect(oriRect, mediumStroke, mediumStroke, selectPaint);
        }

        int saveCount = cas.save();
        clipRect.set(-Float.MAX_VALUE, contentTop, Float.MAX_VALUE, Float.MAX_VALUE);
        cas.clipRect(clipRect);
        if (expanded) {
            super.draw(cas);

            AudioEffectPart ae = (AudioEffectPart) part;
            Bitmap icon = getIconBitmap(ae.getIconFileName(), ae.getIconType(), ae.getIconID());

            int saveCountRect = cas.save();

            clipRect.set(location.left, location.top, location.right - DensityUtil.dip2px(context, 3f), location.bottom);
            cas.clipRect(clipRect);

            // A local 12dp icon size for the body, separate from the iconSize field that the
            // marker uses.
            int iconSize = DensityUtil.dip2px(context, 12f);
            iconRect.left = location.left + DensityUtil.dip2px(context, 4f);
            iconRect.top = location.top + (location.height() - iconSize) / 2;
            iconRect.right = iconRect.left + iconSize;
            iconRect.bottom = iconRect.top + iconSize;

            float r;
            int w = icon != null ? icon.getWidth() : 0;
            int h = icon != null ? icon.getHeight() : 0;
            int bitmapWidth;

            // Same square centring as drawIcon; with no bitmap, w and h are 0 and nothing is
            // drawn.
            if (w > h){
                r = 1f;
                bitmapWidth = w;
            }else {
                bitmapWidth = h;
                r = 1f + ((float) h - w) / 2f;
            }

            if (icon != null)
                cas.drawBitmap(icon, new Rect((int) -r, 0, (int) (-r + bitmapWidth), bitmapWidth), iconRect, paint);

            if (audioName != null){
                Rect bounds = new Rect();
                textPaint.getTextBounds(audioName, 0, audioName.length(), bounds);

                // The text starts 22dp from the body's left, past the 4dp inset and the 12dp icon.
                // It is centred vertically with a 2dp downward nudge, and subtracting bounds.left
                // and bounds.top aligns the glyph box rather than the baseline.
                float textStartX = location.left - bounds.left + DensityUtil.dip2px(context, 22f);
                float textStartY = location.top + (location.height() - bounds.height()) / 2 - bounds.top + DensityUtil.dip2px(context, 2f);

                cas.drawText(audioName, textStartX, textStartY, textPaint);
            }
            cas.restoreToCount(saveCountRect);
        }
        drawOutline(cas);
        cas.restoreToCount(saveCount);
    }


    @Override
    public void movePart(float dx, float dy){
        // Geometry is recomputed after the superclass has moved location.
        super.movePart(dx, dy);
        update();
    }


    @Override
    public void postCenterMobile(float dx, float dy) {
        super.postCenterMobile(dx, dy);
    }

    @Override
    public void postLeftThumb(float dx) {

        // The first drag of the left thumb records location; later drags only extend oriRect
        // leftwards, so the highlight covers the widest extent seen since cancelShowOriPart.
        if(oriRect==null){
            oriRect = new RectF(location);
        }else{
            if(oriRect.left>location.left){
                oriRect.left = location.left;
            }
        }

        super.postLeftThumb(dx);
    }

    @Override
    public void postRightThumb(float dx) {

        // Mirror of postLeftThumb for the right edge.
        if(oriRect==null){
            oriRect = new RectF(location);
        }else{
            if(oriRect.right<location.right){
                oriRect.right  = location.right;
            }
        }

        super.postRightThumb(dx);
    }


    @Override
    public boolean selectTrackPart(float x, float y){
        if (scale < 0.8)
            return false;
        else if (expanded)
            return contentRect.contains((int) x, (int) y) || location.contains((int) x, (int) y);
        else
            return contentRect.contains((int) x, (int) y);
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        selectPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        effectIcon.setAlpha(alpha);
        if (!expanded)
            iconPaint.setAlpha(alpha);
    }


    @Override
    public void setBottomMoblie(float bottomMoblie ){
        super.setBottomMoblie(bottomMoblie);
    }


    @Override
    public void setMove(boolean isMove) {
        super.setMove(isMove);
        if (this.isMove){
            effectIcon = context.getResources().getDrawable(R.mipmap.ic_audio_effect_move);
            borderPaint.setColor(0xFF317673);
        }else {
            effectIcon = context.getResources().getDrawable(R.mipmap.ic_audio_effect);
            borderPaint.setColor(0xFF39BFEF);
        }
    }

    @Override
    public void setPart(TimelinePart part) {
        super.setPart(part);
        if (part instanceof AudioEffectPart){
            audioName = ((AudioEffectPart) part).getAudioName();
        }
    }

    @Override
    public void setSelect(boolean isSelect) {
        super.setSelect(isSelect);

        if (isSelect) {
            if (!isMove)
                expanded = true;
        }else {
            if (!isMove)
                expanded = false;
        }


        if (expanded) {
            slideOffset = -expandedHeight;
            alphaFactor = 0f;
        }
        else{
            slideOffset = 0f;
            alphaFactor = 1f;
        }

        update();

    }

    @Override
    public void setTopMobile(float bottomMoblie) {
        super.setTopMobile(bottomMoblie);
    }

    @Override
    public void update() {

        // Subtracting and then adding expandedHeight leaves contentTop at rowTop and puts baseTop
        // at rowTop + expandedHeight.
        contentTop = rowTop - expandedHeight;
        baseTop = rowTop;

        contentTop += expandedHeight;
        baseTop += expandedHeight;

        location.top = contentTop + DensityUtil.dip2px(context, 6) + slideOffset;
        location.bottom = location.top + trackHeight;

        float x1 = trackWidth / 2f;

        float contentTop = this.contentTop;
        if (expanded){
            contentTop += expandedHeight + slideOffset;
        }

        float left = location.left + leftPadding;
        float right = location.right - rightPadding;
        // Keeps the bottom bar at least minWidth long when the part is narrow.
        if(right - minWidth < left){
            right = left + minWidth;
        }

        contentRect.set((int) (left - x1) + DensityUtil.dip2px(context, 1.5f) - DensityUtil.dip2px(context, 0.5f), (int) (offsetY + contentTop + DensityUtil.dip2px(context, 6f)),
                (int) (left + trackWidth - (int) x1) + DensityUtil.dip2px(context, 1.5f) - DensityUtil.dip2px(context, 0.5f), (int) (offsetY + contentTop + bodyHeight + DensityUtil.dip2px(context, 6f)));



        // The left bar is 2dp wide and runs from 2dp above to 4dp below contentTop; the bottom bar
        // is 2dp tall and lies 3dp to 5dp below it.
        leftBarRect.set(left, contentTop - DensityUtil.dip2px(PlayerConfig.context, 2f), DensityUtil.dip2px(context, 2f) + left, contentTop + DensityUtil.dip2px(context, 4f));
        bottomBarRect.set(left, contentTop + DensityUtil.dip2px(context, 3f), right, contentTop + DensityUtil.dip2px(context, 5f));

        // The superclass update runs last, after location has its new top and bottom.
        super.update();

    }

    /**
     * Shifts only contentRect (the marker), not the bars or the body, and lays the part out again
     * at once.
     */
    public void setOffsetEnabled(boolean enabled){
        if (enabled)
            offsetY = DensityUtil.dip2px(context, 3f);
        else
            offsetY = 0;

        update();
    }

    /**
     * When collapsed, icon alpha tracks scale (0.5 gives 127); when expanded it tracks
     * alphaFactor, and nothing changes while moving. No update call is made, because scale only
     * affects drawing and hit testing.
     */
    public void setScale(float scale) {
        this.scale = scale;

        if (!isMove){
            if (expanded)
                iconPaint.setAlpha((int) (alphaFactor * 255));
            else
                iconPaint.setAlpha((int) (this.scale * 255));
        }

    }

    /**
     * Does not call update; geometry changes on the next update call.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setRowTop(float rowTop) {
        this.rowTop = rowTop;
    }

    /**
     * Example: expandedHeight 86 px and progress 0.5 give slideOffset -43 and alphaFactor 0.5, so
     * an expanded icon gets alpha 127.
     */
    public void setSelectProgress(float progress) {
        slideOffset = -(expandedHeight * progress);
        alphaFactor = progress;

        if (!isMove){
            if (expanded)
                iconPaint.setAlpha((int) (alphaFactor * 255));
            else
                iconPaint.setAlpha((int) (this.scale * 255));
        }

        update();
    }
}
