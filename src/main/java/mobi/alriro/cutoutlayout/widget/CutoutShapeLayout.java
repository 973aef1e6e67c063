/*
 * Builds a bottom bar, meant for a FrameLayout parent, that holds one icon per file found in the
 * assets folder, and parses each shape once when the bar is created. Each icon keeps its own
 * ShapePath and draws it. A tap marks that icon alone as selected and passes its index and parsed
 * path to the listener. The selection lives only in the icons' selected flags.
 */
package mobi.alriro.cutoutlayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.io.IOException;

import graphics.path.xml.parser.ShapePath;

/**
 * A row of the shapes found in the assets folder shape/path (1.xml, 2.xml, ...). Tapping one
 * selects it and tells the listener its zero-based index.
 */
public class CutoutShapeLayout extends HorizontalScrollView {

    public interface OnShapeSelectListener {
        void onShapeSelect(View view, int index, ShapePath res);
    }

    private OnShapeSelectListener listener;
    private LinearLayout shapeList;

    public CutoutShapeLayout(Context context) {
        super(context);
        // The bar height and each icon's side are both 56 dp, for example 112 px at density 2.
        int size = Math.round(getResources().getDisplayMetrics().density * 56);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, size, Gravity.BOTTOM));
        setBackgroundColor(0xCCFFFFFF);
        shapeList = new LinearLayout(context);
        shapeList.setGravity(Gravity.CENTER_VERTICAL);
        addView(shapeList, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        int count = 0;
        try {
            // Only the number of entries is used, and the files are assumed to be named 1.xml up
            // to that count. If listing fails, the count stays 0 and the bar is empty.
            count = context.getAssets().list("shape/path").length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < count; i++) {
            ShapePath shapePath = new ShapePath(context, "shape/path/" + (i + 1) + ".xml");
            shapePath.parse();
            ShapeIconView icon = new ShapeIconView(context, shapePath);
            // Icons are added in order, so the captured index is also the icon's child position,
            // which the tap handler relies on.
            final int index = i;
            icon.setOnClickListener(v -> {
                // Clears the selection on every other icon so only one is selected at a time.
                for (int j = 0; j < shapeList.getChildCount(); j++) {
                    shapeList.getChildAt(j).setSelected(j == index);
                }
                if (listener != null) listener.onShapeSelect(v, index, shapePath);
            });
            shapeList.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
    }

    public void setOnShapeSelectListener(OnShapeSelectListener listener) {
        this.listener = listener;
    }

    private static class ShapeIconView extends View {
        private ShapePath shapePath;
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private RectF rect = new RectF();

        ShapeIconView(Context context, ShapePath shapePath) {
            super(context);
            this.shapePath = shapePath;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Padding is 20% of the width on every side. A 112 px icon gets 22.4 px, which leaves
            // a 67.2 px area for the shape.
            float pad = getWidth() * 0.2f;
            rect.set(pad, pad, getWidth() - pad, getHeight() - pad);
            // Selected icons draw in blue and the others in gray. setSelected redraws the view, so
            // the colour follows the tap.
            paint.setColor(isSelected() ? Color.parseColor("#4285F4") : Color.GRAY);
            canvas.drawPath(shapePath.getPath(rect), paint);
        }
    }
}
