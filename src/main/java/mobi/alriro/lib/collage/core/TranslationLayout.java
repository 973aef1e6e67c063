/*
 * ImageLayout whose outline comes from groups of points, turned into a Path that a PathDrawer
 * holds. A change of padding rescales every point in place, using the width recorded on the first
 * padding change, and then rebuilds the path.
 */
package mobi.alriro.lib.collage.core;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.collage.PathDrawer;

public class TranslationLayout extends  ImageLayout {

    private List<Integer> constDots;
    /**
     * Each inner list is either a single point or a group of three points.
     */
    private List<List<PointF>> pathPoints = new ArrayList<>();
    private PathDrawer pathDrawer = new PathDrawer(this, new Path());
    public  TranslationLayout(Context context) {
        super(context);
    }

    public TranslationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * Builds the outline from the point groups: a single point starts a contour,
     * three points add a cubic segment.
     */
    public void applyLayoutParams() {
        // A new Path is built on each call and handed to the drawer, replacing the previous one.
        // Groups of any size other than 1 or 3 are ignored.
        Path pt = new Path();
        for(List<PointF> dd:pathPoints){
            if(dd.size()==1) {
                pt.moveTo(dd.get(0).x, dd.get(0).y);
            }else if (dd.size()==3){
                pt.cubicTo(dd.get(0).x, dd.get(0).y, dd.get(1).x, dd.get(1).y, dd.get(2).x, dd.get(2).y);
            }
        }
        pt.close();
        pathDrawer.setPath(pt);
    }

    public void setConstDot(List<Integer> constDot){
        this.constDots=constDot;

    }
    private float baseWidth=-1;
    private float lastWidth=-1;
    @Override
    public void setPaddingLayout(float padding) {

        // The base width is recorded from originRect before super changes it; -1 marks it as not
        // yet recorded.
        if(baseWidth==-1){
            baseWidth=originRect.width();
            lastWidth=baseWidth;
        }
        super.setPaddingLayout(padding);
        // The factor is relative to the previous width, so the total scale stays at dwSize /
        // baseWidth. With a base of 200, padding 10 gives 160 and sc = 0.8; padding 5 next gives
        // 180 and sc = 1.125, a net scale of 0.9.
        float dwSize=baseWidth-4*padding;
        float sc=dwSize/lastWidth;
        lastWidth=dwSize;
        Log.i("MyData"," scale "+sc);
        for(List<PointF> dd:pathPoints){
                for (PointF p:dd) {
                    // Points are scaled about (0,0) and are changed in place.
                    p.set(p.x * sc, p.y * sc);
                }
        }
        applyLayoutParams();
    }
}
