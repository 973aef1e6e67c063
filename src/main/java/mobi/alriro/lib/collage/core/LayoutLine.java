/*
 * Represents a straight segment between two points, kept in the general form A·x + B·y + C = 0
 * along with its slope and its acute angle to the horizontal. Equality and hashing use only the
 * name, so list lookups treat lines with the same name as the same line. The intercept getters
 * read the coefficients that setPoints computes, and clone rebuilds a line from its endpoints.
 */
package mobi.alriro.lib.collage.core;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.collage.CollageConfig;

public class LayoutLine implements Cloneable{
    private String name;
    private LayoutLine previousLine;
    private PointF pointStart = new PointF();
    private PointF pointEnd = new PointF();
    private PointF sExtremePoint = new PointF();
    private PointF eExtremePoint = new PointF();
    private List<PointF> crossoverList;
    private boolean isPublic = false;
    private float minBorder = -1;
    private float maxBorder = -1;
    public float angle;

    public LayoutLine(String name, float xStart, float yStart, float xEnd,
                      float yEnd) {
        this.name = name;
        crossoverList = new ArrayList<PointF>();
        setPoints(xStart, yStart, xEnd, yEnd);
        // Slope is set only here, from the constructor's endpoints, so a later setPoints call
        // leaves it unchanged. A vertical segment divides by zero, which gives an infinite value,
        // or NaN when both endpoints coincide.
        slope = (yEnd - yStart) / (xEnd - xStart);
    }

    public void setPoints(float xStart, float yStart, float xEnd, float yEnd) {
        pointStart = new PointF(xStart, yStart);
        pointEnd = new PointF(xEnd, yEnd);
        // The coefficients are chosen so that both endpoints satisfy A·x + B·y + C = 0; for a
        // segment from (0,2) to (4,0), A = -2, B = -4 and C = 8.
        coefA = pointEnd.y - pointStart.y;
        coefB = pointStart.x - pointEnd.x;
        coefC = pointEnd.x * pointStart.y - pointStart.x * pointEnd.y;

        // The angle is the acute angle to the horizontal, in whole degrees: from (0,0) to (3,3),
        // asin(3 / 4.24) gives 45. A zero-length segment produces NaN, which Math.round turns into
        // 0.
        float a = (Math.abs(pointStart.x - pointEnd.x));
        float b = (Math.abs(pointStart.y - pointEnd.y));
        double c = Math.sqrt(a*a + b*b);
        angle= Math.round((float) (Math.asin(b/c)/Math.PI*180));
    }

    public void addCrossover(PointF crossover) {
        crossoverList.add(crossover);
    }

    public String getName() {
        return name;
    }

    public PointF getPointEnd() {
        return pointEnd;
    }

    public PointF getPointStart() {
        return pointStart;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || LayoutLine.class != o.getClass()) return false;

        LayoutLine that = (LayoutLine) o;

        // Only the name is compared, so the indexOf and remove calls in LineOperation match any
        // line with the same name, whatever its points.
        return !(name != null ? !name.equals(that.name) : that.name != null);

    }

    public LayoutLine getPreviousLine() {
        return previousLine;
    }

    public boolean isPublic() {
        return isPublic;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "LayoutLine{" +
                "name='" + name + '\'' +
                ", previousLine=" + previousLine +
                ", pointStart=" + pointStart +
                ", pointEnd=" + pointEnd +
                ", sExtremePoint=" + sExtremePoint +
                ", eExtremePoint=" + eExtremePoint +
                ", crossoverList=" + crossoverList +
                ", isPublic=" + isPublic +
                ", isBorderFromY=" + isBorderFromY +
                ", minBorder=" + minBorder +
                ", maxBorder=" + maxBorder +
                ", A=" + coefA +
                ", B=" + coefB +
                ", C=" + coefC +
                ", K=" + slope +
                ", angle=" + angle +
                '}';
    }

    /**
     * Setting x = 0 in the line equation gives y = -C/B, which is 2 for the example above; a
     * vertical line has B = 0, so the result is infinite or NaN.
     */
    public float getYIntercept() {
        return -(coefC / coefB);
    }

    private boolean isBorderFromY;
    public float coefA, coefB, coefC, slope;

    /**
     * Builds a new line from the endpoints, so the coefficients, slope and angle are recomputed.
     * Only the two extreme points are copied; the previous line, crossovers, flags and borders
     * take their defaults.
     */
    @Override
    public LayoutLine clone() throws CloneNotSupportedException {
        LayoutLine layoutLine=new LayoutLine(name,pointStart.x,pointStart.y,pointEnd.x,pointEnd.y);
        layoutLine.sExtremePoint=new PointF(sExtremePoint.x,sExtremePoint.y);
        layoutLine.eExtremePoint=new PointF(eExtremePoint.x,eExtremePoint.y);
        return layoutLine;
    }

    public boolean containsPoint(PointF p){
        if(p==null)
            return false;
        CollageConfig config = CollageConfig.getInstance();

        if(pointStart.x==pointEnd.x){
            PointF fp=new PointF(p.x,0);
            config.scale(1000);
            throw null;
        }else{
            if(pointStart.y==pointEnd.y){
                PointF fp=new PointF(0,p.y);
                config.scale(1000);
                throw null;
            }else{
                float a=p.y;
                float bb=slope;
                float c=p.x;
                config.scale(1000);
                throw null;
            }
        }


    }
    /**
     * Setting y = 0 gives x = -C/A, which is 4 for the example above; a horizontal line has A = 0
     * and gives an infinite or NaN result.
     */
    public float getXIntercept() {
        return -(coefC / coefA);
    }
}
