/*
 * Renders a 30dp sticker video track. After the base draw, it strokes a 1dp pink outline around
 * drawPartRect. Transition tracks are created as MyTransTrackPartHolder, and setSelect does
 * nothing. drawIcon places thumbnails at their own pixel width, but crops the one crossing
 * sumRight so nothing is painted past the segment's end.
 */
package video.editor.daily.tracks.tracks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.parts.BaseTrack;
import mobi.alriro.videotracks.parts.TransTrack;

public class MyStickerVideoTrackPart extends BaseTrack {

    private Paint selectPaints;

    public MyStickerVideoTrackPart() {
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


    @Override
    public float getTrackHeight() {
        return DensityUtil.dip2px(context, 30f);
    }

    @Override
    public void setSelect(boolean isSelect) {
    }

    @Override
    protected void drawIcon(Canvas canvas, Bitmap bmp, float backIconLeft,
                            float currentIconWidth, float sumRight) {
        if(bmp!=null){
            // The recycled check and the draw happen under the bitmap's lock, so a recycle that
            // also locks it cannot happen in between.
            synchronized (bmp) {
                if(bmp.isRecycled() == false) {
                    // Overflow case: with left 50, width 60 and sumRight 80, the width becomes 30,
                    // and the leftmost 30 source pixels fill 50..80. A width of zero or less, or
                    // one larger than the icon, draws nothing.
                    if ((backIconLeft + currentIconWidth) > sumRight) {
                        float fixBackIconWidth = (sumRight - backIconLeft);
                        if (fixBackIconWidth > 0 && fixBackIconWidth <= currentIconWidth) {
                            lastBmpRect.set(0, 0, (int) fixBackIconWidth, bmp.getHeight() - DensityUtil.dip2px(context,10f));
                            lastDrawRect.set(backIconLeft, location.top, (backIconLeft + fixBackIconWidth), location.top + DensityUtil.dip2px(context,30f));
                            canvas.drawBitmap(bmp, lastBmpRect, lastDrawRect, paint);
                        }
                    } else {
                        // The source drops the bottom 10dp worth of bitmap rows, and the
                        // destination is 30dp tall at the bitmap's own width.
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
        this.leftDefaultPadding = wLeftDefaultPadding;
    }

}
