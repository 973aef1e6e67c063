/*
 * Shows a scrollable row of fixed-width icon tabs, one per ViewPager page, giving the selected
 * page a translucent background and scrolling its tab to the left edge. setViewPager attaches one
 * shared listener and builds the tabs. Icons come from the adapter when it implements
 * IconTabProvider: a ready bitmap is used first, and otherwise the group's icon is loaded by URL
 * with a placeholder. A tab click changes the pager page, which makes the listener re-highlight
 * and scroll. release clears the icons and removes the tabs.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.materialshop.bean.MaterialGroup;
import com.example.materialshop.utils.imageloader.RequestFactory;
import com.example.materialshop.utils.loader.ResourceUrls;

import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;

/**
 * 贴纸分组的图标标签栏：每页一个图标，点击切换页面，选中页有背景
 */
public class StickerPagerTabStrip extends HorizontalScrollView {

    /**
     * Icon of a page: a bitmap for built-in groups, otherwise the group whose icon is loaded from
     * the server.
     */
    public interface IconTabProvider {
        /**
         * Returns null when the icon must come from getPageIconUrl instead.
         */
        Bitmap getPageIconResBitmap(int index);

        /**
         * Used only when the bitmap is null; a null group or a null icon URL leaves the tab blank.
         */
        MaterialGroup getPageIconUrl(int index);
    }

    private LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * scrollToChild computes offsets from this width, so every tab must keep it.
     */
    private int tabWidth;
    private int selectedColor = Color.parseColor("#33FFFFFF");

    public StickerPagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT lets the row grow wider than the strip so that it can scroll.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        tabWidth = DensityUtil.dip2px(context, 50);
    }

    /**
     * A single final instance, so the remove call in setViewPager matches the listener that was
     * added before.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateTabIcon(position);
            // Offset 0 puts the selected tab at the left edge.
            scrollToChild(position, 0);
        }
    };

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // set again on each new adapter, so the listener is added only once
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // Padding of 10dp on each side of a 50dp tab leaves 30dp for the icon.
        int padding = DensityUtil.dip2px(getContext(), 10);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            ImageView tab = new ImageView(getContext());
            tab.setScaleType(ImageView.ScaleType.FIT_CENTER);
            tab.setPadding(padding, padding, padding, padding);
            // If the adapter does not implement the provider, the tabs stay blank but are still
            // clickable.
            if (adapter instanceof IconTabProvider) {
                IconTabProvider provider = (IconTabProvider) adapter;
                Bitmap bitmap = provider.getPageIconResBitmap(i);
                MaterialGroup group = provider.getPageIconUrl(i);
                if (bitmap != null) {
                    tab.setImageBitmap(bitmap);
                } else if (group != null && group.getIconUrl() != null) {
                    // The group's icon path goes through ResourceUrls.toBaseUrl, and the
                    // placeholder shows until the image loads.
                    RequestFactory.newRequest(getContext()).setUrl(ResourceUrls.toBaseUrl(group.getIconUrl()))
                            .setPlaceholder(R.drawable.shape_sticker_bg).into(tab);
                }
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT));
        }
        // Highlights the starting page, because the listener fires only on later changes.
        updateTabIcon(pager.getCurrentItem());
    }

    /**
     * Marks the tab of the given page as the selected one.
     */
    public void updateTabIcon(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // All other tabs are cleared, so only one tab is highlighted.
            tabsContainer.getChildAt(i).setBackgroundColor(i == position ? selectedColor : Color.TRANSPARENT);
        }
    }

    /**
     * Scrolls so that the tab starts offset pixels from the left edge.
     */
    public void scrollToChild(int position, int offset) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        // For example, position 3 with offset 0 and a 150 px tab width gives x = 450; posting
        // defers the scroll until after work already queued, such as layout of newly added tabs.
        final int x = position * tabWidth - offset;
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(x, 0);
            }
        });
    }

    /**
     * Drops the tabs and their icons.
     */
    public void release() {
        // The cast holds because notifyDataSetChanged only adds ImageViews.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((ImageView) tabsContainer.getChildAt(i)).setImageBitmap(null);
        }
        tabsContainer.removeAllViews();
    }
}
