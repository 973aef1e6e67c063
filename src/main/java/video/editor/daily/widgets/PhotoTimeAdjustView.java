/*
 * Lets the user choose how long a still image stays on screen, starting at 2 seconds and rising in
 * 0.08-second steps of the seek bar, and writes that length into one image part or into every
 * image part of a project. setData seeds the chosen length, its label and the seek bar position
 * from the given part. Each seek bar change recomputes the length in milliseconds and relabels it.
 * The OK button runs setOk, which turns the length into a frame range, and then calls the back
 * listener. setData must run before OK is pressed, and setBackListener before either button is
 * pressed, because both buttons use those fields.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

/**
 * 图片时长
 */
public class PhotoTimeAdjustView extends FrameLayout {
    private SeekBar durSeekbar;
    /**
     * Chosen display length in milliseconds; 2000 is the value that seek bar progress 0 maps to.
     */
    private long durTime = 2000;
    private TextView durTimeTxt, titleTxt;
    private boolean isAllDuration = false;
    /**
     * Set by setOk and never cleared in this class, so a caller can read it to learn that OK was
     * pressed at least once.
     */
    private boolean isChange = false;
    private View textAlllayout;

    private ImageVideoPart videoPart;
    private VideoProject videoProject;

    public PhotoTimeAdjustView(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_time_seek_bar, this, true);
        // An empty click listener makes the panel clickable, so taps on its blank areas are
        // consumed here and do not reach the views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        durSeekbar = (SeekBar) findViewById(R.id.pic_duration_seek_bar);
        durSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps linearly to seconds as 2 + progress × 0.08. For example, progress
                // 50 gives 6.0 s, which is stored as 6000 ms and shown as "06.000s".
                float t = 2.0f;
                if (progress != 0) {
                    t = progress * 0.01f * 8 + 2.0f;
                }
                durTime = (long) (t * 1000f);
                durTimeTxt.setText(formatterTime(durTime) + "s");
            }
        });
        // The panel's own buttons close it through the back listener; OK applies the length first.
        findViewById(R.id.use_cut_cancel).setOnClickListener(v -> backListener.onClick(v));
        findViewById(R.id.use_cut_ok).setOnClickListener(v -> {
            setOk();
            backListener.onClick(v);
        });
        durTimeTxt = (TextView) findViewById(R.id.pic_dur_time_txt);
        titleTxt = (TextView) findViewById(R.id.seek_title_txt);
        setTextface(R.id.txt_01s);
        setTextface(R.id.txt_10s);
        durTimeTxt.setTypeface(RightVideoApplication.TextFont);
        titleTxt.setTypeface(RightVideoApplication.TextFont);
        //全部时长
        textAlllayout = findViewById(R.id.txt_ll);
        textAlllayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the choice and swaps the checkbox icon; the choice is read when setOk
                // runs.
                isAllDuration = !isAllDuration;
                if (isAllDuration) {
                    ((ImageView) findViewById(R.id.img_all_select)).setImageResource(R.mipmap.img_crop_time_selcet);
                } else {
                    ((ImageView) findViewById(R.id.img_all_select)).setImageResource(R.mipmap.img_crop_all_time_icon);
                }
            }
        });
        // Formats a millisecond count as seconds. GMT keeps the local offset out, so 6000 ms
        // prints "06.000". This must exist before formatterTime is called.
        formatter = new SimpleDateFormat("ss.SSS");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    private SimpleDateFormat formatter;

    private void setTextface(int viewId) {
        TextView titletxt = (TextView) findViewById(viewId);
        titletxt.setTypeface(RightVideoApplication.TextFont);
    }

    /**
     * DateFormat.format accepts a Number and treats its long value as milliseconds, so a double
     * such as 6000.0 prints as "06.000".
     */
    public String formatterTime(double time) {
        return formatter.format(time);
    }

    public boolean isAllDuration() {
        return isAllDuration;
    }

    public boolean isChange() {
        return isChange;
    }

    private OnClickListener backListener;

    public void setBackListener(OnClickListener backListener) {
        this.backListener = backListener;
    }

    public void setData(VideoProject videoProject, ImageVideoPart videoPart) {
        this.videoProject = videoProject;
        this.videoPart = videoPart;
        durTime = (long) videoPart.getLengthInTime();
        String t = formatterTime(durTime) + "s";
        durTimeTxt.setText(t);
        // Inverse of the seek bar mapping: 6000 ms gives (6 − 2) / 0.08 = 50. If this changes the
        // progress, SeekBar calls onProgressChanged, which rewrites durTime to the nearest step.
        // For example, 2500 ms becomes progress 6 and about 2480 ms.
        int progress = Math.round((durTime / 1000f - 2.0f) / 0.08f);
        durSeekbar.setProgress(progress);
    }

    public void setOk() {
        isChange = true;
        // The length is stored as a frame range starting at 0: milliseconds are divided by the
        // part's getFrameWaitTime value and truncated, so a value of 40 turns 6000 ms into frames
        // 0 to 150.
        if (isAllDuration) {
            // Only ImageVideoPart entries are resized; all other parts of the project keep their
            // ranges.
            for (int i = 0; i < videoProject.getVideoPartCount(); i++) {
                VideoPart vp = videoProject.getVideoPart(i);
                if (vp instanceof ImageVideoPart) {
                    vp.setFrameRange(0, (int) (durTime / vp.getFrameWaitTime()));
                }
            }
        } else {
            videoPart.setFrameRange(0, (int) (durTime / videoPart.getFrameWaitTime()));
        }
    }
}
