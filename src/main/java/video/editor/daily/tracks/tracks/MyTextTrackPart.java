/*
 * Draws one text sticker segment on a timeline track. As with stickers, draw positions the two
 * drag thumbs and lets the base class draw first. Unless small, it then paints a small text icon
 * and the sticker's text on one line, clipped to the segment, and adds thumb arrows while
 * selected. Alpha is kept in a field so that clearing the hide flag restores the last alpha set
 * through setAlpha.
 */
package video.editor.daily.tracks.tracks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import lib.image.bitmap.util.BitmapUtil;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.VideoTrackConfig;

import video.editor.daily.R;

public class MyTextTrackPart extends MyTouchTrackPartHolder {

    protected Context context = VideoTrackConfig.context;


    public MyTextTrackPart(){

        paint.setColor(Color.parseColor("#FFCEF5"));

        thumbLinePaint.setColor(Color.parseColor("#FF00CA"));
        thumbLinePaint.setStrokeWidth(DensityUtil.dip2px(context, 3f));

        leftIconRect = new RectF();
        rightIconRect = new RectF();

        thumbPaint.setColor(Color.parseColor("#FF00CA"));

        thumbRound = DensityUtil.dip2px(context, 4f);
        thumbWidth = DensityUtil.dip2px(context, 20f);
        thumbHeight = DensityUtil.dip2px(context, 38f);
        trackHeight = DensityUtil.dip2px(context, 32f);
        thumbLineHeight = DensityUtil.dip2px(context, 12f);

        // Fill colour the base class may use for the small state; it is only configured here.
        smallPaint.setColor(Color.parseColor("#CCFFA8A8"));

        textPaint = new Paint();
        textPaint.setTypeface(VideoTrackConfig.typeface);
        textPaint.setColor(Color.parseColor("#535353"));
        textPaint.setTextSize(DensityUtil.dip2px(context,12f));

        clipRect = new RectF();
        iconRect = new Rect();
        // A single Drawable instance is reused; its bounds and alpha are reset on every draw.
        textIcon = context.getResources().getDrawable(R.mipmap.img_text_edittop);;
        iconWidth = DensityUtil.dip2px(context,10f);
        iconHeight = DensityUtil.dip2px(context,12f);
    }

    private Paint textPaint;
    private Rect iconRect;
    private RectF clipRect;
    private Drawable textIcon;
    private int iconWidth;
    private int iconHeight;

    protected RectF leftIconRect;
    protected RectF rightIconRect;
    @Override
    public void draw(Canvas canvas) {

        float top = location.top;
        float bottom = location.bottom;
        float smallMargin = DensityUtil.dip2px(context, 1.5f);
        float wLeftDefaultPadding = smallMargin + leftPadding;
        float thumbLeft = location.left - thumbWidth + wLeftDefaultPadding;
        float thumbRight = location.right - wLeftDefaultPadding;

        // Text thumbs extend twice the small margin, 3dp, above and below the segment.
        float verticalMargin = smallMargin * 2;

        leftThumbRect.set(thumbLeft, top - verticalMargin, thumbLeft + thumbWidth, bottom + verticalMargin);
        rightThumbRect.set(thumbRight, top - verticalMargin, thumbRight + thumbWidth, bottom + verticalMargin);

        super.draw(canvas);
        if(!isSmall){

            // The text is refreshed from the part only when it is an AnimTextSticker; otherwise
            // the last value is kept, and while it is still null no text is drawn.
            if(part instanceof AnimTextSticker){
                text = ((AnimTextSticker) part).getCharSequence()+"";
                // Carriage returns and newlines are stripped so that multi-line text draws as one
                // line.
                text = text.replaceAll("[\r\n]","");
            }

            // Hiding forces alpha 100 on the icon and the text; otherwise the stored alpha is
            // reapplied, because the hidden state overwrote it on the shared paint and drawable.
            if(isHideIcon){
                textIcon.setAlpha(100);
                textPaint.setAlpha(100);
            }else{
                textIcon.setAlpha(alpha);
                textPaint.setAlpha(alpha);
            }
            int saveCount = canvas.save();
            clipRect.set(location.left, location.top, location.right - DensityUtil.dip2px(context, 3f), location.bottom);
            canvas.clipRect(clipRect);

            float backIconLeftMagin = isSelect ? iconLeftMagin : 0;

            float iconLeft =  (location.left  + DensityUtil.dip2px(context, 8f) + backIconLeftMagin);
            // The icon is 10x12dp and vertically centred. For example, in a 64px-high segment with
            // a 24px icon, the top sits 20px below the segment top.
            float iconTop =  location.top + (location.height() - iconHeight)/2;

            //参照系矩形
            iconRect.set((int) iconLeft, (int) iconTop, (int) iconLeft + iconWidth, (int) iconTop + iconHeight);
            textIcon.setBounds(iconRect);
            textIcon.draw(canvas);

            if(text!=null){
                Rect bounds = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                // Subtracting bounds.left puts the first glyph's ink, not the origin, 22dp in from
                // the left, just past the icon.
                float textLeft = location.left - bounds.left + DensityUtil.dip2px(context, 22f) + backIconLeftMagin;
                // The baseline is placed so the ink box is vertically centred, then lowered by
                // 2dp. With top 0, height 64 and bounds from -20 to 4, the baseline is 20 + 20 =
                // 40 plus 2dp.
                float textTop = location.top +( location.height() - bounds.height())/2 - bounds.top + DensityUtil.dip2px(context,2f);
                canvas.drawText(text, textLeft, textTop, textPaint);
            }
            // Restores the canvas before the thumb arrows so they are not cut by the text clip.
            canvas.restoreToCount(saveCount);

            float thumbLeftIcon = leftThumbRect.left + leftThumbRect.width()/2;
            float thumbleftTop = leftThumbRect.top + (leftThumbRect.height() - thumbLineHeight)/2;

            float thumbRightIcon = rightThumbRect.left + rightThumbRect.width()/2;
            float thumbrightTop = rightThumbRect.top + (rightThumbRect.height() - thumbLineHeight)/2;

            if (isSelect) {

                // The arrows are 8dp wide, centred in each thumb, and vertically centred at
                // thumbLineHeight tall; they are obtained through BitmapUtil.decodeResource on
                // every selected frame.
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

    private String text;
    /**
     * Starts fully opaque and records the last setAlpha value, so draw can restore it after
     * hiding.
     */
    private int alpha = 255;
    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        textIcon.setAlpha(alpha);
        this.alpha = alpha;
    }

    private boolean isHideIcon ;
    public void setHideIcon(boolean isHide){
        this.isHideIcon = isHide;
    }


    @Override
    public void setPart(TimelinePart part) {
        super.setPart(part);
    }

    @Override
    public void setSmall(boolean isSmall) {
        // Always forwards false, so this holder never requests small mode from its base.
        super.setSmall(false);
    }

}
