/*
 * Draws a selection frame around a video sticker and maps a touch on it to a touch type.
 * drawBorderInterior pads the sticker's width and height by 8dp, maps the four corners through the
 * sticker matrix into the shared points array and strokes the box. drawBorderExterior must run
 * after it, since it reuses those points to stroke a second box and to centre button icons on
 * three corners. The button rectangles set while drawing are then read by touchContains, which
 * widens them and tests them, along with a 12dp-padded quadrilateral of the sticker, in a fixed
 * priority order.
 */
package mobi.alriro.ffplayerlib.resource.stickerborder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.sysutillib.DensityUtil;

/**
 * 贴纸选择框类
 */
@Deprecated
public class OriSelectBorder extends AbsStickerSelectBorder {
    /**
     * Strokes the inner box; setBoxColor changes only this paint.
     */
    protected Paint paint;
    /**
     * Shared between the two draw passes: drawBorderInterior writes the mapped corners here and
     * drawBorderExterior reads them as x,y pairs.
     */
    protected float[] points;
    /**
     * Strokes the outer box, 1.5dp wide, in white with 0x33 alpha.
     */
    protected Paint borderPaint;
    /**
     * Icon rectangles, each centred on a box corner and recomputed on every drawBorderExterior;
     * btnAngleRect and btnSizeRect are set only by subclasses.
     */
    protected Rect btnCtrlRect;
    protected Rect btnCloseRect;
    protected Rect btnEditRect;
    protected Rect btnAngleRect;
    protected Rect btnSizeRect;
    /**
     * Hit areas rebuilt from the icon rectangles in touchContains, grown by 24dp on every side.
     */
    protected Rect btnCtrlTouchRect;
    protected Rect btnEditTouchRect;
    protected Rect btnCloseTouchRect;
    protected Rect btnAngleTouchRect;
    protected Rect btnSizeTouchRect;
    protected boolean isShowAnchor = false;
    protected boolean isUseDottedBox = false;
    protected boolean isShowCancel = true;
    /**
     * Pixel sizes of 1dp and 2dp; their sum, 3dp, is both the dash and the gap length of the
     * dotted box.
     */
    protected float dip1, dip2;

    public OriSelectBorder(Context context, VideoSticker videoSticker) {
        super(context, videoSticker);

        paint = new Paint();
        paint.setStrokeWidth(DensityUtil.dip2px(context, 1.5f));
        paint.setColor(Color.parseColor("#ffffff"));
        borderPaint = new Paint();
        borderPaint.setStrokeWidth(DensityUtil.dip2px(context, 1.5f));
        borderPaint.setColor(Color.parseColor("#33FFFFFF"));

        points = new float[8]; //贴纸选框的四个点的坐标，先左上，右上，右下，左下

        //功能按钮的区域
        btnCtrlRect = new Rect();
        btnCloseRect = new Rect();
        btnEditRect = new Rect();
        btnAngleRect = new Rect();
        btnSizeRect = new Rect();
        //功能按钮的触摸区域
        btnCtrlTouchRect = new Rect();
        btnEditTouchRect = new Rect();
        btnCloseTouchRect = new Rect();
        btnAngleTouchRect = new Rect();
        btnSizeTouchRect = new Rect();


        dip1 = DensityUtil.dip2px(context, 1f);
        dip2 = DensityUtil.dip2px(context, 2f);
    }

    /**
     * 是否在指定四边形内
     */
    private boolean pInQuadrangle(Point point, Point point1, Point point2, Point point3, Point point4) {
        // Sums the areas of the four triangles the touch point forms with each edge and compares
        // them with the quadrilateral's own area. For corners (0,0),(10,0),(10,10),(0,10) and
        // touch (5,5), a is 25×4 = 100 and b is 50+50 = 100, so it is inside. For touch (15,5), a
        // is 25+25+25+75 = 150, not 100, so it is outside.
        double a = triangleArea(point, point1, point4) + triangleArea(point1, point2, point4) + triangleArea(point2, point3, point4) + triangleArea(point3, point, point4);
        double b = triangleArea(point, point1, point2) + triangleArea(point2, point3, point);

        // Exact comparison works because integer coordinates make every area a multiple of 0.5,
        // which doubles hold exactly. The test suits convex shapes such as the mapped box.
        return a == b;
    }

    /**
     * 求三角形的面积
     */
    private double triangleArea(Point point, Point point1, Point point2) {
        // Shoelace formula. The cross products are computed in int before the division by 2.0.
        return Math.abs((point.x * point1.y + point1.x * point2.y + point2.x * point.y - point1.x * point.y - point2.x * point1.y - point.x * point2.y) / 2.0);
    }


    @Override
    public void drawBorderExterior(Canvas canvas) {
        if (isUseDottedBox) {
            // Dash and gap are each 3dp long.
            borderPaint.setPathEffect(new DashPathEffect(new float[]{dip2 + dip1, dip2 + dip1}, 0));
        }

        //画贴纸的四条边线
        canvas.drawLine(points[0], points[1], points[2], points[3], borderPaint);
        canvas.drawLine(points[2], points[3], points[4], points[5], borderPaint);
        canvas.drawLine(points[4], points[5], points[6], points[7], borderPaint);
        canvas.drawLine(points[0], points[1], points[6], points[7], borderPaint);

        if (isUseDottedBox) {
            // Clears the dash so the shared paint is left solid after this pass.
            borderPaint.setPathEffect(null);
        }
        Drawable drawMove = context.getResources().getDrawable(mobi.alriro.ffplayerlib.R.mipmap.img_sticker_move);
        Drawable drawEdit = context.getResources().getDrawable(mobi.alriro.ffplayerlib.R.mipmap.img_sticker_pin);
        Drawable drawClose = context.getResources().getDrawable(mobi.alriro.ffplayerlib.R.mipmap.img_sticker_pin_del);

        //画选择框的三个功能按钮
        int drawSize = DensityUtil.dip2px(context, 24f);
        btnEditRect.set(((int) points[0]) - drawSize / 2, ((int) points[1]) - drawSize / 2, ((int) points[0]) + drawSize / 2, ((int) points[1]) + drawSize / 2);//锚点
        btnCloseRect.set(((int) points[2]) - drawSize / 2, ((int) points[3]) - drawSize / 2, ((int) points[2]) + drawSize / 2, ((int) points[3]) + drawSize / 2);//删除
        btnCtrlRect.set(((int) points[4]) - drawSize / 2, ((int) points[5]) - drawSize / 2, ((int) points[4]) + drawSize / 2, ((int) points[5]) + drawSize / 2);//控制-移动/缩放/旋转

        // The move icon is always drawn, while edit and close depend on their flags.
        drawMove.setBounds(btnCtrlRect);
        drawMove.draw(canvas);
        if (isShowAnchor) {
            drawEdit.setBounds(btnEditRect);
            drawEdit.draw(canvas);
        }

        if (isShowCancel) {
            drawClose.setBounds(btnCloseRect);
            drawClose.draw(canvas);
        }

    }

    @Override
    public void drawBorderInterior(Canvas canvas, Matrix SStickerMatrix, float trueWidth, float trueHeight) {
        // The padding is added in the sticker's own coordinates before mapping, so it scales and
        // rotates with the sticker.
        int offset = DensityUtil.dip2px(context, 8);

        points[0] = -offset;
        points[1] = -offset;

        points[2] = trueWidth + offset;
        points[3] = -offset;

        points[4] = trueWidth + offset;
        points[5] = trueHeight + offset;

        points[6] = -offset;
        points[7] = trueHeight + offset;

        // Overwrites the corners in place with their on-screen positions.
        SStickerMatrix.mapPoints(points);

        //画贴纸的四条边线
        canvas.drawLine(points[0], points[1], points[2], points[3], paint);
        canvas.drawLine(points[2], points[3], points[4], points[5], paint);
        canvas.drawLine(points[4], points[5], points[6], points[7], paint);
        canvas.drawLine(points[0], points[1], points[6], points[7], paint);

    }


    public boolean isShowAnchor() {
        return isShowAnchor;
    }

    public boolean isUseDottedBox() {
        return isUseDottedBox;
    }

    public void setBoxColor(int color) {
        paint.setColor(color);
    }

    /**
     * 是否显示锚点（默认不显示）
     */
    public void setShowAnchor(boolean showAnchor) {
        isShowAnchor = showAnchor;
    }

    public void setShowCancel(boolean showCancel) {
        isShowCancel = showCancel;
    }


    /**
     * 设置是否显示虚线框（默认显示实线框）
     */
    public void setUseDottedBox(boolean used) {
        isUseDottedBox = used;
    }

    /**
     * 判断一次触摸是否落在贴纸的某个区域内，并确定触摸类型
     */
    @Override
    public boolean touchContains(float x, float y, long curTime) {
        // Touch padding is 12dp, 4dp wider than the 8dp box that is drawn.
        int offset = DensityUtil.dip2px(context, 12);
        // Uses the sticker's matrix at curTime, not the matrix last passed to drawBorderInterior.
        Matrix matrix = videoSticker.getShowMatrix(curTime);

        float[] mPoints = new float[8];
        int trueWidth = videoSticker.getWidth();//贴纸宽
        int trueHeight = videoSticker.getHeight();//贴纸高
        mPoints[0] = -offset;//左上
        mPoints[1] = -offset;

        mPoints[2] = trueWidth + offset;//右上
        mPoints[3] = -offset;

        mPoints[4] = trueWidth + offset;//右下
        mPoints[5] = trueHeight + offset;

        mPoints[6] = -offset;//左下
        mPoints[7] = trueHeight + offset;

        // The variable is reused as the 24dp growth of each button hit area.
        offset = DensityUtil.dip2px(context, 24);
        //扩大按钮的触摸范围
        btnCtrlTouchRect.set(btnCtrlRect.left - offset, btnCtrlRect.top - offset, btnCtrlRect.right + offset, btnCtrlRect.bottom + offset);
        btnEditTouchRect.set(btnEditRect.left - offset, btnEditRect.top - offset, btnEditRect.right + offset, btnEditRect.bottom + offset);
        btnSizeTouchRect.set(btnSizeRect.left - offset, btnSizeRect.top - offset, btnSizeRect.right + offset, btnSizeRect.bottom + offset);
        btnAngleTouchRect.set(btnAngleRect.left - offset, btnAngleRect.top - offset, btnAngleRect.right + offset, btnAngleRect.bottom + offset);
        btnCloseTouchRect.set(btnCloseRect.left - offset, btnCloseRect.top - offset, btnCloseRect.right + offset, btnCloseRect.bottom + offset);
        matrix.mapPoints(mPoints);
        int px = (int) x;
        int py = (int) y;

        // The move and close buttons are centred on the box's corners, inside the padded body, so
        // they are tested before it.
        if (btnCtrlTouchRect.contains(px, py)) {
            // A hit on the bottom-right move icon is reported as ROTATE.
            touchType = VideoSticker.TouchType.ROTATE;
            return true;
        }

        if (isShowCancel && btnCloseTouchRect.contains(px, py)) {
            touchType = VideoSticker.TouchType.CLOSE;
            return true;
        }

        // The corners are passed in box order and the touch point goes last, matching
        // pInQuadrangle's parameters.
        if (pInQuadrangle(new Point((int) mPoints[0], (int) mPoints[1]), new Point((int) mPoints[2], (int) mPoints[3]), new Point((int) mPoints[4], (int) mPoints[5]), new Point((int) mPoints[6], (int) mPoints[7]), new Point(px, py))) {
            touchType = VideoSticker.TouchType.IMAGE;
            return true;
        }

        // Edit, size and angle are tested after the body, so only the parts of their hit areas
        // outside the padded quadrilateral return those types.
        if (btnEditTouchRect.contains(px, py)) {
            touchType = VideoSticker.TouchType.EDIT;
            return true;
        }

        if (btnCloseTouchRect.contains(px, py)) {
            touchType = VideoSticker.TouchType.CLOSE;
            return true;
        }


        if (btnSizeTouchRect.contains(px, py)) {
            touchType = VideoSticker.TouchType.SIZE;
            return true;
        }

        if (btnAngleTouchRect.contains(px, py)) {
            touchType = VideoSticker.TouchType.ANGLE;
            return true;
        }

        return false;
    }


    @Override
    public AbsStickerSelectBorder clone() {
        // Builds a fresh border with default flags and colours. The anchor, dotted-box and cancel
        // settings and the box colour of this instance are not carried over.
        return new OriSelectBorder(context, videoSticker);
    }
}
