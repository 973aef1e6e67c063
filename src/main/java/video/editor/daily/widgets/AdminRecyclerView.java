/*
 * Builds the two pages of a works screen: a grid of saved project drafts at position 0 and a grid
 * of exported videos at any other position. The host reacts to both through DraftsAdapterListener.
 * initData loads both lists, getView inflates a page and wires its adapter, and the per-page
 * listeners handle select mode and batch deletion. Each adapter hands over its backing list
 * through its delete callback. Those lists are cached here and scanned for checked items only when
 * the user confirms a delete in a dialog.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftManager;

import video.editor.daily.R;
import video.editor.daily.utils.StudioInfoProvider;
import video.editor.daily.widgets.adapters.DraftsAdapter;
import video.editor.daily.widgets.adapters.WorksDraftsAdapter;

/**
 * 作品
 */
public class AdminRecyclerView {

    private Context mContext;

    private View view;

    private RecyclerView recyclerView;

    private ImageView img_select_all, img_select_all2;

    private WorksDraftsAdapter worksDraftsAdapter;

    private DraftsAdapter draftsAdapter;

    private DraftsAdapterListener draftsAdapterListener;

    private GridLayoutManager layoutManager;

    /**
     * The two callback lists stay null until an adapter reports through its delete callback. The
     * batch deletes scan these, not draftLists or studioLists, for checked items.
     */
    private List<ProjectDraft> draftLists, callbackProjectDraftList;

    private List<VideoItemInfo> studioLists, callbackVideoItemInfoList;

    private LinearLayout works_bottom_select, works_select_all, works_img_cancel, works_delete,works_bottom_select2,works_select_all2, works_img_cancel2, works_delete2;

    /**
     * Select-all target chosen by the last select-all tap on either page. Each tap recomputes it
     * from the adapter, so no state carries over between taps.
     */
    private boolean isSelect = false;

    /**
     * Provider handed over by the video adapter's delete callback; delVideo deletes checked videos
     * through it.
     */
    private StudioInfoProvider callbackStudioInfoProvider;

    public AdminRecyclerView(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Must run before getView, which hands draftLists and studioLists to the adapters. Each call
     * builds fresh lists, rescans native drafts and rereads the studio list. Only the drafts page
     * adapter, if it already exists, is refreshed with them.
     */
    public void initData(){
        draftLists = new ArrayList<>();
        studioLists = new ArrayList<>();

        ProjectDraftManager pdManager = ProjectDraftManager.getInstance();
        pdManager.searchNativeDrafts();
        for (int i = 0; i < pdManager.getCount(); ++i) {
            draftLists.add(pdManager.getDraft(i));
        }

        StudioInfoProvider studioInfoProvider = new StudioInfoProvider(mContext);
        studioLists.addAll(studioInfoProvider.getList());

        if (worksDraftsAdapter != null) { worksDraftsAdapter.refresh(draftLists); }
    }

    public void setDraftsAdapterListener(DraftsAdapterListener draftsAdapterListener) {
        this.draftsAdapterListener = draftsAdapterListener;
    }

    /**
     * Position 0 builds the drafts page and any other position builds the video page. Each call
     * inflates a new layout and a new adapter. The shared view, recyclerView and layoutManager
     * fields then hold whichever page was built last.
     */
    public View getView(ViewGroup parent, int position) {
        if (position == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.works_drafts_admin_recycler, parent, false);
            initView(view);
            // initView has to run first, because it creates the layoutManager this adapter takes
            // and the recyclerView it is set on.
            worksDraftsAdapter = new WorksDraftsAdapter(mContext, layoutManager);
            recyclerView.setAdapter(worksDraftsAdapter);

            worksDraftsAdapter.refresh(draftLists);
            setListener(worksDraftsAdapter, position);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.works_drafts_admin_recycler2, parent, false);
            initView2(view);
            draftsAdapter = new DraftsAdapter(mContext, layoutManager, null, studioLists, false);
            recyclerView.setAdapter(draftsAdapter);

            setListener();
        }

        return view;
    }

    /**
     * Requires getView for position 0 to have run, since worksDraftsAdapter is created there.
     * setDraftDel makes this same call once for each deleted draft.
     */
    public void refreshData(ProjectDraft draft) {
        worksDraftsAdapter.refreshData(draft);
    }

    /**
     * Requires the video page to have been built by getView. delVideo makes this same call once
     * for each deleted video.
     */
    public void refreshData(VideoItemInfo info) {
        draftsAdapter.refreshData(info);
    }

    /**
     * position picks the page as in getView: 0 means the drafts adapter and any other value the
     * video adapter. state is the selection passed to the adapter's refreshItem, as the select-all
     * handlers do.
     */
    public void refreshItem(int position, boolean state) {
        if (position == 0) {
            worksDraftsAdapter.refreshItem(state);
        } else {
            draftsAdapter.refreshItem(state);
        }
    }

    /**
     * Routes to the same refreshReduction call the cancel buttons make when leaving select mode.
     */
    public void refreshReduction(int position) {
        if (position == 0) {
            worksDraftsAdapter.refreshReduction();
        } else {
            draftsAdapter.refreshReduction();
        }
    }

    /**
     * Only the video adapter takes a type, so the call has no effect until the video page is
     * built.
     */
    public void setType(int type) {
        if (draftsAdapter != null) draftsAdapter.setType(type);
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(mContext, 3);
        // Apart from the whole-row header, every item takes one of three columns. For example,
        // items 1 to 3 share a row when item 0 is a type 4 header.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // a view type 4 item in the first position spans the whole row
                if (position == 0 && worksDraftsAdapter.getItemViewType(position) == 4) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        works_bottom_select = view.findViewById(R.id.works_bottom_select);
        works_delete = view.findViewById(R.id.works_delete);
        works_select_all = view.findViewById(R.id.works_select_all);
        works_img_cancel = view.findViewById(R.id.works_img_cancel);

        img_select_all = view.findViewById(R.id.img_select_all);
    }

    /**
     * Same setup as initView but for the video page: it uses the ids ending in 2 and checks the
     * video adapter for the header span.
     */
    private void initView2(View view) {
        recyclerView = view.findViewById(R.id.recycler_view2);
        layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 && draftsAdapter.getItemViewType(position) == 4) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        works_bottom_select2 = view.findViewById(R.id.works_bottom_select2);
        works_delete2 = view.findViewById(R.id.works_delete2);
        works_select_all2 = view.findViewById(R.id.works_select_all2);
        works_img_cancel2 = view.findViewById(R.id.works_img_cancel2);

        img_select_all2 = view.findViewById(R.id.img_select_all2);
    }

    /**
     * Connects the video adapter to the host and to the bottom bar. Edit, invalid draft, play and
     * share are forwarded only when draftsAdapterListener is set.
     */
    private void setListener() {
        draftsAdapter.setHomeAdapterListener(new DraftsAdapter.HomeAdapterListener() {
            @Override
            public void onClickDraftEdit(ProjectDraft draft) {
                if (draftsAdapterListener != null) {
                    draftsAdapterListener.onClickHomeDraftEdit(draft);
                }
            }

            @Override
            public void onClickInvalidDraft(ProjectDraft draft) {
                if (draftsAdapterListener != null) {
                    draftsAdapterListener.onClicDelBadDraft(draft);
                }
            }

            @Override
            public void onClickDraftDel(ProjectDraft draft, int position, List<ProjectDraft> projectDraftList) {
            }

            @Override
            public void onClickPlayVideo(VideoItemInfo videoItemInfo) {
                if (draftsAdapterListener != null) {
                    draftsAdapterListener.onClickPlayVideo(videoItemInfo);
                }
            }

            @Override
            public void onClickVideoDel(VideoItemInfo draft, StudioInfoProvider studioInfoProvider, List<VideoItemInfo> videoItemInfoList) {
                callbackVideoItemInfoList = videoItemInfoList;
                callbackStudioInfoProvider = studioInfoProvider;
            }

            @Override
            public void onClickVideoShare(VideoItemInfo draft, int position) {
                if (draftsAdapterListener != null) {
                    draftsAdapterListener.onClickShareVideo(draft, position);
                }
            }

            @Override
            public void onUpdateSelectAllState() {
                boolean isSelectAll = draftsAdapter.getSelectAllState();
                img_select_all2.setSelected(isSelectAll);
            }

            @Override
            public void setShowWorksBottomSelect() {
                // Toggles select mode. Hiding the bar also clears every selection and unticks
                // select-all, so nothing is pre-selected the next time the bar opens.
                if (works_bottom_select2.getVisibility() == View.VISIBLE) {
                    works_bottom_select2.setVisibility(View.GONE);
                    draftsAdapter.clearAllSelectState();
                    img_select_all2.setSelected(false);
                } else {
                    works_bottom_select2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onUpdateDatas() {

            }

            @Override
            public void onClickFromHeader(View view) {

            }

            @Override
            public void onClickDamageDraft(ProjectDraft draft) {

            }
        });

        works_delete2.setOnClickListener(v -> {
            delVideo();
        });

        works_select_all2.setOnClickListener(v -> {
            // Flips relative to the adapter, not the image. If every item is selected,
            // getSelectAllState is true, isSelect becomes false and all items are deselected.
            // Otherwise all items become selected.
            isSelect = !draftsAdapter.getSelectAllState();
            draftsAdapter.refreshItem(isSelect);
            img_select_all2.setSelected(isSelect);
        });

        img_select_all2.setOnClickListener(v -> {
            isSelect = !draftsAdapter.getSelectAllState();
            draftsAdapter.refreshItem(isSelect);
            img_select_all2.setSelected(isSelect);
        });

        // Leaves select mode without deleting anything: refreshReduction resets the items and the
        // image is unticked.
        works_img_cancel2.setOnClickListener(v -> {
            works_bottom_select2.setVisibility(View.GONE);
            draftsAdapter.refreshReduction();
            img_select_all2.setSelected(false);
        });

    }

    private void setListener(WorksDraftsAdapter worksDraftsAdapter, int position) {
        // Edit is forwarded as onClickHomeDraftEdit. Invalid and damaged drafts both go to
        // onClicDelBadDraft. Each is forwarded only when a host listener is set.
        worksDraftsAdapter.setWorksDraftsAdapterListener(new WorksDraftsAdapter.WorksDraftsAdapterListener() {
            @Override
            public void onClickDraftEdit(ProjectDraft draft) {
                if (draftsAdapterListener != null) {
                    draftsAdapterListener.onClickHomeDraftEdit(draft);
                }
            }

            @Override
            public void onClickInvalidDraft(ProjectDraft draft) {
                if (draftsAdapterListener != null) {
                    draftsAdapterListener.onClicDelBadDraft(draft);
                }
            }

            @Override
            public void onClickDraftDel(ProjectDraft draft, int position, List<ProjectDraft> projectDraftList) {
                // Caches the adapter's list for setDraftDel. No draft is removed until the user
                // confirms in the dialog.
                callbackProjectDraftList = projectDraftList;
            }

            @Override
            public void onUpdateSelectAllState() {
                updateWorksDraftsAdapterSelectAllState();
            }

            @Override
            public void setShowWorksBottomSelect() {
                if (works_bottom_select.getVisibility() == View.VISIBLE) {
                    works_bottom_select.setVisibility(View.GONE);
                    worksDraftsAdapter.clearAllSelectState();
                    img_select_all.setSelected(false);
                } else {
                    works_bottom_select.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onClickDamageDraft(ProjectDraft draft) {
                if (draftsAdapterListener != null) {
                    draftsAdapterListener.onClicDelBadDraft(draft);
                }
            }
        });

        // draftBatchDel does nothing unless the adapter reports at least one selected item.
        works_delete.setOnClickListener(v -> draftBatchDel());

        works_select_all.setOnClickListener(v -> {
            isSelect = !worksDraftsAdapter.getSelectAllState();
            worksDraftsAdapter.refreshItem(isSelect);
            img_select_all.setSelected(isSelect);
        });

        img_select_all.setOnClickListener(v -> {
            isSelect = !worksDraftsAdapter.getSelectAllState();
            worksDraftsAdapter.refreshItem(isSelect);
            img_select_all.setSelected(isSelect);
        });

        works_img_cancel.setOnClickListener(v -> {
            works_bottom_select.setVisibility(View.GONE);
            worksDraftsAdapter.refreshReduction();
            img_select_all.setSelected(false);
        });
    }

    /**
     * Reads the adapter's state so the select-all image matches after single items are toggled.
     */
    private void updateWorksDraftsAdapterSelectAllState() {
        boolean isSelectAll = this.worksDraftsAdapter.getSelectAllState();
        img_select_all.setSelected(isSelectAll);
    }

    /**
     * Flips the selected state of img, so selected becomes unselected and unselected becomes
     * selected.
     */
    private void imgSelected(ImageView img) {
        if (img.isSelected()) {
            img.setSelected(false);
        } else {
            img.setSelected(true);
        }
    }

    /**
     * Runs only after a confirmed batch delete. Each checked draft in the cached list is deleted
     * both through the draft itself and from ProjectDraftManager. It is then removed from the
     * grid. If the callback never supplied a list, or the list is empty, nothing happens.
     */
    private void setDraftDel() {
        if (callbackProjectDraftList != null && callbackProjectDraftList.size() > 0) {
            List<ProjectDraft> draftsIsChecked = new ArrayList<>();
            for (int i = 0; i < callbackProjectDraftList.size(); i++) {
                ProjectDraft draft = callbackProjectDraftList.get(i);
                if (draft.isChecked()) {
                    draft.delProjectDraft();
                    ProjectDraftManager.getInstance().delProjectDraft(draft);
                    draftsIsChecked.add(draft);
                }
            }

            // The grid is updated only after the scan finishes, with one refreshData call per
            // deleted draft.
            for (ProjectDraft dr : draftsIsChecked) {
                worksDraftsAdapter.refreshData(dr);
            }
            draftsIsChecked.clear();

            // An empty grid leaves nothing to select, so the select bar is hidden.
            if (worksDraftsAdapter.getCount() == 0) {
                works_bottom_select.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks for confirmation before deleting the selected videos. It returns at once when the video
     * page isn't built or nothing is selected. Cancel only dismisses the dialog.
     */
    private void delVideo() {
        if (draftsAdapter == null || !draftsAdapter.isExistSelectItem()) {
            return;
        }

        DraftDelDialog dialog = new DraftDelDialog(mContext);
        dialog.show();
        dialog.setTitleContext(works_delete.getResources().getString(R.string.dialog_video_del_title));
        dialog.setReminderContext(works_delete.getResources().getString(R.string.delete_work));
        dialog.setOnClickListener(v -> {
            switch (v.getId()) {
                case R.id.btn_exit_cancel: dialog.dismiss();
                break;
                case R.id.btn_exit_ok:
                    dialog.dismiss();

                    // Checked videos are deleted through the cached provider and then dropped from
                    // the grid. Without a cached list, OK only closes the dialog.
                    if (callbackVideoItemInfoList != null && callbackVideoItemInfoList.size() > 0) {
                        List<VideoItemInfo> videosIsChecked = new ArrayList<>();
                        for (int i = 0; i < callbackVideoItemInfoList.size(); i++) {
                            VideoItemInfo infoDraft = callbackVideoItemInfoList.get(i);
                            if (infoDraft.isChecked()) {
                                callbackStudioInfoProvider.deleteVideoItemInfo(infoDraft);
                                videosIsChecked.add(infoDraft);
                            }
                        }

                        for (VideoItemInfo itemInfo : videosIsChecked) {
                            draftsAdapter.refreshData(itemInfo);
                        }
                        videosIsChecked.clear();

                        if (draftsAdapter.getCount() == 0) {
                            works_bottom_select2.setVisibility(View.GONE);
                        }
                    }


                    break;
            }
        });
    }

    private void draftBatchDel() {
        if (worksDraftsAdapter == null || !worksDraftsAdapter.isExistSelectItem()) {
            return;
        }

        // Uses the dialog's own texts. Only OK deletes, by dismissing the dialog and then running
        // setDraftDel.
        DraftDelDialog dialog = new DraftDelDialog(mContext);
        dialog.show();
        dialog.setOnClickListener(v -> {
            switch (v.getId()) {
                case R.id.btn_exit_cancel: dialog.dismiss();
                break;
                case R.id.btn_exit_ok:
                    dialog.dismiss();
                    setDraftDel();
                break;
            }
        });
    }

    /**
     * Implemented by the host screen. This class calls only onClickHomeDraftEdit,
     * onClicDelBadDraft, onClickPlayVideo and onClickShareVideo, and each only when a listener is
     * set.
     */
    public interface DraftsAdapterListener {
        void onClickHomeDraftEdit(ProjectDraft draft);
        void onClickShareVideo(VideoItemInfo videoItemInfo, int position);
        void onClickHomeDraftDel(ProjectDraft draft, int position, List<ProjectDraft> projectDraftList);
        void onClickDelVideo(VideoItemInfo videoItemInfo, StudioInfoProvider studioInfoProvider, List<VideoItemInfo> videoItemInfoList);
        void onClickPlayVideo(VideoItemInfo videoItemInfo);
        void onClicDelBadDraft(ProjectDraft draft);
        void setShowWorksBottomSelect();
    }


}
