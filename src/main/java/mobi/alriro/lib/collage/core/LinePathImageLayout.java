/*
 * Clips an image cell to a polygon bounded by a cyclic list of LayoutLines. buildPath intersects
 * each line with the next, and the last with the first, to get vertices, then works on scaled
 * clones of the lines and hands each clone a point beside its midpoint according to the side named
 * for it. It intersects the clones again, closes them into a Path, takes the Path's bounds as the
 * cell rectangle through setLocationRect, and rebuilds the Path with that rectangle's top-left as
 * origin. setPaddingLayout is the usual entry point: it passes the padding to every LineOperation,
 * applies them, rebuilds the path and redraws.
 */
package mobi.alriro.lib.collage.core;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.alriro.lib.collage.CollageConfig;
import mobi.alriro.lib.collage.PathDrawer;

public class LinePathImageLayout extends ImageLayout {
    /**
     * Order matters: entry i and entry i+1, and the last and first entries, are intersected as
     * neighbouring sides of the polygon.
     */
    protected List<LayoutLine> lineList;
    /**
     * 所有蒙版直线组成的Path
     */
    private Path path;
    private PathDrawer pathDraw;
    private float layoutRound;
    private List<LineOperation> handlers;
    /**
     * Multiply line endpoints and vertex copies in buildPath; at the initial value 1 they leave
     * coordinates unchanged.
     */
    private float scaleX = 1;
    private float scaleY = 1;
    /**
     * 间隔
     */
    private float paddingValue2 = 0;
    /**
     * Bounds of the padded polygon in parent coordinates, filled by buildPath and returned by
     * copyContentRect.
     */
    private RectF boundsRect = new RectF();
    /**
     * 蒙版顶点列表
     */
    private List<PointF> vertexPoints;
    /**
     * 贝塞尔曲线点列表
     */
    private List<PointF> bezierPoints;

    /**
     * 原始比例的蒙版顶点坐标集合
     */
    private List<PointF> originalVertexPoints;

    /**
     * 应用间隔（是否在上、下、左、右）
     */
    private Map<String, String> paddingOrientation;

    /**
     * 求两条直线的交点
     */
    private PointF intersect(LayoutLine ls1, LayoutLine ls2) {
        // Solves the two equations coefA·x + coefB·y + coefC = 0 by Cramer's rule. Example: x = 1
        // (A=1,B=0,C=-1) and y = 2 (A=0,B=1,C=-2) give x1 = 1, y1 = 2, x2 = 1, so the point is
        // (1,2).
        float x1 = ls1.coefB * ls2.coefC - ls2.coefB * ls1.coefC;
        float y1 = ls1.coefC * ls2.coefA - ls2.coefC * ls1.coefA;
        float x2 = ls1.coefA * ls2.coefB - ls2.coefA * ls1.coefB;
        // For parallel lines x2 is 0, and float division gives infinite or NaN coordinates instead
        // of throwing.
        float x = x1 / x2;
        float y = y1 / x2;
        return new PointF(x, y);
    }

    /**
     * buildPath and setPath rely on the lists, path and drawer created here. The AttributeSet
     * constructor creates them as well.
     */
    public LinePathImageLayout(Context context) {
        super(context);
        lineList = new ArrayList<LayoutLine>();
        path = new Path();
        pathDraw = new PathDrawer(this, path);
        // With a drawer attached, ImageLayout.onDraw delegates all drawing to it.
        setLayoutDraw(pathDraw);
        vertexPoints = new ArrayList<PointF>();
        bezierPoints = new ArrayList<PointF>();
        originalVertexPoints = new ArrayList<PointF>();
    }

    private void setSoftwareLayer(View v) {
        // setLayerType exists only from API level 11, hence the version check.
        if (Build.VERSION.SDK_INT >= 11) {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }


    public LinePathImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineList = new ArrayList<LayoutLine>();
        path = new Path();
        pathDraw = new PathDrawer(this, path);
        setLayoutDraw(pathDraw);
        vertexPoints = new ArrayList<PointF>();
        bezierPoints = new ArrayList<PointF>();
        originalVertexPoints = new ArrayList<PointF>();
    }

    @Override
    public void copyContentRect(RectF rect) {
        rect.set(boundsRect);
    }

    public void buildPath() {
        // All three lists are emptied first because buildPath runs again on every padding change.
        vertexPoints.clear();
        bezierPoints.clear();// 顶点列表初始化
        originalVertexPoints.clear();
        PointF point = null;
        this.path.reset();
        for (int i = 0; i < lineList.size(); i++) {
            LayoutLine line_lt = lineList.get(i);
            LayoutLine line_gt = null;
            if (i == lineList.size() - 1) {
                line_gt = lineList.get(0);
            } else {
                line_gt = lineList.get(i + 1);
            }
            point = intersect(line_lt, line_gt);
            // Each line gets its own copy of the vertex, so later changes to point do not reach
            // the lines.
            line_lt.addCrossover(new PointF(point.x, point.y));
            line_gt.addCrossover(new PointF(point.x, point.y));
            if (point != null) {
                vertexPoints.add(point);
                // A separate copy is kept so the scaling below alters only originalVertexPoints,
                // not vertexPoints.
                originalVertexPoints.add(new PointF(point.x , point.y ));
            }
        }
        // 按照原有比例缩放顶点坐标
        for (PointF pf : originalVertexPoints) {
            pf.x = pf.x * scaleX;
            pf.y = pf.y * scaleY;
        }

        /**
         * 克隆一套直线
         */
        List<LayoutLine> lineCloneList = new ArrayList<LayoutLine>();
        // Clones keep the padding work below from changing lineList; if cloning throws, only the
        // lines cloned before the failure are used.
        try {
            for (LayoutLine line : lineList) {
                lineCloneList.add(line.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        /**
         * 按比例修改直线起点终点
         * 修改后对克隆直线再设置间隔
         */
        for (int i = 0; i < lineCloneList.size(); i++) {
            LayoutLine line = lineCloneList.get(i);
            // Endpoints are scaled before the padding offset, so the offset is measured in scaled
            // units.
            line.setPoints(line.getPointStart().x * scaleX, line.getPointStart().y * scaleY,
                    line.getPointEnd().x * scaleX, line.getPointEnd().y * scaleY);
            // 按照间隔值设置克隆的直线
            if (paddingValue2 != 0) {
                PointF p_end = line.getPointEnd();
                PointF p_start = line.getPointStart();

                PointF p_mid_left = null;
                PointF p_mid_right = null;
                /**
                 * 直线中点坐标
                 */
                PointF p0 = new PointF(p_start.x + (p_end.x - p_start.x) / 2, p_start.y + (p_end.y - p_start.y) / 2);
                PointF p_mid = p0;
                // A vertical line gets its two candidate points left and right of the midpoint,
                // and a horizontal line gets them above (left) and below (right) it.
                if (p_start.x == p_end.x) {
                    p_mid_left = new PointF(p_mid.x - paddingValue2, p_mid.y);
                    p_mid_right = new PointF(p_mid.x + paddingValue2, p_mid.y);
                } else if (p_start.y == p_end.y) {
                    p_mid_left = new PointF(p_mid.x , p_mid.y-paddingValue2);
                    p_mid_right = new PointF(p_mid.x, p_mid.y+paddingValue2);
                } else {
                    /**
                     * 求间隔斜线交于斜边的垂线长度
                     * ┐
                     *   ＼╲
                     * ┖  ＼  垂线长度
                     * 　╲＼
                     * 　    ┙ 间隔斜线长度
                     */
                    double sub_l = paddingValue2 / Math.sin(Math.toRadians(90));
                    // 得到斜边水平、垂直长度
                    double sub_x = Math.abs(Math.sin(Math.toRadians(90-line.angle)) * sub_l);
                    // sin(90°) is 1, so sub_l equals the padding; sub_x is padding·|cos(angle)|
                    // and sub_y is padding·|sin(angle)|, with angle in degrees. Example: padding
                    // 10 and angle 30 give sub_x ≈ 8.66 and sub_y = 5.
                    double sub_y = Math.abs(sub_l * Math.sin(Math.toRadians(line.angle)));
                    // Example: with sub_x 8.66, sub_y 5 and midpoint (50,50), a negative slope
                    // gives left (45,41.34) and right (55,58.66); otherwise left (55,41.34) and
                    // right (45,58.66).
                    if (line.slope < 0) { // 斜边为右下向左上
                        p_mid_left = new PointF(p_mid.x - (float) sub_y, p_mid.y - (float) sub_x);
                        p_mid_right = new PointF(p_mid.x + (float) sub_y, p_mid.y + (float) sub_x);
                    } else {
                        p_mid_left = new PointF(p_mid.x + (float) sub_y, p_mid.y - (float) sub_x);
                        p_mid_right = new PointF(p_mid.x - (float) sub_y, p_mid.y + (float) sub_x);
                    }
                }
                // "top" and "left" take the left candidate, "bottom" and "right" the right one; a
                // line with no entry, or any other value, passes null.
                if (paddingOrientation != null) {
                    PointF p = null;
                    String orientation = paddingOrientation.get(line.getName());
                    if ("top".equals(orientation)) {
                        p = p_mid_left;
                    } else if ("bottom".equals(orientation)) {
                        p = p_mid_right;
                    } else if ("left".equals(orientation)) {
                        p = p_mid_left;
                    } else if ("right".equals(orientation)) {
                        p = p_mid_right;
                    }
                    line.containsPoint(p);
                }
            }
        }

        // From here vertexPoints holds only the padded vertices, while originalVertexPoints keeps
        // the scaled unpadded ones.
        vertexPoints.clear();
        path.reset();

        /**
         * 按照修改后的直线重新计算顶点
         */
        for (int i = 0; i < lineCloneList.size(); i++) {
            LayoutLine line_lt = lineCloneList.get(i);
            LayoutLine line_gt = null;
            if (i == lineCloneList.size() - 1) {
                line_gt = lineCloneList.get(0);
            } else {
                line_gt = lineCloneList.get(i + 1);
            }
            point = intersect(line_lt, line_gt);
            if (point != null) {
                vertexPoints.add(point);
                if (i == 0)
                    this.path.moveTo(point.x, point.y);
                else
                    this.path.lineTo(point.x, point.y);

            }

        }
        this.path.close();

        // 得到边界尺寸，设置父类尺寸
        boundsRect.set(0, 0, 0, 0);
        // The polygon has only straight segments, so bounds from control points equal the exact
        // bounds. The following setLocationRect call gives no extra inset, because the base
        // padding is private to ImageLayout and only its setPaddingLayout sets it, which this
        // class overrides without calling super.
        this.path.computeBounds(boundsRect, false);
        /**
         * 蒙版边界设置到显示界面
         */
        setLocationRect(boundsRect);

        // 重置路径
        path.reset();

        // The path was reset after the bounds were taken; with a nonzero layoutRound it is left
        // empty here and only the CollageConfig call is made.
        if (layoutRound == 0) {
            int i = 0;
            for (PointF pf : vertexPoints) {
                if (i == 0) {
                    // Shifts vertices into the view's own coordinates, e.g. vertex (150,80) with
                    // bounds left 100 and top 50 becomes (50,30).
                    path.moveTo(pf.x - boundsRect.left, pf.y - boundsRect.top);
                } else
                    path.lineTo(pf.x - boundsRect.left, pf.y - boundsRect.top);
                i++;
            }
            path.close();
            setSoftwareLayer(this);
        } else {
            CollageConfig.getInstance().scale(500.0F);
        }
    }

    public List<PointF> getBezierPointList() {
        return bezierPoints;
    }

    public List<LineOperation> getHandlers() {
        return handlers;
    }

    public float getLayoutRound() {
        return layoutRound;
    }

    public List<LayoutLine> getLineList() {
        return lineList;
    }

    /**
     * 获得原始比例拐点位置集合
     */
    public List<PointF> getOriVertexPointList() {

        return originalVertexPoints;
    }

    @Override
    public float getPaddingLayout() {
        // Returns this class's padding, not the base one, which stays unset here.
        return paddingValue2;
    }

    /**
     * 获得路径
     */
    public Path getPath() {
        return path;
    }

    /**
     * 拐点位置集合
     */
    public List<PointF> getVertexPointList() {
        return vertexPoints;
    }

    public void applyHandlers() {
        if (handlers != null) {
            for (LineOperation handler : handlers) {
                // Handlers run in list order, each once per call.
                handler.checkAndApply();
            }
        }


    }

    public void setHandlers(List<LineOperation> handlers) {
        this.handlers = handlers;
    }

    public void setLayoutRound(float round) {
        this.layoutRound = round;
    }

    /**
     * 设置直线列表
     */
    public void setLineList(List<LayoutLine> lineList) {
        // The given list is stored as is, so later changes the caller makes to it reach the next
        // buildPath.
        this.lineList = lineList;
    }

    @Override
    public void setPaddingLayout(float padding) {
        // Handlers receive the new padding before they are applied and before buildPath recomputes
        // the polygon, so the rebuilt path reflects both.
        paddingValue2 = padding;
        if (handlers != null) {
            for (LineOperation handler : handlers) {
                handler.setHysteresis(paddingValue2);
            }
        }

        this.applyHandlers();
        this.buildPath();
        invalidate();
    }

    /**
     * 给代表间隔的直线标注位置
     *
     * @param paddingOrientation <直线名,位置参数>
     */
    public void setPaddingOrientation(Map<String, String> paddingOrientation) {
        // Keys are line names as returned by getName; the values read are "top", "bottom", "left"
        // and "right".
        this.paddingOrientation = paddingOrientation;
    }

    public void setPath(Path path) {
        // The drawer and buildPath are switched to the same Path object, so later builds draw into
        // the new one.
        this.path = path;
        this.pathDraw.setPath(path);
    }


}
