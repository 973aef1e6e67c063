/*
 * Draws a blurred, filled rounded rectangle as a shadow shape. Padding, corner radius and colour
 * come from XML dimension and colour attributes. Padding defaults to 3dp and serves both as the
 * inset and as the blur radius, so the blur fits inside the margin. The corner radius defaults to
 * 2dp. Drawing uses a software layer so the blur filter applies.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;

public class ShadowView extends View {

    /**
     * This is the colour used when the shadow_color attribute is not set.
     */
    private int shadowColor = Color.parseColor("#01d4ce");
    private Paint paint;

    private int padding;
    private int radian;

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView(attrs);
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iniView(attrs);
    }

    private void iniView(AttributeSet attrs){
        TypedArray mTypedArray=getContext().obtainStyledAttributes(attrs, R.styleable.ShadowView);
        // getDimensionPixelSize rounds to whole pixels. The same value becomes the blur radius
        // below, which ties the width of the blur to the margin left around the rectangle.
        padding=mTypedArray.getDimensionPixelSize(R.styleable.ShadowView_shadow_padding, DensityUtil.dip2px(getContext(),3));
        // getDimensionPixelOffset truncates rather than rounds when converting to pixels.
        radian=mTypedArray.getDimensionPixelOffset(R.styleable.ShadowView_shadow_radian,DensityUtil.dip2px(getContext(),2));
        shadowColor=mTypedArray.getColor(R.styleable.ShadowView_shadow_color,shadowColor);
        mTypedArray.recycle();

        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setMaskFilter(new BlurMaskFilter(padding, BlurMaskFilter.Blur.NORMAL));
        paint.setColor(shadowColor);

        // BlurMaskFilter needs software rendering
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB){
            setLayerType(LAYER_TYPE_SOFTWARE,null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF roundRectF=new RectF(padding,padding,getWidth()-padding,getHeight()-padding);
        // For example, 3px padding on a 60×40 view fills from (3,3) to (57,37) and blurs outward
        // into the 3px margin.
        canvas.drawRoundRect(roundRectF,radian,radian,paint);
    }
}
