/*
 * Lets the user give a chosen time range of a VideoProject a slower or faster playback speed.
 * setData binds the project and fills a horizontal thumbnail strip, and setProgress moves a cursor
 * over it in step with playback. Dragging the cursor reports seeks through TimeFxListener.
 * Choosing slow or fast opens a range selector and a rate seekbar, and confirming splits video
 * parts at the range bounds, sets their speed multiple, records the changed parts for undo and
 * recomputes the total duration. Two static collections hold memento snapshots and per-apply part
 * lists for every instance until clearTimeFxDraft empties them.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.mementos.VideoPartMemento;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.widgets.adapters.PreviewAllPartAdapter;

/**
 * setData must run before any button is tapped or the cursor is dragged, because delBtn and
 * videoProject are assigned only there and changeTimeFxType, existTimeFxInPart and the split code
 * read them.
 */
public class TimeFxView extends FrameLayout {

    private VideoProject videoProject;
    private RecyclerView recyclerView;
    private PreviewAllPartAdapter adapter;

    /**
     * cursorRect is rebuilt by updateCursor on every placement; cursorTouchRect is a widened copy
     * used only to hit-test ACTION_DOWN.
     */
    private View cursor;
    private RectF cursorRect;
    private RectF cursorTouchRect;
    /**
     * X of the last accepted drag position, so each ACTION_MOVE converts only the delta since then
     * into time.
     */
    private float touchX;
    /**
     * Strip width in pixels, refreshed in updateCursor and used as the pixel-to-time scale while
     * dragging.
     */
    private int viewWidth;
    /**
     * Project duration rounded to a whole value by reTotalTime; the control views get the
     * unrounded value.
     */
    private double totalTime;
    /**
     * Current play position, written either by setProgress from the player or by the cursor drag.
     */
    private long playTime;

    private TimeFxListener listener;
    private View showTimeView;

    private TimeFxControlView timeFXControlView;

    private RelativeLayout bottom_layout;

    private TimeFxShowPartView timeFxShowPartView;

    /**
     * True while the user drags the cursor; setProgress then ignores player updates so the cursor
     * is not pulled back under the finger.
     */
    boolean touchFlag = false;
    /**
     * cursorWidth and cursorHeight are dp values here and become pixels in iniView.
     */
    private int cursorWidth = 6;
    private int cursorHeight = 50;

    private RelativeLayout useTimeFxLayout;
    /**
     * NONE shows the slow/fast choice bar; SLOW or FAST shows the range editor and rate seekbar.
     */
    private TimeFxType timeFxType = TimeFxType.NONE;
    /**
     * The selected range, seeded by changeTimeFxType and then kept in step with the handles by the
     * TimeFxControlView callbacks; executeAllTimeFx reads both.
     */
    private long startTime, endTime;

    private ImageView delBtn;
    /**
     * Created on the thread that builds the view and bound to its looper; used to delay the first
     * cursor placement in setData.
     */
    private Handler handler=new Handler();
    /**
     * Stack of full-project memento snapshots pushed before each apply; being static it is shared
     * by every instance until clearTimeFxDraft runs.
     */
    private static Deque<List<VideoPartMemento>> timeFxDrafts = new LinkedList<>();
    /**
     * One entry per confirmed apply, holding the parts whose speed it changed; undoTimeFx resets
     * and drops the last entry.
     */
    private static List<List<VideoPart>> partList = new ArrayList<>();


    public enum TimeFxType {
        NONE, SLOW, FAST;
    }

    /**
     * done fires from the second-menu OK button, onPlaySeek on each accepted cursor move,
     * changeTimeFxType after every mode switch, and delTimeFx before an undo.
     */
    public interface TimeFxListener {
        void done();
        void onPlaySeek(long time);
        void changeTimeFxType(TimeFxType type);
        void delTimeFx();
    }

    /**
     * Builds the whole child hierarchy at once; this is the only constructor, so the view is
     * created in code.
     */
    public TimeFxView(Context context) {
        super(context);
        iniView();
    }

    public void setListener(TimeFxListener listener) {
        this.listener = listener;
    }

    private View slowButton;
    private View fastButton;

    private TextView playRateText;
    /**
     * Multiple handed to setPlaySpeedMultiple: below 1 for slow, above 1 for fast; reset to 0.5 or
     * 2 whenever a mode is chosen and then tracked by the seekbar.
     */
    private float speed = 1;


    /**
     * Inflates the layout into this frame, finds the children, converts the dp sizes to pixels and
     * wires every touch and click listener.
     */
    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_time_fx, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        // No item or layout animation, so the thumbnail strip does not flash when the adapter
        // updates.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        bottom_layout = findViewById(R.id.bottom_layout);
        useTimeFxLayout = findViewById(R.id.use_time_fx_bottom_bar);

        timeFXControlView = findViewById(R.id.time_fx_control_view);
        // Handle moves only store the new bounds; nothing is applied to the project until the OK
        // button runs executeAllTimeFx.
        timeFXControlView.setListener(new TimeFxControlView.TimeFxControlListener() {
            @Override
            public void onChangeStart(long startTime) {
                TimeFxView.this.startTime = startTime;
            }

            @Override
            public void onChangeEnd(long endTime) {
                TimeFxView.this.endTime = endTime;
            }

            @Override
            public void onMoveTime(long startTime, long endTime) {
                TimeFxView.this.startTime = startTime;
                TimeFxView.this.endTime = endTime;
                timeFXControlView.invalidate();
            }
        });

        showTimeView = findViewById(R.id.show_sticker_time_view);

        timeFxShowPartView = findViewById(R.id.time_fx_show_part_view);

        cursor = findViewById(R.id.cursor);

        seekBar = findViewById(R.id.seek_bar);
        playRateText = findViewById(R.id.play_rate_txt);
        iniSeekBar();


        // padding, cursorWidth and cursorHeight hold dp values from their field initializers,
        // which run before the constructor body, and are overwritten with pixels here; running
        // this conversion twice would scale them again.
        padding = DensityUtil.dip2px(getContext(), padding);
        cursorWidth = DensityUtil.dip2px(getContext(), cursorWidth);
        cursorHeight = DensityUtil.dip2px(getContext(), cursorHeight);

        cursorRect = new RectF();
        cursorTouchRect = new RectF();

        findViewById(R.id.touch_view).setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press counts as grabbing the cursor only inside cursorRect widened by 6 dp on
                // each side; elsewhere touchFlag stays false and false is returned, so the event
                // is not consumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int thumb = DensityUtil.dip2px(getContext(), 6);
                    cursorTouchRect.set(cursorRect);
                    cursorTouchRect.left -= thumb;
                    cursorTouchRect.right += thumb;
                    if (cursorTouchRect.contains(event.getX(), event.getY())) {
                        touchFlag = true;
                        touchX = event.getX();
                    } else {
                        touchFlag = false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    touchFlag = true;
                    // Pixel delta scaled to time: with viewWidth 900, totalTime 30000 and a 30 px
                    // move, change is 1000.
                    double change = (event.getX() - touchX) / viewWidth
                            * totalTime;
                    // The move is accepted only if the new time stays in [0, totalTime); touchX is
                    // updated only then, so a rejected move keeps measuring from the last accepted
                    // x. The compound += on a long truncates the fraction, so a change of 999.7
                    // adds 999.
                    if (0 <= playTime + change && playTime + change < totalTime) {
                        playTime += change;
                        touchX = event.getX();
                        if (listener != null) {
                            listener.onPlaySeek(playTime);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    touchFlag = false;
                }
                // Runs for every event so the cursor follows playTime at once, before the player
                // reports back.
                updateCursor();
                return touchFlag;
            }
        });

        slowButton = findViewById(R.id.btn_slow_mo);
        slowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing slow reseeds the range at the current play position and opens the
                // editor.
                timeFxType = TimeFxType.SLOW;
                changeTimeFxType();
            }
        });

        fastButton = findViewById(R.id.btn_fast_mo);
        fastButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                timeFxType = TimeFxType.FAST;
                changeTimeFxType();
            }
        });
        TextView txt_bottom_slow_mo = findViewById(R.id.txt_bottom_slow_mo);
        txt_bottom_slow_mo.setTypeface(RightVideoApplication.TextFont);
        TextView txt_bottom_fast_mo = findViewById(R.id.txt_bottom_fast_mo);
        txt_bottom_fast_mo.setTypeface(RightVideoApplication.TextFont);
        typeLayout = findViewById(R.id.time_fx_bottom_bar);
        operationLayout = findViewById(R.id.use_time_fx_bottom_bar);
        findViewById(R.id.use_timefx_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the editor without applying anything; the range and speed are simply
                // discarded.
                timeFxType = TimeFxType.NONE;
                changeTimeFxType();
            }
        });

        findViewById(R.id.use_timefx_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // executeAllTimeFx returns early for NONE, so it has to run before the type is
                // reset here.
                executeAllTimeFx();
                timeFxType = TimeFxType.NONE;
                changeTimeFxType();
            }
        });
        findViewById(R.id.btn_del).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing without a listener. Otherwise the listener is told first, then the
                // most recent apply is undone, and the button hides once no part has a speed other
                // than 1.
                if (listener != null) {
                    listener.delTimeFx();
                    undoTimeFx();
                    if(!existTimeFxInPart())
                    {
                        hideDelBtn();
                    }
                }
            }
        });

        findViewById(R.id.btn_second_menu_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.done();
                }
            }
        });
    }

    /**
     * Rounds away from zero to two decimals. BigDecimal(float) takes the exact binary value, so
     * 1.1f (1.10000002…) becomes 1.11, which the "%.1f" callers still print as 1.1.
     */
    private float arChangeNum(float f) {
        BigDecimal b = new BigDecimal(f);
        return b.setScale(2, BigDecimal.ROUND_UP).floatValue();
    }

    /**
     * Both callbacks turn seekbar progress into a rate. Above Android M the rate is (progress +
     * 100) / 100, so 100 gives 2.0; on M and below it is 1 + progress / 200, so 100 gives 1.5.
     * Slow uses the reciprocal as speed, fast uses the rate itself.
     */
    private void iniSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            DecimalFormat df = new DecimalFormat("#.00");

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float curProgress = seekBar.getProgress();
                if (timeFxType == TimeFxType.SLOW) {
                    float slowProgress;
                    // SDK_INT greater than M means API 24 and later.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                        slowProgress = (curProgress + 100) / 100;
                    else
                        slowProgress = 1 + curProgress / 200F;
                    speed = 1 / slowProgress;
                    // The rate is exactly 1 only at progress 0, and then the label drops the "1/"
                    // prefix and reads 1.0X.
                    if (speed == 1) {
                        playRateText.setText(String.format(Locale.US, "%.1f",arChangeNum(slowProgress)) + "X");
                    } else {
                        playRateText.setText("1/" + String.format(Locale.US, "%.1f",arChangeNum(slowProgress)) + "X");
                    }
                } else if (timeFxType == TimeFxType.FAST) {
                    float fastProgress;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                        fastProgress = (curProgress + 100) / 100;
                    else
                        fastProgress = 1 + curProgress / 200F;
                    speed = fastProgress;
                    playRateText.setText(String.format(Locale.US, "%.1f",arChangeNum(fastProgress)) + "X");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float curProgress = seekBar.getProgress();
                if (timeFxType == TimeFxType.SLOW) {
                    float slowProgress;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                        slowProgress = (curProgress + 100) / 100;
                    else
                        slowProgress = 1 + curProgress / 200F;
                    speed = 1 / slowProgress;
                    if (speed == 1) {
                        playRateText.setText(String.format(Locale.US, "%.1f", arChangeNum(slowProgress)) + "X");
                    } else {
                        playRateText.setText("1/" + String.format(Locale.US, "%.1f", arChangeNum(slowProgress)) + "X");
                    }
                } else if (timeFxType == TimeFxType.FAST) {
                    float fastProgress;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                        fastProgress = (curProgress + 100) / 100;
                    else
                        fastProgress = 1 + curProgress / 200F;
                    speed = fastProgress;
                    playRateText.setText(String.format(Locale.US, "%.1f",arChangeNum(fastProgress)) + "X");
                }
            }
        });
    }

    /**
     * Switches between the choice bar and the range editor, seeds the range for a new edit,
     * updates the button selection and labels, notifies the listener, and shows the done and
     * delete buttons only outside editing.
     */
    private void changeTimeFxType() {

        if (timeFxType != TimeFxType.NONE) {
            startTime = playTime;
            // The seeded range is at most 6000 long, or the whole duration when the project is
            // shorter.
            long maxDuration = 6000;
            if (totalTime < 6000) {
                maxDuration = (long) totalTime;
            }
            // With enough room after playTime the range starts there. Otherwise it is moved back
            // to end at totalTime: totalTime 10000 and playTime 7000 leave only 3000, so the range
            // becomes 4000 to 10000.
            if (totalTime - startTime >= maxDuration) {
                endTime = startTime + maxDuration;
            } else {
                if (totalTime - startTime >= maxDuration) {
                    endTime = (long) totalTime;
                } else {
                    endTime = (long) totalTime;
                    startTime = (long) (totalTime - maxDuration);
                }
            }
            // The operation bar slides in and the choice bar slides out; the else branch plays the
            // reverse.
            Animation setAnim = AnimationUtils.loadAnimation(getContext(), R.anim.up_alpha_show_anim);
            operationLayout.clearAnimation();
            operationLayout.startAnimation(setAnim);
            operationLayout.setVisibility(VISIBLE);
            Animation typeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.down_alpha_show_anim);
            typeLayout.clearAnimation();
            typeLayout.startAnimation(typeAnim);
            typeLayout.setVisibility(GONE);
        } else {
            Animation setAnim = AnimationUtils.loadAnimation(getContext(), R.anim.up_alpha_show_anim);
            typeLayout.clearAnimation();
            typeLayout.startAnimation(setAnim);
            typeLayout.setVisibility(VISIBLE);
            Animation typeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.down_alpha_show_anim);
            operationLayout.clearAnimation();
            operationLayout.startAnimation(typeAnim);
            operationLayout.setVisibility(GONE);
        }
        switch (timeFxType) {
            case NONE:
                slowButton.setSelected(false);
                fastButton.setSelected(false);
                Animation timeFXAnim = AnimationUtils.loadAnimation(getContext(), R.anim.down_alpha_show_anim);
                timeFXControlView.clearAnimation();
                timeFXControlView.startAnimation(timeFXAnim);
                timeFXControlView.setVisibility(GONE);

                Animation showPartAnim = AnimationUtils.loadAnimation(getContext(), R.anim.up_alpha_show_anim);
                timeFxShowPartView.clearAnimation();
                timeFxShowPartView.startAnimation(showPartAnim);
                timeFxShowPartView.setVisibility(VISIBLE);
                break;
            case SLOW:
                // Default slow rate is 2 (speed 0.5). setProgress fires onProgressChanged only if
                // the progress actually changes, and that callback recomputes speed and label from
                // the mapping before the lines below run.
                speed = 0.5F;
                seekBar.setProgress(100);
                playRateText.setText(String.format(Locale.US, "1/2.0X"));
                slowButton.setSelected(true);
                fastButton.setSelected(false);
                // The control view gets the seeded bounds before reSetData so its handles start on
                // this range.
                timeFXControlView.setStartTime(startTime);
                timeFXControlView.setEndTime(endTime);
                timeFXControlView.reSetData(Color.parseColor("#9013FE"), "time_fx/img_timefx_slowmo_mark.png");
                Animation slowFXAnim = AnimationUtils.loadAnimation(getContext(), R.anim.up_alpha_show_anim);
                timeFXControlView.clearAnimation();
                timeFXControlView.startAnimation(slowFXAnim);
                timeFXControlView.setVisibility(VISIBLE);

                Animation slowShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.down_alpha_show_anim);
                timeFxShowPartView.clearAnimation();
                timeFxShowPartView.startAnimation(slowShowAnim);
                timeFxShowPartView.setVisibility(GONE);
                break;
            case FAST:
                speed = 2F;
                seekBar.setProgress(100);
                slowButton.setSelected(false);
                fastButton.setSelected(true);
                timeFXControlView.setStartTime(startTime);
                timeFXControlView.setEndTime(endTime);
                timeFXControlView.reSetData(Color.parseColor("#00BBFF"), "time_fx/img_timefx_fastmo_mark.png");
                Animation fastFXAnim = AnimationUtils.loadAnimation(getContext(), R.anim.up_alpha_show_anim);
                timeFXControlView.clearAnimation();
                timeFXControlView.startAnimation(fastFXAnim);
                timeFXControlView.setVisibility(VISIBLE);

                Animation fastShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.down_alpha_show_anim);
                timeFxShowPartView.clearAnimation();
                timeFxShowPartView.startAnimation(fastShowAnim);
                timeFxShowPartView.setVisibility(GONE);
                playRateText.setText(String.format(Locale.US, "2.0X"));
                break;
        }
        // Notified after the views have switched, with the new type.
        if (listener != null) {
            listener.changeTimeFxType(timeFxType);
        }
        // Delete is offered only outside editing and only when some part already has a changed
        // speed; while editing, both done and delete are hidden.
        if (timeFxType == TimeFxType.NONE) {
            findViewById(R.id.btn_second_menu_ok).setVisibility(VISIBLE);
            if (existTimeFxInPart()) {
                delBtn.setVisibility(VISIBLE);
            } else {
                delBtn.setVisibility(GONE);
            }
        } else {
            delBtn.setVisibility(GONE);
            findViewById(R.id.btn_second_menu_ok).setVisibility(GONE);
        }


    }

    /**
     * Must follow every split or speed change so the cursor scale, the range editor and the part
     * overview use the new duration and part list.
     */
    private void reTotalTime() {
        totalTime = Math.round(videoProject.getTotalDuration());
        timeFXControlView.setTotalTime(videoProject.getTotalDuration());
        timeFxShowPartView.setVideoProject(videoProject);
        timeFxShowPartView.setTotalTime(videoProject.getTotalDuration());
        timeFxShowPartView.setPartList(videoProject.getVideoParts());
        Log.e("TAG", "reTotalTime: "+videoProject.getVideoPartCount() );
    }

    private View typeLayout, operationLayout;
    private SeekBar seekBar;
    /**
     * Applies the current range by splitting the part that holds startTime and marking the
     * split-off tail with the chosen speed; a snapshot is pushed first.
     */
    private void executeTimeFx() {
        if (timeFxType == TimeFxType.NONE) {
            return;
        }
        pushNowState();
        long duration = endTime - startTime;
        long partsDuration = 0;

        VideoPart firstPart = null;
        VideoPart vp2 = null;
        long allSplit = 0;
        // Walks the parts adding their lengths until the running total passes startTime. With
        // parts 4000 and 5000, frame wait 40 and startTime 6000, the second part is hit with
        // partsDuration 4000 and is split after (6000 - 4000) / 40 = 50 frames.
        for (int i = 0; i < videoProject.getVideoPartCount(); i++) {
            VideoPart vp = videoProject.getVideoPart(i);
            allSplit += vp.getLengthInTime();
            if (startTime < allSplit) {
                vp2 = vp.split((long) ((startTime - partsDuration) / vp.getFrameWaitTime()));
                firstPart = vp;
                break;
            } else {
                partsDuration = allSplit;
            }
        }

        int vpindex = 0;
        if (firstPart != null) {
            vpindex = videoProject.indexOfVideoPart(firstPart);
        }

        // The tail goes right after the part it was cut from, so the part order still follows the
        // timeline.
        videoProject.addVideoPartAt(vpindex + 1, vp2);

        VideoPart secondPart = null;
        if (vp2 != null && vp2.getLengthInTime() > duration) {
            // the selected range ends inside the split-off part
            secondPart = vp2.split((long) (duration / vp2.getFrameWaitTime()));
            firstPart = vp2;
        } else {
            // The range runs past the tail, so the list, which now includes the tail, is walked
            // again to cut at endTime.
            partsDuration = 0;
            allSplit = 0;
            for (int i = 0; i < videoProject.getVideoPartCount(); i++) {
                VideoPart vp = videoProject.getVideoPart(i);
                allSplit += vp.getLengthInTime();
                if (endTime < allSplit) {
                    secondPart = vp.split((long) ((endTime - partsDuration) / vp.getFrameWaitTime()));
                    firstPart = vp;
                    break;
                } else {
                    partsDuration = allSplit;
                }
            }
        }

        // Parts between the start cut and the end cut, other than vp2, are collected here and then
        // removed from the project.
        List<VideoPart> addVps = new ArrayList<>();
        if (secondPart != null) {
            int secondPartIndex = videoProject.indexOfVideoPart(firstPart) + 1;
            videoProject.addVideoPartAt(secondPartIndex, secondPart);
            for (int j = vpindex + 1; j < secondPartIndex; j++) {
                VideoPart vp = videoProject.getVideoPart(j);
                if (vp != vp2) {
                    addVps.add(vp);
                }
            }
        }
        if (addVps.size() > 0) {
            for (VideoPart vp : addVps) {
                videoProject.removeVideoPart(vp);
            }
        }

        if (vp2 != null && secondPart != null) {
            vp2.setFrameRange(vp2.getStartFrameIndex(), secondPart.getStartFrameIndex());
        }
        if (vp2 != null) {
            switch (timeFxType) {
                case SLOW:
                    vp2.setPlaySpeedMultiple(speed);
                    break;
                case FAST:
                    vp2.setPlaySpeedMultiple(speed);
                    break;
            }
        }
        reTotalTime();
    }

    /**
     * Applies the range to every part it covers. Parts wholly inside are collected, the part
     * holding startTime and the one holding endTime are split at those times, the pieces inside
     * the range get the current speed, and the changed parts are recorded for undo.
     */
    private void executeAllTimeFx() {
        if (timeFxType == TimeFxType.NONE) {
            return;
        }
        pushNowState();
        long duration = endTime - startTime;
        long partsDuration = 0;
        List<VideoPart> videoParts=new ArrayList<>();
        VideoPart firstPart = null;
        VideoPart vp2 = null;
        long allSplit = 0;
        // parts lying completely inside the selected range
        for (int i = 0; i < videoProject.getVideoPartCount(); i++) {
            VideoPart vp = videoProject.getVideoPart(i);
            allSplit += vp.getLengthInTime();

            // A part counts only if the range starts strictly before it and ends strictly after
            // it. With parts 4000, 5000 and 3000 and range 3000 to 10000, only the middle part
            // (4000 to 9000) is collected.
            if((startTime < allSplit - (long) vp.getLengthInTime()) && (endTime > allSplit))
            {
                videoParts.add(vp);
            }
        }
        allSplit = 0;
        // Same cumulative walk as in executeTimeFx: vp2 becomes the piece from startTime to the
        // end of its part.
        for (int i = 0; i < videoProject.getVideoPartCount(); i++) {
            VideoPart vp = videoProject.getVideoPart(i);
            allSplit += vp.getLengthInTime();
            if (startTime < allSplit) {
                vp2 = vp.split((long) ((startTime - partsDuration) / vp.getFrameWaitTime()));
                firstPart = vp;
                break;
            } else {
                partsDuration = allSplit;
            }
        }
        int vpindex = 0;
        if (firstPart != null) {
            vpindex = videoProject.indexOfVideoPart(firstPart);
        }
        videoProject.addVideoPartAt(vpindex + 1, vp2);


        VideoPart secondPart = null;
        // The range ends inside vp2, so vp2 is cut again after duration worth of frames; vp2 keeps
        // exactly the range and the remainder vp3 is inserted after it.
        if (vp2 != null && vp2.getLengthInTime() > duration) {
            VideoPart vp3 = vp2.split((long) (duration / vp2.getFrameWaitTime()));
            List<VideoPart> addVps = new ArrayList<>();
            if (vp3 != null) {
                int vpindex1 = videoProject.indexOfVideoPart(vp2);
                videoProject.addVideoPartAt(vpindex1 + 1, vp3);
                for (int i = vpindex + 1; i < vpindex1+1; i++) {
                    VideoPart vp = videoProject.getVideoPart(i);
                    if (vp != vp2) {
                        addVps.add(vp);
                    }
                }
            }
            if (addVps.size() > 0) {
                for (VideoPart vp : addVps) {
                    videoProject.removeVideoPart(vp);
                }
            }
            videoParts.add(vp2);
        }
        else {
            // The range runs beyond vp2, so vp2 is taken whole, and the part holding endTime is
            // found in the updated list and split there; its head, from its start up to endTime,
            // is the piece that gets the speed.
            videoParts.add(vp2);
            partsDuration = 0;
            allSplit = 0;
            for (int i = 0; i < videoProject.getVideoPartCount(); i++) {
                VideoPart vp = videoProject.getVideoPart(i);
                allSplit += vp.getLengthInTime();
                if (endTime < allSplit) {
                    secondPart = vp.split((long) ((endTime - partsDuration) / vp.getFrameWaitTime()));
                    firstPart = vp;
                    break;
                } else {
                    partsDuration = allSplit;
                }
            }
            if (secondPart != null) {
                int vpindex1 = videoProject.indexOfVideoPart(firstPart);
                videoProject.addVideoPartAt(vpindex1 + 1, secondPart);
                videoParts.add(firstPart);
            }
        }

        // vp2 may be null when no part contains startTime, so nulls are skipped.
        for (int i=0;i<videoParts.size();i++) {
            if (videoParts.get(i) != null)
                videoParts.get(i).setPlaySpeedMultiple(speed);
        }
        // Recorded in the static list so that undoTimeFx, even in a later instance, can reset just
        // these parts.
        partList.add(videoParts);
        reTotalTime();
    }

    /**
     * Empties the snapshot stack and the apply records shared by every instance.
     */
    public static void clearTimeFxDraft() {
        timeFxDrafts.clear();
        partList.clear();
    }

    /**
     * Reverts the most recent apply by setting its parts back to speed 1 and dropping its record;
     * with no record left it resets every part in the project. Only the speed is reset; the split
     * parts stay in the project.
     */
    public void undoTimeFx() {

        if (partList != null && partList.size() > 0) {
            for (int i = 0; i < partList.get(partList.size() - 1).size(); i++) {
                partList.get(partList.size() - 1).get(i).setPlaySpeedMultiple(1.0F);
            }
            partList.remove(partList.get(partList.size() - 1));
        } else {
            for (int i = videoProject.getVideoPartCount() - 1; i >= 0; i--) {
                VideoPart vp = videoProject.getVideoPart(i);
                if (vp != null) {
                    if (vp.getPlaySpeedMultiple() != 1.0F) {
                        vp.setPlaySpeedMultiple(1.0F);
                    }
                }
            }
        }
        timeFxShowPartView.invalidate();
        reTotalTime();
    }

    /**
     * push adds to the front of the deque, so the newest snapshot is always first.
     */
    private void pushNowState() {
        List<VideoPartMemento> vmList = new ArrayList<>();
        for (VideoPart vp : videoProject.getVideoParts()) {
            vmList.add(vp.createMemento());
        }
        timeFxDrafts.push(vmList);
    }

    /**
     * Also forgets every recorded apply, so a later undo falls back to resetting every part.
     */
    public void hideDelBtn() {
        delBtn.setVisibility(GONE);
        partList.clear();
    }

    /**
     * Each invalidate() on this view also reapplies the layout params of showTimeView.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        updateStickerTime();
    }

    public void updateStickerTime() {
        double difTime = 0;
        double showTime = (float) recyclerView.getWidth() * difTime;
        int width = (int) Math.round(showTime);
        int x = (int) Math.round(showTime) + padding;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) showTimeView
                .getLayoutParams();
        params.leftMargin = x;
        params.width = width;
        showTimeView.setLayoutParams(params);
    }

    /**
     * Left offset of the strip inside this view: 5 dp, turned into pixels in iniView and added to
     * every cursor position.
     */
    private int padding = 5;

    /**
     * Maps playTime to x = padding + playTime / totalTime * width. With padding 15, width 900 and
     * playTime at half of totalTime, x is 465, and the rect is centred there using integer
     * half-widths. Before layout the width is 0, so every x collapses to padding.
     */
    private void updateCursor() {
        viewWidth = recyclerView.getWidth();
        float x = padding + (float) (playTime / totalTime) * viewWidth;
        cursorRect.set(x - cursorWidth / 2, 0, x + cursorWidth / 2, cursorHeight);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cursor
                .getLayoutParams();
        params.leftMargin = Math.round(cursorRect.left);
        cursor.setLayoutParams(params);
    }

    public void setProgress(long playTime) {
        // Player updates are dropped during a drag, but the view is still invalidated.
        if (!touchFlag) {
            this.playTime = playTime;
            timeFxShowPartView.setPlayTime(this.playTime);
            updateCursor();
        }
        invalidate();
    }

    /**
     * Binds the project and rebuilds the strip adapter: nine thumbnails, each (screen width - 8
     * dp) / 9 wide, so a 1080 px screen at 24 px per 8 dp gives 117. The local padding hides the
     * field and affects only this width.
     */
    public void setData(VideoProject videoProject, long playTime) {
        this.videoProject = videoProject;
        this.playTime = playTime;
        adapter = new PreviewAllPartAdapter(getContext(),
                videoProject);
        adapter.setLeftMagin(0);
        int screenWith = DensityUtil.getScreenWidth(getContext());
        int padding = DensityUtil.dip2px(getContext(), 8);
        adapter.setThumbWidth((screenWith - padding) / 9);
        adapter.setThumbCount(9);
        recyclerView.setAdapter(adapter);
        timeFXControlView.setViewWidth(adapter.getShowPartWidth());
        reTotalTime();
        // updateCursor reads recyclerView.getWidth(), which is 0 until layout; this repeats the
        // placement and redraw after a 100 ms delay.
        handler.postDelayed(()-> {
            updateCursor();
            invalidate();
        },100);
        // delBtn is first assigned here, which is why setData must come before any mode change.
        delBtn = findViewById(R.id.btn_del);
        if (existTimeFxInPart()) {
            delBtn.setVisibility(VISIBLE);
        } else {
            delBtn.setVisibility(GONE);
        }
    }

    /**
     * True as soon as any part has a speed other than exactly 1.0f; the exact compare holds
     * because undo writes exactly 1.0F.
     */
    public boolean existTimeFxInPart() {
        boolean existTimeFx = false;
        for (VideoPart vp : videoProject.getVideoParts()) {
            if (vp.getPlaySpeedMultiple() != 1.0F) {
                existTimeFx = true;
                break;
            }
        }
        return existTimeFx;
    }

    /**
     * While a range is being edited, leaves the editor without applying it and returns false;
     * returns true only when already in NONE.
     */
    public boolean hideView() {
        if (timeFxType != TimeFxType.NONE) {
            timeFxType = TimeFxType.NONE;
            changeTimeFxType();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Frees the strip adapter's resources; does nothing if setData never ran.
     */
    public void release() {
        if (adapter != null) {
            adapter.release();
        }
    }

}
