/*
 * Draws and hit-tests a rounded selection outline around a sticker whose content is placed on
 * screen by a matrix. drawBorderInterior maps the content's corners, builds a rounded path pushed
 * out by padding on each side, strokes it and places the rotate button at the outline's top-right
 * corner. drawBorderExterior then reuses that path and button rectangle, so it must run after
 * drawBorderInterior in each frame. touchContains fills the four corner hit squares from the
 * sticker's own matrix, then tests the corners before the body and records what was hit in
 * touchType.
 */
package mobi.alriro.ffplayerlib.resource.stickerborder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.sysutillib.DensityUtil;

public class RoundSelectBorder extends AbsStickerSelectBorder {
    /**
     * Icon drawn in btnRotateRect when the rotate button is shown and the cant-move state is off.
     */
    private Drawable drawRotate;

    /**
     * Wall-clock millis of the last cant-move toggle; used to allow at most one toggle per 100 ms.
     */
    private long cantMoveShowTime;
    /**
     * When true, cantMoveDrawable takes the rotate icon's place; repeated remindCantMoveSticker
     * calls flip it, so the icon alternates.
     */
    private boolean isCantMove;
    private Drawable cantMoveDrawable;

    private boolean isShowRotate;

    /**
     * Corner hit squares in screen coordinates, rebuilt on every touchContains call; each is 2 *
     * touchTestSize wide and centred on a corner pushed out by 10 dp.
     */
    protected RectF topLeftRect;
    protected RectF topRightRect;
    protected RectF bottomLeftRect;
    protected RectF bottomRightRect;

    /**
     * Recomputed by every drawBorderInterior call and centred on the outline's top-right corner,
     * with btnSize as its half-width.
     */
    private Rect btnRotateRect;
    private int btnSize;

    protected Paint interiorPaint = new Paint();
    protected Paint exteriorPaint;

    /**
     * Outline in screen coordinates built by drawBorderInterior; drawBorderExterior strokes it
     * again with the faint paint.
     */
    protected Path path;
    /**
     * Mapped content corners as x,y pairs in the order top-left, top-right, bottom-right,
     * bottom-left; subclasses read them after calling drawBorderInterior.
     */
    protected float[] points;

    protected float round;//显示框的圆角
    protected float padding;//显示框与内容的边距

    protected float touchTestSize;

    protected float width;
    protected float height;

    public RoundSelectBorder(Context context, VideoSticker videoSticker) {
        super(context, videoSticker);

        interiorPaint.setStyle(Paint.Style.STROKE);
        interiorPaint.setStrokeWidth(DensityUtil.dip2px(context, 2.5f));
        interiorPaint.setColor(Color.parseColor("#FFFA676A"));
        interiorPaint.setAntiAlias(true);

        exteriorPaint = new Paint();
        exteriorPaint.setStyle(Paint.Style.STROKE);
        exteriorPaint.setStrokeWidth(DensityUtil.dip2px(context, 2.5f));
        exteriorPaint.setColor(Color.parseColor("#33FA676A"));
        exteriorPaint.setAntiAlias(true);

        topLeftRect = new RectF();
        topRightRect = new RectF();
        bottomLeftRect = new RectF();
        bottomRightRect = new RectF();

        path = new Path();
        points = new float[8];

        round = DensityUtil.dip2px(context, 12);
        padding = DensityUtil.dip2px(context, 15);

        touchTestSize = DensityUtil.dip2px(context, 11);
        btnSize = DensityUtil.dip2px(context, 12);
        btnRotateRect = new Rect();
    }

    /**
     * The four triangles made by p and each edge add up to the quadrangle's area, which is split
     * here along diagonal p1-p3, only when p lies inside or on an edge; outside, their sum is
     * larger. The corners must be given in order around the shape.
     */
    private boolean pInQuadrangle(Point p1, Point p2, Point p3, Point p4, Point p) {
        double s1 = triangleArea(p1, p2, p);
        double s2 = triangleArea(p2, p3, p);
        double s3 = triangleArea(p3, p4, p);
        double s4 = triangleArea(p4, p1, p); //根据多边形顺序来选
        double sQ1 = triangleArea(p1, p2, p3);
        double sQ2 = triangleArea(p3, p4, p1);
        return s1 + s2 + s3 + s4 == sQ1 + sQ2;
    }

    /**
     * Shoelace formula; the sign depends on the winding, so the absolute value is taken.
     */
    private double triangleArea(Point p1, Point p2, Point p3) {
        double area = (p1.x * p2.y + p2.x * p3.y + p3.x * p1.y
                - p2.x * p1.y - p3.x * p2.y - p1.x * p3.y) / 2.0;
        return Math.abs(area);//取绝对值。
    }

    public void cancelRemindCantMoveSticker() {
        isCantMove = false;
    }

    @Override
    public void drawBorderExterior(Canvas canvas) {
        canvas.drawPath(path, exteriorPaint);
        if(isShowRotate){
            if (isCantMove) {
                if (cantMoveDrawable != null) {
                    cantMoveDrawable.setBounds(btnRotateRect);
                    cantMoveDrawable.draw(canvas);
                }
            } else {
                if (drawRotate != null) {
                    drawRotate.setBounds(btnRotateRect);
                    drawRotate.draw(canvas);
                }
            }
        }
    }

    @Override
    public void drawBorderInterior(Canvas canvas, Matrix matrix, float width, float height) {
        this.width = width;
        this.height = height;

        float[] src = new float[9];
        matrix.getValues(src);

        points[0] = 0;
        points[1] = 0;
        points[2] = width;
        points[3] = 0;
        points[4] = width;
        points[5] = height;
        points[6] = 0;
        points[7] = height;

        matrix.mapPoints(points);


        float[] topPoints = new float[]{points[0], points[1], points[2], points[3]};
        float[] rightPoints = new float[]{points[2], points[3], points[4], points[5]};

        double topDistance = getDistance(topPoints);
        double rightDistance = getDistance(rightPoints);

        float hpadding = padding;
        float imageWidth = width;
        float imageHeight = height;

        // Twice the on-screen zoom along the top edge, e.g. a 100-wide image shown 200 px wide
        // gives 4.
        double scale = topDistance / (imageWidth / 2.0f);

        float roundNow = round;

        // Stretch factor that adds padding on both sides once mapped, e.g. top edge 200 px and
        // padding 15 px give (200 + 30) / 200 = 1.15; scaling about the centre adds 15 px per
        // side.
        float scaleXTemp = (float) ((topDistance + hpadding * 2) / topDistance);
        float scaleYTemp = (float) ((rightDistance + hpadding * 2) / rightDistance);

        RectF oval = new RectF(0, 0, imageWidth, imageHeight);

        Matrix tempMatrix = new Matrix();
        tempMatrix.setScale(scaleXTemp, scaleYTemp, imageWidth / 2.0f, imageHeight / 2.0f);
        path.reset();
        // The radius is divided by this stretch and by scale so it undoes both transforms; the
        // screen radius then stays fixed at round / 2 whatever the zoom.
        path.addRoundRect(oval, (float) (roundNow / scaleXTemp / scale),
                (float) (roundNow / scaleYTemp / scale), Path.Direction.CCW);
        path.transform(tempMatrix);
        path.transform(matrix);
        canvas.drawPath(path, interiorPaint);

        // Local top-right corner (imageWidth, 0) taken through the same two transforms, so the
        // button sits on the outline's corner.
        float[] tempPoints = new float[]{imageWidth, 0};
        tempMatrix.mapPoints(tempPoints);
        matrix.mapPoints(tempPoints);

        btnRotateRect.set((int) (tempPoints[0] - btnSize), (int) (tempPoints[1] - btnSize),
                (int) (tempPoints[0] + btnSize), (int) (tempPoints[1] + btnSize));

    }

    protected double getDistance(float[] points) {
        return Math.sqrt(((double) points[0] - points[2]) * ((double) points[0] - points[2])
                + ((double) points[1] - points[3]) * ((double) points[1] - points[3]));
    }

    public float getPadding() {
        return padding;
    }

    public void greyBorder() {
        interiorPaint.setAlpha(51);
    }

    /**
     * Tests the corners in a fixed order and stops at the first hit; every corner sets ROTATE. The
     * squares are those from the last touchContains call.
     */
    protected boolean onTouchButtonContains(float x, float y) {
        if (topLeftRect.contains(x, y)) {
            touchType = VideoSticker.TouchType.ROTATE;
            return true;
        } else if (topRightRect.contains(x, y)) {
            touchType = VideoSticker.TouchType.ROTATE;
            return true;
        } else if (bottomRightRect.contains(x, y)) {
            touchType = VideoSticker.TouchType.ROTATE;
            return true;
        } else if (bottomLeftRect.contains(x, y)) {
            touchType = VideoSticker.TouchType.ROTATE;
            return true;
        }
        return false;
    }

    public void reGreyBorder() {
        interiorPaint.setAlpha(255);
    }

    /**
     * Ignores calls within 100 ms of the last toggle; Math.abs also lets a backwards clock change
     * allow a toggle.
     */
    public void remindCantMoveSticker() {
        long nowTime = System.currentTimeMillis();
        if (Math.abs(nowTime - cantMoveShowTime) > 100) {
            isCantMove = !isCantMove;
            cantMoveShowTime = nowTime;

        }
    }

    public void setCantMoveDrawable(Drawable cantMoveDrawable) {
        this.cantMoveDrawable = cantMoveDrawable;
    }

    public void setDrawRotate(Drawable drawRotate) {
        this.drawRotate = drawRotate;
    }

    public void setShowRotate(boolean showRotate) {
        isShowRotate = showRotate;
    }

    @Override
    public boolean touchContains(float x, float y, long time) {
        Matrix matrix = videoSticker.getShowMatrix(time);
        float[] temp = new float[8];

        int imageWidth = videoSticker.getWidth();
        int imageHeight = videoSticker.getHeight();

        float touchPadding = DensityUtil.dip2px(context, 10);

        temp[0] = 0;
        temp[1] = 0;
        temp[2] = imageWidth;
        temp[3] = 0;
        temp[4] = imageWidth;
        temp[5] = imageHeight;
        temp[6] = 0;
        temp[7] = imageHeight;

        matrix.mapPoints(temp);

        float[] tempTopPoints = new float[]{temp[0], temp[1], temp[2], temp[3]};
        float[] tempRightPoints = new float[]{temp[2], temp[3], temp[4], temp[5]};
        double top = getDistance(tempTopPoints);
        double right = getDistance(tempRightPoints);

        float trans = touchPadding * 2;

        // Same padding trick as drawBorderInterior: e.g. a top edge of 200 px and a 10 dp margin
        // of 20 px give (200 + 40) / 200 = 1.2.
        float scaleXTemp = (float) ((top + trans) / top);
        float scaleYTemp = (float) ((right + trans) / right);

        Matrix tempScale = new Matrix();

        tempScale.setScale(scaleXTemp, scaleYTemp, imageWidth / 2.0f, imageHeight / 2.0f);

        temp[0] = 0;
        temp[1] = 0;
        temp[2] = imageWidth;
        temp[3] = 0;
        temp[4] = imageWidth;
        temp[5] = imageHeight;
        temp[6] = 0;
        temp[7] = imageHeight;

        tempScale.mapPoints(temp);
        matrix.mapPoints(temp);

        topLeftRect.set(temp[0] - touchTestSize, temp[1] - touchTestSize, temp[0] + touchTestSize,
                temp[1] + touchTestSize);
        topRightRect.set(temp[2] - touchTestSize, temp[3] - touchTestSize, temp[2] + touchTestSize,
                temp[3] + touchTestSize);
        bottomRightRect.set(temp[4] - touchTestSize, temp[5] - touchTestSize, temp[4] + touchTestSize,
                temp[5] + touchTestSize);
        bottomLeftRect.set(temp[6] - touchTestSize, temp[7] - touchTestSize, temp[6] + touchTestSize,
                temp[7] + touchTestSize);


        // Corners are tested first, so a touch in a corner square counts as ROTATE even when it is
        // also inside the body.
        if (onTouchButtonContains(x, y)) {
            return true;
        }

        // Coordinates are truncated to whole pixels for the area test.
        Point touchPoint = new Point((int) x, (int) y);

        Point point1 = new Point((int) temp[0], (int) temp[1]);
        Point point2 = new Point((int) temp[2], (int) temp[3]);
        Point point3 = new Point((int) temp[4], (int) temp[5]);
        Point point4 = new Point((int) temp[6], (int) temp[7]);

        if (pInQuadrangle(point1, point2, point3, point4, touchPoint)) {
            touchType = VideoSticker.TouchType.IMAGE;
            return true;
        }
        // A miss clears any touch type left from an earlier call.
        touchType = null;
        return false;
    }
}
