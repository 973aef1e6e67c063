/*
 * Bottom toolbar for editing a single part. It inflates the copy, delete, mirror, rotate, play and
 * menu buttons, applies the app typeface, and hosts a VideoCutView inside fl_time. Cut events from
 * that view are passed to pauseListener. setOnClickListener wires the buttons and reads
 * videoProject, so it only wires delete after addVideoCutView has stored a project.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.VideoPart;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.view.VideoPlayView;

public class VideoSingleEditBottomView extends FrameLayout {
    private VideoProject videoProject;
    private FrameLayout flCut;
    private VideoCutView videoCutView;
    private pauseListener pauseListener;
    private ImageView imgPlay;

    public VideoSingleEditBottomView(Context context) {
        super(context);
        iniView();
    }

    public VideoSingleEditBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_video_edit, VideoSingleEditBottomView.this, true);
        flCut = (FrameLayout) findViewById(R.id.fl_time);
        imgPlay = (ImageView) findViewById(R.id.btn_play);
        setTextFace(R.id.txt_edit_copy);
        setTextFace(R.id.txt_edit_del);
        setTextFace(R.id.txt_edit_mirror);
        setTextFace(R.id.txt_edit_rotate);
    }

    public void setTextFace(int txvId) {
        TextView textView = (TextView) findViewById(txvId);
        Typeface typeface = RightVideoApplication.TextFont;
        textView.setTypeface(typeface);
    }
    public void hideDelete() {
        // Only sets the pressed state; the button stays in the layout and keeps any listener it
        // already has.
        findViewById(R.id.btn_delete).setPressed(true);
    }

    /**
     * 初始化视频裁剪帧
     */
    public void addVideoCutView(Context context, VideoProject videoProject, VideoPlayView videoPlayView, VideoPart currentPart, long playTime) {
        // Null input leaves the existing cut view in place. Each valid call adds another
        // VideoCutView to flCut without removing an earlier one.
        if (videoProject == null || currentPart==null)return;
        this.videoProject = videoProject;
        videoCutView = new VideoCutView(context);
        flCut.addView(videoCutView);
        videoCutView.setData(videoProject, videoPlayView, currentPart, playTime);
        videoCutView.setListener(new VideoCutView.videoCutViewListener() {
            @Override
            public void okCut() {
                // The cut view is released only when a listener is set; without one the event is
                // dropped and the view is left as is.
                if (pauseListener != null) {
                    pauseListener.singleOkCut();
                    videoCutView.release();
                }
            }

            @Override
            public void cancelCut() {
                if (pauseListener != null) {
                    pauseListener.singleCancelCut();
                    videoCutView.release();
                }
            }

            @Override
            public void onPause() {
                if (pauseListener != null) {
                    pauseListener.onPause();
                }
            }

            @Override
            public void updateTime() {
                if (pauseListener != null) {
                    pauseListener.singleUpdateTime();
                }
            }

            @Override
            public void onBack() {

            }
        });
    }

    public void setCancelCut() {
        if (videoCutView != null) {
            // Unlike setOkCut, this releases the cut view right away after cancelling.
            videoCutView.setCancelCut();
            videoCutView.release();
        }
    }

    public void setOkCut() {
        if (videoCutView != null){
            videoCutView.setCut();
        }
    }

    public void setListener(pauseListener pauseListener) {
        this.pauseListener = pauseListener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        findViewById(R.id.btn_copy).setOnClickListener(l);
        if(videoProject!=null){
            int count = videoProject.getVideoPartCount();
            VideoPart firstPart=videoProject.getVideoPart(0);
            VideoPart EndPart=videoProject.getVideoPart(count-1);
            // Delete gets the listener only when the first and last parts have different sources.
            // A one-part project compares a part with itself, so its delete button stays unwired.
            if(!firstPart.getVideoSource().equals(EndPart.getVideoSource())){
                findViewById(R.id.btn_delete).setOnClickListener(l);
            }
        }
        findViewById(R.id.btn_mirror).setOnClickListener(l);
        findViewById(R.id.btn_rotate).setOnClickListener(l);
        findViewById(R.id.btn_second_menu_back).setOnClickListener(l);
        findViewById(R.id.btn_second_menu_ok).setOnClickListener(l);
        findViewById(R.id.btn_play).setOnClickListener(l);
    }

    public void setPlay() {
        // The play button shows the stop icon while playing and the play icon while paused.
        imgPlay.setImageResource(R.mipmap.img_stop);
    }

    public void setPause() {
        imgPlay.setImageResource(R.mipmap.img_play);
    }

    public void setPlayTime(long playTime, VideoPlayView videoPlayView) {
        if (videoCutView != null) {
            videoCutView.playTime(playTime, videoPlayView);
        }
    }

    public void setStopTime(VideoPlayView videoPlayView) {
        if (videoCutView != null) {
            videoCutView.stopTime(videoPlayView);
        }
    }

    public interface pauseListener {
        void onPause();

        void singleUpdateTime();

        void singleOkCut();

        void singleCancelCut();
    }
}
