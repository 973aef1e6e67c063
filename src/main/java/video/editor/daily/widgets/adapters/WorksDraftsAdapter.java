/*
 * Shows a grid or list of saved video project drafts, or a single "no drafts" placeholder when the
 * list is empty, and drives an edit mode for selecting drafts. The host hands in drafts through
 * refresh, and each bind fills in duration, date, thumbnail and click handlers. A long press
 * toggles edit mode and the highlighted item, then repaints every row through a "payload" partial
 * rebind that only updates the edit, check and shadow views. Checked state lives on each
 * ProjectDraft, so select-all, clear and query methods read and write the drafts directly, and
 * user actions are reported to a WorksDraftsAdapterListener.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.util.VideoThumbnailLoader;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;
import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.utils.IconBitmapPool;
import video.editor.daily.widgets.CircleImageView;

public class WorksDraftsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list owned by the adapter; refresh copies into it rather than keeping the caller's
     * list.
     */
    private List<ProjectDraft> drafts = new ArrayList<>();
    /**
     * Position whose shadow overlay is hidden after a long press; -1 means no item is highlighted.
     */
    private int selectDraftPosition = -1;
    /**
     * When true, rows show the check box instead of the edit button and taps toggle checks instead
     * of opening the draft.
     */
    private boolean isEditState = false;
    private Context context;
    private WorksDraftsAdapterListener worksDraftsAdapterListener;
    /**
     * Formats durations under one hour as minutes and seconds; bigFormatter adds hours.
     */
    private SimpleDateFormat formatter;
    private SimpleDateFormat bigFormatter;
    private RecyclerView.LayoutManager layoutManager;

    private final static int DRAFT_HOLDER = 1;
    private final static int AD_HOLDER = 2;
    private final static int STUDIO_HOLDER = 3;
    public final static int PLACE_HOLDER = 4;
    /**
     * Drives getItemCount and getItemViewType; only DRAFT_HOLDER yields rows, the other kinds
     * count zero items.
     */
    private int type = DRAFT_HOLDER;

    public void setType(int type) {
    }

    public int getCount() {
        if (drafts != null) {
            return drafts.size();
        } else {
            return 0;
        }

    }

    /**
     * data must be non-null, since addAll throws on null; a full rebind follows so captured
     * positions in click handlers are refreshed.
     */
    public void refresh(List<ProjectDraft> data) {
        drafts.clear();
        drafts.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Removal uses ProjectDraft equality; nothing changes if the item is absent, but the whole
     * list is still rebound.
     */
    public void refreshData(ProjectDraft item) {
        drafts.remove(item);
        notifyDataSetChanged();
    }

    public interface WorksDraftsAdapterListener {

        void setShowWorksBottomSelect();

        void onClickDamageDraft(ProjectDraft draft);

        void onClickInvalidDraft(ProjectDraft draft);

        void onClickDraftEdit(ProjectDraft draft);

        void onClickDraftDel(ProjectDraft draft, int postion, List<ProjectDraft> drafts);

        void onUpdateSelectAllState();
    }

    public void setWorksDraftsAdapterListener(WorksDraftsAdapterListener worksDraftsAdapterListener) {
        this.worksDraftsAdapterListener = worksDraftsAdapterListener;
    }

    public WorksDraftsAdapter(Context context, RecyclerView.LayoutManager layoutManager) {
        super();
        this.context = context;
        this.layoutManager = layoutManager;
        initDateFormat();
    }

    @SuppressLint("SimpleDateFormat")
    private void initDateFormat() {
        // Formatting in GMT makes a millisecond duration read as elapsed time with no zone offset,
        // e.g. 75000 ms gives "01:15".
        formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        bigFormatter = new SimpleDateFormat("HH:mm:ss");
        bigFormatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every other view type, including PLACE_HOLDER, gets the placeholder layout.
        if (viewType == DRAFT_HOLDER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_activity_works_draft, parent, false);
            return new WorksDraftHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_activity_home_placeholder, parent, false);
            return new PlaceHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload comes from the "payload" notifies in this class and takes the light
        // path that leaves text, thumbnail and listeners as bound before.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // 局部刷新，优化性能
            if (drafts.size() > 0) {
                if (holder instanceof WorksDraftHolder) {
                    WorksDraftHolder h = (WorksDraftHolder) holder;
                    ProjectDraft draft = drafts.get(position);
                    if (draft == null) {
                        return;
                    }

                    if (isEditState) {
                        h.draft_edit_img.setVisibility(View.GONE);
                        h.draft_pressed_img.setVisibility(View.VISIBLE);
                    } else {
                        // Outside edit mode the edit button is shown only for undamaged drafts
                        // whose current memento is valid, matching what buildDraftIcon decides on
                        // a full bind.
                        h.draft_edit_img.setVisibility(!draft.checkDamage() && draft.getNowMemento().checkValid() ? View.VISIBLE : View.GONE);
                        h.draft_pressed_img.setVisibility(View.GONE);
                    }
                    if (draft.isChecked()) {
                        h.draft_pressed_img.setSelected(true);
                    } else {
                        h.draft_pressed_img.setSelected(false);
                    }
                    // Only the long-pressed item loses its shadow overlay; all other rows keep it.
                    if (selectDraftPosition == position) {
                        h.shadowView.setVisibility(View.GONE);
                    } else {
                        h.shadowView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, final int position) {
        if (drafts.size() > 0) {
            if (viewholder instanceof WorksDraftHolder) {
                WorksDraftHolder holder = (WorksDraftHolder) viewholder;
                ProjectDraft draft = drafts.get(position);
                if (draft == null) {
                    return;
                }

                // The duration is in milliseconds; 3600000 is one hour, so e.g. 3723000 switches
                // to the hour format and shows "01:02:03".
                long draftLength = draft.getTime();
                if (draftLength >= 3600000) {
                    holder.time.setText(bigFormatter.format(draftLength));
                } else {
                    holder.time.setText(formatter.format(draftLength));
                }

                String date = "";
                String draftName = draft.getDraftName();
                // The draft name is read as epoch milliseconds, e.g. "86400000" gives
                // "1970-01-02"; a non-numeric name is logged and leaves the date text empty.
                try {
                    long time = Long.parseLong(draftName);
                    date = getDate(time);
                } catch (NumberFormatException e) {
                    Log.e("DraftsAdapter", "DraftsAdapter类中类型转换错误：" + e.getMessage());
                }
                String timeStr = date;
                holder.draftDate.setText(timeStr);

                if (isEditState) {
                    holder.draft_edit_img.setVisibility(View.GONE);
                    holder.draft_pressed_img.setVisibility(View.VISIBLE);
                } else {
                    // This may be hidden again by buildDraftIcon at the end of the bind for
                    // damaged or invalid drafts, so that call must stay after this one.
                    holder.draft_edit_img.setVisibility(View.VISIBLE);
                    holder.draft_pressed_img.setVisibility(View.GONE);
                }
                if (draft.isChecked()) {
                    holder.draft_pressed_img.setSelected(true);
                } else {
                    holder.draft_pressed_img.setSelected(false);
                }

                // position is captured at bind time and stays correct only because every list
                // change here calls notifyDataSetChanged, which rebinds all rows.
                holder.itemView.setOnLongClickListener(v -> {

                    // An undamaged draft toggles both the highlighted position and edit mode, then
                    // repaints all rows through the partial-bind path; a damaged one is reported
                    // instead and edit mode is left unchanged.
                    if (!draft.checkDamage()) {
                        draft.getNowMemento();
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

                        notifyItemRangeChanged(0, drafts.size(), "payload");
                    } else {
                        if (worksDraftsAdapterListener != null)
                            worksDraftsAdapterListener.onClickDamageDraft(draft);
                    }

                    // These two callbacks run on every long press, damaged or not, after the state
                    // change above.
                    if (worksDraftsAdapterListener != null) {
                        worksDraftsAdapterListener.setShowWorksBottomSelect();
                        worksDraftsAdapterListener.onClickDraftDel(draft, position, drafts);
                    }
                    return true;
                });

                if (selectDraftPosition == position) {
                    holder.shadowView.setVisibility(View.GONE);
                } else {
                    holder.shadowView.setVisibility(View.VISIBLE);
                }

                // Clicks go straight to the listener without a null check, so
                // setWorksDraftsAdapterListener must be called before the list can be tapped.
                holder.draft_edit_img.setOnClickListener(v -> worksDraftsAdapterListener.onClickDraftEdit(draft));

                // Taps on drafts with an invalid memento do nothing; otherwise the row fades from
                // 70% to full opacity over one second, then either opens the draft or, in edit
                // mode, flips its check and asks the host to update its select-all control.
                holder.itemView.setOnClickListener(v -> {
                    if (draft.getNowMemento().checkValid()) {
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 1.0f);
                        alphaAnimation.setDuration(1000);
                        v.startAnimation(alphaAnimation);

                        if (!isEditState) { // 非编辑状态
                            worksDraftsAdapterListener.onClickDraftEdit(draft);
                        } else {
                            if (holder.draft_pressed_img.isSelected()) {
                                holder.draft_pressed_img.setSelected(false);
                                draft.setChecked(false);
                            } else {
                                holder.draft_pressed_img.setSelected(true);
                                draft.setChecked(true);
                            }
                            worksDraftsAdapterListener.onUpdateSelectAllState();
                        }
                    }
                });

                // Toggles the same checked flag as a tap in edit mode, keeping the view's selected
                // state and the draft's flag in step.
                holder.draft_pressed_img.setOnClickListener(v -> {
                    if (holder.draft_pressed_img.isSelected()) {
                        holder.draft_pressed_img.setSelected(false);
                        draft.setChecked(false);
                    } else {
                        holder.draft_pressed_img.setSelected(true);
                        draft.setChecked(true);
                    }
                    worksDraftsAdapterListener.onUpdateSelectAllState();
                });

                // Run last so its visibility choice for the edit button wins over the one set
                // above.
                buildDraftIcon(draft, holder, position);
            }
        }
    }

    /**
     * A new formatter is built per call, using the US locale and GMT so the date does not depend
     * on device settings.
     */
    private String getDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(time);
    }

    private void buildDraftIcon(ProjectDraft draft, final WorksDraftHolder draftHolder, final int position) {
        // Damaged drafts and drafts whose current memento is invalid both get the missing-draft
        // image and lose the edit button; a valid memento with no first video path leaves the icon
        // as it was.
        if (!draft.checkDamage()) {
            ProjectMemento memento = draft.getNowMemento();
            if (memento.checkValid()) {
                String path = memento.firstVideoPath();
                if (path != null) {

                    final VideoThumbnailLoader.OnBitmapCropListener callback = new VideoThumbnailLoader.OnBitmapCropListener() {
                        @Override
                        public void onBitmapCropFinish(final Bitmap bitmap, boolean isHighQuality) {
                            if (bitmap == null || bitmap.isRecycled()) {
                                return;
                            }
                            // High-quality results are applied to the holder directly; low-quality
                            // ones are checked against the current layout first because the holder
                            // may have been recycled for another row while loading.
                            if (isHighQuality) {
                                draftHolder.draftIcon.setImageBitmap(bitmap);
                            } else {

                                WorksDraftHolder holder = findHolderByPosition();

                                if (holder != null) {
                                    holder.draftIcon.setImageBitmap(bitmap);
                                } else if (draftHolder.getLayoutPosition() == position) {
                                    draftHolder.draftIcon.setImageBitmap(bitmap);
                                }
                            }
                        }

                        private WorksDraftHolder findHolderByPosition() {
                            WorksDraftHolder holder = null;
                            // Only returns the holder if its view is still shown at this position
                            if (layoutManager != null) {
                                // The range check avoids asking the layout manager for positions
                                // past the current item count.
                                if (position >= 0 && position < getItemCount()) {
                                    synchronized (layoutManager) {
                                        try {
                                            View targtView = layoutManager.findViewByPosition(position);
                                            // Recycled holders show other rows, so the holder is
                                            // returned only when the view at this position is this
                                            // same holder's view; any exception is printed and
                                            // yields null.
                                            if (draftHolder.itemView == targtView) {
                                                holder = draftHolder;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            return holder;
                        }

                    };
                    if (path.contains("file://")) {

                        Uri uri = Uri.parse(path);
                        IconBitmapPool.getSingleton().getBitmap(context, uri, bitmap -> callback.onBitmapCropFinish(bitmap, false));

                    } else {
                        // Other paths use the video thumbnail loader, which reports back through
                        // the same callback with its own quality flag.
                        VideoThumbnailLoader.getInstance().loadBitmap(PlayerConfig.PATH_KEY, path, callback);
                    }

                }
            } else {
                draftHolder.draftIcon.setImageResource(R.mipmap.img_home_draft_miss);
                draftHolder.draft_edit_img.setVisibility(View.GONE);
            }
        } else {
            draftHolder.draftIcon.setImageResource(R.mipmap.img_home_draft_miss);
            draftHolder.draft_edit_img.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemViewType(int position) {

        // An empty list yields the placeholder type, which pairs with getItemCount returning 1 for
        // an empty draft list.
        if (drafts.size() == 0) {
            return PLACE_HOLDER;
        }
        return type;

    }

    @Override
    public int getItemCount() {

        if (type == DRAFT_HOLDER) {
            // One row is reported for an empty list so the "no draft" placeholder has a slot to
            // appear in.
            if (drafts == null || drafts.size() == 0) {
                return 1;
            }
            return drafts.size();
        } else if (type == STUDIO_HOLDER) {
            return 0;
        } else if (type == AD_HOLDER) {
            return 0;
        } else {
            return 0;
        }

    }


    private class WorksDraftHolder extends RecyclerView.ViewHolder {

        CircleImageView draftIcon;
        View shadowView;
        RelativeLayout draft_share_img;
        RelativeLayout draft_edit_img;
        ImageView draft_pressed_img;
        TextView time;
        TextView draftDate;

        public WorksDraftHolder(View itemView) {
            super(itemView);
            draftIcon = (CircleImageView) findViewById(R.id.draft_icon);
            shadowView = findViewById(R.id.time_shadow_bg);
            draft_share_img = (RelativeLayout) findViewById(R.id.draft_share_img);
            draft_edit_img = (RelativeLayout) findViewById(R.id.draft_edit_img);
            draft_pressed_img = (ImageView) findViewById(R.id.draft_pressed_img);
            time = (TextView) findViewById(R.id.draft_time_txt);
            draftDate = (TextView) findViewById(R.id.draft_date_txt);

            // Rounds the thumbnail corners with a 2 dp radius converted to pixels for the current
            // screen density.
            draftIcon.setClipOutLines(true);
            draftIcon.setClipRadius(DensityUtil.dip2px(context, 2.0f));
            // The share button in the shared item layout is always hidden in this list.
            draft_share_img.setVisibility(View.GONE);
        }

        private View findViewById(int id) {
            return itemView.findViewById(id);
        }
    }


    private class PlaceHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public PlaceHolder(View itemView) {
            super(itemView);
            textView = (TextView) findViewById(R.id.home_text_no_video);
            textView.setTypeface(RightVideoApplication.TextFont);
            textView.setText(R.string.no_draft_has_been_created_yet);

            // -1 is MATCH_PARENT, so the placeholder spans the full width at a fixed 170 dp
            // height, with a 14 dp start margin and a 15 dp top margin.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-1, DensityUtil.dip2px(context, 170.0f));
            int margin_left = DensityUtil.dip2px(context, 14.0f);
            int margin_top = DensityUtil.dip2px(context, 15.0f);
            rlp.setMarginStart(margin_left);
            rlp.topMargin = margin_top;
            itemView.setLayoutParams(rlp);
        }

        private View findViewById(int id) {
            return itemView.findViewById(id);
        }
    }

    /**
     * Sets every draft's checked flag to isSelectAll and repaints only the check-related views;
     * with an empty list the notify covers zero items.
     */
    public void refreshItem(boolean isSelectAll) {
        if (drafts != null && drafts.size() > 0) {
            if (isSelectAll) {
                for (int i = 0; i < drafts.size(); i++) {
                    drafts.get(i).setChecked(true);
                }
            } else {
                for (int i = 0; i < drafts.size(); i++) {
                    drafts.get(i).setChecked(false);
                }
            }
        }
        notifyItemRangeChanged(0, drafts.size(), "payload");
    }

    /**
     * Clears all checks and flips edit mode, so calling it twice returns to the starting mode;
     * rows repaint through the partial-bind path.
     */
    public void refreshReduction() {
        for (int i = 0; i < drafts.size(); i++) {
            drafts.get(i).setChecked(false);
        }
        if (isEditState) {
            isEditState = false;
        } else {
            isEditState = true;
        }
        notifyItemRangeChanged(0, drafts.size(), "payload");
    }

    /**
     * True as soon as any draft is checked; false for an empty list.
     */
    public boolean isExistSelectItem() {
        if (drafts != null) {
            for (int i = 0; i < drafts.size(); i++) {
                if (drafts.get(i).isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when the list is non-empty and every draft is checked; an empty list returns
     * false, so select-all never reads as on with no drafts.
     */
    public boolean getSelectAllState() {
        boolean selectAllState = false;
        if (drafts != null) {
            if (drafts.size() > 0) {
                selectAllState = true;
                for (int i = 0; i < drafts.size(); i++) {
                    if (!drafts.get(i).isChecked()) {
                        selectAllState = false;
                    }
                }
            }
        }
        return selectAllState;
    }

    /**
     * Resets checks and leaves edit mode without notifying, so the caller must trigger a refresh
     * for rows to reflect it; the highlighted position is not reset.
     */
    public void clearAllSelectState() {
        for (int i = 0; i < drafts.size(); i++) {
            ProjectDraft draft = drafts.get(i);
            draft.setChecked(false);
        }
        isEditState = false;
    }

}
