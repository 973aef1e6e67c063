/*
 * Draws a fixed 30dp track for a sticker timeline part. It lets the base class draw, then strokes
 * a 1dp pink outline around drawPartRect. Transition tracks are created as MyTransTrackPartHolder,
 * and selection changes are ignored. Thumbnails go through drawIcon, which crops the last
 * thumbnail where the segment ends.
 */
package video.editor.daily.tracks.tracks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.parts.BaseTrack;
import mobi.alriro.videotracks.parts.TransTrack;

public class MyStickerTrackPartHolder extends BaseTrack {

    private Paint selectPaints;
    public MyStickerTrackPartHolder() {
        trackHeight = DensityUtil.dip2px(context, 30f);
        selectPaints = new Paint();
        selectPaints.setStyle(Paint.Style.STROKE);
        selectPaints.setStrokeWidth(DensityUtil.dip2px(context, 1.0f));
        selectPaints.setColor(Color.parseColor("#FFCEF5"));
    }

    @Override
    protected TransTrack createTransTrack() {
        return new MyTransTrackPartHolder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawRect(drawPartRect, selectPaints);
    }


    /**
     * Returns a constant 30dp rather than the trackHeight field.
     */
    @Override
    public float getTrackHeight() {
        return DensityUtil.dip2px(context, 30f);
    }

    /**
     * Intentionally empty: selection state is never recorded by this track.
     */
    @Override
    public void setSelect(boolean isSelect) {
    }

    @Override
    protected void drawIcon(Canvas canvas, Bitmap bmp, float backIconLeft,
                            float currentIconWidth, float sumRight) {
        if(bmp!=null){
            // Holds the bitmap's monitor across the recycled check and the draw, so code that
            // recycles while locking the same bitmap cannot interleave.
            synchronized (bmp) {
                if(bmp.isRecycled() == false) {
                    // The thumbnail would overrun sumRight, so only the part that fits is drawn.
                    // For example, with a left of 100, a width of 40 and sumRight of 120, 20
                    // pixels of the source are mapped onto 100..120.
                    if ((backIconLeft + currentIconWidth) > sumRight) {
                        float fixBackIconWidth = (sumRight - backIconLeft);
                        if (fixBackIconWidth > 0 && fixBackIconWidth <= currentIconWidth) {
                            // The source leaves off the bottom 10dp worth of pixels, and the
                            // destination is always 30dp tall from the top of the location.
                            lastBmpRect.set(0, 0, (int) fixBackIconWidth, bmp.getHeight() - DensityUtil.dip2px(context,10f));
                            lastDrawRect.set(backIconLeft, location.top, (backIconLeft + fixBackIconWidth), location.top + DensityUtil.dip2px(context,30f));
                            canvas.drawBitmap(bmp, lastBmpRect, lastDrawRect, paint);
                        }
                    } else {
                        lastBmpRect.set(0, 0, bmp.getWidth(), bmp.getHeight() - DensityUtil.dip2px(context,10f));
                        lastDrawRect.set(backIconLeft, location.top, (bmp.getWidth() + backIconLeft), location.top + DensityUtil.dip2px(context,30f));
                        canvas.drawBitmap(bmp, lastBmpRect, lastDrawRect, paint);
                    }
                }
            }
        }
    }

    boolean hideTrans = false;

    @Override
    public void setLeftDefaultPadding(int wLeftDefaultPadding) {
        // Stores the padding directly without calling the base implementation.
        this.leftDefaultPadding = wLeftDefaultPadding;
    }

}
