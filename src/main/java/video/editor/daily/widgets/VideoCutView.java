/*
 * Runs the trim screen for one clip of a multi-clip project, showing thumbnails, a draggable
 * playback cursor and a start/end selection. As either one moves, it previews the matching frame
 * in the shared player. setData must run first: it saves the clip's speed and frame range, widens
 * the clip to its whole source and seeds the selection. The cursor and the selection are kept in
 * clip-local milliseconds. They become project frames or times by adding the frame counts or
 * lengths of earlier clips. The confirm and cancel buttons and setCut/setCancelCut set isUseCut;
 * release applies the selection as the clip's frame range only when it is set, then restores
 * trimmed clips and the player listener.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.core.PlaybackController;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.player.PlayerListener;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.view.VideoPlayView;
import video.editor.daily.widgets.adapters.PreviewAdapter;

public class VideoCutView extends FrameLayout {
    private VideoProject project;
    private RecyclerView recyclerView;
    private View cursor;
    private TextView textView;
    private PreviewAdapter adapter;
    private SimpleDateFormat formatter;
    private VideoPlayView videoPlayView;
    private TimeVideoCutControlView cutControlView;
    /**
     * Cursor position in clip-local ms. It goes negative when the project time given lies before
     * this clip starts, and the label then shows 00:00.
     */
    private long playTime;
    /**
     * Clip length in ms, rounded. It divides playTime to place the cursor and scales finger travel
     * during drags.
     */
    private double totalTime;
    private Handler handler = new Handler();
    private videoCutViewListener listener;
    private int padding = 13;
    private int cursorWidth = 6;
    private int cursorHeight = 50;
    private RectF cursorRect;
    private RectF cursorTouchRect;
    private int viewWidth;
    private float touchX;
    /**
     * True while the cursor is being dragged; setProgress then ignores playback updates so the
     * cursor stays under the finger.
     */
    boolean touchFlag = false;
    private VideoPart videoPart;
    private PlayerListener playListener;
    private PlaybackController videoSource;
    /**
     * Selection bounds in clip-local ms, updated by the cut control callbacks and turned into
     * frames in release.
     */
    private long startTime;
    private long endTime;
    private TextView totalTimeTv;
    private TextView progressTime;
    /**
     * release reads this to decide whether to apply the selection as the clip's frame range.
     */
    private boolean isUseCut=false;//如果这次有裁剪动作，是不是确定

    /**
     * Speed and frame range of the clip as they were when setData ran, put back by setCancelCut
     * and by the dialog's cancel button.
     */
    private float speed;
    private int startFrame;
    private int endFrameIndex;

    public VideoCutView(Context context) {
        super(context);
        iniView();
    }


    /**
     * Sums the lengths of the clips before videoPart, matched by identity, which gives the project
     * time where it starts. For example, earlier clips of 3000 and 2000.5 ms give 5000 after
     * truncation. If videoPart is not in the project, every clip is summed.
     */
    private long getPreVideoPartTime(){
        double time=0;
        for (VideoPart part:project.getVideoParts()){
            if (part==videoPart){
                break;
            }
            time=time+part.getLengthInTime();
        }
        return (long) time;
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.view_video_cut, this, true);
        // Setting even a null click listener makes the root clickable, so touches on empty parts
        // of this overlay are consumed instead of reaching views beneath it.
        view.setOnClickListener(null);
        formatter = new SimpleDateFormat("mm:ss", Locale.US);
        // GMT keeps mm:ss a pure duration, for example 75000 ms gives 01:15. Lengths of an hour or
        // more wrap, because only minutes and seconds are shown.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        textView = (TextView) findViewById(R.id.text_view);
        textView.setTypeface(RightVideoApplication.TextFont);
        progressTime=(TextView) findViewById(R.id.text_progress);
        progressTime.setTypeface(RightVideoApplication.TextFont);
        totalTimeTv=(TextView) findViewById(R.id.text_total);
        totalTimeTv.setTypeface(RightVideoApplication.TextFont);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        cursor = findViewById(R.id.cursor);

        cutControlView = (TimeVideoCutControlView) findViewById(R.id.time_fx_control_view);
        cutControlView.setLifeColor(Color.parseColor("#66ffffff"));
        cutControlView.setListener(new TimeVideoCutControlView.TimeVideoCutControlListener() {

            @Override
            public void onChangeStart(long startTime) {
                // The clip's frame offset in the project is the sum of the frame lengths of all
                // earlier clips, which maps a clip-local frame to the project preview frame. For
                // example, a start of 1000 ms at 40 ms per frame is frame 25; with 100 earlier
                // frames the preview frame is 125.
                int frameIndex=0;
                for (VideoPart part:project.getVideoParts()){
                    if (part==videoPart){
                        break;
                    }
                    frameIndex=frameIndex+part.getFrameLength();
                }
                VideoCutView.this.startTime = startTime;
                int i = (int) (startTime / videoPart.getFrameWaitTime());
                videoPlayView.setPreviewFrameNumber(i+frameIndex);
                // toTime reads the outer start and end fields, so it runs after they are assigned.
                // Playback is paused because the preview no longer matches the play position.
                toTime();
                if (listener!=null)
                listener.onPause();
            }

            @Override
            public void onChangeEnd(long endTime) {
                int frameIndex=0;
                for (VideoPart part:project.getVideoParts()){
                    if (part==videoPart){
                        break;
                    }
                    frameIndex=frameIndex+part.getFrameLength();
                }
                VideoCutView.this.endTime = endTime;
                int i = (int) (endTime / videoPart.getFrameWaitTime());
                videoPlayView.setPreviewFrameNumber(i+frameIndex);
                toTime();
                if (listener!=null)
                listener.onPause();
            }

            @Override
            public void onMoveTime(long startTime, long endTime) {
                int frameIndex=0;
                for (VideoPart part:project.getVideoParts()){
                    if (part==videoPart){
                        break;
                    }
                    frameIndex=frameIndex+part.getFrameLength();
                }
                VideoCutView.this.startTime = startTime;
                VideoCutView.this.endTime = endTime;
                // Dragging the whole selection moves both bounds, and the preview follows the
                // start bound.
                int i = (int) (startTime / videoPart.getFrameWaitTime());
                videoPlayView.setPreviewFrameNumber(i+frameIndex);
                cutControlView.invalidate();
                toTime();
                if (listener!=null)
                    listener.onPause();
            }

            // Shows the selection length. 340 ms is taken off when the length is at least that
            // much, then lengths above one second are rounded to whole seconds. For example, 5000
            // - 1200 = 3800, minus 340 is 3460, which rounds to 3 s and shows 00:03. Lengths of
            // 1000 ms or less are formatted as they are, so they show as 00:00 or 00:01.
            private void toTime() {

                long l = endTime - startTime ;
                String time="";
                if(l-340<0){
                    l= endTime - startTime;
                }else {
                    l= endTime - startTime  - 340;
                }
                if (l <= 1000) {
                    time = formatter.format(l);
                } else {
                    float v = l / 1000f;
                    long round = Math.round(v);
                    time = formatter.format(round * 1000);
                }
                textView.setText(time);
            }
        });

        // This must run only once: these fields hold dp values before it and px values after it.
        padding = DensityUtil.dip2px(getContext(), padding);
        cursorWidth = DensityUtil.dip2px(getContext(), cursorWidth);
        cursorHeight = DensityUtil.dip2px(getContext(), cursorHeight);
        cursorRect = new RectF();
        cursorTouchRect = new RectF();
        findViewById(R.id.touch_view).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // A press grabs the cursor if it lands inside the cursor rectangle widened by
                    // 6 dp on each side.
                    int offset = DensityUtil.dip2px(getContext(), 6.0f);
                    cursorTouchRect.set(cursorRect);
                    cursorTouchRect.left -= offset;
                    cursorTouchRect.right += offset;
                    if (cursorTouchRect.contains(event.getX(), event.getY())) {
                        touchFlag = true;
                        touchX = event.getX();
                    } else {
                        touchFlag = false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    touchFlag = true;
                    // The finger's horizontal travel since the last accepted point is scaled to
                    // ms. For example, 50 px on an 800 px strip of a 10000 ms clip moves the
                    // cursor 625 ms.
                    float px = event.getX() - touchX;
                    double offsetTime = px / viewWidth * totalTime;
                    // A move that would leave [0, totalTime) is dropped and touchX is kept, so
                    // travel keeps adding up from the last accepted point.
                    if (0 <= playTime + offsetTime && playTime + offsetTime < totalTime) {
                        playTime += offsetTime;
                        touchX = event.getX();
                        if (project != null){

                            int frameIndex=0;
                            for (VideoPart part:project.getVideoParts()){
                                if (part==videoPart){
                                    break;
                                }
                                frameIndex=frameIndex+part.getFrameLength();
                            }
                            int i = (int) (playTime / videoPart.getFrameWaitTime());
                            videoPlayView.setPreviewFrameNumber(i+frameIndex);
                            if (listener!=null)
                                listener.onPause();
                        }

                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    touchFlag = false;
                }
                // The cursor is redrawn on every event, and the gesture is claimed only while it
                // counts as a drag.
                updateCursor();
                return touchFlag;
            }
        });


        // Both buttons only record the choice and call onBack; the frame range is applied later,
        // in release.
        findViewById(R.id.use_cut_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isUseCut=false;
                if (listener!=null){
                    listener.onBack();
                }
            }
        });
        findViewById(R.id.use_cut_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isUseCut=true;
                if (listener!=null){
                    listener.onBack();
                }
            }
        });
    }

    /**
     * Refreshes the lengths after setData has widened the clip. It sets totalTime rounded, the
     * selection label without the 340 ms adjustment that toTime makes, and the full length on the
     * control and the total label.
     */
    private void reTotalTime() {
        totalTime = Math.round(videoPart.getLengthInTime());
        textView.setText(formatter.format(endTime - startTime));
        cutControlView.setTotalTime((long) videoPart.getLengthInTime());
        totalTimeTv.setText(formatter.format(videoPart.getLengthInTime()));
    }

    /**
     * Maps playTime onto the thumbnail strip as playTime / totalTime * width + padding. For
     * example, 2500 of 10000 ms on an 800 px strip gives 200 px plus padding. The cursor is
     * centred there through its left margin, and cursorRect is kept for touch hit tests. The
     * strip's width is 0 until it is laid out, so early calls place the cursor at padding.
     */
    private void updateCursor() {
        viewWidth = recyclerView.getWidth();
        float left = (float) (playTime / totalTime) * viewWidth;
        left = left + padding;
        cursorRect.set(left - cursorWidth / 2, 0, left + cursorWidth / 2, cursorHeight);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) cursor.getLayoutParams();
        layoutParams.leftMargin = Math.round(cursorRect.left);
        cursor.setLayoutParams(layoutParams);
        if (playTime < 0) {
            String time = formatter.format(0);
            progressTime.setText(time);
        } else {
            String time = formatter.format(playTime);
            progressTime.setText(time);
        }
    }

    public VideoPart getVideoPart() {
        return videoPart;
    }

    /**
     * Only real playback moves the cursor; preview frames shown during a drag do not.
     */
    public void playTime(long time, VideoPlayView videoPlayView) {
        if (videoPlayView != null) {
            if (!videoPlayView.isPreview()) {
                setProgress(time);
            }
            // endTime is part-local, so the offset of earlier parts turns it into project time.
            // Once playback passes the selection's end it jumps back to startTime, the same way.
            if (time >= endTime+getPreVideoPartTime()) {
                videoPlayView.seekPlayTime(startTime+getPreVideoPartTime());
            }
        }
    }

    /**
     * setData must have run first. When the cut was confirmed, the selection is turned into frames
     * by rounding; for example, 1010 and 5030 ms at 40 ms per frame give frames 25 and 126.
     * Trimmed clips are then restored, the player listener saved in setData is put back, and
     * updateTime lets the caller refresh.
     */
    public void release() {
        if (adapter != null) {
            adapter.release();
        }
        if (isUseCut){
            double frameWaitTime = videoPart.getFrameWaitTime();
            int s=(int)Math.round(startTime/frameWaitTime);
            int e=(int)Math.round(endTime/frameWaitTime);
            videoPart.setFrameRange(s,e);

            int len=0;
            Log.e("TAG", "s:= " + s + "  e= " + e);
            // The clip kept is the earliest one on this source, which is videoPart only if no
            // earlier clip shares the source. i steps back after each removal so the clip shifted
            // into slot i is still checked.
            for (int i = 0; i < project.getVideoPartCount(); i++) {
                if (videoPart.getVideoSource().equals(project.getVideoPart(i).getVideoSource())) {
                    //同一视频源只保留第一个片段，后面的删除
                    if (len!=0) {
                        project.removeVideoPart(project.getVideoPart(i));
                        i--;
                    }
                    len++;

                }
            }

        }
        project.restoreTrimmedVideoParts();
        videoPlayView.setVideoPlayListener(playListener);
        if (listener!=null){
            listener.updateTime();
        }
    }

    /**
     * Puts back the speed and frame range saved in setData; unlike the cancel button, it does not
     * call onBack.
     */
    public void setCancelCut(){
        isUseCut=false;
        videoPart.setPlaySpeedMultiple(speed);
        videoPart.setFrameRange(startFrame, endFrameIndex);
    }

    /**
     * The saved speed is restored first, so the check below sees the speeds as they were before
     * setData set this clip to 1. If any clip on the same source has a speed other than exactly
     * 1.0f, a dialog asks whether to drop it. isUseCut is then set only by the answer, and okCut
     * or cancelCut reports it. Otherwise the cut is accepted at once.
     */
    public void setCut(){
        videoPart.setPlaySpeedMultiple(speed);
        boolean len=false;
        for (int i = 0; i < project.getVideoPartCount(); i++) {
            if (videoPart.getVideoSource().equals(project.getVideoPart(i).getVideoSource())&&project.getVideoPart(i).getPlaySpeedMultiple()!=1.0f) {
                len= true;
                break;
            }
        }

        if (len){//同一源有变速
            RemoveTimeFXDialog dialog =new RemoveTimeFXDialog(getContext());
            dialog.show();
            dialog.setOnClickListener(v -> {
                switch (v.getId()){
                    case R.id.btn_exit_ok:
                        videoPart.setPlaySpeedMultiple(1);//removeTimeFX
                        isUseCut=true;
                        dialog.dismiss();
                        if (listener!=null){
                            listener.okCut();
                        }
                        break;
                    case R.id.btn_exit_cancel:
                        isUseCut=false;
                        videoPart.setPlaySpeedMultiple(speed);
                        videoPart.setFrameRange(startFrame, endFrameIndex);
                        dialog.dismiss();
                        if (listener!=null){
                            listener.cancelCut();
                        }
                        break;
                }
            });

        }else {//同一源没有变速
            isUseCut=true;
            if (listener!=null){
                listener.okCut();
            }
        }
    }

    /**
     * Order matters here. The earlier clips' offset is read first, then the current trim is read
     * as ms and saved. The clip is then widened to frames 0 to frameCount - 2 of its source so the
     * handles can reach the whole source. When a clip on the same source has a speed change, this
     * clip runs at speed 1 and the selection becomes the whole source; otherwise the previous trim
     * stays selected inside the widened clip.
     */
    public void setData(VideoProject project, VideoPlayView videoPlayView, VideoPart videoPart, long time) {
        this.project = project;
        this.videoPart = videoPart;
        this.videoPlayView = videoPlayView;
        videoPlayView.setVideoPart(videoPart);
        videoSource = videoPart.getVideoSource();
        playListener=videoPlayView.getPlayListener();
        // time is a project time; subtracting the earlier clips' lengths turns it into clip-local
        // ms.
        playTime = time-getPreVideoPartTime();

        startTime = (long) (videoPart.getStartFrameIndex() * videoPart.getFrameWaitTime());
        endTime = (long) (videoPart.getEndFrameIndex() * videoPart.getFrameWaitTime());

        endFrameIndex=videoPart.getEndFrameIndex();
        startFrame=videoPart.getStartFrameIndex();
        speed=videoPart.getPlaySpeedMultiple();

        boolean len=false;
        for (int i = 0; i < this.project.getVideoPartCount(); i++) {
            if (videoPart.getVideoSource().equals(this.project.getVideoPart(i).getVideoSource())&&this.project.getVideoPart(i).getPlaySpeedMultiple()!=1.0f) {
                len= true;
                break;
            }
        }
        if (len){//同一源有变速
            videoPart.setPlaySpeedMultiple(1);//removeTimeFX
            videoPart.setFrameRange(0,videoPart.getVideoSource().getFrameCount()-2);
            startTime=0;
            endTime = (long) videoPart.getLengthInTime();
        }else {//同一源没有变速
            videoPart.setFrameRange(0,videoPart.getVideoSource().getFrameCount()-2);
        }
        cutControlView.setStartTime(startTime);
        cutControlView.setEndTime(endTime);

        adapter = new PreviewAdapter(getContext(), videoPart, videoSource.getDisplayVideoGrabber());
        int screenWidth = DensityUtil.getScreenWidth(getContext());
        int dpToPx = DensityUtil.dip2px(getContext(), 46.0f);
        adapter.setThumbCount(10);
        recyclerView.setAdapter(adapter);
        cutControlView.setViewWidth(screenWidth - dpToPx);
        // Totals are refreshed only after the clip has been widened, so they show the full source
        // length.
        reTotalTime();
        // The strip has no width until it is laid out, so the cursor is placed again after 100 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateCursor();
                invalidate();
            }
        }, 100);
        // The preview frame is looked up from the project time as given, after this clip was
        // widened.
        int frameIndex= project.getFrameIndexAtTime(time);
        videoPlayView.setPreviewFrameNumber(frameIndex);
    }

    public void setListener(videoCutViewListener listener) {
        this.listener = listener;
    }

    /**
     * time is a project time. Playback updates are dropped while the cursor is being dragged, but
     * the view is redrawn either way.
     */
    public void setProgress(long time) {
        if (!touchFlag) {
            playTime = time-getPreVideoPartTime();
            updateCursor();
        }
        invalidate();
    }

    /**
     * Seeks to the selection start, turned from part-local into project time.
     */
    public void stopTime(VideoPlayView videoPlayView){
        if (videoPlayView != null) {
                videoPlayView.seekPlayTime(startTime+getPreVideoPartTime());
        }
    }


    /**
     * okCut and cancelCut report the result of setCut, and onPause is sent whenever a drag changes
     * the preview. updateTime comes from release, and onBack comes from the confirm and cancel
     * buttons.
     */
    public interface videoCutViewListener {

        void cancelCut();

        void okCut();

        void onPause();

        void updateTime();

        void onBack();
    }

}
