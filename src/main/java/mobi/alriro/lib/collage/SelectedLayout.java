/*
 * A plain view that strokes a white rectangle around its whole area. setLocationRect places it
 * over a cell by turning the rectangle into RelativeLayout params with left and top margins, so
 * its parent has to be a RelativeLayout. The selected ImageLayout is only stored for callers to
 * read; nothing here draws it or moves with it.
 */
package mobi.alriro.lib.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import mobi.alriro.lib.collage.core.ImageLayout;
import mobi.alriro.lib.collage.core.LayoutElement;

/**
 * The frame drawn around the selected cell; it follows the cell's location.
 */
public class SelectedLayout extends View implements LayoutElement {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF location = new RectF();
    private ImageLayout selectedImageLayout;

    public SelectedLayout(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // 2 dp in pixels: a density of 3 gives a 6-pixel line.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public ImageLayout getSelectedImageLayout() {
        return selectedImageLayout;
    }

    public void setSelectedImageLayout(ImageLayout selectedImageLayout) {
        this.selectedImageLayout = selectedImageLayout;
    }

    @Override
    public String getName() {
        // The frame has no name; callers get null.
        return null;
    }

    @Override
    public void setLocationRect(RectF rect) {
        location.set(rect);
        // The casts truncate, so a 100.7-wide cell gives a 100-pixel frame, while location keeps
        // the exact floats.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) rect.width(), (int) rect.height());
        params.leftMargin = (int) rect.left;
        params.topMargin = (int) rect.top;
        setLayoutParams(params);
    }

    @Override
    public void copyLocationTo(RectF rect) {
        // Returns the float rectangle as given, not the truncated pixel sizes.
        rect.set(location);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its line, so insetting by half its width keeps the whole line
        // inside the view: a 6-pixel stroke is inset by 3.
        float half = paint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
    }
}
