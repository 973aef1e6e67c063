/*
 * Draws a text clip: the superclass draws the body, then in non-small mode an edit icon and one
 * line of text are drawn inside a clip region. On every draw, the text is refreshed from the part
 * when it is an AnimTextSticker, with line breaks removed; for other parts, the last text is kept.
 * When dimmed is set, the icon and text are drawn at alpha 100; otherwise they use the last
 * setAlpha value, held in the alpha field.
 */
package mobi.alriro.videotracks.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.VideoTrackConfig;
import mobi.alriro.videotracks.R;

public class TextTrackView extends LabeledTrackPart {
    protected Context context = VideoTrackConfig.context;

    private String text;
    private Drawable editIcon;
    private RectF textBounds;
    private boolean dimmed;
    private Rect textRect;
    private Paint textPaint;
    private int iconWidth, iconHeight;
    /**
     * Remembered so that draw can restore the icon and text after a dimmed frame.
     */
    private int alpha = 255;

    public TextTrackView() {
        fillPaint.setColor(Color.parseColor("#FFA8A8"));

        borderPaint.setColor(Color.parseColor("#FFA8A8"));
        smallLinePaint.setColor(Color.parseColor("#CCFFA8A8"));

        textPaint = new Paint();
        textPaint.setTypeface(VideoTrackConfig.typeface);

        textPaint.setColor(Color.parseColor("#4A4A4A"));

        textPaint.setTextSize(DensityUtil.dip2px(context, 12f));
        textBounds = new RectF();

        textRect = new Rect();

        editIcon = context.getResources().getDrawable(R.mipmap.img_text_edittop);

        iconWidth = DensityUtil.dip2px(context, 10f);
        iconHeight = DensityUtil.dip2px(context, 12f);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (!isSmall) {

            if (part instanceof AnimTextSticker) {

                AnimTextSticker s = (AnimTextSticker) part;
                // Concatenating with "" turns the CharSequence into a String, and a null sequence
                // becomes "null".
                text = "" + s.getCharSequence();
                // Carriage returns and newlines are removed, so "Hi\nthere" is drawn as "Hithere"
                // on a single row.
                text = text.replaceAll("[\r\n]", "");
            }

            int c = canvas.save();
            
            // Alpha is set on every draw because dimmed overrides the value stored on the shared
            // paint and drawable.
            if(dimmed) {
            	editIcon.setAlpha(100);
            	textPaint.setAlpha(100);
            }else {
            	 editIcon.setAlpha(alpha);
                 textPaint.setAlpha(alpha);
            }

            // The clip stops 3dp short of the right edge so that long text is cut off before the
            // end of the clip.
            textBounds.set(location.left, location.top, location.right - DensityUtil.dip2px(context, 3), location.bottom);
            canvas.clipRect(textBounds);

            float offset = 0;
            if (isSelect) {
                offset = selectOffset;
            }

            float x = this.location.left + DensityUtil.dip2px(context, 8) + offset;
            float y = this.location.top + (this.location.height() - iconHeight) / 2f;

            // The icon starts 8dp in (plus the selection offset) and is centred vertically, e.g. a
            // height of 40 with iconHeight 12 puts it 14 px below the top.
            textRect.set((int) x, (int) y, (int) x + iconWidth, (int) y + iconHeight);
            editIcon.setBounds(textRect);
            editIcon.draw(canvas);
            if (text != null) {
                Rect rect = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), rect);
                // The text starts 22dp in, past the icon that ends at 18dp; the baseline is worked
                // out the same way as for the music name: centre the text box, subtract rect.top,
                // and add 2dp.
                float startx = this.location.left - rect.left + DensityUtil.dip2px(context, 22) + offset;
                float starty = this.location.top + (this.location.height() - rect.height()) / 2f - rect.top + DensityUtil.dip2px(context, 2);

                canvas.drawText(text, startx, starty, textPaint);
            }

            canvas.restoreToCount(c);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        editIcon.setAlpha(alpha);
        // Stored so that draw can go back to this value whenever dimmed is false.
        this.alpha=alpha;
    }

    @Override
    public void setPart(TimelinePart part) {
        super.setPart(part);
    }
}
