/*
 * ImageLayout whose drawn outline is built from a list of ShapePaths. Each shape is scaled to the
 * shorter side of originRect, centred along the longer side, optionally clipped to a rounded
 * rectangle, and added into a single drawPath. That drawPath object is handed to the LayoutDrawer
 * at construction and reused afterwards. The outline is rebuilt whenever the location rect, the
 * padding or the corner rounding changes.
 */
package mobi.alriro.lib.collage.core;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.collage.LayoutDrawer;

public class SpecialShapePathImageLayout extends ImageLayout{
    /**
     * Shapes that subclasses supply; an empty list leaves only the bounding rectangle in the
     * outline.
     */
    protected List<ShapePath> shapePaths;
    private Path drawPath;
    public SpecialShapePathImageLayout(Context context) {
        super(context);
        shapePaths = new ArrayList<ShapePath>();
        drawPath= new Path();
        setLayoutDraw(new LayoutDrawer(this,drawPath));
    }

    public SpecialShapePathImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shapePaths = new ArrayList<ShapePath>();
        drawPath= new Path();
        setLayoutDraw(new LayoutDrawer(this,drawPath));
    }

    public void applySoftwareLayer(View view) {
        // Outside API levels 11 to 18, the view's layer type is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
             // Layer type can be one of {@link #LAYER_TYPE_NONE}, {@link #LAYER_TYPE_SOFTWARE} or {@link #LAYER_TYPE_HARDWARE}
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void applyLayoutParams() {

        // A copy of originRect is moved to the origin while keeping its size: (50,80)-(250,380)
        // becomes (0,0)-(200,300).
        RectF drawRect=new RectF();
            drawRect.set(originRect);
        float desX=drawRect.left;
        float desY=drawRect.top;
        drawRect.left = drawRect.left - desX;
        drawRect.right = drawRect.right - desX;
        drawRect.top = drawRect.top - desY;
        drawRect.bottom = drawRect.bottom - desY;

        RectF cacheRect=new RectF(drawRect);

        // The path is reset rather than replaced, because the LayoutDrawer holds this same Path
        // object.
        drawPath.reset();
       for (ShapePath sp:shapePaths){
           Path sPath=sp.getPath();

           Path ssp=new Path(sPath);
           RectF rF=new RectF();
           ssp.computeBounds(rF,false);

           // scale the shape to fit the shorter side and center it along the longer one
           Matrix m = new Matrix();
           if(originRect.width()<originRect.height()) {
               // Example: for a 200x300 rect and shape bounds of 100x50, s = 2, the scaled height
               // is 100, and the shape moves down by (300 - 100) / 2 = 100.
               float s = originRect.width() / rF.width();
               m.setScale(s, s);
               m.postTranslate(0, (originRect.height() - rF.height() * s) / 2);
           }else{
               float s = originRect.height() / rF.height();
               m.setScale(s, s);
               m.postTranslate((originRect.width() - rF.width()*s)/2, 0);
           }

           ssp.transform(m);
           ssp.computeBounds(rF,false);

           Path pt=new Path();

           float radius;
           // A roundRadius of 0 turns rounding off; otherwise it is a fraction of the width, so
           // 0.1 on a 200-wide rect gives a 20-pixel radius.
           if(roundRadius!=0){
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
               radius= originRect.width() * roundRadius;
               drawRect = new RectF(originRect);
               drawRect.left = drawRect.left - desX;
               drawRect.right = drawRect.right - desX;
               drawRect.top = drawRect.top - desY;
               drawRect.bottom = drawRect.bottom - desY;
               pt.addRoundRect(drawRect, radius, radius, Path.Direction.CCW);
                   Path ap =new Path();
                   // Path.op exists from API 19, so older devices add the shape without clipping
                   // it to the rounded rectangle.
                   ap.op(ssp,pt, Path.Op.INTERSECT);
                   drawPath.addPath(ap);
               }else{
                   drawPath.addPath(ssp);
               }
           }else {

               drawPath.addPath(ssp);
           }

       }
        // Unless the only shape has type 17, the full origin-based rectangle is appended to the
        // outline.
        if(!(shapePaths.size()==1&& shapePaths.get(0).getType()== 17)){
            drawPath.addRect(cacheRect, Path.Direction.CCW);
        }

        drawPath.close();
    }
    public Path getDrawPath() {
        return drawPath;
    }
    private float roundRadius;
    public void setLayoutRound(float roundRadius){
        this.roundRadius=roundRadius;
        // The outline is rebuilt before invalidate so that the next draw uses the new radius.
        applyLayoutParams();
        invalidate();
    }

    /**
     * Rebuilt after the parent takes the new rect, since applyLayoutParams reads originRect.
     */
    @Override
    public void setLocationRect(RectF rect) {
        super.setLocationRect(rect);
        applyLayoutParams();
    }

    @Override
    public void setPaddingLayout(float padding) {
        // The parent's padding is applied first, so that the rebuild reads the updated originRect.
        super.setPaddingLayout(padding);
        applySoftwareLayer(this);
        applyLayoutParams();
        requestLayout();
    }
}
