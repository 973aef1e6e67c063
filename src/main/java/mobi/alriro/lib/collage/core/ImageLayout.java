/*
 * Shows one collage cell as a zoomable, pannable image view whose place in a RelativeLayout parent
 * comes from a rectangle. setLocationRect stores the outer rectangle, insets it by the padding
 * into contentRect and turns that into layout params. setPaddingLayout later re-insets the same
 * rectangle, so it needs setLocationRect to have run first. Drawing goes to an attached LayoutDraw
 * when one is set, otherwise to the image view plus optional overlays. Touches are recorded before
 * the base view handles them, a confirmed single tap reports the cell to a SelectedListener, and
 * long presses go to a LayoutLongClickListener.
 */
package mobi.alriro.lib.collage.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import it.sephiroth.android.library.imagezoom.ShapeViewTouch;

import mobi.alriro.lib.collage.ImageExtras;
import mobi.alriro.lib.collage.LayoutDraw;
import mobi.alriro.lib.collage.LayoutDrawer;
import mobi.alriro.lib.collage.puzzle.PuzzleLayout;
import mobi.alriro.lib.filter.gpu.GPUFilterType;

public class ImageLayout extends ShapeViewTouch implements LayoutElement,
        ImageViewTouch.OnImageViewTouchSingleTapListener {
    private String name = null;

    private ImageExtras imageExtras;
    /**
     * 图片未经变换的尺寸
     */
    private int imageSize;
    private LayoutElement layoutListener;
    PuzzleLayout puzzle;
    private SelectedListener selectedListener;
    private MotionEvent lastTouchEvent;
    private Bitmap bitmap;
    protected RectF originRect, contentRect;
    private float paddingValue;
    private boolean maskEnabled;
    private int maskColor;


    /**
     * When true, setImageBitmap allows zooming out to 0.1 instead of 1, and panBy moves the image
     * by the raw delta instead of using the base pan.
     */
    private boolean freeMove = false;

    /**
     * When true and no LayoutDraw is set, onDraw paints a dark translucent layer over the image.
     */
    private boolean avoid = false;

    /**
     * Copy of the first rectangle ever passed to setLocationRect; later calls do not replace it.
     */
    private RectF initialRect;

    public boolean isAvoid() {
        return avoid;
    }

    public void setIsAvoid(boolean isAvoid) {
        this.avoid = isAvoid;
    }

    private GPUFilterType gpuFilterType = GPUFilterType.NOFILTER;
    private GPUFilterType fxGpuFilterType = GPUFilterType.NOFILTER;
    private Uri oriImageUri;

    public ImageLayout(Context context) {
        super(context, null);
        initListeners();
    }

    public ImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    private void initListeners() {
        // 长按监听
        setOnLongClickListener(new LayoutLongClickListener(this));
        // 单击监听
        setSingleTapListener(this);
    }

    /**
     * Any two LayoutElements with the same name are equal, and two with null names are also equal,
     * since TextUtils.equals treats two nulls as equal; a non-LayoutElement is equal only to
     * itself.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof LayoutElement) {
            return TextUtils.equals(name, ((LayoutElement) o).getName());
        }
        return this == o;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal names give equal hashes, and a null name hashes to 0.
        return name != null ? name.hashCode() : 0;
    }

    public boolean isMaskEnabled() {
        return maskEnabled;
    }

    public GPUFilterType getFxGpuFilterType() {
        return fxGpuFilterType;
    }

    public GPUFilterType getGpuFilterType() {
        return gpuFilterType;
    }

    public ImageExtras getImageExtras() {
        return imageExtras;
    }

    public int getImageSize() {
        return imageSize;
    }

    private LayoutDraw layoutDraw;

    public LayoutDraw getLayoutDraw() {
        return layoutDraw;
    }

    public int getMaskColor() {
        return maskColor;
    }

    @Override
    public String getName() {
        return name;
    }

    public Uri getOriImageUri() {
        return oriImageUri;
    }

    public float getPaddingLayout() {
        return paddingValue;
    }

    public int getPoint() {
        return point;
    }


    public Bitmap getmBitmap() {
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // An attached LayoutDraw replaces all drawing here, so the avoid and mask overlays below
        // are painted only when layoutDraw is null.
        if (layoutDraw != null) {
            layoutDraw.draw(canvas);
        } else {
            super.onDraw(canvas);
            if (avoid) {
                canvas.drawColor(Color.parseColor("#99000000"));
            }
            // The mask is drawn after the avoid layer, so with both enabled the mask color covers
            // it.
            if (maskEnabled) {
                canvas.drawColor(maskColor);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // puzzle is dereferenced on every touch, so setLayoutPuzzle must run before the first
        // touch event.
        lastTouchEvent = event;
        if (puzzle.isBorderVisible()) {

        }
        return super.onTouchEvent(event);
    }

    public void setFreeMove(boolean freeMove) {
        this.freeMove = freeMove;
    }

    public void setFxGpuFilterType(GPUFilterType fxGpuFilterType) {
        this.fxGpuFilterType = fxGpuFilterType;
    }


    public void setGpuFilterType(GPUFilterType gpuFilterType) {
        this.gpuFilterType = gpuFilterType;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Maximum zoom is 4 in both cases; only the minimum changes with freeMove.
        if (freeMove) {
            setImageBitmap(bitmap, null, 0.1f, 4);
        } else {
            setImageBitmap(bitmap, null, 1f, 4);
        }
    }

    public void setImageExtras(ImageExtras imageExtras) {
        this.imageExtras = imageExtras;
    }

    /**
     * 记录图片初始尺寸
     */
    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setIsMaskColor(boolean isMaskColor) {
        this.maskEnabled = isMaskColor;
    }

    public void setLayoutDraw(LayoutDraw layoutDraw) {
        this.layoutDraw = layoutDraw;
    }

    public void setLayoutListener(LayoutElement listener) {
        this.layoutListener = listener;
    }

    public void setLayoutPuzzle(PuzzleLayout puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void setLocationRect(RectF rect) {
        if (initialRect == null) {
            initialRect = new RectF(rect);
        }
        // Example: rect (0,0,100,80) with padding 5 gives contentRect (5,5,95,75), so the view
        // gets margins 5,5 and size 90x70.
        originRect = new RectF(rect);
        contentRect = new RectF();
        contentRect.left = originRect.left + paddingValue;
        contentRect.right = originRect.right - paddingValue;
        contentRect.top = originRect.top + paddingValue;
        contentRect.bottom = originRect.bottom - paddingValue;
        // Layout params are set before the listener is told, so the listener is notified after
        // this view's own placement is updated.
        updateLayoutParams();

        if (layoutListener != null) {
            layoutListener.setLocationRect(rect);
        }
    }

    private void updateLayoutParams() {
        // The size given to the constructor is overwritten below with rounded values.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams((int) contentRect.width(), (int) contentRect.height());

            // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel, e.g.
            // 4.6 becomes 5 rather than 4.
            layoutParams.leftMargin = (int) (contentRect.left + 0.5f);
            layoutParams.topMargin = (int) (contentRect.top + 0.5f);
            layoutParams.width = (int) (contentRect.width() + 0.5f);
            layoutParams.height = (int) (contentRect.height() + 0.5f);



        setLayoutParams(layoutParams);
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriImageUri(Uri uri) {
        this.oriImageUri = uri;
    }

    public void setPaddingLayout(float padding) {
        // When the drawer is a LayoutDrawer the padding goes to the drawer and paddingValue keeps
        // its previous value, so contentRect below is recomputed with that previous value.
        if (layoutDraw instanceof LayoutDrawer) {
            ((LayoutDrawer) layoutDraw).setPadding(padding);
        } else {
            paddingValue = padding;
        }

        // contentRect and originRect are created in setLocationRect, which therefore has to run
        // before this method.
        contentRect.left = originRect.left + paddingValue;
        contentRect.right = originRect.right - paddingValue;
        contentRect.top = originRect.top + paddingValue;
        contentRect.bottom = originRect.bottom - paddingValue;

        applyLayoutParams();
    }

    private void applyLayoutParams() {
        // A padding larger than half the rectangle inverts it, e.g. width 100 with padding 60
        // gives left 60 and right 40, and then the params are left unchanged.
        if (contentRect.left <= contentRect.right && contentRect.top <= contentRect.bottom) {
            // Reuses the current params, which must be RelativeLayout params as set by
            // updateLayoutParams.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();


            layoutParams.leftMargin = (int) (contentRect.left + 0.5f);
            layoutParams.topMargin = (int) (contentRect.top + 0.5f);
            layoutParams.width = (int) (contentRect.width() + 0.5f);
            layoutParams.height = (int) (contentRect.height() + 0.5f);
            setLayoutParams(layoutParams);
        }
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setSelectedLayoutListener(SelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setmBitmap(Bitmap bitmap) {
        // The previous bitmap is recycled only when it is a different object and still live, so
        // passing the same bitmap again keeps it usable.
        if (this.bitmap != null && this.bitmap != bitmap && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = bitmap;
    }


    // 获取内容矩形框
    public void copyContentRect(RectF rect) {
        rect.set(contentRect);

    }

    public interface SelectedListener {
        void onSelected(ImageLayout view);
    }

    int point = 0;


    @Override
    public void setImageBitmap(Bitmap bitmap, Matrix initial_matrix, float min_zoom, float max_zoom) {
        // Replaces the stored reference without recycling the previous bitmap; setmBitmap is the
        // setter that recycles.
        this.bitmap = bitmap;
        // The display type is chosen before the base call so that it applies to the bitmap loaded
        // by that call.
        setDisplayType(ImageViewTouchBase.DisplayType.NONE);
        super.setImageBitmap(bitmap, initial_matrix, min_zoom, max_zoom);
    }

    @Override
    public void onSingleTapConfirmed() {
        if (selectedListener != null) {
            selectedListener.onSelected(this);
        }
    }

    @Override
    protected void panBy(double w, double h) {
        // mScrollRect carries the delta in its left and top fields only; right and bottom are set
        // to 0.
        if (freeMove) {
            mScrollRect.set((float) w, (float) h, 0, 0);
            postTranslate(mScrollRect.left, mScrollRect.top);
        } else {
            super.panBy(w, h);
        }
    }

    @Override
    public void copyLocationTo(RectF rect) {
        // Gives the unpadded rectangle, while copyContentRect gives the padded one.
        rect.set(originRect);
    }
}
