/*
 * Makes a video sticker follow paths drawn with a finger. Each recorded path is an
 * insertion-ordered map from playback time to a point, and all paths are kept in touchPathList
 * next to the inherited keyframe list. A recording starts at the first addTouchPoint and ends at
 * finishATouch, which discards a path spanning less than 60 ms. getShowMatrix blends the keyframes
 * around a time with an accelerating curve, then moves the sticker centre onto that time's path
 * point. The delete, split, move, clone and memento code keeps the paths and their TouchScaleState
 * keyframes in step.
 */
package mobi.alriro.ffplayerlib.resource;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.mementos.StickerShowStateMemento;
import mobi.alriro.ffplayerlib.mementos.TouchStickerShowStateMemento;
import mobi.alriro.ffplayerlib.mementos.TouchVideoStickerMemento;
import mobi.alriro.ffplayerlib.resource.stickerborder.RoundSelectBorder;

/**
 * Paths and keyframes refer to each other only by time: a TouchScaleState marks a path's head or
 * end by its startTime, and touchPartHeadTime links the keyframe pair.
 */
public class TouchVideoSticker extends VideoSticker {



    /**
     * Keyframe belonging to a touch path; when isHeadOrEnd is set, deleting it removes the whole
     * path found at touchPartHeadTime instead of only this keyframe.
     */
    public static class TouchScaleState extends StickerShowState{
        /**
         * 判断该keyframe是不是头和尾
         * */
        public boolean isHeadOrEnd;
        /**
         * Start time of the head keyframe of this touch part; delStickerLocation looks up the path
         * to delete with this time.
         */
        public long touchPartHeadTime;
        /**
         * Time of the keyframe ending this touch part; splitTouchLocat and addTouchHeadOrEnd keep
         * it pointing at the partner keyframe.
         */
        public long touchPartEndTime;
        @Override
        public TouchScaleState clone() {
            // The matrix is copied into a new Matrix, so editing the clone's matrix leaves this
            // keyframe unchanged.
            TouchScaleState newState=new TouchScaleState();
            newState.matrix=new Matrix(matrix);
            newState.startTime = this.startTime;
            newState.isHeadOrEnd = this.isHeadOrEnd;
            newState.touchPartHeadTime = this.touchPartHeadTime;
            newState.touchPartEndTime = this.touchPartEndTime;
            return newState;
        }

        @Override
        public long getOriginatorMark() {
            return 0;
        }

        @Override
        public  TouchStickerShowStateMemento  createMemento(){
            TouchStickerShowStateMemento memento = new TouchStickerShowStateMemento();
            memento.setStartTime(this.startTime);
            // Without a matrix the memento keeps no matrix values and stores only the times and
            // flags.
            if(this.matrix!=null) {
                float[] mEnd=new float[9];
                this.matrix.getValues(mEnd);
                memento.setMatValues(mEnd);
            }
            // The first flag is always written as false for touch keyframes.
            memento.setFirst(false);
            memento.setHeadOrEnd(this.isHeadOrEnd);
            memento.setTouchPartHeadTime(this.touchPartHeadTime);
            memento.setTouchPartEndTime(this.touchPartEndTime);
            Log.i("MyData"," createMemento TouchStickerShowStateMemento");
            return memento;
        }

        @Override
        public void restoreFromMemento(ObjectMemento memento) {
            // A memento of any other type is ignored and this state stays unchanged.
            if(memento instanceof TouchStickerShowStateMemento){
                TouchStickerShowStateMemento touchStickerShowStateMemento=(TouchStickerShowStateMemento)memento;
                startTime=touchStickerShowStateMemento.getStartTime();
                matrix=new Matrix();
                matrix.setValues(touchStickerShowStateMemento.getMatValues());
                isHeadOrEnd=touchStickerShowStateMemento.isHeadOrEnd();
                touchPartHeadTime=touchStickerShowStateMemento.getTouchPartHeadTime();
                touchPartEndTime=touchStickerShowStateMemento.getTouchPartEndTime();
            }
        }
    }

    /**
     * Used only as an easing calculator: getShowMatrix and getScaleAndRotateMat seek it with
     * setCurrentPlayTime and never start it, and each seek writes the eased value into
     * changeNextScale through the setter the property name resolves to.
     */
    private ObjectAnimator animator;

    /**
     * Eased progress from 0 to 1 between two keyframes, written by the animator; with the default
     * AccelerateInterpolator, 500 ms into a 1000 ms gap gives 0.5 squared, which is 0.25.
     */
    private float changeNextScale;

    /**
     * When set, each added touch point pushes the sticker's end time to 300 ms past that point;
     * finishATouch clears it.
     */
    private boolean isChangeEndTime;

    /**
     * 现在选中的路径, 没有路径的话就是空
     * */
    protected  LinkedHashMap<Long, PointF> selectPathMap;
    /**
     * 创建动画路径的动画
     * */
    protected  LinkedHashMap<Long, PointF> createPathMap;
    /**
     * Every recorded path, including the one being recorded; isEnableTouchSticker switches the
     * touch-driven positioning on whenever this list is non-empty.
     */
    protected final ArrayList<LinkedHashMap<Long, PointF>> touchPathList=new ArrayList<>();

    /**
     * True between the first addTouchPoint of a recording and finishATouch; while it is set,
     * getShowMatrix does not blend toward the next keyframe.
     */
    private boolean isTouchRecording;

    /**
     * Time of the last accepted touch point, or -1 when no point has been added to the current
     * recording.
     */
    private long lastAddTime=-1;


    /**
     * Rebuilds the map in ascending key order by sorting its entries and reinserting them, because
     * the other methods read a path's first and last inserted keys as its start and end.
     */
    private void sortTouchMap(LinkedHashMap<Long, PointF> map){
        List<Map.Entry<Long, PointF>> list = new ArrayList<Map.Entry<Long, PointF>>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<Long, PointF>>() {
            public int compare(Map.Entry<Long, PointF> o1, Map.Entry<Long, PointF> o2) {
                return (int) (o1.getKey()-o2.getKey());
            }

        });
        map.clear();
        for (Map.Entry<Long, PointF> entry : list) {
            map.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void addStickerLocat(long time) {
        // Stores the position currently shown at that time, including any touch offset, as the
        // keyframe.
        addStickerLocat(time, getShowMatrix(time));
    }

    /**
     * Read by updateNowKeyframe: outside preview the rotate handle is always hidden.
     */
    private boolean isPreview;


    public TouchVideoSticker(Context context) {
        super(context);

        // Animating from 0 to 1 makes changeNextScale the eased fraction of the gap between two
        // keyframes.
        animator = ObjectAnimator.ofFloat(this, "changeNextScale", 0f, 1f);
        animator.setRepeatCount(1);
        animator.setInterpolator(new AccelerateInterpolator());
    }

    public void addTouchPoint(float x, float y, long time){
        /**创建新的路径记录*/
        if(createPathMap==null){
            createPathMap=new LinkedHashMap<>();
            touchPathList.add(createPathMap);
            isTouchRecording =true;
            lastAddTime=-1;
        }
        // Points arriving with a time earlier than the last accepted one are dropped, so the
        // path's keys grow in insertion order.
        if(lastAddTime>time){
            return;
        }
        lastAddTime=time;
        // A different, earlier path that covers this time is removed together with its keyframes,
        // so the new recording overwrites it; createPathMap itself is excluded from the search.
        if(containsTouchList(time, createPathMap)!=null) {
            delTouchLocation(containsTouchList(time, createPathMap));
        }
        selectPathMap=createPathMap;
         // The lock guards the map while the point is inserted; any reader that needs this must
         // lock the same map.
         synchronized (createPathMap){
             createPathMap.put(time, new PointF(x,y));
         }
        // Example: a point at 4200 ms with isChangeEndTime set moves the end time to 4500 ms.
        if(isChangeEndTime){
            long newTime=time+300;
            setEndTime(newTime);
        }
    }

    /**
     * Adds a head or end keyframe at the given time and, when oldState is given, links the two:
     * both get oldState's start time as part head, and oldState's part end becomes this time.
     */
    public TouchScaleState addTouchHeadOrEnd(long time, Matrix matrix,TouchScaleState oldState) {
        TouchScaleState touchScaleState=new TouchScaleState();
        locationList.add(touchScaleState);
        touchScaleState.startTime=time;
        touchScaleState.matrix=matrix;
        touchScaleState.isHeadOrEnd=true;
        touchScaleState.touchPartEndTime=time;
        if(oldState!=null) {
            touchScaleState.touchPartHeadTime = oldState.startTime;
            oldState.touchPartEndTime=time;
            oldState.touchPartHeadTime=touchScaleState.touchPartHeadTime;
        }
        // The stored matrix is replaced by the position getShowMatrix computes for this time, and
        // the default state follows it; the keyframe is already in locationList when this runs.
        touchScaleState.matrix =getShowMatrix(time);
        defaultShowState.matrix =getShowMatrix(time);
        sortStickerLocation();
        return touchScaleState;
    }


    /**
     * Writes the default state, every keyframe and every path into the memento;
     * restoreTouchFromMemento reads them back in the same order.
     */
    protected void buildTouchStickerMemento(TouchVideoStickerMemento touchVideoStickerMemento) {
        TouchVideoStickerMemento videoStickerMemento=touchVideoStickerMemento;
        videoStickerMemento.setDefaultShowState(defaultShowState.createMemento());
        for(StickerShowState s: locationList){
            videoStickerMemento.addLocationMemento(s.createMemento());
        }
        if(touchPathList!=null){
            for(LinkedHashMap<Long, PointF> l:touchPathList){
                videoStickerMemento.addTouchPaths(l);
            }
        }
    }


    /**
     * Only plain keyframes before the time are removed; TouchScaleState keyframes stay. The
     * default matrix ends up as the matrix of the last keyframe removed, in list order.
     */
    @Override
    public boolean delBeforeLocation(long time) {
        boolean hasDel=false;
        for(Iterator<StickerShowState> it = locationList.iterator(); it.hasNext();){
            StickerShowState s = it.next();
            if(s.startTime<time&&!(s instanceof TouchScaleState)){
                it.remove();
                defaultShowState.matrix =s.matrix;
                hasDel=true;
            }
        }
        return hasDel;
    }

    /**
     * Drops each path point earlier than the time, then drops any path left with fewer than two
     * points, since a single point has no span.
     */
    public void delBeforeTouchLocation( long delToTim) {
        for(Iterator<LinkedHashMap<Long, PointF>> it= touchPathList.iterator();it.hasNext();){
            LinkedHashMap<Long, PointF> path=it.next();
            for(Iterator<Map.Entry<Long, PointF>> its=path.entrySet().iterator();its.hasNext();){
                Map.Entry<Long, PointF> p=its.next();
                if(p.getKey()<delToTim){
                    its.remove();
                }
            }
            if(path.size()<2){
                it.remove();
            }
        }
    }

    /**
     * Counterpart of delBeforeLocation for keyframes at or after the time; touch keyframes stay
     * and the default matrix takes the last removed keyframe's matrix.
     */
    @Override
    public void delLaterLocation(long time) {
        for(Iterator<StickerShowState> it = locationList.iterator(); it.hasNext();){
            StickerShowState s = it.next();
            if(s.startTime>=time&&!(s instanceof TouchScaleState)){
                it.remove();
                defaultShowState.matrix =s.matrix;
            }
        }
    }



    /**
     * Drops path points later than the time, so a point exactly at the time is kept, then drops
     * paths left with fewer than two points.
     */
    public void delLaterTouchLocation(long delToTim) {
        for(Iterator<LinkedHashMap<Long, PointF>> it= touchPathList.iterator();it.hasNext();){
            LinkedHashMap<Long, PointF> path=it.next();
            if(path!=null) {
                for (Iterator<Map.Entry<Long, PointF>> its = path.entrySet().iterator(); its.hasNext(); ) {
                    Map.Entry<Long, PointF> p = its.next();
                    if (p.getKey() > delToTim) {
                        its.remove();
                    }
                }
                if (path.size() < 2) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Deleting a head or end touch keyframe removes its entire path and every keyframe inside that
     * path's span; other keyframes are removed one at a time by the superclass.
     */
    @Override
    public void delStickerLocation(StickerShowState stickerShowState) {
        if(stickerShowState instanceof TouchScaleState){
            if(((TouchScaleState) stickerShowState).isHeadOrEnd){
                delTouchLocation(((TouchScaleState) stickerShowState).touchPartHeadTime);
            }else {
                super.delStickerLocation(stickerShowState);
            }
        }else {
            super.delStickerLocation(stickerShowState);
        }
    }

    /**
     * 按路径删除keyframe
     * */
    public void delTouchLocation(LinkedHashMap<Long, PointF> path) {
        // Every keyframe whose time lies within the path's span is removed through the superclass,
        // bypassing the head/end handling in delStickerLocation, and then the path itself is
        // removed.
        if(path!=null){
            long startTouchTime = getStartTouchTime(path);
            long endTouchTime = getEndTouchTime(path);
            // Taking the min and max keeps the span valid even if the path's first inserted key is
            // later than its last.
            long startTime=Math.min(startTouchTime,endTouchTime);
            long endTime=Math.max(startTouchTime,endTouchTime);
            List<StickerShowState> delList=new ArrayList<>();
            for(StickerShowState s :locationList){
                if(startTime<=s.startTime&&s.startTime<=endTime){
                    delList.add(s);
                }
            }
            for(StickerShowState s:delList){
                super.delStickerLocation(s);
            }
            touchPathList.remove(path);
        }
    }

    /**
     * Closes the current recording; a path whose first and last points are under 60 ms apart, such
     * as a tap, is deleted with its keyframes.
     */
    public void finishATouch(){
        if(createPathMap!=null&&Math.abs(getStartTouchTime(createPathMap)-getEndTouchTime(createPathMap))<60){
            delTouchLocation(createPathMap);
        }
        createPathMap=null;
        if(stickerSelectBorder instanceof RoundSelectBorder){
            ((RoundSelectBorder) stickerSelectBorder).reGreyBorder();
        }
        isTouchRecording = false;
        setChangeEndTime(false);
        lastAddTime=-1;
    }

    public float getChangeNextScale() {
        return changeNextScale;
    }

    /**
     * Returns the last inserted key, which is the latest time once the map is sorted, or -1 for a
     * null or empty path.
     */
    public long getEndTouchTime(LinkedHashMap<Long, PointF> path){
        if(path!=null) {
            List<Map.Entry<Long, PointF>> list = new ArrayList<Map.Entry<Long, PointF>>(path.entrySet());
            if(list.size()>0) {
                return list.get(list.size() - 1).getKey()  ;
            }
        }
        return -1;
    }


    /**
     * Returns the first recorded point at or after the time, without interpolating; for a path
     * {100: A, 200: B}, time 150 gives B, and a time past the last key gives the last point.
     */
    public PointF getPointLocation(long time) {
        PointF now=null;
        LinkedHashMap<Long, PointF> path=containsTouchList(time);
        if(path!=null){
            PointF last=null;
            for(Map.Entry<Long, PointF> p:path.entrySet()){
                // For a time of 0 or below this test never passes, so the loop ends and the path's
                // last point is returned.
                if(0 <time&&time<=p.getKey()){
                    now=p.getValue();
                    break;
                }
                last=p.getValue();
            }
            if(now==null){
                if(last!=null){
                    now=last;
                }
            }
        }
        return now;
    }

    /**
     * Like getShowMatrix but without the touch offset, and it blends even while recording; when
     * keyframes are disabled it returns the default state's Matrix object itself rather than a new
     * one.
     */
    public Matrix getScaleAndRotateMat(long time) {
        if(!isEnableKeyframe()){
            return defaultShowState.matrix;
        }
        StickerShowState aheadSticker = getPreviousStickerLocation(time);
        StickerShowState followSticker = getNextStickerLocation(time);
        float pro=0;
        // With no earlier keyframe an identity matrix is returned; with no later keyframe pro
        // stays 0 and the earlier keyframe's matrix is copied.
        if(aheadSticker==null){
            return new Matrix();
        }else if(followSticker!=null){
            // The duration is the gap between the keyframes and the play time is the time elapsed
            // since the earlier one, so seeking the animator gives the eased fraction of that gap.
            animator.setDuration(followSticker.startTime - aheadSticker.startTime);
            animator.setCurrentPlayTime(time - aheadSticker.startTime);
            pro = changeNextScale;
        }
        if(followSticker==null){
            followSticker=aheadSticker;
        }
        float[] mA=new float[9];
        float[] mB=new float[9];
        float[] mC=new float[9];
        aheadSticker.matrix.getValues(mA);
        followSticker.matrix.getValues(mB);
        for (int j = 0; j < 9; j++) {
            mC[j]=mA[j]+(mB[j]-mA[j])*pro;
        }
        Matrix matrix =new Matrix();
        matrix.setValues(mC);
        return matrix;
    }

    public LinkedHashMap<Long, PointF> getSelectPathMap() {
        return selectPathMap;
    }

    /**
     * Without paths the superclass decides; otherwise this blends the surrounding keyframes and
     * then shifts the result so the sticker centre sits on the path point for this time.
     */
    @Override
    public Matrix getShowMatrix(long startTime) {
        if(!isEnableTouchSticker()){
            return super.getShowMatrix(startTime);
        }
        StickerShowState aheadSticker = getPreviousStickerLocation(startTime);
        StickerShowState followSticker = null;
        // While recording, the next keyframe is ignored so the scale and rotation stay at the
        // previous keyframe and only the finger moves the sticker.
        if(!isTouchRecording) {
            followSticker = getNextStickerLocation(
                startTime);
        }
        float pro=0;
        if(aheadSticker==null){
            return new Matrix();
        }else if(followSticker!=null){
            animator.setDuration(followSticker.startTime - aheadSticker.startTime);
            animator.setCurrentPlayTime(startTime - aheadSticker.startTime);
            pro = changeNextScale;
        }
        if(followSticker==null){
            followSticker=aheadSticker;
        }
        float[] mA=new float[9];
        float[] mB=new float[9];
        float[] mC=new float[9];
        aheadSticker.matrix.getValues(mA);
        followSticker.matrix.getValues(mB);
        // Linear blend of all nine matrix values; at pro 0.25, a scale of 1 going to 2 gives 1.25.
        for (int j = 0; j < 9; j++) {
            mC[j]=mA[j]+(mB[j]-mA[j])*pro;
        }

        PointF pointLocation = getPointLocation(startTime);
        Matrix matrix =new Matrix();
        matrix.setValues(mC);
        // Maps the sticker centre through the blended matrix so that the difference to the touch
        // point becomes a pure translation.
        float[] points={(float) getWidth()/2,
                (float) getHeight()/2};
        matrix.mapPoints(points);
        if(pointLocation!=null){
            // With no path at this time the blended keyframe matrix is returned unchanged.
            matrix.postTranslate(pointLocation.x  -points[0],pointLocation.y  -points[1]);
        }
        return matrix;
    }


    /**
     * First inserted key of the path, or -1 for a null or empty path.
     */
    public long getStartTouchTime(LinkedHashMap<Long, PointF> path){
    if(path!=null) {
        List<Map.Entry<Long, PointF>> list = new ArrayList<Map.Entry<Long, PointF>>(path.entrySet());
        if(list.size()>0) {
            return list.get(0).getKey();
        }
    }
        return -1;
    }


    public ArrayList<LinkedHashMap<Long, PointF>> getTouchPathList() {
    return touchPathList;
}


    public boolean isChangeEndTime() {
        return isChangeEndTime;
    }

    /**
     * True whenever at least one path exists, even one still being recorded.
     */
    public boolean isEnableTouchSticker(){
        return touchPathList.size()>0;
    }

    /**
     * After the superclass shifts the sticker, the head and end links of touch keyframes, but only
     * when keyframes are enabled, and the keys of every path point are shifted by the same amount.
     */
    @Override
    public void move(long moveTim) {
        super.move(moveTim);
        if(isEnableKeyframe()) {
            for (StickerShowState s: locationList) {
                if(s instanceof TouchScaleState){
                    ((TouchScaleState) s).touchPartHeadTime+=moveTim;
                    ((TouchScaleState) s).touchPartEndTime+=moveTim;
                }
            }
        }
        if(isEnableTouchSticker()){
            panTouchPointTime(moveTim);
        }
    }

    /**
     * Each map is rebuilt with shifted keys in the same order and refilled in place, so
     * createPathMap and selectPathMap keep referring to the same objects.
     */
    public void panTouchPointTime(long movePointTime) {
        for(LinkedHashMap<Long, PointF> a:touchPathList){
            LinkedHashMap<Long, PointF> newMap=new LinkedHashMap<>();
            for(Map.Entry<Long, PointF> p:a.entrySet()){
                newMap.put((p.getKey()+movePointTime),p.getValue());
            }
            // The old and new keys may overlap, so the new map is built fully before the old one
            // is cleared.
            a.clear();
            a.putAll(newMap);
        }
    }

    /**
     * Trims the sticker to end at endTim and removes the plain keyframes at or after it; returns
     * false and changes nothing when the sticker already ends by then.
     */
    public boolean reTouchDataEnd(long endTim) {
        if(endTime>endTim){
            setEndTime(endTim);
            delLaterLocation(endTim);
            return true;
        }
        return false;
    }

    public void remindCantMoveSticker() {
        if(stickerSelectBorder instanceof RoundSelectBorder){
            ((RoundSelectBorder) stickerSelectBorder).remindCantMoveSticker();
        }
    }

    public void cancelRemindCantMoveSticker() {
        if(stickerSelectBorder instanceof RoundSelectBorder){
            ((RoundSelectBorder) stickerSelectBorder).cancelRemindCantMoveSticker();
        }
    }

    /**
     * Restores the shared sticker fields, then the keyframes and paths; a memento of another type
     * is ignored.
     */
    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        if(memento instanceof TouchVideoStickerMemento){
            TouchVideoStickerMemento touchVideoStickerMemento=(TouchVideoStickerMemento)memento;
            startTime=touchVideoStickerMemento.getStartTime();
            endTime=touchVideoStickerMemento.getEndTime();
            canvasWidth=touchVideoStickerMemento.getCanvasWidth();
            canvasHeight=touchVideoStickerMemento.getCanvasHeight();
            imageType=touchVideoStickerMemento.getImageType();
            srcFilePath=touchVideoStickerMemento.getSrcFilePath();
            materialId=touchVideoStickerMemento.getMaterialId();
            restoreTouchFromMemento(touchVideoStickerMemento);
        }
    }

    protected void restoreTouchFromMemento(TouchVideoStickerMemento touchVideoStickerMemento) {
        // In this branch only the default state is set, taken from the first keyframe memento and
        // moved so the sticker centre lands on the first stored sticker point; locationList and
        // touchPathList are not rebuilt.
        if(touchVideoStickerMemento.getDefaultShowState()==null){
            List<StickerShowStateMemento> locationMementos = touchVideoStickerMemento.getLocationMementos();
            if(locationMementos!=null) {
                if (locationMementos.size() > 0) {
                    StickerShowState state = new StickerShowState();
                    state.restoreFromMemento(locationMementos.get(0));
                    defaultShowState = state;
                }
            }
            if(touchVideoStickerMemento.getStickerPoints()!=null) {
                if (touchVideoStickerMemento.getStickerPoints().size() > 0) {
                    TouchVideoStickerMemento.StickerPoint firstPoint = touchVideoStickerMemento.getStickerPoints().get(0);
                    // The centre is moved only when a default matrix exists, which requires at
                    // least one keyframe memento.
                    if (this.defaultShowState != null && this.defaultShowState.matrix != null) {
                        PointF pointF = new PointF(firstPoint.x, firstPoint.y);
                        float[] points = {(float) getWidth() / 2,
                                (float) getHeight() / 2};
                        this.defaultShowState.matrix.mapPoints(points);
                        this.defaultShowState.matrix.postTranslate(pointF.x - points[0], pointF.y - points[1]);
                    }
                }
            }
        }else {
            this.defaultShowState = new StickerShowState();
            this.defaultShowState.restoreFromMemento(touchVideoStickerMemento.getDefaultShowState());
            List<StickerShowStateMemento> locationMementos = touchVideoStickerMemento.getLocationMementos();
            //depart TouchStickerShowStateMemento
            locationList.clear();
            StickerShowState showState = null;
            for (StickerShowStateMemento memento : locationMementos) {
                if (memento instanceof TouchStickerShowStateMemento) {
                    showState = new TouchScaleState();
                } else {
                    showState = new StickerShowState();
                }
                showState.restoreFromMemento(memento);
                locationList.add(showState);
            }
            touchPathList.clear();
            // Each stored point list becomes a new path in the same point order, so its first and
            // last points keep giving the path's span.
            for (List<TouchVideoStickerMemento.StickerPoint> pointList : touchVideoStickerMemento.getStickerPointLists()) {
                LinkedHashMap<Long, PointF> linkedHashMap=new LinkedHashMap<>();
                touchPathList.add(linkedHashMap);
                for (TouchVideoStickerMemento.StickerPoint point : pointList) {
                    linkedHashMap.put(point.time, new PointF(point.x, point.y));
                }
            }
        }
    }

    public void setChangeEndTime(boolean changeEndTime) {
        this.isChangeEndTime = changeEndTime;
    }

    public void setChangeNextScale(float changeNextScale) {
        this.changeNextScale = changeNextScale;
    }

    @Override
    public void setEndTime(long endTime) {
        super.setEndTime(endTime);
    }

    public void setPreview(boolean preview) {
        isPreview = preview;
    }


    @Override
    public void setStartTime(long startTime) {
        super.setStartTime(startTime);
    }

    /**
     * Splits only when the time lies strictly inside the sticker. Example: a sticker from 0 to
     * 1000 split at 400 keeps 0 to 400 and returns a clone from 401 to 1000, each trimmed to its
     * side of the cut.
     */
    @Override
    public TimelinePart splitByTime(long time){
        if(this.startTime<time&&time<this.endTime) {
            TouchVideoSticker ns=clone();
            // The clone starts 1 ms after the cut so the two pieces do not share a time.
            long touchPieceEnd=1+time;
            ns.setStartTime(touchPieceEnd);
            ns.splitTouchLocat(touchPieceEnd,true);
            setEndTime(time);
            splitTouchLocat(time,false);
            return ns;
        }
        return null;
    }

    /**
     *如果 keyframe没有该点, 就生成
     * */
    protected  void splitTouchLocat(long time, boolean changeAhead) {
        // The path is looked up before trimming, because trimming shortens or drops paths and
        // would change which one covers the cut.
        LinkedHashMap<Long, PointF> containsMap = containsTouchList(time);
        if(changeAhead) {
            delBeforeTouchLocation(time);
            super.delBeforeLocation(time);
        }else{
            delLaterTouchLocation(time);
            super.delLaterLocation(time);
        }
        if(containsMap==null){
            return;
        }
        // With fewer than three points left, the path is discarded along with the keyframes at its
        // first and last point times, since it is too short to be split.
        if(containsMap.size()<3){
            StickerShowState nowStickerLocation = getNowStickerLocation(getStartTouchTime(containsMap));
            if(nowStickerLocation!=null) {
                locationList.remove(nowStickerLocation);
            }
            nowStickerLocation = getNowStickerLocation(getEndTouchTime(containsMap));
            if(nowStickerLocation!=null) {
                locationList.remove(nowStickerLocation);
            }
            touchPathList.remove(containsMap);
            return;
        }
                List<Map.Entry<Long, PointF>> list = new ArrayList<Map.Entry<Long, PointF>>(containsMap.entrySet());
        // The cut gets a copy of the nearest kept point, the first one when the later part is kept
        // and the last one otherwise, so the path reaches exactly to the cut.
        PointF cutPoint = list.get(changeAhead?0:list.size()-1).getValue();
        containsMap.put(time,cutPoint);
        //因为可能是中间分割出来的, 写入玩了之后,要重新排列
        sortTouchMap(containsMap);

        // Keeping the later part needs a new head keyframe at the cut, linked to the keyframe at
        // the path's end; keeping the earlier part needs a new end keyframe linked to the keyframe
        // at the path's start.
        if(changeAhead){
            long endTouchTime = getEndTouchTime(containsMap);
            TouchScaleState startScaleState = addTouchHeadOrEnd(time, getShowMatrix(time), null);
            startScaleState.touchPartHeadTime=time;
            StickerShowState nowStickerLocation = getNowStickerLocation(endTouchTime);
            if(nowStickerLocation instanceof TouchScaleState){
                ((TouchScaleState) nowStickerLocation).touchPartHeadTime=time;
                startScaleState.touchPartEndTime=((TouchScaleState) nowStickerLocation).startTime;
            }
        }else{
            StickerShowState nowStickerLocation = getNowStickerLocation(getStartTouchTime(containsMap));
            if(nowStickerLocation instanceof TouchScaleState){
                TouchScaleState touchScaleState=(TouchScaleState) nowStickerLocation;
                addTouchHeadOrEnd(time, getShowMatrix(time),touchScaleState);
            }
        }

    }

    /**
     * Greys the border and deletes any existing path, with its keyframes, that covers the start
     * time, so the new recording replaces it.
     */
    public void startATouch(long touchStartTime){
        if(stickerSelectBorder instanceof RoundSelectBorder){
            ((RoundSelectBorder) stickerSelectBorder).greyBorder();
        }
        if(containsTouchList(touchStartTime)!=null) {
            delTouchLocation(containsTouchList(touchStartTime));
        }
    }

    /**
     * Selects the path under the play time. In preview the rotate handle is shown only when a path
     * or a touch keyframe is selected; outside preview it is hidden.
     */
    @Override
    public void updateNowKeyframe(long nowPlayTime) {
        super.updateNowKeyframe(nowPlayTime);
        selectPathMap=containsTouchList(nowPlayTime);
        if(stickerSelectBorder instanceof RoundSelectBorder){
            RoundSelectBorder border=(RoundSelectBorder)stickerSelectBorder;
            if(!isPreview){
                border.setShowRotate(false);
            }else {
                if (selectPathMap == null&&!(this.getNowSelectKeyframe() instanceof TouchScaleState)) {
                    border.setShowRotate(false);
                } else {
                    border.setShowRotate(true);
                }
            }
        }
    }

    /**
     * Reuses the keyframe the detector finds at this time, or adds a new one, touch-typed when the
     * time falls inside a path. Head and end keyframes keep their start time so path boundaries do
     * not move; the default state takes the new matrix.
     */
    @Override
    public void addStickerLocat(long time, Matrix matrix) {
        StickerShowState s = null;
        if(findKeyDetector!=null){
            s = findKeyDetector.findKeyframe(time);
        }
        if(s==null) {
            if(containsTouchList(time)!=null){
                s = new TouchScaleState();
            }else {
                s = new StickerShowState();
            }
            locationList.add(s);
        }
        if(s instanceof TouchScaleState){
            if(!((TouchScaleState)s).isHeadOrEnd) {
                s.startTime = time;
            }
        }else{
            s.startTime = time;
        }

        s.matrix=matrix;
        defaultShowState.matrix=matrix;
        sortStickerLocation();

    }

    /**
     * Returns the first path other than selectMap, compared by reference, whose span includes the
     * time at both ends; addTouchPoint uses this to find older paths that the recording overlaps.
     */
    public LinkedHashMap<Long, PointF> containsTouchList(long selectTime,LinkedHashMap<Long, PointF> selectMap) {
       for(LinkedHashMap<Long, PointF> list:touchPathList){
           if(list!=null&&!(list==selectMap)) {
               long startTouchTim = getStartTouchTime(list);
               long endTouchTim = getEndTouchTime(list);
               if (startTouchTim <= selectTime && selectTime <= endTouchTim) {
                   return list;
               }
           }
       }
        return null;
    }

    /**
     * Returns the first path whose span includes the time. If none matches, the path being
     * recorded is returned when its last point is within 300 ms, for example last point 1000 and
     * time 1200.
     */
    public LinkedHashMap<Long, PointF> containsTouchList(long selectTime) {
        for(LinkedHashMap<Long, PointF> list:touchPathList){
            if(list!=null) {
                long startTouchTim = getStartTouchTime(list);
                long endTouchTim = getEndTouchTime(list);
                if (startTouchTim <= selectTime && selectTime <= endTouchTim) {
                    return list;
                }
            }
        }
        if(createPathMap!=null){
            if(Math.abs(getEndTouchTime(createPathMap)-selectTime)<300){
                return createPathMap;
            }
        }
        return null;
    }

    public void delTouchLocation(long delPathTime) {
        LinkedHashMap<Long, PointF> touchToDelete = containsTouchList(delPathTime);
        // When no path covers the time, both bounds are -1, so only keyframes at time -1 are
        // removed and the path list is left unchanged.
        long startTouchTim = getStartTouchTime(touchToDelete);
        long endTouchTim = getEndTouchTime(touchToDelete);
        List<StickerShowState> delList=new ArrayList<>();
        for(StickerShowState s :locationList){
            if(startTouchTim<=s.startTime&&s.startTime<=endTouchTim){
                delList.add(s);
            }
        }
        for(StickerShowState s:delList){
            super.delStickerLocation(s);
        }
        if(touchToDelete!=null) {
            touchPathList.remove(touchToDelete);
        }
    }

    /**
     * Copies the shared fields and a new copy of the bitmap, then the keyframes and paths through
     * cloneTouchToNewSticker.
     */
    @Override
    public TouchVideoSticker clone(){
        TouchVideoSticker newSticker=new TouchVideoSticker(context);
        newSticker.startTime=this.startTime;
        newSticker.endTime=this.endTime;
        newSticker.canvasWidth=this.canvasWidth;
        newSticker.canvasHeight=this.canvasHeight;
        newSticker.imageType=this.imageType;
        newSticker.srcFilePath=""+this.srcFilePath;
        newSticker.materialId=this.materialId;
        newSticker.setStickerBmp(this.stickerBmp.copy(Bitmap.Config.ARGB_8888,false));
        newSticker.setStickerBmp(this.stickerBmp.copy(Bitmap.Config.ARGB_8888,false));
        cloneTouchToNewSticker(newSticker);
        return newSticker;
    }

    protected void cloneTouchToNewSticker(TouchVideoSticker newSticker) {
        newSticker.defaultShowState=this.defaultShowState.clone();
        for(StickerShowState s : locationList){
            newSticker.getLocationList().add(s.clone());
        }
        if(this.touchPathList!=null){
            for(LinkedHashMap<Long, PointF> linkedHashMap:touchPathList){
                LinkedHashMap<Long, PointF> l=new LinkedHashMap<>();
                for(Map.Entry<Long, PointF> p:linkedHashMap.entrySet()){
                    // Each path map is new but shares its PointF objects with this sticker, so
                    // changing a point in place affects both stickers.
                    l.put(p.getKey(), p.getValue());
                }
                newSticker.touchPathList.add(l);
            }
        }
    }

    /**
     * Writes the shared sticker fields, then the touch data through buildTouchStickerMemento;
     * restoreFromMemento reads the same fields back.
     */
    @Override
    public TouchVideoStickerMemento createMemento() {
        TouchVideoStickerMemento videoStickerMemento = new TouchVideoStickerMemento();
        videoStickerMemento.setStartTime(startTime);
        videoStickerMemento.setEndTime(endTime);
        videoStickerMemento.setCanvasWidth(canvasWidth);
        videoStickerMemento.setCanvasHeight(canvasHeight);
        videoStickerMemento.setImageType(imageType);
        videoStickerMemento.setSrcFilePath(srcFilePath);
        videoStickerMemento.setMaterialId(materialId);
        buildTouchStickerMemento(videoStickerMemento);
        return videoStickerMemento;
    }
}
