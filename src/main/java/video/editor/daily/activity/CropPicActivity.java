/*
 * Builds a picture slideshow project, previews it, and lets the user edit its pictures before
 * handing it to the editor screen. On the first resume, runLoad builds the project on a worker
 * thread. It either turns the "uris" extra into picture parts or restores the current draft's
 * memento, then posts initPlayer to the main thread to wire the preview, the thumbnail list and
 * the seek bar. The project and the all-pictures duration are static, so they outlive a single
 * instance until destroyVideoProject clears them. Edits change the shared project directly and
 * many of them push a memento through saveMementosToDraft. Finishing goes either through the done
 * button, which converts pictures into photo parts, saves and opens the editor, or through the
 * exit dialog; both end in destroyVideoProject, which tears down the UI, releases the project's
 * resources on a worker thread and finishes.
 */
package video.editor.daily.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.base.BaseActivity;

import photo.crop.bitmap.loader.BitmapCropLoader;
import bitmap.crop.lib.util.OnBitmapCropListener;
import image.lib.util.storage.BitmapFileStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.cache.PicCache;
import mobi.alriro.ffplayerlib.core.ImageSource;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.core.AddMusicPart;
import mobi.alriro.ffplayerlib.frame.FramePart;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftManager;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.PicPart;
import mobi.alriro.ffplayerlib.player.PlayerListenerAdapter;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.resources.bg.BgImageManager;
import video.editor.daily.view.CropPicPlayView;
import video.editor.daily.widgets.CropPicBgBottomView;
import video.editor.daily.widgets.CropPicScaleBottomView;
import video.editor.daily.widgets.CropTimeAdjustView;
import video.editor.daily.widgets.ExitDialog;
import video.editor.daily.widgets.PicSeekView;
import video.editor.daily.widgets.PlaySeekListener;
import video.editor.daily.widgets.SinglePhotoEditView;
import video.editor.daily.widgets.adapters.CropPicSelectedListAdapter;

public class CropPicActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult when adding a picture from the gallery, and
     * matched again in onActivityResult.
     */
    public static int ADD_PICK_IMAGE = 1;
    private CropPicPlayView picPlayView;
    private PicSeekView seekView;
    private RelativeLayout pic_view_rl, secondary_rl, bottom_bar, secondaryMenu;
    private RecyclerView recyclerView;
    private ItemTouchHelper touchHelper;
    private CropPicSelectedListAdapter selectedListAdapter;
    /**
     * Lets onResume start loading only on the first resume of this instance; later resumes, for
     * example after the gallery returns, skip it.
     */
    private boolean isCreate = true;
    private Handler handler = new Handler();
    /**
     * Static, so a project left by an earlier instance is reused by onResume instead of reloaded;
     * destroyVideoProject sets it back to null on its worker thread.
     */
    private static VideoProject videoProject;
    private ImageView playImage;
    private boolean isPlay = true;
    /**
     * durTime is the value being edited in the time panel, tempDurTime is its value when the panel
     * opened (OK compares the two), and playNowTime is the last time reported by the player.
     */
    private long durTime = 2000, playNowTime, tempDurTime = 2000;
    /**
     * Set in onCreate to "mm:ss" in GMT so a millisecond count formats as an elapsed duration
     * rather than a local clock time.
     */
    private SimpleDateFormat formatter;
    private ArrayList<Uri> imageUris;
    /**
     * True when the time panel edits every picture's length, false when it edits only the picture
     * at pos.
     */
    private boolean isAllDuration = true;
    /**
     * Static per-picture length shared by every picture after an all-durations change; pictures
     * added later get this length, and teardown puts it back to 2000 ms.
     */
    private static long allDurTime = 2000;
    private LinearLayout selectedListll, timeBtnll, bottomBtnll;
    private FrameLayout bgOKBtnfl;
    /**
     * Index of the selected thumbnail in the project's picture list, or -1 when nothing is
     * selected.
     */
    private int pos = -1;
    private TextView nowTimeTxt, totalTimeTxt;
    private FrameLayout btnCutDone, btnCutBack;
    //单图编辑
    private SinglePhotoEditView singlePhotoEditView;
    private CropPicScaleBottomView scaleBottomView;
    private CropTimeAdjustView timeAdjustView;
    private CropPicBgBottomView bgBottomView;
    /**
     * Aspect value last chosen in the scale panel and given to the project by runLoad; 1 is
     * square, 0.8 and 16/9 are the other fixed choices.
     */
    private float curScale = 1;

    private RelativeLayout selected_bottom_bar_rl;
    private BackgroundRes curRes;
    /**
     * 5 builds a new project from the "uris" extra and makes a new draft; 4 restores the project
     * from the current draft; read from the intent with 5 as default.
     */
    private int projectType = 5;
    private boolean isFastPlay = true;//第一次进入，快速切换播放状态
    /**
     * Set while destroyVideoProject runs so a second teardown, or a tap on done during one,
     * returns at once.
     */
    private boolean isDestruction = false;

    /**
     * Drag handling for the thumbnail list: long-press drag is off, so drags start only from
     * onItemLockClick's startDrag call, and swipe flags are 0, so onSwiped is never reached.
     */
    private ItemTouchHelper.Callback touchHelperCallback = new ItemTouchHelper.Callback() {

        // Source and target of the latest drag step; clearView compares them to tell whether the
        // order changed.
        private int fromPosition = 0, toPosition = 0;

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            // Only picture holders may be dragged, and only horizontally; any other view type in
            // the list stays fixed.
            if (viewHolder instanceof CropPicSelectedListAdapter.SelectedListHolder) {
                return makeMovementFlags(ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT, 0);
            }
            return 0;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

            fromPosition = source.getAdapterPosition();
            toPosition = target.getAdapterPosition();

            // Swapping in the project's picture list keeps the playback order equal to what the
            // list shows; each onMove call is one step of the drag.
            Collections.swap(videoProject.getPicParts(), fromPosition, toPosition);
            selectedListAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The holder is null when the state returns to idle, so the highlight is only set for
            // an active drag; the cast holds because getMovementFlags lets only picture holders
            // move.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                CropPicSelectedListAdapter.SelectedListHolder selectedListHolder = (CropPicSelectedListAdapter.SelectedListHolder) viewHolder;
                selectedListHolder.imageGary.setBackgroundColor(Color.parseColor("#99CCCCCC"));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Removes the drag highlight; the cast holds for the same reason as in
            // onSelectedChanged.
            CropPicSelectedListAdapter.SelectedListHolder selectedListHolder = (CropPicSelectedListAdapter.SelectedListHolder) viewHolder;
            selectedListHolder.imageGary.setBackgroundColor(0);
            // After a real move the list is rebound and playback restarts so the preview follows
            // the new order. Resetting both to 0 makes a later drag that never moves leave the
            // player alone.
            if (fromPosition != toPosition) {
                selectedListAdapter.notifyDataSetChanged();
                pause();
                if (picPlayView != null) {
                    picPlayView.playBack();
                    play();
                }
                fromPosition = 0;
                toPosition = 0;
            }
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            if ((current instanceof CropPicSelectedListAdapter.SelectedListHolder) && (target instanceof CropPicSelectedListAdapter.SelectedListHolder)) {
                return true;
            }
            return false;
        }
    };

    /**
     * Turns the intent into imageUris, a list of Uri for a new project and an empty list
     * otherwise, then binds the views; the project itself is built later from onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_pic);
        setStatusBar(activity);
        if (SysConfig.isArabic) {
            setScaleBack();
        }
        formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        Intent intent = getIntent();
        // Any missing extra falls back to 5, a new slideshow.
        projectType = intent.getIntExtra("project_type_key", 5);
        if (projectType == 5) {
            ArrayList<String> uris = intent.getStringArrayListExtra("uris");
            imageUris = new ArrayList<>();
            if (uris != null) {
                for (String s : uris) {
                    imageUris.add(Uri.parse(s));
                }
            }
        } else {
            imageUris = new ArrayList<>();
        }
        if (imageUris == null) {
            Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
            finish();
        }
        iniActivity();
    }

    /**
     * Binds the views and the button listeners; the panel buttons, the time OK and cancel buttons
     * and the play button all act on videoProject, which may still be loading at this point.
     */
    private void iniActivity() {
        pic_view_rl = (RelativeLayout) findViewById(R.id.pic_view_rl);
        secondary_rl = (RelativeLayout) findViewById(R.id.secondary_rl);
        bottom_bar = (RelativeLayout) findViewById(R.id.bottom_bar);
        selected_bottom_bar_rl = (RelativeLayout) findViewById(R.id.selected_bottom_bar_rl);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(RightVideoApplication.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        touchHelper = new ItemTouchHelper(touchHelperCallback);
        touchHelper.attachToRecyclerView(recyclerView);

        nowTimeTxt = (TextView) findViewById(R.id.now_time_txt);
        totalTimeTxt = (TextView) findViewById(R.id.total_time_txt);
        nowTimeTxt.setTypeface(RightVideoApplication.TextFont);
        totalTimeTxt.setTypeface(RightVideoApplication.TextFont);

        btnCutDone = (FrameLayout) findViewById(R.id.btn_cut_done);
        btnCutBack = (FrameLayout) findViewById(R.id.btn_cut_back);

        setTextface(R.id.txt_time_bottom);
        setTextface(R.id.txt_scale_bottom);
        setTextface(R.id.txt_background_bottom);

        seekView = (PicSeekView) findViewById(R.id.pic_seek_view);
        picPlayView = (CropPicPlayView) findViewById(R.id.pic_play_view);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) picPlayView.getLayoutParams();
        // The preview is made square with the screen width as its height; its container gets 21 dp
        // more, for a total of width plus 21 dp.
        layoutParams1.height = DensityUtil.getScreenWidth(this);
        picPlayView.setLayoutParams(layoutParams1);
        findViewById(R.id.pic_view_rl).getLayoutParams().height = DensityUtil.getScreenWidth(this) + DensityUtil.dip2px(this, 21);
        playImage = (ImageView) findViewById(R.id.btn_play);

        // First play-button action; pause() and play() replace this listener, so the button
        // toggles between the two afterwards.
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pause();
            }
        });

        TextView tv = findViewById(R.id.txt_next);
        tv.setTypeface(RightVideoApplication.TextFont);
        if (SysConfig.isChina) {
            tv.getPaint().setFakeBoldText(true);
            tv.setTextSize(20f);
        }

        findViewById(R.id.btn_cut_done).setOnClickListener(new View.OnClickListener() {//完成剪辑

            @Override
            public void onClick(View view) {
                // Ignores taps while a teardown is already running.
                if (isDestruction) {
                    return;
                }
                pause();
                // Photo parts are added before the save so the draft that the editor reads already
                // holds them.
                addPhotoParts();
                saveMementosToDraft();
                if (picPlayView != null) {
                    picPlayView.stop();
                    picPlayView.release();
                }
                // Cleared here so later pause and play calls skip the stopped view, and
                // destroyVideoProject does not stop or release it again.
                picPlayView = null;
                secondaryMenu.removeAllViews();

                if (singlePhotoEditView != null) {
                    selected_bottom_bar_rl.removeView(singlePhotoEditView);
                    singlePhotoEditView = null;
                }
                if (scaleBottomView != null) {
                    scaleBottomView = null;
                }

                if (timeAdjustView != null) {
                    timeAdjustView = null;
                }
                if (bgBottomView != null) {
                    bgBottomView.release();
                    bgBottomView = null;
                }
                // The editor opens the saved draft, as a draft of the home list is opened; the
                // teardown then clears the static project and finishes this screen.
                startActivity(new Intent(CropPicActivity.this, VideoActivity.class).putExtra("project_type_key", 4));
                destroyVideoProject();
            }
        });
        findViewById(R.id.btn_cut_back).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View view) {
                dialogCancel();
            }
        });

        bottomBtnll = (LinearLayout) findViewById(R.id.crop_pic_bottom_btn_ll);
        timeBtnll = (LinearLayout) findViewById(R.id.crop_bottom_time_btn_ll);
        bgOKBtnfl = (FrameLayout) findViewById(R.id.btn_crop_bg_ok);
        selectedListll = (LinearLayout) findViewById(R.id.selected_list_ll);
        secondaryMenu = (RelativeLayout) findViewById(R.id.secondary_menu);

        // Opens the time panel for every picture, hiding done and back until the panel closes.
        findViewById(R.id.crop_time_bottom_btn).setOnClickListener(new View.OnClickListener() {//裁剪时长
            @Override
            public void onClick(View view) {
                btnCutDone.setVisibility(View.GONE);
                btnCutBack.setVisibility(View.GONE);
                isAllDuration = true;
                addTimeBottomView();
                // Loads the shared length and remembers it so OK can tell whether anything
                // changed.
                durTime = allDurTime;
                tempDurTime = durTime;
                // The seek bar counts tenths of a second: 2000 ms gives 2000 / 1000 / 0.1, about
                // 20.
                final float progress = (float) durTime / 1000 / 0.1F;
                if (timeAdjustView != null) {
                    timeAdjustView.setDurTimeTxt(formatterTime(durTime));
                    timeAdjustView.setTitle(R.string.all_duration);
                    // Posted so the progress is set on a later pass of the main looper, after
                    // addTimeBottomView has put the new panel into the menu.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            timeAdjustView.setDurSeekbarProgress((int) progress);
                        }
                    });
                }
            }
        });


        findViewById(R.id.crop_scale_bottom_btn).setOnClickListener(new View.OnClickListener() {//裁剪比例
            @Override
            public void onClick(View view) {
                addScaleBottomView();
            }
        });
        findViewById(R.id.crop_scale_bg_btn).setOnClickListener(new View.OnClickListener() {//添加背景
            @Override
            public void onClick(View view) {
                addBgBottomView();
            }
        });

        // Cancel closes the panel and discards durTime without changing any picture.
        findViewById(R.id.btn_crop_time_cancel).setOnClickListener(new View.OnClickListener() {//裁剪时长取消
            @Override
            public void onClick(View view) {
                delTimeBottomView();
            }
        });
        findViewById(R.id.btn_crop_time_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnCutDone.setVisibility(View.VISIBLE);
                btnCutBack.setVisibility(View.VISIBLE);
                if (durTime != tempDurTime) {//如果当前时长和原来一致 直接取消调整 否则作裁剪
                    // A change to every picture's length needs confirmation first; a change to one
                    // picture is applied at once. Dismissing the dialog leaves the panel open.
                    if (isAllDuration) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CropPicActivity.this);
                        builder.setMessage(R.string.dialog_duration_message);
                        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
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
        });
    }

    /**
     * Mirrors the back arrow for right-to-left display: scaling x by -1 flips it to negative x,
     * and translating by the width moves it back into the bitmap.
     */
    private void setScaleBack() {//处理阿拉伯模式显示RTL问题
        ImageView iv = (ImageView) findViewById(R.id.btn_back);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_arrow_back);
        // The output has the same size and pixel config as the source so the flipped arrow fills
        // it exactly.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);
        matrix.postTranslate(bitmap.getWidth(), 0);

        canvas.drawBitmap(bitmap, matrix, paint);
        iv.setImageBitmap(output);
    }

    /**
     * Opens the aspect panel. The shared OK frame is given a listener that closes this panel;
     * addBgBottomView replaces it with its own.
     */
    private void addScaleBottomView() {
        btnCutDone.setVisibility(View.GONE);
        btnCutBack.setVisibility(View.GONE);
        pause();
        changeColorGray();
        showView(bgOKBtnfl);//显示完成按钮
        bgOKBtnfl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delScaleBottomView();
            }
        });
        secondaryMenu.removeAllViews();
        scaleBottomView = new CropPicScaleBottomView(RightVideoApplication.context);
        secondaryMenu.addView(scaleBottomView);
        scaleBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each choice pauses, sets the project's scale, resizes the preview and saves: the
                // original choice takes the first picture's getPicScale, and the others use 1, 0.8
                // and 16/9.
                if (view.getId() == R.id.btn_canvas_ori) {
                    pause();
                    // Index 0 exists here because initPlayer finishes the screen when the project
                    // has no pictures.
                    curScale = videoProject.getPicPart(0).getPicScale();
                    videoProject.setVideoScale(curScale);
                    picPlayView.updateVideoShowScale();
                    saveMementosToDraft();
                } else if (view.getId() == R.id.btn_canvas_11) {
                    pause();
                    curScale = 1f;
                    videoProject.setVideoScale(curScale);
                    picPlayView.updateVideoShowScale();
                    saveMementosToDraft();
                } else if (view.getId() == R.id.btn_canvas_45) {
                    pause();
                    curScale = 0.8f;
                    videoProject.setVideoScale(curScale);
                    picPlayView.updateVideoShowScale();
                    saveMementosToDraft();
                } else if (view.getId() == R.id.btn_canvas_169) {
                    pause();
                    curScale = 16f / 9f;
                    videoProject.setVideoScale(curScale);
                    picPlayView.updateVideoShowScale();
                    saveMementosToDraft();
                }
            }
        });
    }

    /**
     * Closes the aspect panel, restores the done and back buttons and the normal bottom row, and
     * saves the chosen scale to the draft.
     */
    private void delScaleBottomView() {
        btnCutDone.setVisibility(View.VISIBLE);
        btnCutBack.setVisibility(View.VISIBLE);
        changeColorWhite();
        secondaryMenu.removeAllViews();
        if (scaleBottomView != null)
            scaleBottomView = null;
        resetBottomView();
        saveMementosToDraft();
    }

    //背景背景
    private void addBgBottomView() {
        btnCutDone.setVisibility(View.GONE);
        btnCutBack.setVisibility(View.GONE);
        pause();
        changeColorGray();
        showView(bgOKBtnfl);//显示完成按钮
        bgOKBtnfl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delBgBottomView();
            }
        });
        secondaryMenu.removeAllViews();
        bgBottomView = new CropPicBgBottomView(RightVideoApplication.context);
        secondaryMenu.addView(bgBottomView);
        bgBottomView.setOnItemClickListener(new CropPicBgBottomView.OnItemClickListener() {
            @Override
            public void itemClick(WBRes res) {
                pause();
                BackgroundRes picture = (BackgroundRes) res;
                curRes = picture;
                picPlayView.changeBackground((BackgroundRes) res);
            }
        });
    }

    /**
     * Closes the background panel; release() is called on it before the reference is dropped, then
     * the normal row returns and the draft is saved.
     */
    private void delBgBottomView() {
        btnCutDone.setVisibility(View.VISIBLE);
        btnCutBack.setVisibility(View.VISIBLE);
        changeColorWhite();
        secondaryMenu.removeAllViews();
        if (bgBottomView != null) {
            bgBottomView.release();
            bgBottomView = null;
        }
        resetBottomView();
        saveMementosToDraft();
    }

    /**
     * Shows the main button row and the thumbnail list again and hides the time buttons and the
     * shared OK frame.
     */
    private void resetBottomView() {
        bottomBtnll.setVisibility(View.VISIBLE);
        timeBtnll.setVisibility(View.GONE);
        bgOKBtnfl.setVisibility(View.GONE);
        selectedListll.setVisibility(View.VISIBLE);
    }

    //单图控制栏
    private void addSinglePhotoEditView() {
        bottomBtnll.setVisibility(View.GONE);
        singlePhotoEditView = new SinglePhotoEditView(this);
        selected_bottom_bar_rl.addView(singlePhotoEditView);
        singlePhotoEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.crop_selected_time_btn) {
                    pause();
                    // Switches the time panel to single-picture mode and loads that picture's own
                    // length, for example 3500 ms as progress 35.
                    isAllDuration = false;
                    addTimeBottomView();
                    durTime = videoProject.getPicPart(pos).getLengthInTime();
                    tempDurTime = durTime;
                    final float progress = (float) durTime / 1000 / 0.1F;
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
                    // Moves the preview to the start of the selected picture.
                    onClickItem(pos);
                } else if (v.getId() == R.id.crop_selected_mirror_btn) {
                    pause();
                    PicPart picPart = videoProject.getPicPart(pos);
                    // Mirror, flip and rotate toggle or step the part's own state, re-show the
                    // picture, and give the preview the part's image size for the changed content.
                    picPart.setMirror(!picPart.isMirror());
                    onClickItem(pos);
                    picPlayView.playingChangeContextSize(picPart.getImageWidth(), picPart.getImageHeight());
                } else if (v.getId() == R.id.crop_selected_filp_btn) {
                    pause();
                    PicPart picPart = videoProject.getPicPart(pos);
                    picPart.setFlip(!picPart.isFlip());
                    onClickItem(pos);
                    picPlayView.playingChangeContextSize(picPart.getImageWidth(), picPart.getImageHeight());
                } else if (v.getId() == R.id.crop_selected_rotate_btn) {
                    pause();
                    PicPart picPart = videoProject.getPicPart(pos);
                    // Adds 90 on each tap; any wrapping past 360 is left to PicPart.
                    picPart.setRotate(picPart.getRotate() + 90);
                    onClickItem(pos);
                    picPlayView.playingChangeContextSize(picPart.getImageWidth(), picPart.getImageHeight());
                } else if (v.getId() == R.id.crop_selected_copy_btn) {
                    if (selectedListAdapter != null) {
                        pause();
                        // The clone goes in right after the original, and the adapter gets the
                        // same index so both lists stay aligned.
                        PicPart picPart = videoProject.getPicPart(pos).clone();
                        videoProject.addPicPartAt(pos + 1, picPart);
                        selectedListAdapter.addData(pos + 1);
                        selectedListAdapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(pos + 1 + 1);
                        // A copy lengthens the project, so the total text and the seek bar range
                        // are recomputed.
                        totalTimeTxt.setText(formatterTime(videoProject.getTotalDuration()));
                        seekView.setTotalTime(Math.round(videoProject.getTotalDuration()));
                        // Selection stays on the original at pos; the copy is not selected.
                        onClickItem(pos);
                    }
                }
            }
        });
    }

    /**
     * Back from the single-picture bar: removes it, clears the selection and saves.
     */
    private void delSinglePhotoEditView() {
        pause();
        if (singlePhotoEditView != null) {
            selected_bottom_bar_rl.removeView(singlePhotoEditView);
            singlePhotoEditView = null;
        }
        bottomBtnll.setVisibility(View.VISIBLE);
        setNoSelected();
        saveMementosToDraft();
    }

    //单图时长控制栏
    private void addTimeBottomView() {
        pause();
        changeColorGray();
        if (!isAllDuration) {
            selected_bottom_bar_rl.setVisibility(View.GONE);
            timeBtnll.setVisibility(View.VISIBLE);
            bgOKBtnfl.setVisibility(View.GONE);
            selectedListll.setVisibility(View.GONE);
        } else {
            showView(timeBtnll);//显示完成按钮
        }
        secondaryMenu.removeAllViews();
        timeAdjustView = new CropTimeAdjustView(RightVideoApplication.context);
        secondaryMenu.addView(timeAdjustView);
        timeAdjustView.setOnSeekBarListener(new CropTimeAdjustView.OnSeekBarListener() {
            @Override
            public void onStopTouch(int progress) {//接收进度条拖拽信息并返回
                // Progress is in tenths of a second, with 0 moved up to 0.1: progress 0 gives 100
                // ms and 25 gives 2500 ms. Only durTime changes here; pictures change on OK.
                float f = progress == 0 ? 0.1F : progress * 0.1F;
                durTime = (long) (f * 1000);
                timeAdjustView.setDurTimeTxt(formatterTime(durTime));
            }

            @Override
            public void onBack() {
            }

            @Override
            public void onDone() {
            }
        });
    }

    /**
     * Closes the time panel and saves. A single-picture edit returns to that picture's bar with
     * the selection kept; an all-pictures edit returns to the main row and clears the selection.
     */
    private void delTimeBottomView() {
        btnCutDone.setVisibility(View.VISIBLE);
        btnCutBack.setVisibility(View.VISIBLE);
        changeColorWhite();
        secondaryMenu.removeAllViews();
        if (timeAdjustView != null) {
            timeAdjustView = null;
        }

        if (!isAllDuration) {
            selected_bottom_bar_rl.setVisibility(View.VISIBLE);
            timeBtnll.setVisibility(View.GONE);
            bgOKBtnfl.setVisibility(View.GONE);
            selectedListll.setVisibility(View.VISIBLE);
        } else {
            resetBottomView();
            setNoSelected();
        }
        saveMementosToDraft();
    }

    /**
     * Applies durTime, then updates the total text and the seek bar and restarts playback from the
     * start. In all mode it also becomes allDurTime, so pictures added later get the same length.
     */
    private void clickDurOkBtn() {
        pause();
        showProcessDialog();
        if (isAllDuration) {
            allDurTime = durTime;
            List<PicPart> parts = videoProject.getPicParts();
            // With no pictures there is nothing to set or rebind.
            if (parts.size() > 0) {
                for (PicPart p : parts) {
                    p.setLengthInTime(durTime);
                }
                selectedListAdapter.notifyDataSetChanged();
            }
        } else {
            // An out-of-range pos, such as -1 after the selection was cleared, changes no picture;
            // the totals are still refreshed.
            if (pos < videoProject.getPicPartCount() && pos >= 0) {
                videoProject.getPicPart(pos).setLengthInTime(durTime);
                selectedListAdapter.notifyDataSetChanged();
            }
        }
        totalTimeTxt.setText(formatterTime(videoProject.getTotalDuration()));
        seekView.setTotalTime(Math.round(videoProject.getTotalDuration()));
        if (picPlayView != null) {
            picPlayView.playBack();
            play();
        }
        saveMementosToDraft();
        dismissProcessDialog();
    }

    /**
     * Formats a millisecond count as minutes, seconds and one tenth digit: 65432 ms gives "01:05"
     * from the formatter plus "." and 432 / 100 = 4, so "01:05.4".
     */
    public String formatterTime(double milliseconds) {
        return formatter.format(milliseconds) + "." + ((long) milliseconds % 1000 / 100);
    }

    /**
     * Runs on runLoad's worker thread: each uri becomes a 2000 ms picture in uri order, and its
     * state is synced before it is added.
     */
    private void loadPicPart() {//生成videoProject的图片
        if (imageUris != null) {
            for (int i = 0; i < imageUris.size(); i++) {
                PicPart part = new PicPart(2000L);
                part.setUri(imageUris.get(i));
                part.synPicPartState();
                if (videoProject != null) {
                    videoProject.addPicPart(part);
                }
            }
        }
    }

    /**
     * Moves the preview to a picture by adding the lengths of every picture before it, found by
     * identity, plus 50 ms. For lengths 2000 and 3000 and position 2, that is 5050 ms, or frame
     * 101 at a 50 ms frame wait. It then moves the seek bar and saves.
     */
    private void onClickItem(int position) {
        pause();
        PicPart picPart = videoProject.getPicPart(position);
        long nowTime = 0;
        List<PicPart> picParts = videoProject.getPicParts();
        for (PicPart p : picParts) {
            if (p == picPart) {
                break;
            } else {
                nowTime += p.getLengthInTime();
            }
        }
        // The extra 50 ms places the preview inside the picture rather than on the boundary with
        // the one before it.
        nowTime += 50L;
        picPlayView.setPreviewFrameNumber((int) (nowTime / videoProject.getFrameWaitTime()));
        seekView.setProgress(nowTime);
        saveMementosToDraft();
    }

    /**
     * Connects the loaded project to the preview, the thumbnail list and the seek bar on the main
     * thread, and finishes the screen if the view is gone or the project has no pictures.
     */
    private void initPlayer() {
        if (videoProject==null){
            return;
        }
        // Locks the same object as destroyVideoProject's worker, so wiring and resource release
        // never overlap.
        synchronized (videoProject) {
            if (videoProject == null) {
                finish();
                return;
            }
            if (picPlayView == null) {
                finish();
                return;
            }
            if (videoProject.getPicParts().size() <= 0) {
                finish();
                return;
            }

            videoProject.setMirrored(true);
            picPlayView.setVideoProject(videoProject);
            picPlayView.setVideoPlayListener(new PlayerListenerAdapter() {
                @Override
                public void playTime(long currentTime, String percent) {
                    playNowTime = currentTime;
                    nowTimeTxt.setText(formatterTime(playNowTime));
                    if (picPlayView != null && !picPlayView.isPreview() && seekView != null) {
                        seekView.setProgress(currentTime);
                    }
                    // The first reported time schedules a pause 110 ms later, so the screen opens
                    // showing its first frame rather than playing.
                    if (isFastPlay) {
                        isFastPlay = false;
                        handler.postDelayed(() -> {
                            pause();
                        }, 110);
                    }
                }

                @Override
                public void stop() {
                    if (picPlayView != null) {
                        picPlayView.playBack();
                    }
                }
            });
            // The adapter is built over the project's picture list, so drags, copies and deletes
            // below act on both the adapter and the project.
            selectedListAdapter = new CropPicSelectedListAdapter(RightVideoApplication.context, videoProject.getPicParts());
            selectedListAdapter.setItemClickListener(new CropPicSelectedListAdapter.OnItemClickListener() {
                @Override
                public void onAddPicClick() {
                    try {
                        Intent intent1 = new Intent(CropPicActivity.this, GalleryPicActivity.class);
                        // The gallery's result comes back to onActivityResult under
                        // ADD_PICK_IMAGE.
                        intent1.putExtra("start_activity_key", 3);
                        startActivityForResult(intent1, ADD_PICK_IMAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDelButtonClick(int position) {
                    // The last picture cannot be deleted; a toast explains why. Otherwise the
                    // adapter and the project both drop the index, the totals are recomputed, the
                    // draft is saved and playback restarts.
                    if (videoProject.getPicPartCount() == 1) {
                        Toast.makeText(RightVideoApplication.context, CropPicActivity.this.getResources().getString(R.string.del_pic_part_prompt), Toast.LENGTH_SHORT).show();
                    } else if (videoProject.getPicPartCount() > position) {
                        pause();
                        selectedListAdapter.removeData(position);
                        recyclerView.scrollToPosition(position);
                        videoProject.removePicPart(position);
                        totalTimeTxt.setText(formatterTime(videoProject.getTotalDuration()));
                        seekView.setTotalTime(Math.round(videoProject.getTotalDuration()));
                        saveMementosToDraft();
                        if (picPlayView != null) {
                            picPlayView.playBack();
                            play();
                        }
                    }
                }

                @Override
                public void onItemClickNoSelected() {
                    // Deselecting drops the single-picture bar and shows the main row again.
                    pos = -1;
                    if (singlePhotoEditView != null) {
                        selected_bottom_bar_rl.removeView(singlePhotoEditView);
                        singlePhotoEditView = null;
                    }
                    bottomBtnll.setVisibility(View.VISIBLE);
                }

                @Override
                public void onItemClickSelected(int position) {
                    // The preview moves first, then pos is stored, and the single-picture bar is
                    // created only if none is showing.
                    onClickItem(position);
                    pos = position;
                    if (singlePhotoEditView == null) {
                        addSinglePhotoEditView();
                    }
                }

                @Override
                public void onItemLongClick(CropPicSelectedListAdapter.SelectedListHolder v, int position) {
                    // The only way a drag begins, since long-press drag is off in
                    // touchHelperCallback.
                    touchHelper.startDrag(v);
                }
            });
            recyclerView.setAdapter(selectedListAdapter);
            seekView.setSeekListener(new PlaySeekListener() {
                @Override
                public void onPlaySeek(long time) {
                    // Seek time in ms becomes a frame number with the project's frame wait: 1234
                    // ms at 50 ms per frame gives frame 24.
                    int fNum = (int) (time / videoProject.getFrameWaitTime());
                    picPlayView.setPreviewFrameNumber(fNum);
                    pause();
                }

                @Override
                public void onDelButtonState(int state) {

                }
            });
            seekView.setTotalTime(Math.round(videoProject.getTotalDuration()));
        }
        dismissProcessDialog();
    }

    /**
     * Re-syncs every picture's state on a new thread.
     */
    private void reLoadPics() {
        new Thread(() -> {
            List<PicPart> picParts = videoProject.getPicParts();

            for (PicPart part : picParts) {
                part.synPicPartState();
            }
        }).start();
    }

    /**
     * Builds a fresh project on a worker thread, then moves to the main thread for initPlayer. A
     * project with no pictures only gets the progress dialog dismissed.
     */
    private void runLoad() {
        new Thread() {
            @Override
            public void run() {
                videoProject = new VideoProject();
                if (imageUris == null) {
                    return;
                }
                if (projectType == 5) {
                    loadPicPart();
                    // New projects are slideshows with a 50 ms frame wait, the current scale and
                    // the first background from BgImageManager.
                    videoProject.setSlideshow(true);
                    videoProject.setFrameWaitTime(50.0);
                    videoProject.setVideoScale(curScale);
                    curRes = (BackgroundRes) BgImageManager.getInstance(CropPicActivity.this).getRes(0);
                    videoProject.setBackground(curRes);
                    // Starts a new draft and pushes the initial memento, so later
                    // saveMementosToDraft calls have a draft to add to.
                    ProjectDraftHolder.SetProjectDraft(ProjectDraft.CreateNewDraft());
                    ProjectDraftHolder.GetProjectDraft().pushMemento(videoProject.createMemento());
                } else if (projectType == 4) {
                    // Restores from the draft's current memento only when the draft exists and
                    // holds entries; otherwise the empty project returns at the picture-count
                    // check.
                    ProjectDraft projectDraft = ProjectDraftHolder.GetProjectDraft();
                    if (projectDraft != null && projectDraft.getDraftCount() > 0) {
                        if (videoProject == null) {
                            videoProject = new VideoProject();
                        }
                        ProjectMemento projectMemento = projectDraft.getNowMemento();
                        videoProject.restoreFromMemento(projectMemento);
                    }
                }

                if (videoProject == null)
                    return;
                // With no pictures only the dialog is dismissed, so initPlayer does not run.
                if (videoProject.getPicPartCount() == 0) {
                    handler.post(() -> dismissProcessDialog());
                    return;
                }
                videoProject.updateTimeFormat();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        initPlayer();
                        // Sets the total duration text and dismisses the dialog 70 ms after
                        // initPlayer has run.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                totalTimeTxt.setText(formatterTime(videoProject.getTotalDuration()));
                                dismissProcessDialog();
                            }
                        }, 70);
                    }
                });
            }
        }.start();
    }

    /**
     * Back closes the innermost open panel, in the order background, aspect, time, single picture,
     * and otherwise opens the exit flow; super.onKeyDown is not called for back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bgBottomView != null) {
                delBgBottomView();
            } else if (scaleBottomView != null) {
                delScaleBottomView();
            } else if (timeAdjustView != null) {
                delTimeBottomView();
            } else if (singlePhotoEditView != null) {
                delSinglePhotoEditView();
            } else {
                dialogCancel();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * For a new project an exit dialog offers two ways out: btn_exit_cancel removes the draft from
     * its holder and from ProjectDraftManager before tearing down, while btn_exit_ok tears down
     * and keeps the draft. Other project types tear down at once.
     */
    protected void dialogCancel() {
        if (projectType == 5) {
            ExitDialog exitDialog = new ExitDialog(this);
            try {
                exitDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            exitDialog.setOnClickListener(v -> {

                switch (v.getId()) {
                    case R.id.btn_exit_cancel:
                        ProjectDraft projectDraft = ProjectDraftHolder.GetProjectDraft();
                        if (projectDraft != null) {
                            projectDraft.delProjectDraft();
                        }
                        ProjectDraftManager.getInstance().delProjectDraft(projectDraft);

                        destroyVideoProject();

                        break;
                    case R.id.btn_exit_ok:
                        destroyVideoProject();
                        break;
                    default:
                        break;
                }
            });
        } else {
            destroyVideoProject();
        }
    }

    /**
     * A gallery result with code 2 carries the picked uri as the "uri" string extra; the picture
     * is loaded through the cropping loader before it is added.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 2 && intent != null) {
            if (requestCode == ADD_PICK_IMAGE) {
                Uri uri = Uri.parse(intent.getStringExtra("uri"));
                if (uri != null) {
                    showProcessDialog();
                    BitmapCropLoader.loadCroppedBitmap(CropPicActivity.this, uri, SysConfig.getImageQuality(), new OnBitmapCropListener() {

                        @Override
                        public void onBitmapCropFinish(Bitmap bitmap) {
                            // With no bitmap or no adapter nothing is added, but the dialog is
                            // still dismissed below.
                            if (selectedListAdapter != null && bitmap != null) {
                                pause();
                                // The adapter gets the current count, which is the index the new
                                // picture takes once it is appended to the project.
                                selectedListAdapter.addData(videoProject.getPicPartCount());
                                recyclerView.scrollToPosition(videoProject.getPicPartCount());
                                // New pictures use the shared length, so they match an earlier
                                // all-pictures change.
                                PicPart part = new PicPart(allDurTime);
                                part.setUri(uri);
                                part.synPicPartState();
                                videoProject.addPicPart(part);
                                totalTimeTxt.setText(formatterTime(videoProject.getTotalDuration()));
                                seekView.setTotalTime(Math.round(videoProject.getTotalDuration()));
                                if (picPlayView != null) {
                                    picPlayView.playBack();
                                    play();
                                }
                            }
                            dismissProcessDialog();
                        }
                    });
                } else {
                    Toast.makeText(RightVideoApplication.context, "The image does not exist!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Runs only on the first resume. With no project, runLoad builds one; with a project left from
     * an earlier instance, the player is wired after 500 ms and the total text is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isCreate) {
            isCreate = false;
            picPlayView.setVisibility(View.VISIBLE);
            showProcessDialog();
            if (videoProject == null) {
                runLoad();
            } else {
                handler.postDelayed(() -> {
                    initPlayer();
                    if (videoProject != null)
                        totalTimeTxt.setText(formatterTime(videoProject.getTotalDuration()));
                }, 500);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen always pauses the preview.
        pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebinds the list when the screen comes back, for example from the gallery, if a project
        // with pictures is already shown.
        if (videoProject != null && videoProject.getPicPartCount() > 0 && selectedListAdapter != null) {
            selectedListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the button to its play icon and makes its next tap call play(); play() does the
     * reverse, so the button alternates.
     */
    public void pause() {
        isPlay = false;
        if (picPlayView != null) {
            picPlayView.pause();
        }
        playImage.setImageResource(R.mipmap.img_play);
        //添加自己的点击事件用于交互
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
            }
        });
    }

    public void play() {
        isPlay = true;
        if (picPlayView != null) {
            picPlayView.play();
        }
        if (playImage != null) {
            playImage.setImageResource(R.mipmap.img_stop);
            playImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pause();
                }
            });
        }
    }

    private void setTextface(int rid) {
        TextView nameTxt = (TextView) findViewById(rid);
        nameTxt.setTypeface(RightVideoApplication.TextFont);
    }

    /**
     * Clears the adapter's highlight and pos together so the list and the single-picture actions
     * agree that nothing is selected.
     */
    private void setNoSelected() {
        if (selectedListAdapter != null) {
            selectedListAdapter.setSeletPos(-1);
            selectedListAdapter.notifyDataSetChanged();
        }
        pos = -1;
    }

    //隐藏所有按钮，只显示传入的 view
    private void showView(View view) {
        bottomBtnll.setVisibility(View.GONE);
        timeBtnll.setVisibility(View.GONE);
        bgOKBtnfl.setVisibility(View.GONE);
        selectedListll.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);

    }

    /**
     * Panel mode: gray backgrounds and a 60 dp bottom bar; changeColorWhite restores white and 75
     * dp.
     */
    private void changeColorGray() {
        pic_view_rl.setBackgroundColor(Color.parseColor("#F4F4F4"));
        secondary_rl.setBackgroundColor(Color.parseColor("#F4F4F4"));
        ViewGroup.LayoutParams layoutParams = bottom_bar.getLayoutParams();
        layoutParams.height = DensityUtil.dip2px(this, 60);
    }

    private void changeColorWhite() {
        pic_view_rl.setBackgroundColor(Color.parseColor("#FFFFFF"));
        secondary_rl.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ViewGroup.LayoutParams layoutParams = bottom_bar.getLayoutParams();
        layoutParams.height = DensityUtil.dip2px(this, 75);
    }

    /**
     * Clears the material's look flag and refreshes the background panel if it is open.
     */
    private void buy(BuyMaterial buyMaterial) {
        if (buyMaterial != null) {
            buyMaterial.setLook(false);
            if (bgBottomView != null) {
                bgBottomView.update();
            }
        }
    }

    /**
     * If the material still has its look flag, the preview goes back to the first background and
     * the panel selects index 0.
     */
    private void cancelBuy(BuyMaterial buyMaterial) {
        if (buyMaterial.isLook()) {
            if (bgBottomView != null) {
                BgImageManager bgImageManager = BgImageManager.getInstance(RightVideoApplication.context);
                picPlayView.changeBackground((BackgroundRes) bgImageManager.getRes(0));
                bgBottomView.setselectBg(0);
            }
        }
    }

    /**
     * The editor plays photo parts, so each picture becomes one, with its length, rotation, mirror
     * and flip, and the project leaves slideshow mode.
     */
    private void addPhotoParts() {
        // The pictures stay in getPicParts after this, where destroyVideoProject later releases
        // them.
        for (PicPart pp : videoProject.getPicParts()) {
            ImageSource source = new ImageSource();
            source.setPath("file://" + MixGalleryActivity.getPhotoPath(this, pp.getUri()));
            ImageVideoPart part = new ImageVideoPart(source, pp.getLengthInTime());
            part.setRotate(pp.getRotate());
            part.setMirror(pp.isMirror());
            part.setFlip(pp.isFlip());
            videoProject.addVideoPart(part);
        }
        videoProject.setSlideshow(false);
    }

    /**
     * Pushes the project's current state into the draft held by ProjectDraftHolder, so the draft
     * follows the edits made on this screen.
     */
    private void saveMementosToDraft() {
        ProjectDraftHolder.SaveMementosToDraft(videoProject, null);
    }

    /**
     * The UI teardown runs now on the main thread. A worker thread then waits one second and,
     * under the project's lock, resets the static panel state and releases pictures, their stored
     * bitmaps, music, stickers, touch animations and frames. Finally it clears the static project
     * and posts finish.
     */
    private void destroyVideoProject() {
        if (isDestruction) {
            return;
        }
        isDestruction = true;
        showProcessDialog();
        if (picPlayView != null) {
            picPlayView.stop();
            picPlayView.release();
        }
        picPlayView = null;
        if (secondaryMenu != null) {
            secondaryMenu.removeAllViews();
        }
        if (singlePhotoEditView != null) {
            selected_bottom_bar_rl.removeView(singlePhotoEditView);
            singlePhotoEditView = null;
        }
        if (scaleBottomView != null) {
            scaleBottomView = null;
        }
        if (timeAdjustView != null) {
            timeAdjustView = null;
        }
        if (bgBottomView != null) {
            bgBottomView.release();
            bgBottomView = null;
        }
        new Thread(() -> {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            if (videoProject != null) {
                synchronized (videoProject) {
                    allDurTime = 2000;
                    // Panel selections are static, so they are reset here for the next project.
                    CropPicScaleBottomView.selectedPos = 2;
                    CropPicBgBottomView.resetPos();
                    PicCache.clear();
                    for (PicPart p : videoProject.getPicParts()) {
                        if (p != null) {
                            p.release();
                            // Each picture's stored bitmap file, if it has a name, is deleted
                            // along with releasing the part.
                            String bmpName = p.getBmpName();
                            if (bmpName != null) {
                                BitmapFileStore.delete(bmpName);
                            }
                        }
                    }
                    if (videoProject.getAddMusicPartCount() > 0) {
                        for (AddMusicPart part : videoProject.getAddMusicParts()) {

                            if (part.getParts() != null && part.getParts().size() > 0) {
                                // For each music part only the first sub-part's audio source is
                                // released before the list is cleared.
                                part.getParts().get(0).getAudioSource().release();
                            }
                        }
                        videoProject.getAddMusicParts().clear();
                    }
                    if (videoProject.getStickers() != null) {
                        if (videoProject.getStickers().size() > 0) {
                            for (VideoSticker videoSticker : videoProject.getStickers()) {
                                videoSticker.release();
                            }
                        }
                        videoProject.getStickers().clear();
                    }
                    if (videoProject.getTouchAnimParts() != null) {
                        if (videoProject.getTouchAnimParts().size() > 0) {
                            for (TimelinePart part : videoProject.getTouchAnimParts()) {
                                if (part instanceof AbsTouchAnimPart) {
                                    ((AbsTouchAnimPart) part).release();
                                }
                            }
                        }
                        videoProject.getTouchAnimParts().clear();
                    }
                    if (videoProject.getFrameParts() != null) {
                        if (videoProject.getFrameParts().size() > 0) {
                            for (TimelinePart part : videoProject.getFrameParts()) {
                                if (part instanceof FramePart) {
                                    ((FramePart) part).release();
                                }
                            }
                        }
                        videoProject.getFrameParts().clear();
                    }

                }
            }

            // Cleared outside the lock; the next instance's onResume sees null and builds a new
            // project through runLoad.
            videoProject = null;
            isDestruction = false;
            handler.post(() -> {
                dismissProcessDialog();
                // Result 0 is Activity.RESULT_CANCELED; the dialog is dismissed and the screen
                // finished on the main thread.
                setResult(0);
                finish();
            });

        }).start();

    }
}
