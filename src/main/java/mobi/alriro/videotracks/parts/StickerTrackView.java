/*
 * Draws a sticker clip: the superclass draws the body, then in non-small mode the sticker bitmap
 * is scaled to fit the row and drawn inside a clip region, shifted by selectOffset when selected.
 * The sticker is taken in setPart when the part is a TouchVideoSticker, and draw reads it without
 * a null check, so setPart must have received one before a non-small draw.
 */
package mobi.alriro.videotracks.parts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.resource.TouchVideoSticker;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.VideoTrackConfig;

public class StickerTrackView extends LabeledTrackPart {
    private TouchVideoSticker sticker;
    protected Context context = VideoTrackConfig.context;

    private Paint stickerPaint;
    private RectF clipBounds;
    private RectF stickerBounds;
    private float baseHeight;
    /**
     * When true, the bitmap is drawn with highlightPaint, whose alpha is fixed at 100, instead of
     * stickerPaint.
     */
    private boolean highlighted;
    private Paint highlightPaint;

    public StickerTrackView() {
        fillPaint.setColor(Color.parseColor("#D6A2DA"));

        borderPaint.setColor(Color.parseColor("#E4B0E8"));
        smallLinePaint.setColor(Color.parseColor("#CCE4B0E8"));
        clipBounds = new RectF();
        stickerBounds = new RectF();

        // The sticker's drawn width before the height cap is applied.
        baseHeight = DensityUtil.dip2px(context, 21.0f);

        stickerPaint = new Paint();
        highlightPaint = new Paint();
        highlightPaint.setAlpha(100);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (!isSmall) {
            Bitmap bmp = sticker.getStickerBmp();
            // Returns before canvas.save, so no restore is needed on this path.
            if (bmp == null || bmp.isRecycled()) {
                return;
            }
            int c = canvas.save();

            float sW = baseHeight;
            // Height follows the bitmap's aspect ratio, e.g. a 200x100 bitmap at width 21dp gives
            // 10.5dp; a tall 100x300 bitmap would give 63dp, so it is capped at trackHeight minus
            // 2dp and the width is recomputed to keep the ratio.
            float sH = (float) bmp.getHeight() / bmp.getWidth() * sW;
            if (sH > trackHeight - DensityUtil.dip2px(context, 2)) {
                sH = trackHeight - DensityUtil.dip2px(context, 2);
                sW = sH * (float) bmp.getWidth() / bmp.getHeight();
            }

            // The clip stops 5dp short of the right edge so the sticker is cut off before the end
            // of the clip.
            clipBounds.set(location.left, location.top, location.right - DensityUtil.dip2px(context, 5), location.bottom);
            canvas.clipRect(clipBounds);
            float offset = 0;
            if (isSelect) {
                offset = selectOffset;
            }
            float x = this.location.left + DensityUtil.dip2px(context, 8) + offset;
            float y = this.location.top + (this.location.height() - sH) / 2f;
            // The origin is truncated to whole pixels, while the width and height are added as
            // floats.
            stickerBounds.set((int) x, (int) y, (int) x + sW, (int) y + sH);

            if (highlighted) {
                // The source rectangle is the whole bitmap, scaled into stickerBounds.
                canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), stickerBounds, highlightPaint);
            } else {
                canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), stickerBounds, stickerPaint);
            }

            canvas.restoreToCount(c);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        // Only stickerPaint follows setAlpha, so a highlighted sticker stays at alpha 100.
        stickerPaint.setAlpha(alpha);
    }

    @Override
    public void setPart(TimelinePart part) {
        super.setPart(part);
        if (part instanceof TouchVideoSticker) {
            sticker = (TouchVideoSticker) part;
        }
    }

    @Override
    public void update() {
        super.update();
    }
}
