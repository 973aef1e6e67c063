/*
 * Base for the frame effects: it switches the inherited paint to outline style and draws a single
 * rectangle inset from the canvas edges.
 */
package mobi.alriro.ffplayerlib.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;

/**
 * 画面特效: 触摸期间沿画面四周画一圈本特效颜色的边框
 */
public abstract class AbsFrameAnimPart extends AbsTouchAnimPart {

    public AbsFrameAnimPart(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void drawShape(Canvas canvas, float x, float y) {
        // The stroke is 5% of the shorter side, inset by half its width so all of it stays inside
        // the canvas; 1080 x 1920 gives a 54 px stroke and a 27 px inset.
        float w = Math.min(canvas.getWidth(), canvas.getHeight()) * 0.05f;
        paint.setStrokeWidth(w);
        canvas.drawRect(w / 2, w / 2, canvas.getWidth() - w / 2, canvas.getHeight() - w / 2, paint);
    }
}
