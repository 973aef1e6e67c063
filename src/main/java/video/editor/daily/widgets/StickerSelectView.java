/*
 * Hosts sticker groups as pages of a ViewPager with a tab strip, and uses a StateView to cover
 * them while data loads or after loading fails. Construction picks a pad or phone layout, starts
 * the Giphy native list, shows the loading view and registers the view with MyProxyController.
 * initData then hands the view to StickerMenuManager. setStickerAdapter builds the pager adapter,
 * restores the selection and shows the content, while showErrorPage offers a retry that runs
 * initData again. dispose stores the current page and its group id in CacheDirHolder, and
 * updateCurrentItem reads them back, so the selection survives from one instance to the next.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.example.materialshop.ui.activity.SolneNexHomeActivity;
import com.example.materialshop.utils.CacheDirHolder;
import com.example.materialshop.utils.PackageUtils;
import com.example.materialshop.views.CanNotSlidingViewpager;
import com.example.materialshop.views.loading.StickerLoadingView;
import com.github.nukc.stateview.StateView;
import com.fentalix.giphy.resources.GiphyAssetsManager;

import mobi.alriro.lib.activity.FragmentActivityTemplate;

import video.editor.daily.R;
import video.editor.daily.activity.StickerGroupManagerActivity;
import video.editor.daily.proxy.MyProxyController;
import video.editor.daily.resources.StickerMenuManager;
import video.editor.daily.widgets.adapters.StickerPagerAdapter;

public class StickerSelectView extends FrameLayout {
    private final String TAG = "tag";
    private static final int SELECT_STICKER_CODE = 8;
    private static final String SELECT_STICKER_KEY = "sticker_select_view_key";
    private static final String LAST_STICKER_SELECT_INDEX = "last_sticker_select_index";

    private CanNotSlidingViewpager mPager;
    private StickerPagerTabStrip tab;
    private Context mContext;
    private View backButton;
    /**
     * Starting value only; updateCurrentItem overwrites it before it is used.
     */
    private int lastSelectIndex = 2;
    private StickerPagerAdapter mStickerAdapter;

    private OnStickerChangeListener onStickerChangeListener;

    private StickerSelectGridFragment.OnStickerIconItemClickListener listener;

    private int count;
    /**
     * Last page selected other than the trailing entry; the pager jumps back to it when that entry
     * is tapped.
     */
    private int lastPosition = 0;

    private StateView stateView;
    private StickerLoadingView stickerLoadingView;
    private ImageView stickerPathBtn;

    /**
     * Casts the host context, so setStickerAdapter works only when the view lives inside a
     * FragmentActivityTemplate.
     */
    private FragmentActivityTemplate getMyContext() {
        return (FragmentActivityTemplate) getContext();
    }

    public StickerSelectView(Context context) {
        super(context);
        iniView(context);
    }

    public StickerSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView(context);
    }

    private void iniView(final Context context) {
        int layout;
        if (PackageUtils.isPad(context)) {
            layout = R.layout.view_selector_sticker_pad;
        } else {
            layout = R.layout.view_selector_sticker;
        }

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(layout, StickerSelectView.this, true);

        mPager = findViewById(R.id.pager);
        tab = findViewById(R.id.indicator);
        tab.setOverScrollMode(OVER_SCROLL_NEVER);
        stateView = findViewById(R.id.stateView);

        mContext = context;
        backButton = findViewById(R.id.btn_selector_sticker_back);

        GiphyAssetsManager manager = GiphyAssetsManager.getInstance(mContext);
        manager.initListFromNative();
        stickerLoadingView = new StickerLoadingView(context);
        stateView.setLoadingView(stickerLoadingView);
        stateView.showLoading();
        // The loading view's click action reuses the back button, so it runs whatever listener
        // setBackListener installed.
        stickerLoadingView.setOnStateViewClickListener(() -> backButton.performClick());
        findViewById(R.id.btn_material_shop).setOnClickListener(view -> SolneNexHomeActivity.start(context, 1));

        MyProxyController.getInstance().pages.put("StickerSelectView", this);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // The page count is read on every selection because the adapter can grow, for
                // example through addDataDiySticker.
                count = mPager.getAdapter().getCount();
                // the last page opens the group manager instead of showing a page
                if (position == count - 1) {
                    // The group manager opens only when there are more than six pages. In both
                    // cases the pager returns to lastPosition. For example, with count 8,
                    // selecting page 7 opens the manager and jumps back. That jump fires
                    // onPageSelected again for lastPosition, so the change listener below is
                    // called twice.
                    if (count > 6) {
                        StickerGroupManagerActivity.goStickerGroupManagerActivity(context);
                    }
                    mPager.setCurrentItem(lastPosition);
                } else if (position == count - 2) {
                    lastPosition = position;
                    mPager.setScrollble(false);
                } else {
                    lastPosition = position;
                    mPager.setScrollble(true);
                }
                if (onStickerChangeListener != null) {
                    onStickerChangeListener.onStickerGroupChange();
                }
            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });
        // Loading starts only after the page listener is attached, so the first adapter set by
        // setStickerAdapter already has its selections handled.
        initData(context);
    }

    public void addDataDiySticker() {
        mStickerAdapter.addDataDiySticker();
    }

    public void addDataGiphySticker() {
        // Adds nothing itself; it only makes the pager adapter ask for its pages again.
        mStickerAdapter.notifyDataSetChanged();
    }

    /**
     * After this the adapter is null, so setStickerAdapter must run again before
     * addDataDiySticker, removeDataDiySticker or updateCurrentItem are used.
     */
    public void dispose() {
        if (mPager != null && mPager.getAdapter() != null) {
            // The CacheDirHolder fields are reused to carry the page index and group id to the
            // next view, where updateCurrentItem reads them.
            CacheDirHolder.retryCount = mPager.getCurrentItem();
            CacheDirHolder.timestamp = mStickerAdapter.getGroupId(mPager.getCurrentItem());
        }
        tab.release();
        if (mStickerAdapter != null) {
            mStickerAdapter.setOnStickerItemClickListener(null);
            mStickerAdapter.clearAll();

            mStickerAdapter = null;
        }
    }

    public int getCurrentItem() {
        return mPager.getCurrentItem();
    }

    public void initData(Context context) {
        StickerMenuManager.getInstance(context).initData(context, this);
    }

    /**
     * The index is removed from the DIY list only when page 1 is showing, and from the Giphy list
     * only when page 0 is showing. On any other page nothing happens.
     */
    public void removeDataDiySticker(final int index) {
        if (mPager.getCurrentItem() == 1) {
            mStickerAdapter.removeDataDiySticker(index);
            mStickerAdapter.notifyDataSetChanged();
        }
        if (mPager.getCurrentItem() == 0) {
            mStickerAdapter.removeDataDiphySticker(index);
            mStickerAdapter.notifyDataSetChanged();
        }
    }

    public void setBackListener(final OnClickListener onClickListener) {
        backButton.setOnClickListener(onClickListener);
    }

    public void setOnStickerChangeListener(OnStickerChangeListener onStickerChangeListener) {
        this.onStickerChangeListener = onStickerChangeListener;
    }

    //初始化adapter
    public void setStickerAdapter() {
        // Clears the previous adapter and releases the tab strip before a new pager adapter
        // replaces them.
        if (mStickerAdapter != null) {
            mStickerAdapter.clearAll();
            mStickerAdapter = null;
            tab.release();
        }
        mStickerAdapter = new StickerPagerAdapter(getMyContext().getSupportFragmentManager(),
                getMyContext(), this);
        // A listener given earlier to setStickerOnClickListener carries over to the new adapter.
        mStickerAdapter.setOnStickerItemClickListener(listener);

        mPager.setAdapter(mStickerAdapter);

        tab.setViewPager(mPager);

        // The saved page is restored before the loading cover is removed.
        updateCurrentItem();
        stateView.showContent();
    }

    public void setStickerOnClickListener(final StickerSelectGridFragment.OnStickerIconItemClickListener listener) {
        this.listener = listener;
        if (mStickerAdapter != null) {
            mStickerAdapter.setOnStickerItemClickListener(listener);
        }
    }

    public void showErrorPage() {
        stateView.showRetry();
        // The retry uses the context saved at construction and reruns the whole load.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                initData(mContext);
            }
        });
    }

    public void showLoading() {
        // Ends in the loading state. The empty state is shown only briefly before it.
        stateView.showEmpty();
        stateView.showLoading();
    }

    /**
     * A positive timestamp is a saved group id, and its page is looked up. If the group is not
     * found (-1), the saved page index is used instead. The timestamp is then reset to -1 so it is
     * used only once. For example, with timestamp 42 and that group now on page 3, page 3 is
     * selected. If group 42 is gone, retryCount is selected.
     */
    public void updateCurrentItem() {
        long ts = CacheDirHolder.timestamp;
        if (ts > 0) {
            int index = mStickerAdapter.getPositionById(ts);
            lastSelectIndex = index == -1 ? CacheDirHolder.retryCount : index;
            CacheDirHolder.timestamp = -1;
        } else {
            lastSelectIndex = CacheDirHolder.retryCount;
        }

        mPager.setCurrentItem(lastSelectIndex);
        tab.scrollToChild(lastSelectIndex, 140);
    }

    public void updateSelectTab() {
        // Refreshes only the icon of the tab for the page now showing.
        int i = mPager.getCurrentItem();
        tab.updateTabIcon(i);
    }

    public interface OnStickerChangeListener {
        void onStickerGroupChange();
    }
}
