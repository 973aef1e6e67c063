/*
 * Fills a circle centered in the view, with a radius of half its shorter side.
 */
package com.example.materialshop.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.materialshop.R;

/**
 * 列表封面角上的圆点标记。
 */
public class CircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.shop_circle_mark));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 20 x 30 view the radius is 10, centered at (10, 15), so the dot never spills out
        // of the view.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
