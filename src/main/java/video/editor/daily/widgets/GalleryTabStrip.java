/*
 * Builds a row of equal-width text tabs, one per page of a ViewPager adapter, and colours the
 * title of the current page with the selected colour. setViewPager must run before any tabs exist:
 * it detaches the listener from any previous pager, rebuilds the tabs from the page titles, and
 * attaches a listener that refreshes colours and then forwards every callback to the delegate.
 * Typeface and colour are kept in fields and re-applied to every tab by updateTabs. onDraw can add
 * a dot under one tab, placed using that tab's laid-out bounds.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import mobi.alriro.lib.sysutillib.DensityUtil;

/**
 * 文字标签栏：每页一个标题，选中的标题高亮；可以在某个标题下显示一个小圆点
 */
public class GalleryTabStrip extends HorizontalScrollView {
    /**
     * Tabs are added in page order, so child i is page i; updateTabs and onDraw rely on that.
     */
    private LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * The forwarding listener reads this field at each callback, so the delegate can be set before
     * or after setViewPager.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Kept so the next setViewPager call can detach it from the old pager.
     */
    private ViewPager.OnPageChangeListener pageListener;
    private Typeface typeface;
    private int typefaceStyle;
    private boolean selectShowDot;
    /**
     * -1 means no dot; onDraw also skips any index outside the tab count.
     */
    private int dotsPosition = -1;
    private int selectedColor = Color.parseColor("#FFFC07CA");
    private int normalColor = Color.WHITE;
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dotRadius;

    public GalleryTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the full width so the weighted tabs share it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default, and the dot is drawn there.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotRadius = DensityUtil.dip2px(context, 2);
        dotPaint.setColor(selectedColor);
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        // Before setViewPager there are no tabs, but the values are kept and applied when
        // updateTabs runs at the end of setViewPager.
        updateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Whether the dot set by setDotsPosition is drawn.
     */
    public void setSelectShowDot(boolean selectShowDot) {
        this.selectShowDot = selectShowDot;
        invalidate();
    }

    public void setDotsPosition(int position) {
        this.dotsPosition = position;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null && pageListener != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Colours are switched before forwarding, so the delegate already sees the new
                // selection.
                updateTabs();
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        };
        pager.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // The pager must already have its adapter; tabs are built only here, so later page changes
        // in the adapter show up only after setViewPager is called again.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GalleryTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the width equally, e.g. 3 tabs in 900 px get 300 px
            // each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTypeface(typeface, typefaceStyle);
            // Without a pager every tab gets the normal colour.
            tab.setTextColor(pager != null && i == pager.getCurrentItem() ? selectedColor : normalColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selectShowDot && dotsPosition >= 0 && dotsPosition < tabsContainer.getChildCount()) {
            View tab = tabsContainer.getChildAt(dotsPosition);
            // The x value is the centre of the tab; the y value puts the centre two radii above
            // the bottom, e.g. height 100 and radius 6 give y 88, so the circle spans 82 to 94.
            canvas.drawCircle((tab.getLeft() + tab.getRight()) / 2f, getHeight() - dotRadius * 2, dotRadius, dotPaint);
        }
    }
}
