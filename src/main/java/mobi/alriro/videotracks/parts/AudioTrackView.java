/*
 * Draws an audio clip on the timeline as a filled bar, or as a thin centred line when the track is
 * in small mode, and puts left and right thumb drawables on it while it is selected.
 * changeStartTime and changeEndTime write trimmed times into the underlying AudioPart and keep at
 * least minDuration between start and end. contains tests overlap against the padded location, and
 * thumb hits are checked against the inherited leftThumbRect and rightThumbRect.
 */
package mobi.alriro.videotracks.parts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.VideoTrackConfig;
import mobi.alriro.videotracks.R;

public class AudioTrackView extends LabeledTrackPart {

    protected Paint trackPaint;

    private Drawable leftThumb, rightThumb;


    /**
     * Row height comes from VideoTrackConfig, and the paints and thumb drawables are set up once
     * here and reused on every draw.
     */
    public AudioTrackView() {
        this.trackHeight = VideoTrackConfig.getRowHeight();

        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setStrokeWidth(DensityUtil.dip2px(trackContext,1f));
        trackPaint.setColor(Color.parseColor("#B2FFCF9D"));

        borderPaint.setColor(Color.parseColor("#0070c6ff"));
        smallLinePaint.setColor(Color.parseColor("#00FFA8A8"));

        // A color value of 0 is fully transparent, so anything drawn with these two paints is
        // invisible.
        edgePaint.setColor(0);
        handlePaint.setColor(0);

        leftThumb = trackContext.getResources().getDrawable(R.mipmap.img_effect_select_left);
        rightThumb = trackContext.getResources().getDrawable(R.mipmap.img_effect_select_right);

    }

    @Override
    public void changeEndTime(long mcroSec) {
        if(part instanceof AudioPart){
            AudioPart p = (AudioPart) part;

            long startTime =p.getStartTime();
            // When mcroSec - startTime is below minDuration, the end becomes startTime +
            // minDuration. Otherwise mcroSec is used as given. Parts that are not an AudioPart are
            // left unchanged.
            mcroSec =  (mcroSec-startTime)< this.minDuration?startTime+this.minDuration:mcroSec;
            p.setEndTime(mcroSec);
        }
    }

    @Override
    public void changeStartTime(long mcroSec) {
        if(part instanceof AudioPart){
            AudioPart p = (AudioPart) part;

            long endTime =p.getEndTime();
            // The start is pulled back so it stays at least minDuration before the end, e.g. with
            // endTime 5000000 and minDuration 1000000, a request of 4500000 gives a gap of 500000,
            // so the start becomes 4000000.
            mcroSec =  (endTime-mcroSec)< this.minDuration?endTime-this.minDuration:mcroSec;
            p.setStartTime(mcroSec);
        }
    }

    @Override
    public boolean contains(PartHolder p) {
        // The holder overlaps if either of its ends lies inside the padded span or it covers the
        // whole span, e.g. span 100..200 and holder 50..250 match the third case; the tests are
        // inclusive, so touching ends also count.
        double left = this.location.left - this.leftPadding;
        double right = this.location.right + this.rightPadding;
        double x1 = p.getLeftValue();
        double x2 = p.getRightValue();
        if ((left <= x1 && x1 <= right)
                || (left <= x2 && x2 <= right)
                || (x1 <= left && right <= x2)) {
            return true;
        } else {
            return false;

        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isSmall) {
            float l = this.location.left + this.leftPadding;
            float r = this.location.right - this.rightPadding;
            // The bar keeps at least minWidth, e.g. l 100, r 110 and minWidth 20 give r 120.
            r = r - this.minWidth < l ? l + this.minWidth : r;
            // The drawn rectangle reaches 2 px past each end of the padded span.
            trackRect.set(l - 2, location.top, r + 2, location.bottom);

            DensityUtil.dip2px(trackContext,2f);
            canvas.drawRect(trackRect, trackPaint);

        }else{

            float y = this.location.top + this.location.height() / 2;

            float startx = this.location.left + this.leftPadding + 0.0f;
            float stopx = this.location.right - this.rightPadding - 0.0f;

            // stopx is clamped so that the line collapses to a point rather than reversing when
            // the paddings are wider than the location.
            stopx = stopx < startx ? startx : stopx;
            canvas.drawLine(startx,y,stopx,y,smallLinePaint);
        }


        // Thumbs are drawn after the body so they sit on top, and their float rectangles are
        // truncated to int bounds.
        if (this.isSelect) {

            leftThumb.setBounds((int) leftThumbRect.left, (int) leftThumbRect.top, (int) leftThumbRect.right, (int) leftThumbRect.bottom);
            leftThumb.draw(canvas);

            rightThumb.setBounds((int) rightThumbRect.left, (int) rightThumbRect.top, (int) rightThumbRect.right, (int) rightThumbRect.bottom);
            rightThumb.draw(canvas);
        }

        trackPaint.setStrokeWidth(2.0f);
    }

    @Override
    public boolean selectLeftThumb(float x, float y) {
        return leftThumbRect.contains(x, y);
    }

    @Override
    public boolean selectRightThumb(float x, float y) {
        return rightThumbRect.contains(x, y);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setPart(TimelinePart part) {
        super.setPart(part);
    }

    @Override
    public void setSelect(boolean select) {
        // Only the flag is stored, and the superclass version is not called.
        this.isSelect = select;
    }
}
