/*
 * Pages the drafts screen for a ViewPager, with one page per title in titleList. A single
 * AdminRecyclerView built in the constructor creates the view for every page. Each method other
 * than the paging callbacks passes its call straight on to AdminRecyclerView, so type, listener
 * and data changes affect all pages.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;

import video.editor.daily.widgets.AdminRecyclerView;

public class DraftsPageAdapter extends PagerAdapter {

    /**
     * context
     */
    private Context context;
    private AdminRecyclerView adminRecyclerView;
    /**
     * Holds the page view created most recently.
     */
    private View view;

    private List<String> titleList;

    public DraftsPageAdapter(Context context, List<String> titleList) {
        this.context = context;
        this.titleList = titleList;
        adminRecyclerView = new AdminRecyclerView(context);
    }

    public void setType(int type) {
        adminRecyclerView.setType(type);
    }

    @Override
    public int getCount() {
        return titleList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page is represented by its own view, so this identity check matches the value
        // returned from instantiateItem.
        return arg0 == arg1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The page view comes from the shared AdminRecyclerView. It is added to the container and
        // returned as the key for that page, and destroyItem removes it again.
        view = adminRecyclerView.getView(container,position);
        container.addView(view);
        return view;
    }

    /**
     * 刷新
     * @param position
     * @param isClick
     */
    public void refreshItem(int position,boolean isClick) {
        adminRecyclerView.refreshItem(position,isClick);
    }

    /**
     * 设置回调
     * @param draftsAdapterListener
     */
    public void setDraftsAdapterListener(AdminRecyclerView.DraftsAdapterListener draftsAdapterListener) {
        adminRecyclerView.setDraftsAdapterListener(draftsAdapterListener);
    }

    /**
     * 调用recyclerView的还原方法
     * @param position
     */
    public void refreshReduction(int position) {
        adminRecyclerView.refreshReduction(position);
    }

    /**
     * 刷新数据
     * @param draft
     */
    public void refreshData(ProjectDraft draft) {
        adminRecyclerView.refreshData(draft);
    }

    /**
     * 刷新数据
     * @param item
     */
    public void refreshData(VideoItemInfo item) {
        adminRecyclerView.refreshData(item);
    }

    public void initData(){
        adminRecyclerView.initData();
    }
}
