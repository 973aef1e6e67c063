/*
 * Draws a horizontal video timeline: a strip of preview thumbnails, a layer of timeline parts in
 * ShowPartTimeView, and a cursor that marks the play position and can be dragged to seek. setData
 * must run first, because it stores the VideoProject, totalTime and the thumbnail adapter that the
 * part setters and the touch handler read. Playback pushes positions in through setProgress. A
 * drag changes playTime in place and reports it out through TouchViewListener. Both paths meet in
 * updateCursor or updateCursorView, which turn playTime into the cursor's left margin.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.widgets.adapters.PreviewAllPartAdapter;

public class VideoTouchProgressView extends FrameLayout {

    private long playTime;
    private PreviewAllPartAdapter previewAdapter;
    private RecyclerView recyclerViewPreview;

    private VideoProject videoProject;
    private double totalTime;


    /**
     * Cursor bounds in view pixels. updateCursor and updateCursorView rebuild them, and
     * ACTION_DOWN hit-tests against them.
     */
    private RectF cursorRect;
    private RectF cursorTouchRect;

    private View cursor;
    private int cursorWidth=6;
    private int cursorHeight=50;
    private float touchX;

    private int padding=3;
    /**
     * True while a drag on the cursor is active. setProgress reads it to ignore playback updates,
     * so they do not fight the finger.
     */
    boolean touchFlag=false;

    private ShowPartTimeView showPartTimeView;

    private boolean showColor=true;

    public interface TouchViewListener{
        void del();
        void back();
        void moveFrameNumber(int frameNumber);
        void moveNowTime(String showTime);
        void onPlaySeek(long currentPosition);

    }

    public VideoTouchProgressView(Context context) {
        super(context);
        iniView();
    }

    public VideoTouchProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    /**
     * Needs setData to have run with a non-null project. When the project has frame parts, any of
     * them in partList is skipped, so it is not drawn twice.
     */
    public void setPartList(List<? extends TimelinePart> partList){
        if(videoProject.getFramePartCount()>0){
            for(TimelinePart part:partList){
                if(!videoProject.getFrameParts().contains(part)){
                    showPartTimeView.addPart(part);
                }
            }
        }else{
            for(TimelinePart part:partList){
                showPartTimeView.addPart(part);
            }
        }
    }

    public void setFilter(){
        // Runs only while the part layer is empty, so a repeat call adds nothing. Filter parts are
        // added before frame parts.
        if(showPartTimeView.getPartListSize()==0){
            if(videoProject.getFilterPartCount()>0){
                for(TimelinePart part:videoProject.getFilterParts()){
                    showPartTimeView.addPart(part);
                }
            }

            if(videoProject.getFramePartCount()>0){
                for(TimelinePart part:videoProject.getFrameParts()){
                    showPartTimeView.addPart(part);
                }
            }
        }
    }

    public void setFrame(){
        if(showPartTimeView.getPartListSize()==0&&videoProject.getFramePartCount()>0) {
            for (TimelinePart part : videoProject.getFrameParts()) {
                showPartTimeView.addPart(part);
            }
        }
    }

    public void delPart(TimelinePart part){
        showPartTimeView.delPart(part);
    }

    public TimelinePart getSeletDelPart(){
        return showPartTimeView.getSelectPart();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_touch_progress_list, this, true);
        recyclerViewPreview = (RecyclerView) findViewById(R.id.recycler_view_video);
        showPartTimeView=(ShowPartTimeView)findViewById(R.id.show_part_time_view);
        recyclerViewPreview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        cursor=findViewById(R.id.cursor);
        // The fields start as dp values and are replaced with pixels here, so iniView must run
        // only once per instance.
        padding= DensityUtil.dip2px(getContext(),padding);
        cursorWidth= DensityUtil.dip2px(getContext(),cursorWidth);
        cursorHeight= DensityUtil.dip2px(getContext(),cursorHeight);

        cursorRect=new RectF();
        cursorTouchRect=new RectF();

        View box=findViewById(R.id.touch_view);

        box.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // widen the grab area around the cursor
                    int leftPadding=30;
                    leftPadding= DensityUtil.dip2px(getContext(),leftPadding);
                    cursorTouchRect.set(cursorRect);
                    cursorTouchRect.left-=leftPadding;
                    cursorTouchRect.right+=leftPadding;
                    // A touch within 30dp either side of the cursor starts a drag. A touch
                    // elsewhere returns false for the gesture.
                    if (cursorTouchRect.contains(event.getX(), event.getY())) {
                        touchFlag = true;
                        touchX=event.getX();
                    }else {
                        touchFlag =false;
                    }
                    showColor=false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    touchFlag =true;
                    showColor=false;
                    // Turns the finger's pixel delta into time. With viewWidth 1000px, totalTime
                    // 60000 and a 50px drag, nettTime = 3000. A step that would leave [0,
                    // totalTime) is dropped and touchX is not moved, so the next MOVE measures
                    // from the last accepted point.
                    float vTT=event.getX()-touchX;
                    double nettTime=vTT/viewWidth*totalTime;
                    if(0<=playTime+nettTime&&playTime+nettTime<totalTime){
                        // playTime is a long, so the compound assignment truncates the fractional
                        // part of nettTime.
                        playTime+=nettTime;
                        touchX=event.getX();
                        if(listener!=null){
                            listener.onPlaySeek(playTime);
                            String time=videoProject.formatTime(playTime);
                            listener.moveNowTime(time);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    touchFlag =false;
                    showColor=true;
                }
                // Runs for every event, so the cursor follows the finger. Unlike updateCursor, it
                // does not pass playTime to showPartTimeView.
                updateCursorView();
                return touchFlag;
            }
        });
    }

    public void setData(VideoProject videoProject,long playTime) {
        this.videoProject = videoProject;
        this.playTime=playTime;

        // The null project is still stored, so methods that dereference videoProject would fail
        // after this early return.
        if(videoProject==null){
            return;
        }

        totalTime=Math.round(videoProject.getTotalDuration());
        previewAdapter = new PreviewAllPartAdapter(getContext(), videoProject);
        int oldRightMagin = 0;
        int horizontalPadding = DensityUtil.dip2px(getContext(),65);
        int width= DensityUtil.getScreenWidth(getContext());

        // Nine thumbnails share the screen width minus 65dp. On a 1080px screen at 3x density:
        // (1080 - 195) / 9 = 98px each.
        previewAdapter.setThumbWidth((width-horizontalPadding)/9);
        previewAdapter.setLeftMagin(oldRightMagin);
        previewAdapter.setThumbCount(9);
        recyclerViewPreview.setAdapter(previewAdapter);
        showPartTimeView.setTotalTime(Math.round(videoProject.getTotalDuration()));
        showPartTimeView.setViewWidth(DensityUtil.getScreenWidth(RightVideoApplication.context)- DensityUtil.dip2px(RightVideoApplication.context,66));
        // Parts that the project adds or deletes later are mirrored into the part layer. Each add
        // also calls the listener's del().
        videoProject.setListener(new VideoProject.PartListener() {
            @Override
            public void onAddPart(TimelinePart part) {
                showPartTimeView.addPart(part);
                if(listener!=null){
                    listener.del();
                }
            }

            @Override
            public void onDelPart(TimelinePart part) {
                showPartTimeView.delPart(part);
            }
        });
        updateCursor();
    }

    public void setListener(TouchViewListener listener) {
        this.listener = listener;
    }

    private TouchViewListener listener;

    private int viewWidth;

    public void setProgress(double progress){

        // While touchFlag is set, the cursor stays under the finger and the playback position is
        // discarded. The redraw still happens.
        if(!touchFlag){
            playTime =(long)progress;
            updateCursor();
        }
        invalidate();
    }

    @Override
    public void invalidate() {
        // Also redraws the part layer, which keeps its own copy of playTime.
        super.invalidate();
        showPartTimeView.invalidate();
    }

    public void updateCursor() {
        // viewWidth is recomputed here and is also what the drag handler divides by. So a drag
        // before the first updateCursor runs against the initial value of 0.
        viewWidth= DensityUtil.getScreenWidth(RightVideoApplication.context)- DensityUtil.dip2px(RightVideoApplication.context, 70);
        // totalTime is a double, so the division is floating point. With viewWidth 1000, playTime
        // 15000 and totalTime 60000, x = 250. The cursor then occupies the padding-wide strip
        // ending at x.
        float x= viewWidth *(float)(playTime/totalTime);
        cursorRect.set(x-padding,0,x,cursorHeight);
        // The cast requires the cursor's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)cursor.getLayoutParams();
        layoutParams.leftMargin=Math.round(cursorRect.left);
        showPartTimeView.setPlayTime(playTime);
        cursor.setLayoutParams(layoutParams);
    }

    public void updateCursorView() {
        viewWidth= DensityUtil.getScreenWidth(RightVideoApplication.context)- DensityUtil.dip2px(RightVideoApplication.context, 70);
        float x= viewWidth *(float)(playTime/totalTime);
        cursorRect.set(x-padding,0,x,cursorHeight);
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)cursor.getLayoutParams();
        layoutParams.leftMargin=Math.round(cursorRect.left);
        cursor.setLayoutParams(layoutParams);
    }

    public void release(){
        // Nulling the adapter makes a second release skip it. The part layer's list is cleared
        // each time.
        if(previewAdapter!=null){
            previewAdapter.release();
            previewAdapter=null;
        }
        if(showPartTimeView!=null){
            showPartTimeView.ClearPartList();
        }
    }

}
