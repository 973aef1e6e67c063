/*
 * Wraps the playback control strip: it inflates its layout, shows the current and total time
 * strings the caller sets, and passes clicks to the play-back button.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import video.editor.daily.R;

public class VideoControlView extends FrameLayout {
    private TextView nowTime;
    private TextView totalTime;
    /**
     * The last string passed to setNowTime, kept so getNowTime returns it without reading the
     * TextView; it is null until the first call.
     */
    private String nowTimeStr;

    public VideoControlView(Context context) {
        super(context);
        iniView();
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_video_control, this, true);
        nowTime = (TextView) findViewById(R.id.txt_now_time);
        totalTime = (TextView) findViewById(R.id.txt_total_time);
    }

    public String getNowTime() {
        return nowTimeStr;
    }

    public void setNowTime(String nowTime) {
        this.nowTimeStr=nowTime;
        this.nowTime.setText(nowTime);
    }

    /**
     * super is never called, so clicks on this view itself are not wired; only the play-back
     * button receives the listener.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        findViewById(R.id.btn_play_back).setOnClickListener(listener);
    }

    public void setTotalTime(String totalTime) {
        this.totalTime.setText(totalTime);
    }
}
