/*
 * Draws one sticker segment on a timeline track. The constructor fixes the colours and the dp
 * sizes. draw first places the left and right drag thumbs around the segment's location and lets
 * the base class draw. Unless the part is small, it then paints the sticker's bitmap scaled and
 * clipped inside the segment, and adds arrow icons on the thumbs while the part is selected. draw
 * reads the sticker captured by setPart, so setPart must receive a TouchVideoSticker before the
 * first unsmall draw.
 */
package video.editor.daily.tracks.tracks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import lib.image.bitmap.util.BitmapUtil;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.resource.TouchVideoSticker;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.VideoTrackConfig;

import video.editor.daily.R;

public class MyStickerTrackPart extends MyTouchTrackPartHolder{

    /**
     * Taken from the shared track config when the object is created, so that config context must
     * already be set before any instance is built, because every dp conversion below uses it.
     */
    protected Context context = VideoTrackConfig.context;
    /**
     * Set only when setPart receives a TouchVideoSticker; draw reads its bitmap on every non-small
     * frame.
     */
    private TouchVideoSticker sticker;

    /**
     * Target rectangles for the left and right thumb arrow icons, reused across frames to avoid
     * allocation in draw.
     */
    protected RectF leftIconRect;
    protected RectF rightIconRect;

    public MyStickerTrackPart(){

        paint.setColor(Color.parseColor("#FFCEF5"));

        leftIconRect = new RectF();
        rightIconRect = new RectF();

        thumbLinePaint.setColor(Color.parseColor("#FF00CA"));
        thumbLinePaint.setStrokeWidth(DensityUtil.dip2px(context, 3f));

        thumbPaint.setColor(Color.parseColor("#FF00CA"));

        thumbRound = DensityUtil.dip2px(context, 4f);
        thumbWidth = DensityUtil.dip2px(context, 18f);
        thumbHeight = DensityUtil.dip2px(context, 36f);
        trackHeight = DensityUtil.dip2px(context, 30f);
        thumbLineHeight = DensityUtil.dip2px(context, 12f);
        clipRect = new RectF();
        iconRect = new RectF();

        iconWidth = DensityUtil.dip2px(context, 21f);

        bmpPaint = new Paint();
        // Draws the sticker at a fixed alpha of 100 while the icon is hidden, independent of
        // whatever setAlpha applies to bmpPaint.
        hidePaint = new Paint();
        hidePaint.setAlpha(100);
    }

    private RectF clipRect;
    private RectF iconRect;
    private Paint bmpPaint;
    private Paint hidePaint;
    private float iconWidth;

    @Override
    public void draw(Canvas canvas) {

        float top = location.top;
        float bottom = location.bottom;
        float smallMargin = DensityUtil.dip2px(context, 1.5f);
        float wLeftDefaultPadding = smallMargin + leftPadding;
        // The left thumb sits mostly outside the segment's left edge, overlapping it by the
        // padding, while the right thumb starts that same padding inside the right edge.
        float thumbLeft = location.left - thumbWidth + wLeftDefaultPadding;
        float thumbRight = location.right - wLeftDefaultPadding;

        // The thumbs extend 1.5dp above and below the segment; the arrow positions computed later
        // are derived from these rectangles.
        leftThumbRect.set(thumbLeft, top - smallMargin, thumbLeft + thumbWidth, bottom + smallMargin);
        rightThumbRect.set(thumbRight, top - smallMargin, thumbRight + thumbWidth, bottom + smallMargin);

        super.draw(canvas);
        if(!isSmall){
            Bitmap stickerBmp = sticker.getStickerBmp();
            if(stickerBmp != null && !stickerBmp.isRecycled()){
                int saveCount = canvas.save();
                float bwidth = iconWidth;
                // Width is fixed at iconWidth and height follows the bitmap's aspect ratio; if
                // that is taller than the track minus 2dp, height is capped and width recomputed.
                // For example, a 100x200 bitmap gives 21dp x 42dp, which is capped to 14dp x 28dp
                // for a 30dp track.
                float bheight = iconWidth * ((float) stickerBmp.getHeight() / stickerBmp.getWidth());
                if(bheight>trackHeight-DensityUtil.dip2px(context,2f)){
                    bheight= trackHeight-DensityUtil.dip2px(context,2f);
                    bwidth=(bheight*stickerBmp.getWidth())/stickerBmp.getHeight();
                }
                // Clipping stops the icon from drawing past 5dp before the segment's right edge on
                // narrow segments; restoreToCount below removes the clip so the thumb arrows are
                // not cut.
                clipRect.set(location.left, location.top, location.right - DensityUtil.dip2px(context, 5f), location.bottom);
                canvas.clipRect(clipRect);

                // When selected, the icon shifts right by the inherited margin, presumably to
                // clear the left thumb.
                float backIconLeftMagin = isSelect ? iconLeftMagin : 0;

                float iconLeft =  (location.left  + DensityUtil.dip2px(context, 8f) + backIconLeftMagin);
                float iconTop =  location.top + DensityUtil.dip2px(context, 3f);
                float iconBottom = location.bottom - DensityUtil.dip2px(context, 3f);
                //参照系矩形
                iconRect.set((int) iconLeft, (int) iconTop, iconLeft + (bwidth * ((iconBottom - iconTop) / bheight)), iconBottom);
                if(isHideIcon) {
                    canvas.drawBitmap(stickerBmp, new Rect(0, 0, stickerBmp.getWidth(), stickerBmp.getHeight()), iconRect, hidePaint);
                }else{
                    canvas.drawBitmap(stickerBmp, new Rect(0, 0, stickerBmp.getWidth(), stickerBmp.getHeight()), iconRect, bmpPaint);
                }
                canvas.restoreToCount(saveCount);
            }

            // Each arrow is centred horizontally in its thumb, 8dp wide and thumbLineHeight tall,
            // and centred vertically in the thumb's height.
            float thumbLeftIcon = leftThumbRect.left + leftThumbRect.width()/2;
            float thumbleftTop = leftThumbRect.top + (leftThumbRect.height() - thumbLineHeight)/2;

            float thumbRightIcon = rightThumbRect.left + rightThumbRect.width()/2;
            float thumbrightTop = rightThumbRect.top + (rightThumbRect.height() - thumbLineHeight)/2;

            if (isSelect) {

                // The arrow bitmaps are obtained through BitmapUtil.decodeResource on every
                // selected draw; a null or recycled result just skips that arrow.
                Bitmap leftThumb = BitmapUtil.decodeResource(context.getResources(),R.mipmap.thumbleft);
                if(leftThumb!=null&&!leftThumb.isRecycled()){
                    Rect leftimgRect =  new Rect(0,0,leftThumb.getWidth(),leftThumb.getHeight());
                    leftIconRect.set(thumbLeftIcon - DensityUtil.dip2px(context, 4f), thumbleftTop,thumbLeftIcon + DensityUtil.dip2px(context, 4f), thumbleftTop + thumbLineHeight);
                    canvas.drawBitmap(leftThumb,leftimgRect,leftIconRect,null);
                }

                Bitmap rightThumb = BitmapUtil.decodeResource(context.getResources(),R.mipmap.thumbright);
                if(rightThumb!=null&&!rightThumb.isRecycled()){
                    Rect leftimgRect =  new Rect(0,0,rightThumb.getWidth(),rightThumb.getHeight());
                    rightIconRect.set(thumbRightIcon - DensityUtil.dip2px(context, 4f), thumbrightTop,thumbRightIcon + DensityUtil.dip2px(context, 4f), thumbrightTop + thumbLineHeight);
                    canvas.drawBitmap(rightThumb,leftimgRect, rightIconRect,null);
                }
            }

        }

    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        // Only the normal-state paint follows the alpha; the hidden state keeps its own fixed
        // alpha.
        bmpPaint.setAlpha(alpha);
    }

    private boolean isHideIcon ;
    public void setHideIcon(boolean isHide){
        this.isHideIcon = isHide;
    }

    @Override
    public void setPart(TimelinePart part) {
        super.setPart(part);
        if(part instanceof TouchVideoSticker){
            // Any other part type leaves the previous sticker in place.
            sticker = (TouchVideoSticker) part;
        }
    }

    @Override
    public void setSmall(boolean isSmall) {
        // Forwards false regardless of the argument, so this holder never asks its base to enter
        // small mode.
        super.setSmall(false);
    }

    @Override
    public void update() {
        super.update();
    }
}
