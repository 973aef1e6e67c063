/*
 * Draws an audio clip's loudness as a row of vertical bars along the bottom of its rectangle.
 * reloadSamples takes the volume points that AudioTrackManager holds for the part's audio source,
 * then calls updateLayout. updateLayout clears the bars and feeds each point to addSampleAtTime,
 * which compares the point's source time with the time the next bar stands for and calls addBar
 * zero or more times. Bars therefore end up spaced evenly in source time, however the points are
 * spaced. barRects is built and drawn under its own lock, and moving, trimming and thumb hits are
 * all disabled.
 */
package mobi.alriro.videotracks.parts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.RecorderAudioPart;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.AudioTrackManager;
import mobi.alriro.videotracks.VideoTrackConfig;

public class WaveformPart extends PartHolder {
    private Paint barPaint;
    private List<AudioTrackManager.VolumePoint> samples;
    private List<RectF> barRects;
    /**
     * Source span the bars cover; updateLayout recomputes it as end source time minus start source
     * time when a part is set.
     */
    private long partSourceDuration = 0L;// 每个片段的源时长

    /**
     * Bar width in raw pixels; the constructor raises it to 4 when the screen is not large.
     */
    private int barWidth = 2;
    /**
     * Pixels filled so far; updateLayout stops feeding points once this reaches the available
     * width.
     */
    private int drawnWidth = 0;
    private double nextSampleTime;
    /**
     * A point whose index equals this value fills the full height.
     */
    private double maxAmplitude = 75;   //最大的振幅
    private int leftPadding = 3;
    /**
     * -1 means getAvailableWidth uses the location width.
     */
    private float widthOverride = -1;
    /**
     * Source time each bar stands for, as computed by computeSamplesPerBar.
     */
    private double samplesPerBar = 0;
    /**
     * Source time of the first bar, so the bars line up with the part's start source time.
     */
    private double sourceOffset = 0;
    private float minTrackWidth = 90f;
    private float bottomPadding = 1.5f;

    //录音的没有颜色区分
    public WaveformPart(long sourceDuration, RectF location) {
        this.location = location;
        barPaint = new Paint();
        barPaint.setColor(0xffffb86f);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeWidth(1);

        samples = new ArrayList<>();
        barRects = new ArrayList<>();

        partSourceDuration = sourceDuration;
        samplesPerBar = computeSamplesPerBar();
        if(!VideoTrackConfig.largeScreen){
            barWidth = 4;
        }

        leftPadding = DensityUtil.dip2px(VideoTrackConfig.context,leftPadding);
        bottomPadding = DensityUtil.dip2px(VideoTrackConfig.context,bottomPadding);
    }


    private synchronized void addSampleAtTime(AudioTrackManager.VolumePoint sample) {
        synchronized (barRects) {
            if (part != null) {
                AudioPart audioPart = (AudioPart) part;
                // A point outside the part's source window adds no bar; it sets sourceOffset to
                // the window start, and later in-range points are measured from there.
                if (sample.value < audioPart.getStartSourceTime() || sample.value > audioPart.getEndSourceTime()) {
                    sourceOffset = ((AudioPart) part).getStartSourceTime();
                    return;
                }
            }

            // Time the next bar stands for; e.g. 100 per bar, 3 bars and offset 0 give 300.
            nextSampleTime = samplesPerBar * barRects.size() + sourceOffset;
            if (nextSampleTime == sample.value) {
                //正好等于这个点，直接画出来
                addBar(sample);
            } else if (sample.value > nextSampleTime) {
                //已经超过这个点且相距不小于一个间隔时，顺移补齐到当前点
                if (!(samplesPerBar > (sample.value - nextSampleTime))) {
                    while (samplesPerBar * barRects.size() + sourceOffset < sample.value) {
                        addBar(sample);
                    }
                }

            }
        }
    }

    private double computeSamplesPerBar(){
        // Available width divided by bar width is the bar count; e.g. 10000 ms over 400 px with 4
        // px bars gives 100 bars of 100 ms each.
        return partSourceDuration /(getAvailableWidth() /barWidth);
    }

    public void reloadSamples(){
        synchronized (barRects){

            AudioPart audioPart = (AudioPart) part;
            AudioTrackManager audioTrackManager = AudioTrackManager.getInstance();
            // Samples are replaced only when the source's track is selected in AudioTrackManager
            // and has points; otherwise the previous list stays.
            if (audioTrackManager.isSelected(audioPart.getAudioSource().getName())) {
                AudioTrackManager.TrackInfo track = audioTrackManager.getTrack(audioPart.getAudioSource().getName());
                if(track != null){
                    if(track.getPoints() != null && track.getPoints().size()>0){
                        samples =   track.getPoints();
                    }
                }
            }
        }
        // The layout is rebuilt even when the samples did not change.
        if(location != null){
            updateLayout(location);
        }


    }



    @Override
    public void draw(Canvas canvas) {
        // Holding the barRects lock keeps draw from seeing a list that updateLayout is halfway
        // through rebuilding.
        synchronized (barRects){
            if(barRects == null){
                return;
            }
            for (int i = 0; i < barRects.size(); i++) {
                if(barRects.get(i) != null){
                    canvas.drawRect(barRects.get(i), barPaint);
                }
            }
        }


    }

    /**
     * The waveform follows its clip and cannot be moved, trimmed or hit by its own thumbs, so
     * these overrides do nothing or return false.
     */
    @Override
    public void setTopMobile(float topValue) {

    }

    @Override
    public void setBottomMoblie(float bottomValue) {

    }

    @Override
    public boolean selectLeftThumb(float x, float y) {
        return false;
    }

    @Override
    public void changeStartTime(long startTime) {

    }

    @Override
    public void changeEndTime(long endTime) {

    }

    @Override
    public boolean selectRightThumb(float x, float y) {
        return false;
    }

    @Override
    public boolean contains(PartHolder holder) {
        return false;
    }

    @Override
    public void movePart(float x, float y) {

    }

    @Override
    public void postLeftThumb(float x) {

    }

    @Override
    public void postRightThumb(float x) {

    }

    @Override
    public void setAlpha(int a) {
        // Alpha affects only the bars.
        barPaint.setAlpha(a);
    }


    @Override
    public synchronized void setLocation(float left, float right) {
        super.setLocation(left, right);
    }

    @Override
    public synchronized void postLocationData(float left, float top, float right, float bottom) {
        super.postLocationData(left, top, right, bottom);
    }

    @Override
    public void setPart(TimelinePart part) {
        super.setPart(part);
        if (part instanceof RecorderAudioPart) {
            barPaint.setColor(0xffffb86f);
        } else {
            barPaint.setColor(0xffffb86f);
        }
    }

    @Override
    public void postCenterMobile(float dx, float dy) {

    }

    public synchronized void updateLayout(RectF rect) {
        if (rect == null) {
            return;
        }
        this.location = rect;


        if (samples == null && samples.size()<1) {
            return;
        }


        synchronized (barRects){
            if (part != null){
                AudioPart audioPart= (AudioPart)part;
                partSourceDuration = audioPart.getEndSourceTime()-audioPart.getStartSourceTime();
            }

            // Rebuilding is skipped when the source span would be under one pixel at pxTimeScale
            // per 1000 time units, and the existing bars are kept.
            if(pxTimeScale*partSourceDuration/1000.0 <1){
                return;
            }

            barRects.clear();
            // A track narrower than minTrackWidth pixels after padding ends up with no bars, since
            // barRects has just been cleared.
            if(getAvailableWidth() < minTrackWidth){
                return;
            }
            samplesPerBar = computeSamplesPerBar();
            // Starting at 4 stops the loop once the bars are within 4 px of the available width,
            // though a single point can still add several bars beyond it.
            drawnWidth = 4;
            // Reset so each rebuild takes its offset from the first out-of-window point, or 0 if
            // there is none.
            sourceOffset = 0;
            for (int i = 0; i < samples.size(); i++) {
                if (drawnWidth < getAvailableWidth()) {
                    addSampleAtTime(samples.get(i));
                }
            }
        }


    }

    private double getAvailableWidth() {
        float w = widthOverride == -1 ? location.width() : widthOverride;
        // Padding comes off both sides.
        return (double) w - (leftPadding * 2);
    }

    private synchronized void addBar(AudioTrackManager.VolumePoint sample) {
        synchronized (barRects){
            // Height grows linearly with index: with maxAmplitude 75, an index of 37.5 gives half
            // the rectangle's height.
            int barHeight = (int) (sample.index / maxAmplitude * location.height());
            float x = barRects.size() * barWidth;
            // Bars sit side by side from the padded left edge, with their bottoms bottomPadding
            // above the rectangle's bottom.
            barRects.add(new RectF(location.left + leftPadding + x, location.bottom-bottomPadding - barHeight, location.left + leftPadding + x + barWidth, location.bottom - bottomPadding));

            drawnWidth += barWidth;
        }
    }




}
