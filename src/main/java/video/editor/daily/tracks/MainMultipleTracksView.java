/*
 * Customizes the library timeline view for the main editing screen, where only video tracks are
 * built. Music and effect holders come back null and row-handler creation is a no-op. Each video
 * part gets a MyVideoTrackPartHolder set up from the view's current scale and left padding. The
 * installed MainTrackTimeMeasure sends every time/pixel conversion back to this view's pix2time
 * and time2pix. Drawing replaces the centre line with a bitmap marker, and testCutEnable reports
 * to the listener whether the part under the playhead can be cut.
 */
package video.editor.daily.tracks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import lib.image.bitmap.util.BitmapUtil;

import java.util.List;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.AddVideoButton;
import mobi.alriro.videotracks.MultipleTracksView;
import mobi.alriro.videotracks.TimeRuler;
import mobi.alriro.videotracks.parts.BaseTrack;
import mobi.alriro.videotracks.parts.PartHolder;
import mobi.alriro.videotracks.rows.TrackRowLayout;

import video.editor.daily.R;
import video.editor.daily.tracks.tracks.MainTrackTimeMeasure;
import video.editor.daily.tracks.tracks.MyVideoTrackPartHolder;

public class MainMultipleTracksView extends MultipleTracksView {
    /**
     * Held in dp; getLeftDefaultPadding converts it to px on every call, and the result is read
     * when a video holder is created.
     */
    private int leftDefaultPadding = 3;
    /**
     * In dp; read only by iniView, which turns it into maxPxTimeScale in px.
     */
    private int myMaxPxTimeScale = 95;

    public MainMultipleTracksView(Context context) {
        super(context, null);
        iniView();
    }

    public MainMultipleTracksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    /**
     * Starts from the global pxTimeScale and replaces it for each video track whose part contains
     * time, so when parts overlap the last matching track wins. Taking the max with
     * getMinPxTimeScale keeps the result at or above that track's minimum: a scale of 80 with a
     * minimum of 100 gives 100.
     */
    private float getVideoTrackPxTimeScale(long time) {
        float ps = pxTimeScale;//默认用全局的
        for (BaseTrack track : videoTracks) {
            if (track.getPart().contains(time)) {
                ps = Math.max(track.getPxTimeScale(), track.getMinPxTimeScale());
            }
        }
        return ps;
    }

    /**
     * Adds a per-time scale lookup to the plain time converter so track decorators can ask which
     * scale applies at a given time.
     */
    public interface MainTrackMeasureProxy extends TimeRuler.TimeConverter {
        float getVideoTrackPxTimeScale(long time);
    }

    @Override
    public void iniTracks(VideoProject videoProject) {
        // A null project returns before the base setup runs, leaving the current tracks untouched.
        if(videoProject == null) return;
        super.iniTracks(videoProject);
    }

    @Override
    protected float getVideoTrackTopPadding() {
        return DensityUtil.dip2px(getContext(),30);
    }

    public void iniView() {
        // Runs from both constructors after super, so the base paints already exist when these
        // fields are set.
        isLongPress=true;
        bgPaint.setColor(Color.parseColor("#FFFFFF"));
        centreLinePaint.setStyle(Paint.Style.FILL);
        centreLinePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 5));
        centreLinePaint.setColor(Color.parseColor("#FF3ED7"));

        maxPxTimeScale = DensityUtil.dip2px(getContext(),myMaxPxTimeScale);
    }

    public int getLeftDefaultPadding() {
        return DensityUtil.dip2px(getContext(), leftDefaultPadding);
    }

    public void setLeftDefaultPadding(int leftDefaultPadding) {
        this.leftDefaultPadding = leftDefaultPadding;
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    protected void setTrackTimeMeasure() {
        // The proxy routes conversions back to this view, so the time measure and the tracks use
        // the same time/pixel mapping.
        trackTimeMeasure = new MainTrackTimeMeasure();
        trackTimeMeasure.setProxy(new TimeRuler.TimeConverter() {
            @Override
            public long pix2time(double x) {
                return MainMultipleTracksView.this.pix2time(x);
            }

            @Override
            public double time2pix(double time) {
                return MainMultipleTracksView.this.time2pix(time);
            }
        });
    }

    @Override
    protected AddVideoButton createAddPartButton() {
        return new MyAddPartButton(true);
    }

    /**
     * Left empty, so the base row-handler creation never runs for this view.
     */
    @Override
    public void callCreateTrackRowHandlers(){}
    @Override
    protected TrackRowLayout createMusicRowHandler(List<PartHolder> partHolders) {
        return null;
    }

    @Override
    protected PartHolder createEffectTrackPartHolder(TimelinePart timeFxPart) {
        return null;
    }

    @Override
    protected BaseTrack createVideoTrackPartHolder(VideoPart videoPart) {
        MyVideoTrackPartHolder myVideoTrackPartHolder = new MyVideoTrackPartHolder();
        int index = videoProject.getVideoParts().indexOf(videoPart);
        // Scale, part and padding are set before update so the holder computes its layout from
        // these values.
        myVideoTrackPartHolder.setPxTimeScale(pxTimeScale);
        myVideoTrackPartHolder.setVideoPart(videoPart, videoProject);
        myVideoTrackPartHolder.setLeftDefaultPadding(getLeftDefaultPadding());
        myVideoTrackPartHolder.update();

        return myVideoTrackPartHolder;
    }

    @Override
    protected PartHolder createMusicTrackPartHolder(AudioPart audioPart) {
        return null;
    }

    @Override
    protected void testCutEnable() {
        for (BaseTrack videoTrack : videoTracks) {
            float top = videoTrack.getTopValue();
            // Probes at the playhead x (xScroll) and at the track's vertical middle; only the
            // first track hit is checked, because of the break below.
            if(videoTrack.selectTrackPart((float) xScroll, top + videoTrack.getTrackHeight()/2f)){

                // Time from the playhead to the part's right edge: with right 1300, xScroll 1000
                // and scale 100, (300/100)*1000 = 3000.
                double endTime=((videoTrack.getRightValue()-xScroll)/videoTrack.getPxTimeScale())*1000;

                double startTime=0;
                boolean enable;
                // When the playhead sits before the part's content start (left plus left padding),
                // the listener is not called and keeps its previous state.
                if(xScroll<videoTrack.getLeftValue()+videoTrack.getLeftPadding()){
                }else {
                    // With left 700, padding 100, xScroll 1000 and scale 100, (1000-800)/100*1000
                    // = 2000; cutting is enabled only if both 2000 and the end time exceed the
                    // part's minimum time.
                    startTime=((xScroll-(videoTrack.getLeftValue()+videoTrack.getLeftPadding()))/videoTrack.getPxTimeScale())*1000;
                    double minTime=videoTrack.getVideoPart().getMinTime();
                    enable=startTime>minTime&&endTime>minTime;
                    if(tracksListener!=null)tracksListener.changeCutEnable(enable);
                }
                break;
            }
        }
    }


    @Override
    protected void updateAllTrackCoords() {
        super.updateAllTrackCoords();
    }

    @Override
    protected void drawCentreLine(Canvas canvas){
        // The bitmap is decoded on every draw call; when decoding fails or the bitmap is recycled,
        // no centre marker is drawn, since super is not called.
        Bitmap timestampBp= BitmapUtil.decodeResource(getResources(), R.mipmap.img_timestamp);
        if (timestampBp!=null&&!timestampBp.isRecycled()){
            float width=DensityUtil.dip2px(getContext(), 5);
            Rect src = new Rect(0, 0, timestampBp.getWidth(),timestampBp.getHeight());
            RectF dist = new RectF();
            // Stretches the bitmap into a box 10 dp wide (5 dp on each side of the canvas centre)
            // that runs from 19 dp to 86 dp down.
            dist.set(canvas.getWidth()/2f-width, DensityUtil.dip2px(getContext(), 19),canvas.getWidth()/2f+width ,DensityUtil.dip2px(getContext(), 86));
            canvas.drawBitmap(timestampBp, src, dist, null);
        }
    }

    public void IsShowTime(boolean isShowTime){
        // The cast holds because setTrackTimeMeasure installs a MainTrackTimeMeasure; when no
        // measure exists yet, the call does nothing.
        if (trackTimeMeasure!=null){
            ((MainTrackTimeMeasure) trackTimeMeasure).setShowTime(isShowTime);
        }
    }
}
