/*
 * Paints a horizontal shimmer by putting a three-stop gradient (gradient colour, reflection
 * colour, gradient colour) on a paint that the view shares. Call initialize once the view has its
 * width: it builds the shader and tells the ready listener the first time. setGradientOffset
 * stores a new offset and invalidates the view. updateShimmerShader then moves the gradient by
 * that offset, or takes the shader off the paint while shimmering is off. Changing a colour
 * rebuilds the shader only after initialize has run; before that, the value waits for initialize.
 */
package mobi.alriro.shimmer;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Draws a moving linear gradient through the given paint to produce a shimmer effect.
 */
public class ShimmerHelper {
    private boolean started;
    private float gradientOffset;
    private Matrix gradientMatrix;
    private int reflectionColor;
    private int gradientColor;
    private boolean shimmering;
    private LinearGradient gradient;
    private Paint paint;
    private View view;
    private ShimmerHelper.ShimmerReadyListener listener;

    public ShimmerHelper(View view, Paint paint, AttributeSet ts) {
        this.view = view;
        this.paint = paint;
        this.readAttributes(ts);
    }

    /**
     * The gradient spans x = -width to 0, so with CLAMP the whole view shows gradientColor until
     * it is translated; the reflection band sits at -width/2.
     */
    private void createShader() {
        gradient = new LinearGradient(-view.getWidth(), 0, 0, 0,
                new int[]{gradientColor, reflectionColor, gradientColor},
                new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    public float getGradientOffset() {
        return gradientOffset;
    }

    public int getGradientColor() {
        return gradientColor;
    }

    public int getReflectionColor() {
        return reflectionColor;
    }

    public void updateShimmerShader() {
        if (shimmering) {
            // A shader cleared while not shimmering is put back first; this needs initialize to
            // have created the gradient.
            if (null == paint.getShader()) {
                paint.setShader(gradient);
            }
            // The band moves twice the offset: an offset of width/2 shifts the gradient by width,
            // so it spans 0..width with the reflection at the centre.
            gradientMatrix.setTranslate(2 * gradientOffset, 0);
            gradient.setLocalMatrix(gradientMatrix);
        } else {
            paint.setShader(null);
        }
    }

    protected void initialize() {
        createShader();
        // The listener fires once only; later calls rebuild the shader, e.g. for a new width.
        if (!started) {
            started = true;
            if (listener != null)
                listener.onShimmerViewReady(view);
        }
    }

    public void setGradientOffset(float gradientOffset) {
        this.gradientOffset = gradientOffset;
        view.invalidate();
    }

    public void setReflectionColor(int newReflectionColor) {
        this.reflectionColor = newReflectionColor;
        // Before initialize the view may have no size, so only the colour is stored.
        if (started) {
            createShader();
        }
    }

    public void setShimmering(boolean newShimmering) {
        this.shimmering = newShimmering;
    }

    public void setListener(ShimmerHelper.ShimmerReadyListener listener) {
        this.listener = listener;
    }

    public void setGradientColor(int gradientColor) {
        this.gradientColor = gradientColor;
        if (started) createShader();
    }

    private void readAttributes(AttributeSet attrs) {
        // White is the reflection colour when there are no attributes or the attribute is absent;
        // gradientColor stays 0 until it is set.
        reflectionColor = Color.WHITE;
        if (attrs != null) {
            TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShimmerView, 0, 0);
            if (a != null) {
                try {
                    reflectionColor = a.getColor(R.styleable.ShimmerView_reflectionColor, Color.WHITE);
                } catch (Exception e) {
                    Log.e("ShimmerTextView", "Error while creating the view:", e);
                } finally {
                    // Recycled in finally so the TypedArray is returned even when reading the
                    // colour throws.
                    a.recycle();
                }
            }
        }
        // One matrix is reused by every updateShimmerShader call.
        gradientMatrix = new Matrix();
    }

    public interface ShimmerReadyListener {
        public void onShimmerViewReady(View view);
    }
}
