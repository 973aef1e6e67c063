/*
 * Frame holding a ViewPager for drafts and finished videos, each stored as a list of pages.
 * updateDraftsAndStudio replaces the stored pages and attaches the drafts adapter. The delete
 * methods remove one item from the page at the pager's current index. Those deletes change only
 * the stored lists; delVideo attaches the adapter again only when at most one video page remains.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;

import video.editor.daily.R;
import video.editor.daily.utils.StudioInfoProvider;
import video.editor.daily.widgets.adapters.DraftsPageAdapter;

public class HomeDraftsView extends FrameLayout {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private DraftsPageAdapter draftsPageAdapter;//草稿的适配器
    private DraftsPageAdapter studioPageAdapter;//视频的适配器
    /**
     * The outer lists are owned here, but addAll copies only references, so the inner page lists
     * are the caller's own objects and removals also change them.
     */
    private List<List<ProjectDraft>> draftLists = new ArrayList<>();
    private List<List<VideoItemInfo>> studioLists = new ArrayList<>();//视频
    private HomeDraftsListener homeDraftsListener;//草稿和视频操作的监听
    private boolean type = false;
    private Handler handler = new Handler();

    public void setHomeDraftsListener(HomeDraftsListener homeDraftsListener) {
        this.homeDraftsListener = homeDraftsListener;
    }

    public HomeDraftsView(Context context) {
        this(context, null);
    }

    public HomeDraftsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        // Inflating with attachToRoot true adds the layout as a child of this frame and returns
        // this frame, so the lookups below search the whole inflated layout.
        View inflate = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_new_home_drafts2, this, true);
        viewPager = inflate.findViewById(R.id.view_pager);
        tabLayout = inflate.findViewById(R.id.works_tab_layout);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(layoutParams1);
        List<String> titleList = new ArrayList<>();
        titleList.add("Drafts");
        titleList.add("Works");
        // Titles are passed in this order, so title 0 is Drafts and title 1 is Works.
        draftsPageAdapter = new DraftsPageAdapter(getContext(), titleList);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



    }

    private void showDraftWhiteDot(List<List<ProjectDraft>> draftLists) {
        if (draftLists == null || draftLists.size() <= 1)
            return;
        draftLists.get(1).size();
    }

    private void showVideoWhiteDot(List<List<VideoItemInfo>> videoLists) {
        if (videoLists == null || videoLists.size() <= 1)
            return;
        videoLists.get(1).size();
    }

    //刷新草稿和视频的数据
    public void updateDraftsAndStudio(List<List<ProjectDraft>> draftLists, List<List<VideoItemInfo>> studioLists) {
        // Clearing and then refilling keeps the same list objects, so earlier references to these
        // fields stay valid.
        this.draftLists.clear();
        this.draftLists.addAll(draftLists);
        this.studioLists.clear();
        this.studioLists.addAll(studioLists);
        //先展示草稿中的视频
        viewPager.setAdapter(draftsPageAdapter);
    }

    /**
     * Removes from the page at the pager's current index. An index past the last page is ignored.
     */
    public void delDraft(ProjectDraft projectDraft) {
        if (draftsPageAdapter == null)
            return;
        int currentItem = viewPager.getCurrentItem();
        // List.remove(Object) drops the first element equal to projectDraft; a draft that is not
        // on that page leaves the list unchanged.
        if (currentItem < draftLists.size())
            draftLists.get(currentItem).remove(projectDraft);
    }

    //将视频从列表中移除
    public void delVideo(VideoItemInfo videoItem) {
        if (studioLists == null)
            return;
        // The pager index is also used as a page index into studioLists: with current item 2 and
        // two video pages, nothing is removed.
        int currentItem = viewPager.getCurrentItem();
        if (currentItem < studioLists.size())
            studioLists.get(currentItem).remove(videoItem);
        // Setting the adapter again makes the pager rebuild its pages from the drafts adapter.
        if (studioLists.size() <= 1 && draftsPageAdapter != null) {
            //刷新
            viewPager.setAdapter(draftsPageAdapter);
        }
    }

    /**
     * Implemented by the host and stored through setHomeDraftsListener.
     */
    public interface HomeDraftsListener {
        void onClickDraftsDel(ProjectDraft projectDraft, int position);//草稿删除监听

        void onClickDraftsEdit(ProjectDraft projectDraft);//草稿编辑监听

        void onClickVideoDel(VideoItemInfo videoItem, StudioInfoProvider provider, List<VideoItemInfo> videoItems);//视频删除监听

        void onClickShareVideo(VideoItemInfo videoItem, int position);//分享监听

        void onClickPlayVideo(VideoItemInfo videoItem);//播放视频

        void onClickBadDraft(ProjectDraft projectDraft);//点击坏的草稿
    }
}
