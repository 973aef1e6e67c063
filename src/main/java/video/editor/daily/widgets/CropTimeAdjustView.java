/*
 * Presents a duration seek bar with a title and a time label, plus cancel and confirm buttons, and
 * reports to one OnSeekBarListener. The host fills in the bar, label and title through the
 * setters; the view does not format the time itself.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class CropTimeAdjustView extends FrameLayout{
    private SeekBar durSeekbar;
    private TextView durTimeTxt;
    private TextView titleTxt;

    private OnSeekBarListener listener;

    public CropTimeAdjustView(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_time_seek_bar, this, true);
        durSeekbar = findViewById(R.id.pic_duration_seek_bar);

        durSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(listener!=null){
                    listener.onStopTouch(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        findViewById(R.id.use_cut_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and confirm do nothing when no listener is set.
                if (listener != null) {
                    listener.onBack();
                }
            }
        });

        findViewById(R.id.use_cut_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDone();
                }
            }
        });

        durTimeTxt = findViewById(R.id.pic_dur_time_txt);
        titleTxt = findViewById(R.id.seek_title_txt);

        // Applies the app font to the two fixed scale labels, then to the time label and title.
        setTextface(R.id.txt_01s);
        setTextface(R.id.txt_10s);

        durTimeTxt.setTypeface(RightVideoApplication.TextFont);
        titleTxt.setTypeface(RightVideoApplication.TextFont);
    }

    private void setTextface(int id){
        TextView txt = findViewById(id);
        txt.setTypeface(RightVideoApplication.TextFont);
    }

    /**
     * A value that differs from the current one also reaches onStopTouch through the change
     * listener.
     */
    public void setDurSeekbarProgress(int progress){
        durSeekbar.setProgress(progress);
    }

    public void setDurTimeTxt(String timeTxt){
        durTimeTxt.setText(timeTxt);
    }

    public void setOnSeekBarListener(OnSeekBarListener listener){
        this.listener=listener;
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setTitle(int id){
        titleTxt.setText(id);
    }

    /**
     * onStopTouch is called on every progress change, not only when a touch ends.
     */
    public interface OnSeekBarListener{
        void onBack();
        void onDone();
        void onStopTouch(int progress);
    }


}
