/*
 * Paints a filled rounded rectangle in shadowColor, inset from the view edges and optionally
 * blurred. initView reads four XML attributes (colour, padding, corner radius and blur amount),
 * converts the three integers from dp to pixels and builds the paint once; onDraw only draws with
 * it. The view is switched to a software layer so the blur filter takes effect.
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

public class ShadowForHomeButtomView extends View {

    /**
     * This is the default used when the colour attribute is absent.
     */
    private int shadowColor = Color.parseColor("#FFFFFFFF");
    private Paint paint;
    private int padding;

    public ShadowForHomeButtomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ShadowForHomeButtomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * These are raw dp values from XML. They default to 0 when an attribute is absent, so padding,
     * corner radius and blur are all zero unless set.
     */
    private int shadowPadding;
    private int shadowRadian;
    private int shadowValue;
    private int radian;
    private int shadow;

    private void initView(AttributeSet attrs) {
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowForHomeButtomView);
        shadowColor = mTypedArray.getColor(R.styleable.ShadowForHomeButtomView_shadow_home, shadowColor);
        // Read with getInt, so the attribute is a plain number that is treated as dp below, not a
        // dimension; for example, 4 becomes dip2px(4) pixels.
        shadowPadding = mTypedArray.getInt(R.styleable.ShadowForHomeButtomView_shadow_home_padding, shadowPadding);
        shadowRadian = mTypedArray.getInt(R.styleable.ShadowForHomeButtomView_shadow_home_radian, shadowRadian);
        shadowValue = mTypedArray.getInt(R.styleable.ShadowForHomeButtomView_shadow_home_shadow, shadowValue);
        mTypedArray.recycle();

        padding = DensityUtil.dip2px(getContext(), shadowPadding);
        radian = DensityUtil.dip2px(getContext(), shadowRadian);
        shadow = DensityUtil.dip2px(getContext(), shadowValue);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // A zero blur skips the mask filter, since BlurMaskFilter needs a positive radius; the
        // result is a sharp-edged rectangle.
        if (shadow > 0) {
            paint.setMaskFilter(new BlurMaskFilter(shadow, BlurMaskFilter.Blur.NORMAL));
        }
        paint.setColor(shadowColor);

        // BlurMaskFilter needs software rendering
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a 100×50 view with 8px padding fills from (8,8) to (92,42). The margin
        // gives the blur room to spread without being clipped at the view bounds.
        RectF roundRectF = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
        canvas.drawRoundRect(roundRectF, radian, radian, paint);
    }
}
