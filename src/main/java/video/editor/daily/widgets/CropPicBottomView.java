/*
 * Builds the bottom editing panel for a slideshow made of still pictures and keeps its project,
 * preview view and timeline seek bar in step. iniView inflates the layout and wires the buttons,
 * then iniData must be called with the project and preview before any list, seek or edit action
 * can work. Each edit changes the project's picture parts, refreshes the list adapter and the
 * total-time display, pauses and restarts playback through the listener, and saves a draft.
 * Secondary panels for duration, canvas ratio, background and single-picture actions are added to
 * and removed from shared containers, and backView closes them in a fixed order.
 */
package video.editor.daily.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photo.crop.bitmap.loader.BitmapCropLoader;
import bitmap.crop.lib.util.OnBitmapCropListener;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.part.PicPart;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.lib.resource.WBRes;

import video.editor.daily.R;
import video.editor.daily.activity.SysConfig;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.view.PicPlayView;
import video.editor.daily.widgets.adapters.CropPicSelectedListAdapter;

public class CropPicBottomView extends FrameLayout {
    private VideoProject videoProject;
    private RecyclerView recyclerView;
    private RelativeLayout secondaryMenu;
    private FrameLayout secondaryContent;
    private RelativeLayout selected_bottom_bar_rl;
    private BackgroundRes curRes;
    /**
     * Created on the thread that builds the view, so posted and delayed tasks run on that thread's
     * looper, which is the UI thread for a view.
     */
    private Handler handler = new Handler();
    private CropPicBgBottomView bgBottomView;
    private CropPicScaleBottomView scaleBottomView;
    private SinglePhotoEditView singlePhotoEditView;
    private CropTimeAdjustView timeAdjustView;
    private CropPicSelectedListAdapter selectedListAdapter;
    /**
     * Static, so the default duration for new pictures is shared by every instance and kept for
     * the life of the process; setting one duration for all pictures also changes it.
     */
    private static long allDurTime = 2000;
    /**
     * Duration in milliseconds being edited in the time panel; tempDurTime keeps the value it had
     * when the panel opened, so onDone can tell whether anything changed.
     */
    private long durTime = 2000;
    private long tempDurTime = 2000;
    /**
     * Index of the picture selected in the list, or -1 when none is selected; single-picture
     * actions return early while it is -1.
     */
    private int pos = -1;

    private TextView totalTimeTxt;
    private TextView nowTimeTxt;
    private SimpleDateFormat formatter;
    private PicSeekView seekView;
    private PicPlayView picPlayView;
    private float curScale = 1f;

    /**
     * True when the time panel edits every picture, false when it edits only the one at pos; it
     * also decides whether the selected-picture bar is hidden and restored around the panel.
     */
    private boolean isAllDuration = true;
    private ItemTouchHelper touchHelper;
    private CropPicBottomListener listener;
    private boolean isFastPlay = true;

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pic_bottom_trim, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(RightVideoApplication.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        secondaryMenu = findViewById(R.id.secondary_menu);
        // An empty listener makes the menu clickable, so taps on its empty area are consumed there
        // instead of reaching the views behind it.
        secondaryMenu.setOnClickListener(v -> {
        });
        secondaryContent = findViewById(R.id.fl_secondary_content);
        selected_bottom_bar_rl = findViewById(R.id.selected_bottom_bar_rl);

        // Durations are formatted as dates counted from the epoch in GMT, so a millisecond count
        // reads as minutes, seconds and milliseconds; for example 2000 becomes 00:02.000 and 65250
        // becomes 01:05.250.
        formatter = new SimpleDateFormat("mm:ss.SSS");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        totalTimeTxt = findViewById(R.id.total_time_txt);
        findViewById(R.id.btn_done).setOnClickListener(v -> {
            // backView returns false only when no secondary panel is open, and only then is the
            // host told to leave this screen.
            if (!backView()) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
        totalTimeTxt.setTypeface(RightVideoApplication.TextFont);
        findViewById(R.id.crop_time_bottom_btn).setOnClickListener(v -> {
            isAllDuration = true;
            addTimeBottomView();
            durTime = allDurTime;
            tempDurTime = durTime;
            // The duration seek bar counts in steps of a tenth of a second, so 2000 ms becomes
            // progress 20.
            final float progress = durTime / 1000f / 0.1f;
            if (timeAdjustView != null) {
                timeAdjustView.setDurTimeTxt(formatterTime(durTime));
                timeAdjustView.setTitle(R.string.all_duration);
                // Deferred until after this click handler returns, so the seek bar of the panel
                // just added is set on a later pass of the main loop.
                handler.post(() -> timeAdjustView.setDurSeekbarProgress((int) progress));
            }
        });
        findViewById(R.id.crop_scale_bottom_btn).setOnClickListener(v -> {
            addScaleBottomView();
        });
        findViewById(R.id.crop_scale_bg_btn).setOnClickListener(v -> {
            addBgBottomView();
        });
        touchHelper = new ItemTouchHelper(touchHelperCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        seekView = findViewById(R.id.pic_seek_view);
        nowTimeTxt = (TextView) findViewById(R.id.now_time_txt);
        nowTimeTxt.setTypeface(RightVideoApplication.TextFont);
        ((TextView) findViewById(R.id.txt_scale_bottom)).setTypeface(RightVideoApplication.TextFont);
        ((TextView) findViewById(R.id.txt_background_bottom)).setTypeface(RightVideoApplication.TextFont);
        ((TextView) findViewById(R.id.txt_time_bottom)).setTypeface(RightVideoApplication.TextFont);
    }

    /**
     * Lets pictures in the list be reordered by horizontal drag; the order is changed in the
     * project during the drag and playback is restarted once when the drag ends.
     */
    private ItemTouchHelper.Callback touchHelperCallback = new ItemTouchHelper.Callback() {
        // Positions of the most recent swap; clearView compares them to learn whether the drag
        // moved anything, then resets them.
        private int fromPosition = 0;
        private int toPosition = 0;

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return current instanceof CropPicSelectedListAdapter.SelectedListHolder && target instanceof CropPicSelectedListAdapter.SelectedListHolder;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            CropPicSelectedListAdapter.SelectedListHolder holder = (CropPicSelectedListAdapter.SelectedListHolder) viewHolder;
            holder.imageGary.setBackgroundColor(0);
            // Only a drag that swapped at least once refreshes the list and restarts playback, so
            // a drag that ends where it began does no work.
            if (fromPosition != toPosition) {
                selectedListAdapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onPause();
                }
                if (picPlayView != null) {
                    picPlayView.playBack();
                    if (listener != null) {
                        listener.onPlay();
                    }
                }
                fromPosition = 0;
                toPosition = 0;
            }
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof CropPicSelectedListAdapter.SelectedListHolder) {
                final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                // Swipe flags are zero, so a held item can only be dragged left or right and is
                // never swiped away.
                return makeMovementFlags(dragFlags, 0);
            }
            return 0;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Drags start only from the adapter's long-click callback, which calls
            // touchHelper.startDrag.
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Each move swaps two neighbouring parts, so dragging one item across three others
            // runs three swaps in turn and leaves both the project list and the adapter in the new
            // order.
            fromPosition = viewHolder.getAdapterPosition();
            toPosition = target.getAdapterPosition();
            Collections.swap(videoProject.getPicParts(), fromPosition, toPosition);
            selectedListAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Greys the held item while a drag or swipe is active; clearView removes the tint
            // again.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                CropPicSelectedListAdapter.SelectedListHolder holder = (CropPicSelectedListAdapter.SelectedListHolder) viewHolder;
                holder.imageGary.setBackgroundColor(Color.parseColor("#99CCCCCC"));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
    };

    /**
     * Seeks the preview to the start of the picture at idx: the lengths of all parts before it are
     * summed, 50 ms are added, and the total is turned into a frame index. For example, with parts
     * of 2000 and 3000 ms, choosing index 2 gives 5050 ms, which with a frame wait time of 50 ms
     * gives frame 101.
     */
    private void onClickItem(int idx) {
        if (listener != null) {
            listener.onPause();
        }
        PicPart picPart = videoProject.getPicPart(idx);
        long startTime = 0;
        for (PicPart part : videoProject.getPicParts()) {
            // Compared by identity, so the loop stops at this very part object even when other
            // parts hold equal values.
            if (part == picPart) {
                break;
            }
            startTime += part.getLengthInTime();
        }
        startTime += 50;
        picPlayView.setPreviewFrameNumber((int) (startTime / videoProject.getFrameWaitTime()));
        seekView.setProgress(startTime);
        saveMementosToDraft();
    }


    /**
     * Loads the cropped picture for uri in the background and, once a bitmap arrives, appends a
     * new part of the shared default duration; a null uri or a null bitmap adds nothing.
     */
    public void addResultPic(final Uri uri) {
        if (uri == null) {
            return;
        }
        BitmapCropLoader.loadCroppedBitmap(getContext(), uri, SysConfig.getImageQuality(), new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                if (selectedListAdapter != null && bitmap != null) {
                    if (listener != null) {
                        listener.onPause();
                    }

                    // The adapter is told the new index before the part is added, so with three
                    // parts the adapter gets index 3 and the new part then lands at index 3.
                    selectedListAdapter.addData(videoProject.getPicPartCount());
                    recyclerView.scrollToPosition(videoProject.getPicPartCount());
                    PicPart picPart = new PicPart(allDurTime);
                    picPart.setUri(uri);
                    // The part keeps only its uri and synced state; the loaded bitmap is used here
                    // just to confirm that loading succeeded.
                    picPart.synPicPartState();
                    videoProject.addPicPart(picPart);
                    totalTimeTxt.setText(formatterTime(videoProject.getTotalDuration()));
                    seekView.setTotalTime(Math.round(videoProject.getTotalDuration()));
                    if (picPlayView != null) {
                        picPlayView.playBack();
                        if (listener != null) {
                            listener.onPlay();
                        }
                    }
                }
            }
        });

    }

    /**
     * 添加时长调节视图
     */
    private void addTimeBottomView() {
        // Callers set isAllDuration and reset durTime before or right after this call; the panel
        // only reads them when its callbacks fire.
        if (listener != null) {
            listener.onPause();
        }
        // In single-picture mode the selected-picture bar is hidden while the time panel covers
        // it, and delTimeBottomView shows it again.
        if (!isAllDuration) {
            selected_bottom_bar_rl.setVisibility(GONE);
        }
        secondaryContent.removeAllViews();
        final Animation enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.up_alpha_show_anim);
        secondaryContent.clearAnimation();
        secondaryContent.startAnimation(enterAnim);

        secondaryContent.setVisibility(View.VISIBLE);
        secondaryContent.setVisibility(VISIBLE);
        timeAdjustView = new CropTimeAdjustView(RightVideoApplication.context);
        secondaryContent.addView(timeAdjustView);
        timeAdjustView.setOnSeekBarListener(new CropTimeAdjustView.OnSeekBarListener() {
            @Override
            public void onStopTouch(int progress) {
                // Progress 0 is raised to a tenth of a second, so no duration can be set to zero;
                // progress 35 gives 3.5 s, stored as 3500 ms.
                float dur = 0.1f;
                if (progress != 0) {
                    dur = progress * 0.1f;
                }
                durTime = (long) (dur * 1000);
                timeAdjustView.setDurTimeTxt(formatterTime(durTime));
            }

            @Override
            public void onDone() {
                // An unchanged value just closes the panel; a changed value for all pictures needs
                // confirmation because it overwrites every part's length.
                if (durTime != tempDurTime) {
                    if (isAllDuration) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(R.string.dialog_duration_message);
                        // Cancelling only dismisses the dialog, so the time panel stays open with
                        // the edited value.
                        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clickDurOkBtn();
                                delTimeBottomView();
                            }
                        }).create().show();
                    } else {
                        clickDurOkBtn();
                        delTimeBottomView();
                    }
                } else {
                    delTimeBottomView();
                }
            }

            @Override
            public void onBack() {
                delTimeBottomView();
            }
        });
    }

    /**
     * Applies durTime, then recomputes the total time and seek range from the project, restarts
     * playback and saves a draft.
     */
    private void clickDurOkBtn() {
        if (listener != null) {
            listener.onPause();
        }
        if (isAllDuration) {
            // Also becomes the length given to pictures added later through addResultPic.
            allDurTime = durTime;
            List<PicPart> picPartList = videoProject.getPicParts();
            if (picPartList.size() > 0) {
                for (PicPart picPart : picPartList) {
                    picPart.setLengthInTime(durTime);
                }
                selectedListAdapter.notifyDataSetChanged();
            }
        } else {
            // The selected index is checked against the current part count, since pictures may
            // have been removed since it was chosen.
            if (pos < videoProject.getPicPartCount() && pos >= 0) {
                videoProject.getPicPart(pos).setLengthInTime(durTime);
                selectedListAdapter.notifyDataSetChanged();
            }
        }
        totalTimeTxt.setText(formatterTime(videoProject.getTotalDuration()));
        seekView.setTotalTime(Math.round(videoProject.getTotalDuration()));
        if (picPlayView != null) {
            picPlayView.playBack();
            if (listener != null) {
                listener.onPlay();
            }
        }
        saveMementosToDraft();
    }


    /**
     * Replaces whatever sits in the secondary menu with the canvas-ratio choices; the background
     * panel is released and cleared so backView and onKeyDown see only the ratio panel as open.
     */
    private void addScaleBottomView() {
        secondaryMenu.removeAllViews();
        if (bgBottomView != null) {
            bgBottomView.release();
            bgBottomView = null;
        }
        scaleBottomView = new CropPicScaleBottomView(RightVideoApplication.context);
        secondaryMenu.addView(scaleBottomView);
        secondaryMenu.setVisibility(VISIBLE);
        scaleBottomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPause();
                }
                if (v.getId() == R.id.btn_canvas_ori) {
                    // The original ratio is taken from the first picture, so the project must hold
                    // at least one part; the other buttons set 1, 0.8 for 4:5 and 16/9 for 16:9.
                    curScale = videoProject.getPicPart(0).getPicScale();
                    videoProject.setVideoScale(curScale);
                } else if (v.getId() == R.id.btn_canvas_11) {
                    curScale = 1;
                    videoProject.setVideoScale(curScale);
                } else if (v.getId() == R.id.btn_canvas_45) {
                    curScale = 0.8f;
                    videoProject.setVideoScale(curScale);
                } else if (v.getId() == R.id.btn_canvas_169) {
                    curScale = 16f / 9f;
                    videoProject.setVideoScale(curScale);
                }
                // Runs for every click on the ratio panel, including clicks that match none of the
                // ids, in which case the scale is left as it was.
                picPlayView.updateVideoShowScale();
                saveMementosToDraft();
            }
        });
    }

    /**
     * Opens the background choices in the secondary menu, releasing any earlier background panel
     * and clearing the ratio panel reference so only one of the two counts as open.
     */
    private void addBgBottomView() {
        if (listener != null) {
            listener.onPause();
        }
        secondaryMenu.removeAllViews();
        secondaryMenu.setVisibility(VISIBLE);
        if (bgBottomView != null) {
            bgBottomView.release();
        }
        scaleBottomView = null;
        bgBottomView = new CropPicBgBottomView(RightVideoApplication.context);
        secondaryMenu.addView(bgBottomView);
        bgBottomView.setOnItemClickListener(new CropPicBgBottomView.OnItemClickListener() {
            @Override
            public void itemClick(WBRes res) {
                if (listener != null) {
                    listener.onPause();
                }
                // The chosen resource is applied to the preview at once, and the listener is then
                // asked to show its rewarded dialog for it.
                curRes = (BackgroundRes) res;
                picPlayView.changeBackground(curRes);
                if (listener != null) {
                    listener.showUesRewardedDialog(res);
                }
            }
        });
    }

    /**
     * Must run before the list, seek bar or any edit is used, since every handler here reads
     * videoProject, picPlayView and selectedListAdapter.
     */
    public void iniData(final VideoProject videoProject, final PicPlayView picPlayView) {
        this.videoProject = videoProject;
        this.picPlayView = picPlayView;
        selectedListAdapter = new CropPicSelectedListAdapter(RightVideoApplication.context, videoProject.getPicParts());
        selectedListAdapter.setItemClickListener(new CropPicSelectedListAdapter.OnItemClickListener() {
            @Override
            public void onDelButtonClick(int selectedPosition) {
                // The last remaining picture can't be deleted; the user is told so with a toast.
                if (videoProject.getPicPartCount() == 1) {
                    Toast.makeText(RightVideoApplication.context, getResources().getString(R.string.del_pic_part_prompt), Toast.LENGTH_SHORT).show();
                } else {
                    // The index is checked against the part count, and the adapter is updated
                    // before the project so both drop the same position.
                    if (videoProject.getPicPartCount() > selectedPosition) {
                        selectedListAdapter.removeData(selectedPosition);
                        recyclerView.scrollToPosition(selectedPosition);
                        videoProject.removePicPart(selectedPosition);
                        totalTimeTxt.setText(formatterTime(videoProject.getTotalDuration()));
                        if (listener != null) {
                            listener.onPause();
                        }
                        saveMementosToDraft();
                        seekView.setTotalTime(Math.round(videoProject.getTotalDuration()));
                        if (picPlayView != null) {
                            picPlayView.playBack();
                            if (listener != null) {
                                listener.onPlay();
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemClickSelected(int position) {
                onClickItem(position);
                pos = position;
                // The single-picture edit bar is built once and kept while selection moves between
                // pictures; onItemClickNoSelected removes it.
                if (singlePhotoEditView == null) {
                    addSinglePhotoEditView();
                }
            }

            @Override
            public void onItemClickNoSelected() {
                pos = -1;
                if (singlePhotoEditView != null) {
                    selected_bottom_bar_rl.removeView(singlePhotoEditView);
                    singlePhotoEditView = null;
                }
            }

            @Override
            public void onItemLongClick(CropPicSelectedListAdapter.SelectedListHolder selectedListHolder, int position) {
                touchHelper.startDrag(selectedListHolder);
            }

            @Override
            public void onAddPicClick() {
                if (listener != null) {
                    listener.onAddPicClick();
                }
            }
        });
        recyclerView.setAdapter(selectedListAdapter);
        totalTimeTxt.setText(formatterTime(videoProject.getTotalDuration()));
        seekView.setSeekListener(new PlaySeekListener() {
            @Override
            public void onPlaySeek(long value) {
                // The seek value is in milliseconds and is turned into a frame index by the
                // project's frame wait time before the preview jumps there.
                final int toInitPosition = (int) (value / videoProject.getFrameWaitTime());
                picPlayView.setPreviewFrameNumber(toInitPosition);
                if (listener != null) {
                    listener.onPause();
                }
            }

            @Override
            public void onDelButtonState(int visibility) {
            }
        });
        seekView.setTotalTime(Math.round(videoProject.getTotalDuration()));
    }

    /**
     * The value reaches DateFormat as a Number and is cut to whole milliseconds, so 1500.9 prints
     * as 00:01.500.
     */
    public String formatterTime(double downtime) {
        return formatter.format(downtime);
    }

    /**
     * Animates the time panel out and hides its container, then removes the panel view 300 ms
     * later, after the animation has had time to run.
     */
    private void delTimeBottomView() {
        final Animation enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.down_alpha_show_anim);
        secondaryContent.clearAnimation();
        secondaryContent.startAnimation(enterAnim);
        secondaryContent.setVisibility(View.GONE);
        // The panel is captured now, so if a new time panel opens within the 300 ms, the delayed
        // task removes only the old one and leaves the new field in place.
        final CropTimeAdjustView closingView = timeAdjustView;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (closingView != null) {
                    secondaryContent.removeView(closingView);
                }
                if (timeAdjustView != null && timeAdjustView == closingView) {
                    timeAdjustView = null;
                }
            }
        }, 300);
        // In single-picture mode the selected-picture bar is shown again; in all-pictures mode the
        // list selection is cleared instead.
        if (!isAllDuration) {
            selected_bottom_bar_rl.setVisibility(VISIBLE);
        } else {
            setNoSelected();
        }
        saveMementosToDraft();
    }

    private void delBgBottomView() {
        secondaryMenu.removeAllViews();
        secondaryMenu.setVisibility(GONE);
        if (bgBottomView != null) {
            bgBottomView.release();
            bgBottomView = null;
        }
        saveMementosToDraft();
    }

    private void delScaleBottomView() {
        secondaryMenu.removeAllViews();
        secondaryMenu.setVisibility(GONE);
        if (scaleBottomView != null) {
            scaleBottomView = null;
        }
        saveMementosToDraft();
    }

    /**
     * Places the single-picture action bar in the selected bar, replacing any views there; each
     * action works on the part at pos and first pauses playback.
     */
    private void addSinglePhotoEditView() {
        singlePhotoEditView = new SinglePhotoEditView(getContext());
        selected_bottom_bar_rl.removeAllViews();
        selected_bottom_bar_rl.setVisibility(VISIBLE);
        selected_bottom_bar_rl.addView(singlePhotoEditView);
        singlePhotoEditView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPause();
                }
                if (pos == -1) {
                    return;
                }
                PicPart picPart = videoProject.getPicPart(pos);
                if (picPart != null) {
                    if (v.getId() == R.id.crop_selected_time_btn) {
                        isAllDuration = false;
                        addTimeBottomView();
                        // addTimeBottomView has just built the panel, so timeAdjustView is set
                        // here; the posted task reads the field when it runs, not when it is
                        // posted.
                        durTime = picPart.getLengthInTime();
                        tempDurTime = durTime;
                        final float progress = durTime / 1000f / 0.1f;
                        if (timeAdjustView != null) {
                            timeAdjustView.setDurTimeTxt(formatterTime(durTime));
                            timeAdjustView.setTitle(R.string.dur_selected);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    timeAdjustView.setDurSeekbarProgress((int) progress);
                                }
                            });
                        }
                        onClickItem(pos);
                    } else if (v.getId() == R.id.crop_selected_mirror_btn) {
                        // Mirror and flip toggle a flag on the part; the preview is then told the
                        // part's image size so it can adjust to the change.
                        picPart.setMirror(!picPart.isMirror());
                        onClickItem(pos);
                        picPlayView.playingChangeContextSize(picPart.getImageWidth(), picPart.getImageHeight());
                    } else if (v.getId() == R.id.crop_selected_filp_btn) {
                        picPart.setFlip(!picPart.isFlip());
                        onClickItem(pos);
                        picPlayView.playingChangeContextSize(picPart.getImageWidth(), picPart.getImageHeight());
                    } else if (v.getId() == R.id.crop_selected_rotate_btn) {
                        // Each press adds 90 to the stored rotation, which is passed to the part
                        // as is.
                        picPart.setRotate(picPart.getRotate() + 90);
                        onClickItem(pos);
                        picPlayView.playingChangeContextSize(picPart.getImageWidth(), picPart.getImageHeight());
                    } else if (v.getId() == R.id.crop_selected_copy_btn) {
                        if (selectedListAdapter != null) {
                            // A copy of the picture is inserted right after the selected one,
                            // and the adapter is given the same index.
                            videoProject.addPicPartAt(pos + 1, picPart.clone());
                            selectedListAdapter.addData(pos + 1);
                            selectedListAdapter.notifyDataSetChanged();
                            // Scrolls one past the copy, so with the original at index 2 the list
                            // moves to index 4 and both pictures stay in view.
                            recyclerView.scrollToPosition(pos + 2);
                            totalTimeTxt.setText(formatterTime(videoProject.getTotalDuration()));
                            seekView.setTotalTime(Math.round(videoProject.getTotalDuration()));
                            onClickItem(pos);
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears the highlight in the list and the stored index together, so the two never disagree
     * about which picture is selected.
     */
    private void setNoSelected() {
        if (selectedListAdapter != null) {
            selectedListAdapter.setSeletPos(-1);
            selectedListAdapter.notifyDataSetChanged();
        }
        pos = -1;
    }

    private void delSinglePhotoEditView() {
        if (listener != null) {
            listener.onPause();
        }
        // Clearing the container already removes the edit bar; the field is then dropped so
        // backView stops treating it as open.
        selected_bottom_bar_rl.removeAllViews();
        selected_bottom_bar_rl.setVisibility(GONE);
        if (singlePhotoEditView != null) {
            selected_bottom_bar_rl.removeView(singlePhotoEditView);
            singlePhotoEditView = null;
        }
        setNoSelected();
        saveMementosToDraft();
    }

    /**
     * Closes the topmost secondary panel, checking the edit bar first, then the background panel,
     * then the ratio panel, and reports whether one was closed.
     */
    public boolean backView() {
        if (singlePhotoEditView != null) {
            delSinglePhotoEditView();
            return true;
        } else if (bgBottomView != null) {
            delBgBottomView();
            return true;
        } else if (scaleBottomView != null) {
            delScaleBottomView();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the background and ratio panels close on the back key; when neither is open the key
        // is not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bgBottomView != null) {
                delBgBottomView();
                return true;
            } else if (scaleBottomView != null) {
                delScaleBottomView();
                return true;
            }

        }
        return false;
    }

    private void saveMementosToDraft() {
        // Called after each edit that changes the project, so the saved draft follows the latest
        // list, durations, ratio and part state.
        ProjectDraftHolder.SaveMementosToDraft(videoProject, null);
    }

    private long playNowTime;

    /**
     * The clock text always follows the playback time, but the seek bar moves only while the
     * preview is not showing a chosen frame, so a position set by the user or by onClickItem isn't
     * overwritten.
     */
    public void setSeekView(long playNowTime, String timeTxt) {
        this.playNowTime = playNowTime;
        nowTimeTxt.setText(formatterTime(this.playNowTime));
        if (picPlayView != null && !picPlayView.isPreview()) {
            if (seekView != null) {
                seekView.setProgress(playNowTime);
            }
        }
    }

    /**
     * Only a context constructor exists, so the layout is inflated at once and iniData has to
     * follow before use.
     */
    public CropPicBottomView(Context context) {
        super(context);
        iniView();
    }


    public void setListener(CropPicBottomListener listener) {
        this.listener = listener;
    }

    /**
     * onPause is called before every edit and onPlay after playback is restarted, so the host
     * keeps its play state matching the preview.
     */
    public interface CropPicBottomListener {
        void onPlay();

        void onPause();

        void onBack();

        void onAddPicClick();

        void showUesRewardedDialog(WBRes res);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        findViewById(R.id.crop_time_bottom_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);
            }
        });
        findViewById(R.id.crop_scale_bottom_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);
            }
        });
        findViewById(R.id.crop_scale_bg_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);
            }
        });
    }

    /**
     * Has effect only while the background panel is open; otherwise the call does nothing.
     */
    public void setselectBg(int bg_pos) {
        if (bgBottomView != null) {
            bgBottomView.setselectBg(bg_pos);
        }
    }

    public void updateBuyBgView() {
        if (bgBottomView != null) {
            bgBottomView.update();
        }
    }
}
