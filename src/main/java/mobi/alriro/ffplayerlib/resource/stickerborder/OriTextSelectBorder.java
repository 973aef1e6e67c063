/*
 * Text-sticker variant of the selection frame. Both boxes are white, padded by 12dp instead of
 * 8dp, and either can be dashed, while the exterior pass places rotate, edit and resize icons on
 * the top-left, top-right and bottom-right corners. The three icons come from the caller through
 * setters and must be set before drawBorderExterior runs. Hit testing is inherited, so
 * touchContains widens and checks the angle, edit and size rectangles filled here.
 */
package mobi.alriro.ffplayerlib.resource.stickerborder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.sysutillib.DensityUtil;

/**文字贴纸的选择框*/
@Deprecated
public class OriTextSelectBorder extends OriSelectBorder {

    /**
     * Box padding of 12dp, the same as the inherited touch padding, so the drawn box lines up with
     * the body hit area.
     */
    protected int offset;
    /**
     * Last size passed to drawBorderInterior.
     */
    protected float width, height;

    /**
     * Side length of each icon, 24dp.
     */
    protected int ctrlSize;
    /**
     * Supplied by the caller; drawBorderExterior calls setBounds on each of these, so any still
     * null there throws a NullPointerException.
     */
    protected Drawable drawEdit;
    protected Drawable drawSize;
    protected Drawable drawAngle;

    public OriTextSelectBorder(Context context, VideoSticker videoSticker) {
        super(context, videoSticker);

        // Replaces the parent's translucent outer colour, so the outer box is drawn in opaque
        // white as well.
        paint.setColor(0xffffffff);//设置文字贴纸的边线颜色为白色
        borderPaint.setColor(0xffffffff);


        offset = DensityUtil.dip2px(context, 12);
        ctrlSize = DensityUtil.dip2px(context, 24);
    }


    @Override
    public void drawBorderExterior(Canvas canvas) {
        if (isUseDottedBox) {
            borderPaint.setPathEffect(new DashPathEffect(new float[]{dip2 + dip1, dip2 + dip1}, 0));
        }

        //画贴纸的四条边线
        canvas.drawLine(points[0], points[1], points[2], points[3], borderPaint);
        canvas.drawLine(points[2], points[3], points[4], points[5], borderPaint);
        canvas.drawLine(points[4], points[5], points[6], points[7], borderPaint);
        canvas.drawLine(points[0], points[1], points[6], points[7], borderPaint);


        if (isUseDottedBox) {
            borderPaint.setPathEffect(null);
        }

        //画选择框的三个功能按钮
        btnAngleRect.set((int) points[0] - ctrlSize / 2, (int) points[1] - ctrlSize / 2, (int) points[0] + ctrlSize / 2, (int) points[1] + ctrlSize / 2);//旋转
        btnEditRect.set((int) points[2] - ctrlSize / 2, (int) points[3] - ctrlSize / 2, (int) points[2] + ctrlSize / 2, (int) points[3] + ctrlSize / 2);//编辑
        btnSizeRect.set((int) points[4] - ctrlSize / 2, (int) points[5] - ctrlSize / 2, (int) points[4] + ctrlSize / 2, (int) points[5] + ctrlSize / 2);//缩放

        drawAngle.setBounds(btnAngleRect);
        drawAngle.draw(canvas);
        drawSize.setBounds(btnSizeRect);
        drawSize.draw(canvas);
        drawEdit.setBounds(btnEditRect);
        drawEdit.draw(canvas);
    }

    @Override
    public void drawBorderInterior(Canvas canvas, Matrix SStickerMatrix, float width, float height) {
        this.width = width;
        this.height = height;
        points[0] = -offset;
        points[1] = -offset;

        points[2] = width + offset;
        points[3] = -offset;

        points[4] = width + offset;
        points[5] = height + offset;

        points[6] = -offset;
        points[7] = height + offset;

        SStickerMatrix.mapPoints(points);
        // Here the inner box can also be dashed with 3dp dashes and gaps. The effect is removed
        // right after the lines are drawn so the paint stays solid for later use.
        if (isUseDottedBox) {
            paint.setPathEffect(new DashPathEffect(new float[]{dip2 + dip1, dip2 + dip1}, 0));
        }
        //画贴纸的四条边线
        canvas.drawLine(points[0], points[1], points[2], points[3], paint);
        canvas.drawLine(points[2], points[3], points[4], points[5], paint);
        canvas.drawLine(points[4], points[5], points[6], points[7], paint);
        canvas.drawLine(points[0], points[1], points[6], points[7], paint);

        if (isUseDottedBox) {
            paint.setPathEffect(null);
        }
    }

    public void setDrawAngle(Drawable drawAngle) {
        this.drawAngle = drawAngle;
    }

    public void setDrawEdit(Drawable drawEdit) {
        this.drawEdit = drawEdit;
    }

    public void setDrawSize(Drawable drawSize) {
        this.drawSize = drawSize;
    }


}
