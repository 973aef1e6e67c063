/*
 * Builds the drawing outline of an image cell from ShapePath pieces fitted inside the cell's
 * padded rectangle. buildDrawPath runs whenever the rectangle, the padding or the corner rate
 * changes: it moves contentRect to the origin, scales each piece to a cell edge or centres it,
 * adds it to drawPath and shrinks a leftover rectangle by each edge piece. It then adds that
 * leftover, rounded on the side away from a lone piece when a corner rate is set. The PathDrawer
 * made in the constructors is bound to drawPath, which is reset and refilled in place on each
 * build. contentRect comes from setLocationRect, so setLayoutRound and setPaddingLayout need it to
 * have run first.
 */
package mobi.alriro.lib.collage.core;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.util.AttributeSet;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.collage.CollageConfig;
import mobi.alriro.lib.collage.PathDrawer;

public class ShapePathImageLayout extends ImageLayout {
    /**
     * Each piece's getType gives a Gravity constant that picks how buildDrawPath places it.
     */
    protected List<ShapePath> pieces;
    private PathDrawer pathDraw;
    protected Path drawPath = new Path();
    /**
     * Corner radius as a fraction of a width; 0 gives square corners.
     */
    protected float roundRate;

    public ShapePathImageLayout(Context context) {
        super(context);
        pieces = new ArrayList<ShapePath>();
        pathDraw = new PathDrawer(this, drawPath);
        setLayoutDraw(pathDraw);
    }

    public ShapePathImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pieces = new ArrayList<ShapePath>();
        pathDraw = new PathDrawer(this, drawPath);
        setLayoutDraw(pathDraw);
    }

    public void buildDrawPath() {
        RectF rect = new RectF();
        rect.set(contentRect);

        // Moves the rectangle to the origin, e.g. contentRect (10,20,210,320) becomes
        // (0,0,200,300), matching the view's local coordinates.
        float off_x = rect.left;
        float off_y = rect.top;
        rect.top = rect.top - off_y;
        rect.bottom = rect.bottom - off_y;
        rect.left = rect.left - off_x;
        rect.right = rect.right - off_x;

        // Leftover area not taken by edge pieces; each edge piece trims one side of it.
        RectF rectDest = new RectF(rect);

        drawPath.reset();
        for (ShapePath shapePath : pieces) {
            Path path = shapePath.getPath();

            int direction = shapePath.getType();
            // 复制一份，不破坏原始shape
            Path copy = new Path(path);
            RectF rectSrc = new RectF();
            copy.computeBounds(rectSrc, false);
            // 直接把目标矩形的宽高对齐原始path矩形即可
            if (direction == Gravity.BOTTOM) {
                // Example: a 200x300 rect and a 100x50 piece give s = 2, a 200x100 piece, d = 200,
                // and rectDest.bottom 300 - 100 = 200.
                float s = rect.width() / rectSrc.width();
                Matrix m = new Matrix();
                m.setScale(s, s);
                copy.transform(m);
                copy.computeBounds(rectSrc, false);

                float d = rect.height() - rectSrc.height();

                rectDest.bottom -= rectSrc.height();

                Matrix move = new Matrix();
                move.setTranslate(0, d);
                copy.transform(move);

                drawPath.addPath(copy);

            } else if (direction == Gravity.TOP) {
                // After scaling to the width the zero translation keeps the piece where it is, and
                // the leftover starts below it.
                float s = rect.width() / rectSrc.width();
                Matrix m = new Matrix();
                m.setScale(s, s);
                copy.transform(m);
                copy.computeBounds(rectSrc, false);

                float d = rectSrc.height();

                rectDest.top += d;

                Matrix move = new Matrix();
                move.setTranslate(0, 0);
                copy.transform(move);

                drawPath.addPath(copy);

            } else if (direction == Gravity.RIGHT) {
                // Same as the bottom case along the other axis, e.g. a 300x200 rect and a 50x100
                // piece give s = 2, d = 200 and rectDest.right 200.
                float s = rect.height() / rectSrc.height();
                Matrix m = new Matrix();
                m.setScale(s, s);
                copy.transform(m);
                copy.computeBounds(rectSrc, false);

                float d = rect.width() - rectSrc.width();

                rectDest.right -= rectSrc.width();

                Matrix move = new Matrix();
                move.setTranslate(d, 0);
                copy.transform(move);

                drawPath.addPath(copy);

            } else if (direction == Gravity.LEFT) {
                // Scaled to the height and left in place; the leftover starts right of it.
                float s = rect.height() / rectSrc.height();
                Matrix m = new Matrix();
                m.setScale(s, s);
                copy.transform(m);
                copy.computeBounds(rectSrc, false);

                float d = rectSrc.width();

                rectDest.left += d;

                Matrix move = new Matrix();
                move.setTranslate(0, 0);
                copy.transform(move);

                drawPath.addPath(copy);

            } else if (direction == Gravity.NO_GRAVITY) {
                // Returning here skips the leftover rectangle and the final close, so drawPath
                // keeps only pieces added before this one.
                CollageConfig.getInstance().scale(1000.0F);

                return;
            } else if (direction == Gravity.CENTER) {

                // 居中缩放
                Matrix m = new Matrix();
                // 相当于shape比容器高要填充到宽
                if (contentRect.width() < contentRect.height()) {
                    // Example: content 200x400 and a 100x100 piece give s = 2 and a shift of (400
                    // - 200) / 2 = 100 down.
                    float s = contentRect.width() / rectSrc.width();
                    m.setScale(s, s);
                    // 把多余的部分居中显示
                    m.postTranslate(0, (contentRect.height() - rectSrc.height() * s) / 2);

                } else {
                    // Example: content 400x200 and a 100x100 piece give s = 2 and a shift of (400
                    // - 200) / 2 = 100 right.
                    float s = contentRect.height() / rectSrc.height();
                    m.setScale(s, s);
                    // 左右居中
                    m.postTranslate((contentRect.width() - rectSrc.width() * s) / 2, 0);
                }

                copy.transform(m);
                copy.computeBounds(rectSrc, false);

                Path pathRound = new Path();

                if (roundRate != 0) {
                    // Example: width 200 and roundRate 0.1 give a radius of 20.
                    float radius = contentRect.width() * roundRate;

                    // Moved to the origin like rect, so it lines up with the transformed piece.
                    RectF arc = new RectF(contentRect);
                    arc.left = arc.left - off_x;
                    arc.top = arc.top - off_y;
                    arc.right = arc.right - off_x;
                    arc.bottom = arc.bottom - off_y;

                    pathRound.addRoundRect(arc, radius, radius, Path.Direction.CCW);

                    // A square of the larger side bounds both paths, and it serves as the clip for
                    // each setPath.
                    int w = (int) (Math.max(contentRect.width(), contentRect.height()));
                    Rect r = new Rect(0, 0, w, w);

                    Region region = new Region(r);
                    Region regionSrc = new Region(r);

                    // 填充到Region
                    regionSrc.setPath(copy, new Region(r));

                    // 取两个Region相交的部分
                    region.setPath(pathRound, new Region(r));
                    // Keeps only the part of the piece inside the rounded rectangle.
                    region.op(regionSrc, Region.Op.INTERSECT);

                    // 把 region转换为path
                    RegionIterator itr = new RegionIterator(region);
                    // The region iterator yields axis-aligned rectangles, so the result is a union
                    // of rectangles that follows the rounded edge in steps.
                    Rect prec = new Rect();

                    Path newPath = new Path();

                    while (itr.next(prec)) {
                        // 对于非矩形的方向，一种完整的shape由多个矩形组成
                        newPath.addRect(new RectF(prec), Path.Direction.CCW);
                    }

                    drawPath.addPath(newPath);
                } else {
                    drawPath.addPath(copy);
                }
            }
        }

        // Rounded corners for the leftover apply only with exactly one piece; radii pairs run
        // top-left, top-right, bottom-right, bottom-left, so each case rounds the two corners away
        // from the piece.
        if (roundRate != 0 && pieces.size() == 1) {
            int gravity = pieces.get(0).getType();

            // Uses the leftover's width, not contentRect's, so a trimmed side changes the radius.
            float radius = rectDest.width() * roundRate;
            if (gravity == Gravity.BOTTOM) {
                // 底部，顶部两个角圆角
                drawPath.addRoundRect(rectDest, new float[] {radius, radius, radius, radius, 0, 0, 0, 0},
                        Path.Direction.CCW);

            } else if (gravity == Gravity.TOP) {
                // 底部两个角圆角
                drawPath.addRoundRect(rectDest, new float[] {0, 0, 0, 0, radius, radius, radius, radius},
                        Path.Direction.CCW);

            } else if (gravity == Gravity.RIGHT) {
                // 右侧，左边两个角圆角
                drawPath.addRoundRect(rectDest, new float[] {radius, radius, 0, 0, 0, 0, radius, radius},
                        Path.Direction.CCW);

            } else if (gravity == Gravity.LEFT) {
                // 右边两个角圆角
                drawPath.addRoundRect(rectDest, new float[] {0, 0, radius, radius, radius, radius, 0, 0},
                        Path.Direction.CCW);

            }

        } else if (pieces.size() == 1
                && (pieces.get(0).getType() == Gravity.CENTER || pieces.get(0).getType() == Gravity.NO_GRAVITY)) {
            // 试用填充模式的图片不手工缩放了

        } else {
            // 用多个shape拼接成一个新的shape
            drawPath.addRect(rectDest, Path.Direction.CCW);
        }

        // With no pieces the loop adds nothing and the plain rectDest, the whole cell, is the
        // outline.
        drawPath.close();
    }

    public Path getDrawPath() {
        return drawPath;
    }

    public void setLayoutRound(float round) {
        this.roundRate = round;

        // Uses contentRect, so setLocationRect must have run before this.
        buildDrawPath();

        invalidate();
    }

    @Override
    public void setLocationRect(RectF rect) {
        // super runs first so contentRect exists and is current before the outline is rebuilt from
        // it.
        super.setLocationRect(rect);

        // prepare draw region
        buildDrawPath();
    }

    @Override
    public void setPaddingLayout(float padding) {
        // super recomputes contentRect and the layout params; the outline is rebuilt from the new
        // contentRect and a layout pass is requested.
        super.setPaddingLayout(padding);

        buildDrawPath();
        
        requestLayout();
    }
}
