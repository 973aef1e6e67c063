/*
 * Shows a home-screen list in one of two modes, either saved project drafts (type 1) or exported
 * studio videos (type 3), with a single placeholder row when the active list is empty. Each row
 * shows a thumbnail, a duration and a date, and has a checkbox overlay for multi-select. A long
 * press toggles a shared edit state and a highlighted row, and the change is pushed to every row
 * as a "payload" rebind so only the visibility and checked views change. Thumbnails load
 * asynchronously; callbacks find the holder now showing the bound position through the layout
 * manager and the list of created holders. User actions are forwarded to a HomeAdapterListener.
 */
package video.editor.daily.widgets.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.util.VideoThumbnailLoader;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;
import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.lib.sysutillib.AdConditionUtil;
import com.example.materialshop.utils.net.NetworkUtils;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.activity.SysConfig;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.utils.IconBitmapPool;
import video.editor.daily.utils.StudioInfoProvider;
import video.editor.daily.widgets.CircleImageView;

public class DraftsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type constants returned by getItemViewType and matched in onCreateViewHolder; only
     * PLACE_HOLDER is public.
     */
    private static final int AD_HOLDER = 2;
    private static final int DRAFT_HOLDER = 1;
    private static final int STUDIO_HOLDER = 3;
    public static final int PLACE_HOLDER = 4;

    /**
     * Formats durations under one hour as minutes:seconds, e.g. 125000 ms becomes "02:05"; the GMT
     * zone makes a millisecond count print as an elapsed time rather than a local clock time.
     */
    private SimpleDateFormat formatter;
    /**
     * Used for durations of one hour or more, e.g. 3725000 ms becomes "01:02:05".
     */
    private SimpleDateFormat bigFormatter;
    private Context context;
    private List<ProjectDraft> drafts = new ArrayList<>();
    private List<VideoItemInfo> studioLists = new ArrayList<>();

    private HomeAdapterListener homeAdapterListener;
    private RecyclerView.LayoutManager layoutManager;
    private boolean isLoadAd = false;

    /**
     * Position of the row toggled by the last long press, or -1 when none; that row's time shadow
     * is hidden while all others show it.
     */
    private int selectDraftPosition = -1;
    /**
     * Active mode: 1 means the drafts list drives counts, view types and selection, 3 means the
     * studio list does.
     */
    private int type = 1;
    private StudioInfoProvider studioInfoProvider;

    /**
     * Shared across all rows: when true, rows show the checkbox overlay and hide their edit or
     * share button.
     */
    private boolean isEditState = false;

    /**
     * Every holder created in onCreateViewHolder except the ad holder; thumbnail callbacks search
     * it by item view to find the holder showing a given position.
     */
    private List<RecyclerView.ViewHolder> viewHolderList;
    private AdHolder adHolder;
    private boolean isLocalRefresh = false;

    /**
     * Receives every user action from the rows; the delete callbacks also get the backing list so
     * the caller can work on it directly.
     */
    public interface HomeAdapterListener {
        void onUpdateSelectAllState();
        void onUpdateDatas();
        void onClickDraftEdit(ProjectDraft draft);
        void onClickDraftDel(ProjectDraft draft, int position, List<ProjectDraft> drafts);
        void onClickVideoShare(VideoItemInfo videoItemInfo, int position);
        void onClickVideoDel(VideoItemInfo videoItemInfo, StudioInfoProvider studioInfoProvider, List<VideoItemInfo> studioList);
        void onClickInvalidDraft(ProjectDraft draft);
        void onClickDamageDraft(ProjectDraft draft);
        void onClickPlayVideo(VideoItemInfo videoItemInfo);
        void setShowWorksBottomSelect();
        void onClickFromHeader(View v);
    }

    public void setHomeAdapterListener(HomeAdapterListener homeAdapterListener) {
        this.homeAdapterListener = homeAdapterListener;
    }

    /**
     * The studio list takes priority: if both lists are non-null, type ends up as 3.
     */
    public DraftsAdapter(Context context, RecyclerView.LayoutManager layoutManager, List<ProjectDraft> drafts, List<VideoItemInfo> studioList, boolean isLoadAd) {
        this.context = context;
        this.drafts = drafts;
        this.studioLists = studioList;
        this.layoutManager = layoutManager;

        // Both formatters use the default locale here, unlike getDate which pins Locale.US.
        formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        bigFormatter = new SimpleDateFormat("HH:mm:ss");
        bigFormatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        viewHolderList = new ArrayList<>();

        if (drafts != null) {
            type = 1;
        }
        if (studioList != null) {
            type = 3;
        }

        studioInfoProvider = new StudioInfoProvider(context);

    }

    /**
     * Only the context is set, so type stays 1 with an empty drafts list, and the formatters,
     * holder registry and studio provider are left unset.
     */
    public DraftsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Partial rebind used by every notifyItemRangeChanged call with "payload": it updates only
     * edit-state visibility, the checkbox and the shadow, leaving the thumbnail and texts already
     * bound in place.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (holder instanceof DraftHolder) {
                DraftHolder draftHolder = (DraftHolder) holder;
                ProjectDraft draft = drafts.get(position);
                if (draft == null) {
                    return;
                }

                if (isEditState) {
                    draftHolder.editButton.setVisibility(View.GONE);
                    draftHolder.pressed_layout.setVisibility(View.VISIBLE);
                } else {
                    // Unlike the full bind, this keeps the edit button hidden for damaged drafts
                    // or drafts whose current memento is invalid, matching what buildDraftIcon did
                    // on the full bind.
                    draftHolder.editButton.setVisibility(!draft.checkDamage() && draft.getNowMemento().checkValid() ? View.VISIBLE : View.GONE);
                    draftHolder.pressed_layout.setVisibility(View.GONE);
                }

                if (draft.isChecked()) {
                    draftHolder.pressed_img.setSelected(true);
                } else {
                    draftHolder.pressed_img.setSelected(false);
                }

                // The long-pressed row is shown without its shadow, every other row with it.
                draftHolder.shadowView.setVisibility(selectDraftPosition == position ? View.GONE : View.VISIBLE);

            } else if (holder instanceof StudioHolder) {
                StudioHolder studioHolder = (StudioHolder) holder;
                VideoItemInfo videoItemInfo = studioLists.get(position);
                if (isEditState) {
                    studioHolder.shapeButton.setVisibility(View.GONE);
                    studioHolder.pressed_layout.setVisibility(View.VISIBLE);
                } else {
                    studioHolder.shapeButton.setVisibility(View.VISIBLE);
                    studioHolder.pressed_layout.setVisibility(View.GONE);
                }

                if (videoItemInfo.isChecked()) {
                    studioHolder.pressed_img.setSelected(true);
                } else {
                    studioHolder.pressed_img.setSelected(false);
                }

                studioHolder.shadowView.setVisibility(selectDraftPosition == position ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Full bind for draft and studio rows; placeholder and ad holders fall through with nothing to
     * bind. All listeners set here capture the bind-time position and item, so they act on that
     * item until the row is bound again.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof DraftHolder) {
            DraftHolder holder = (DraftHolder) viewHolder;
            ProjectDraft draft = drafts.get(position);
            if (draft == null) {
                return;
            }
            // Durations from 3600000 ms upward switch to the hour format, e.g. 3599000 ms prints
            // "59:59" and 3600000 ms prints "01:00:00".
            long duration = draft.getTime();
            if (duration >= 1000 * 60 * 60) {
                holder.time.setText(bigFormatter.format(duration));
            } else {
                holder.time.setText(formatter.format(duration));
            }
            // The draft name is read as epoch milliseconds; a non-numeric name is logged and
            // leaves the date text empty.
            String date = "";
            try {
                date = getDate(Long.parseLong(draft.getDraftName()));//xx年x月x日
            } catch (NumberFormatException e) {
                Log.e("DraftsAdapter", "DraftsAdapter类中类型转换错误：" + e.getMessage());
            }
            holder.draftDate.setText(date);

            // The edit button is shown here unconditionally; buildDraftIcon below hides it again
            // for damaged or invalid drafts.
            if (isEditState) {
                holder.editButton.setVisibility(View.GONE);
                holder.pressed_layout.setVisibility(View.VISIBLE);
            } else {
                holder.editButton.setVisibility(View.VISIBLE);
                holder.pressed_layout.setVisibility(View.GONE);
            }

            if (draft.isChecked()) {
                holder.pressed_img.setSelected(true);
            } else {
                holder.pressed_img.setSelected(false);
            }

            // Only a usable draft toggles selection and edit state; a second long press on the
            // same row clears the highlighted row and flips edit mode again. Damaged or invalid
            // drafts instead report to the listener.
            holder.itemView.setOnLongClickListener(v -> {
                if (!draft.checkDamage()) {
                    ProjectMemento projectMemento = draft.getNowMemento();
                    if (projectMemento.checkValid()) {
                        if (selectDraftPosition != position) {
                            selectDraftPosition = position;
                        } else {
                            selectDraftPosition = -1;
                        }

                        if (isEditState) {
                            isEditState = false;
                        } else {
                            isEditState = true;
                        }

                        // Rebinds every draft row with a payload so the new edit state and shadow
                        // reach rows other than the pressed one.
                        notifyItemRangeChanged(0, drafts.size(), "payload");

                    } else {
                        if (homeAdapterListener != null) {
                            homeAdapterListener.onClickInvalidDraft(draft);
                        }
                    }
                } else {
                    if (homeAdapterListener != null) {
                        homeAdapterListener.onClickDamageDraft(draft);
                    }
                }

                // These two calls run for every long press, whether the draft was usable, invalid
                // or damaged.
                if (homeAdapterListener != null) {
                    homeAdapterListener.setShowWorksBottomSelect();
                    homeAdapterListener.onClickDraftDel(draft, position, drafts);
                }
                return true;
            });

            if (selectDraftPosition == position) {
                holder.shadowView.setVisibility(View.GONE);
            } else {
                holder.shadowView.setVisibility(View.VISIBLE);
            }

            holder.editButton.setOnClickListener(v ->
                    homeAdapterListener.onClickDraftEdit(draft));

            // The checkbox toggles the draft's checked flag and its own selected look together,
            // then asks the listener to recompute the select-all state.
            holder.pressed_img.setOnClickListener(v -> {
                if (holder.pressed_img.isSelected()) {
                    holder.pressed_img.setSelected(false);
                    draft.setChecked(false);
                } else {
                    holder.pressed_img.setSelected(true);
                    draft.setChecked(true);
                }
                homeAdapterListener.onUpdateSelectAllState();
            });

            // Called last so it can override the edit button visibility set above for unusable
            // drafts.
            buildDraftIcon(draft, holder, position);

        } else if (viewHolder instanceof StudioHolder) {
            StudioHolder studioHolder = (StudioHolder) viewHolder;
            VideoItemInfo videoItemInfo = studioLists.get(position);

            // Studio rows use the same one-hour threshold as drafts, e.g. 45000 ms prints "00:45".
            long duration = videoItemInfo.getDuration();
            if (duration >= 1000 * 60 * 60) {
                studioHolder.time.setText(bigFormatter.format(duration));
            } else {
                studioHolder.time.setText(formatter.format(duration));
            }
            String date = "";
            try {
                // The added time is parsed as epoch milliseconds; a non-numeric value is logged
                // and leaves the date empty.
                date = getDate(Long.parseLong(videoItemInfo.getAddedTime()));//xx年x月x日
            } catch (NumberFormatException e) {
                Log.e("DraftsAdapter", "DraftsAdapter类中类型转换错误：" + e.getMessage());
            }
            studioHolder.draftDate.setText(date);
            if (isEditState) {
                studioHolder.shapeButton.setVisibility(View.GONE);
                studioHolder.pressed_layout.setVisibility(View.VISIBLE);
            } else {
                studioHolder.shapeButton.setVisibility(View.VISIBLE);
                studioHolder.pressed_layout.setVisibility(View.GONE);
            }

            if (videoItemInfo.isChecked()) {
                studioHolder.pressed_img.setSelected(true);
            } else {
                studioHolder.pressed_img.setSelected(false);
            }


            // Unlike drafts, every studio item toggles selection and edit state on long press with
            // no validity check.
            viewHolder.itemView.setOnLongClickListener(v -> {
                if (selectDraftPosition != position) {
                    selectDraftPosition = position;
                } else {
                    selectDraftPosition = -1;
                }

                if (isEditState) {
                    isEditState = false;
                } else {
                    isEditState = true;
                }

                notifyItemRangeChanged(0, studioLists.size(), "payload");

                if (homeAdapterListener != null) {
                    homeAdapterListener.setShowWorksBottomSelect();
                    homeAdapterListener.onClickVideoDel(videoItemInfo, studioInfoProvider, studioLists);
                }

                return true;
            });

            if (selectDraftPosition == position) {
                studioHolder.shadowView.setVisibility(View.GONE);
            } else {
                studioHolder.shadowView.setVisibility(View.VISIBLE);
            }

            studioHolder.shapeButton.setOnClickListener(v -> homeAdapterListener.onClickVideoShare(videoItemInfo, position));

            // The tap fades the row from 70% to full opacity over one second; outside edit mode it
            // plays the video, inside it acts like tapping the checkbox.
            studioHolder.itemView.setOnClickListener(view -> {
                AlphaAnimation inAlphaAnimation = new AlphaAnimation(0.7f, 1f);
                inAlphaAnimation.setDuration(1000);
                view.startAnimation(inAlphaAnimation);
                if (!isEditState) {
                    homeAdapterListener.onClickPlayVideo(videoItemInfo);
                } else {
                    if (studioHolder.pressed_img.isSelected()) {
                        studioHolder.pressed_img.setSelected(false);
                        videoItemInfo.setChecked(false);
                    } else {
                        studioHolder.pressed_img.setSelected(true);
                        videoItemInfo.setChecked(true);
                    }
                    homeAdapterListener.onUpdateSelectAllState();
                }
            });

            studioHolder.pressed_img.setOnClickListener(view -> {
                if (studioHolder.pressed_img.isSelected()) {
                    studioHolder.pressed_img.setSelected(false);
                    videoItemInfo.setChecked(false);
                } else {
                    studioHolder.pressed_img.setSelected(true);
                    videoItemInfo.setChecked(true);
                }
                homeAdapterListener.onUpdateSelectAllState();
            });

            // The thumbnail is requested fresh on each bind; the callback may arrive after the
            // holder was recycled for another position.
            VideoThumbnailLoader.getInstance()
                    .loadBitmap(PlayerConfig.SOURCE_PATH, videoItemInfo.getPath(), new VideoThumbnailLoader.OnBitmapCropListener() {

                        // Maps the bound position to its current on-screen view, then to the
                        // holder in the holder registry that owns that view; returns null when the
                        // position is out of range, off screen or the lookup throws.
                        private StudioHolder findHolderByPosition() {
                            StudioHolder draftHolder = null;
                            if (layoutManager != null && position >= 0 && position < getItemCount()) {
                                synchronized (layoutManager) {
                                    try {
                                        View view = layoutManager.findViewByPosition(position);
                                        synchronized (viewHolderList) {
                                            for (RecyclerView.ViewHolder vh : viewHolderList) {
                                                if (vh.itemView == view && vh instanceof StudioHolder) {
                                                    draftHolder = (StudioHolder) vh;
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            return draftHolder;
                        }

                        @Override
                        public void onBitmapCropFinish(Bitmap bitmap, boolean isOnMainThread) {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                if (isOnMainThread) {
                                    studioHolder.draftIcon.setImageBitmap(bitmap);
                                } else {
                                    StudioHolder holder = findHolderByPosition();
                                    if (holder != null) {
                                        holder.draftIcon.setImageBitmap(bitmap);
                                    } else if (studioHolder.getAdapterPosition() == position) {
                                        studioHolder.draftIcon.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Draft and placeholder rows are inflated without a parent, studio rows against the parent
     * without attaching; all three are added to the holder registry for later lookup.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == DRAFT_HOLDER) {
            View item_layout = View.inflate(context, R.layout.item_activity_home_draft, null);
            DraftHolder draftHolder = new DraftHolder(item_layout);
            viewHolderList.add(draftHolder);
            return draftHolder;
        } else if (viewType == AD_HOLDER) {
            // One ad holder instance is created lazily and returned for every ad view type
            // request.
            if (adHolder == null) {
                FrameLayout ad_layout = new FrameLayout(context);
                adHolder = new AdHolder(ad_layout);
            }
            return adHolder;
        } else if (viewType == STUDIO_HOLDER) {
            View item_layout = LayoutInflater.from(context).inflate(R.layout.item_activity_home_draft, parent, false);
            StudioHolder studioHolder = new StudioHolder(item_layout);
            viewHolderList.add(studioHolder);
            return studioHolder;
        } else if (viewType == PLACE_HOLDER) {
            View item_layout = View.inflate(context, R.layout.item_activity_home_placeholder, null);
            PlaceHolder placeHolder = new PlaceHolder(item_layout);
            viewHolderList.add(placeHolder);
            return placeHolder;
        }

        return null;
    }

    /**
     * Maps a tab index to a mode: 0 selects drafts (1), 1 selects studio (3); any other value
     * leaves the mode unchanged. It does not notify the view.
     */
    public void setType(int type) {
        if (type == 0) {
            this.type = 1;
        } else if (type == 1) {
            this.type = 3;
        }
    }

    /**
     * Unchecks every item of the active list and leaves edit mode without notifying, so visible
     * rows keep their old look until the caller refreshes.
     */
    public void clearAllSelectState() {
        if (type == 1) {
            for (int i = 0; i < drafts.size(); i++) {
                drafts.get(i).setChecked(false);
            }
        } else {
            for (int i = 0; i < studioLists.size(); i++) {
                studioLists.get(i).setChecked(false);
            }
        }
        isEditState = false;
    }

    /**
     * Flips edit mode and rebinds all rows with a payload; in studio mode it also unchecks every
     * video first, while draft checks are kept.
     */
    public void refreshReduction() {
        if (isEditState) {
            isEditState = false;
        } else {
            isEditState = true;
        }

        if (type == 1) {
            notifyItemRangeChanged(0, drafts.size(), "payload");
        } else if (type == 3) {
            for (int i = 0; i < studioLists.size(); i++) {
                studioLists.get(i).setChecked(false);
            }
            notifyItemRangeChanged(0, studioLists.size(), "payload");
        }
    }

    @Override
    public int getItemCount() {
        if (type == 1) {
            // A null drafts list counts as 0 rows, while an empty one counts as 1 so the
            // placeholder row can show.
            return drafts == null ? 0 : (drafts.size() == 0 ? 1 : drafts.size());
        } else if (type == 3) {
            // an empty or missing list still shows one placeholder item
            return studioLists == null || studioLists.size() == 0 ? 1 : studioLists.size();
        }
        return 0;
    }

    /**
     * Counts real items only, without the placeholder row, e.g. an empty list gives 0 where
     * getItemCount gives 1.
     */
    public int getCount() {
        if (type == 1) {
            return drafts == null ? 0 : (drafts.size() > 0 ? drafts.size() : 0);
        } else {
            return studioLists == null ? 0 : (studioLists.size() > 0 ? studioLists.size() : 0);
        }
    }

    /**
     * True only for a non-empty active list in which every item is checked; a null or empty list
     * gives false.
     */
    public boolean getSelectAllState() {
        if (type == 1) {
            if (drafts == null) {
                return false;
            }
            if (drafts.size() <= 0) {
                return false;
            } else {
                boolean selectAll = true;
                for (int i = 0; i < drafts.size(); i++) {
                    if (!drafts.get(i).isChecked()) {
                        selectAll = false;
                    }
                }
                return selectAll;
            }
        } else {
            if (studioLists == null) {
                return false;
            }
            if (studioLists.size() <= 0) {
                return false;
            } else {
                boolean selectAll = true;
                for (int i = 0; i < studioLists.size(); i++) {
                    if (!studioLists.get(i).isChecked()) {
                        selectAll = false;
                    }
                }
                return selectAll;
            }
        }
    }

    /**
     * True as soon as one checked item is found in the active list; null or empty gives false.
     */
    public boolean isExistSelectItem() {
        if (type == 1) {
            if (drafts == null) {
                return false;
            }
            if (drafts.size() <= 0) {
                return false;
            } else {
                boolean isExistSelectItem = false;
                for (int i = 0; i < drafts.size(); i++) {
                    if (drafts.get(i).isChecked()) {
                        isExistSelectItem = true;
                        break;
                    }
                }
                return isExistSelectItem;
            }
        } else {
            if (studioLists == null) {
                return false;
            }
            if (studioLists.size() <= 0) {
                return false;
            } else {
                boolean isExistSelectItem = false;
                for (int i = 0; i < studioLists.size(); i++) {
                    if (studioLists.get(i).isChecked()) {
                        isExistSelectItem = true;
                        break;
                    }
                }
                return isExistSelectItem;
            }
        }
    }

    /**
     * Every position gets the same type, placeholder when the active list is null or empty and the
     * mode's row type otherwise; any other mode gives 0, which onCreateViewHolder does not match.
     */
    @Override
    public int getItemViewType(int position) {
        if (type == 1) {
            return drafts == null || drafts.size() == 0 ? PLACE_HOLDER : DRAFT_HOLDER;
        } else if (type == 3) {
            return studioLists == null || studioLists.size() == 0 ? PLACE_HOLDER : STUDIO_HOLDER;
        }
        return 0;
    }

    /**
     * Runs only with a network connection and when ads have not been removed for this context; any
     * exception during inflation is printed and ignored.
     */
    private void loadAdmobNormalAd() {
        if (NetworkUtils.isNetworkAvailable(context)) {


            if (!AdConditionUtil.isAdRemoved(context)) {


                try {

                    @SuppressLint("InflateParams")
                    RelativeLayout adView = (RelativeLayout) ((LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                            R.layout.home_draft_ad_content, null, true);
                    adView.findViewById(R.id.native_context_ad_view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    private void loadFacebookNativeAd() {
    }

    /**
     * Wraps the given view in a new frame, replacing the cached ad holder, marks the ad as loaded
     * and rebinds the whole list.
     */
    private void createAdHolder(View adView) {
        FrameLayout ad_layout = new FrameLayout(context);
        adHolder = new AdHolder(ad_layout);
        if (adView != null) {
            ad_layout.addView(adView);
        }
        isLoadAd = true;
        notifyDataSetChanged();
    }

    /**
     * Chooses the loader by the SysConfig.isChina flag; without a network it only clears the
     * loaded flag.
     */
    public void callShowAd() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (SysConfig.isChina) {
                loadAdmobNormalAd();
            } else {
                loadFacebookNativeAd();
            }
        } else {
            isLoadAd = false;
        }
    }


    /**
     * Formats epoch milliseconds as a UTC calendar date, e.g. 86400000 gives "1970-01-02"; a new
     * formatter is built on each call.
     */
    private String getDate(long time) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String date = formatter.format(time);

        return date;
    }

    /**
     * Sets the thumbnail for a draft row: damaged drafts and drafts with an invalid current
     * memento get the missing image and lose the edit button; otherwise the first video path of
     * the current memento is loaded, and a null path requests nothing.
     */
    private void buildDraftIcon(ProjectDraft projectDraft, DraftHolder draftHolder, int position) {
        if (!projectDraft.checkDamage()) {
            ProjectMemento projectMemento = projectDraft.getNowMemento();
            if (projectMemento.checkValid()) {
                String path = projectMemento.firstVideoPath();
                if (path != null) {
                    VideoThumbnailLoader.OnBitmapCropListener groupIdTask = new VideoThumbnailLoader.OnBitmapCropListener() {

                        // Same lookup as the studio callback: bound position to current on-screen
                        // view, then to the registered DraftHolder owning that view, or null.
                        private DraftHolder findHolderByPosition() {
                            DraftHolder draftHolder = null;
                            if (layoutManager != null && position >= 0 && position < getItemCount()) {
                                synchronized (layoutManager) {
                                    try {
                                        View view = layoutManager.findViewByPosition(position);
                                        synchronized (viewHolderList) {
                                            for (RecyclerView.ViewHolder vh : viewHolderList) {
                                                if (vh.itemView == view && vh instanceof DraftHolder) {
                                                    draftHolder = (DraftHolder) vh;
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            return draftHolder;
                        }

                        @Override
                        public void onBitmapCropFinish(Bitmap bitmap, boolean isOnMainThread) {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                if (isOnMainThread) {
                                    draftHolder.draftIcon.setImageBitmap(bitmap);
                                } else {
                                    DraftHolder holder = findHolderByPosition();
                                    if (holder != null) {
                                        holder.draftIcon.setImageBitmap(bitmap);
                                    } else if (draftHolder.getAdapterPosition() == position) {
                                        draftHolder.draftIcon.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        }
                    };
                    if (path.contains("file://")) {
                        IconBitmapPool.getSingleton().getBitmap(context, Uri.parse(path), bitmap -> {
                            groupIdTask.onBitmapCropFinish(bitmap, false);
                        });
                    } else {
                        VideoThumbnailLoader.getInstance().loadBitmap(PlayerConfig.SOURCE_PATH, path, groupIdTask);
                    }
                }
            } else {
                draftHolder.draftIcon.setImageResource(R.mipmap.img_home_draft_miss);
                draftHolder.editButton.setVisibility(View.GONE);
            }
        } else {
            draftHolder.draftIcon.setImageResource(R.mipmap.img_home_draft_miss);
            draftHolder.editButton.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the draft by equality from the shared list and rebinds everything; it does nothing
     * outside draft mode or when the list is null.
     */
    public void refreshData(ProjectDraft projectDraft) {
        if (type == 1) {
            if (drafts != null) {
                drafts.remove(projectDraft);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the video by equality from the shared list and rebinds everything; it does nothing
     * outside studio mode or when the list is null.
     */
    public void refreshData(VideoItemInfo videoItemInfo) {
        if (type == 3) {
            if (studioLists != null) {
                studioLists.remove(videoItemInfo);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Checks or unchecks every item of the active list and rebinds all rows with a payload; an
     * empty or null list is left alone with no notify.
     */
    public void refreshItem(boolean isSelectAll) {
        if (type == 1) {
            if (drafts == null) {
                return;
            }
            if (drafts.size() > 0) {

                if (isSelectAll) {
                    for (int i = 0; i < drafts.size(); i++) {
                        drafts.get(i).setChecked(true);
                    }
                } else {
                    for (int i = 0; i < drafts.size(); i++) {
                        drafts.get(i).setChecked(false);
                    }
                }
                notifyItemRangeChanged(0, drafts.size(), "payload");
            }
        } else if (type == 3) {
            if (studioLists == null) {
                return;
            }
            if (studioLists.size() > 0) {
                if (isSelectAll) {
                    for (VideoItemInfo videoItemInfo : studioLists) {
                        videoItemInfo.setChecked(true);
                    }
                } else {
                    for (VideoItemInfo videoItemInfo : studioLists) {
                        videoItemInfo.setChecked(false);
                    }
                }
                notifyItemRangeChanged(0, studioLists.size(), "payload");
            }
        }
    }

    /**
     * Finds the registered DraftHolder whose item view is the one the layout manager shows at the
     * given position; returns null when out of range, off screen or when the lookup throws.
     */
    private DraftHolder findHolderByPosition(int pos) {
        DraftHolder draftHolder = null;
        if (layoutManager != null && pos >= 0 && pos < getItemCount()) {
            synchronized (layoutManager) {
                try {
                    View view = layoutManager.findViewByPosition(pos);
                    synchronized (viewHolderList) {
                        for (RecyclerView.ViewHolder vh : viewHolderList) {
                            if (vh.itemView == view && vh instanceof DraftHolder) {
                                draftHolder = (DraftHolder) vh;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return draftHolder;
    }

    /**
     * Views of one draft row; the save operation area is hidden at creation and the thumbnail is
     * clipped with a 2 dp radius.
     */
    private class DraftHolder extends RecyclerView.ViewHolder {
        CircleImageView draftIcon;
        View operateLayout;
        View saveOperateLayout;
        View shadowView;
        View editButton;
        TextView time;
        TextView draftDate;

        View pressed_layout;
        ImageView pressed_img;

        public DraftHolder(View itemView) {
            super(itemView);

            draftIcon = (CircleImageView) findViewById(R.id.draft_icon);
            operateLayout = findViewById(R.id.operate_layout);
            saveOperateLayout = findViewById(R.id.save_operate_layout);
            editButton = findViewById(R.id.btn_draft_edit);
            time = (TextView) findViewById(R.id.draft_time_txt);
            draftDate = (TextView) findViewById(R.id.draft_date_txt);

            pressed_layout = findViewById(R.id.pressed_layout);
            pressed_img = (ImageView) findViewById(R.id.pressed_img);

            draftIcon.setClipOutLines(true);
            draftIcon.setClipRadius(DensityUtil.dip2px(context, 2));
            saveOperateLayout.setVisibility(View.GONE);

            shadowView = findViewById(R.id.time_shadow_bg);
        }

        private View findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }
    }

    /**
     * Views of one studio video row, inflated from the same layout as drafts but using the share
     * button; the operate area is hidden and the thumbnail is clipped with a 2 dp radius.
     */
    private class StudioHolder extends RecyclerView.ViewHolder {
        CircleImageView draftIcon;
        View operateLayout;
        View saveOperateLayout;
        View shadowView;
        View shapeButton;
        TextView time;
        TextView draftDate;

        View pressed_layout;
        ImageView pressed_img;


        public StudioHolder(View itemView) {
            super(itemView);

            draftIcon = (CircleImageView) findViewById(R.id.draft_icon);
            operateLayout = findViewById(R.id.operate_layout);
            saveOperateLayout = findViewById(R.id.save_operate_layout);
            shapeButton = findViewById(R.id.btn_draft_share);
            time = (TextView) findViewById(R.id.draft_time_txt);
            shadowView = findViewById(R.id.time_shadow_bg);
            draftDate = (TextView) findViewById(R.id.draft_date_txt);


            pressed_layout = findViewById(R.id.pressed_layout);
            pressed_img = (ImageView) findViewById(R.id.pressed_img);


            operateLayout.setVisibility(View.GONE);
            draftIcon.setClipOutLines(true);
            draftIcon.setClipRadius(DensityUtil.dip2px(context, 2));


        }

        private View findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }
    }

    /**
     * Plain holder for the ad slot; ad content is added to its frame by createAdHolder.
     */
    private class AdHolder extends RecyclerView.ViewHolder {
        public AdHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Empty-list row: sets the app font on the message and gives the row full width, 170 dp
     * height, a 14 dp start margin and a 15 dp top margin.
     */
    private class PlaceHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public PlaceHolder(View itemView) {
            super(itemView);
            textView = (TextView) findViewById(R.id.home_text_no_video);
            textView.setTypeface(RightVideoApplication.TextFont);


            RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(context, 170));
            int marginStart = DensityUtil.dip2px(context, 14);
            int topMargin = DensityUtil.dip2px(context, 15);
            textViewParams.setMarginStart(marginStart);
            textViewParams.topMargin = topMargin;
            itemView.setLayoutParams(textViewParams);


        }

        private View findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }
    }
}
