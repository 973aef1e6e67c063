/*
 * Customises the shared multi-track timeline view: video tracks are laid out end to end from the
 * left below a fixed top padding, and overlay holders are placed after them. Time-pixel conversion
 * for the track measure is routed back to this view. The factories for music, sticker, text and
 * effect holders and for the music row return null, and callCreateTrackRowHandlers does nothing.
 * Both constructors finish with iniView(), which styles the background and centre line paints, and
 * iniTracks ignores a null project.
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

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.AddVideoButton;
import mobi.alriro.videotracks.MultipleTracksView;
import mobi.alriro.videotracks.TimeRuler;
import mobi.alriro.videotracks.parts.BaseTrack;
import mobi.alriro.videotracks.parts.PartHolder;
import mobi.alriro.videotracks.rows.TrackRowLayout;

import video.editor.daily.R;
import video.editor.daily.tracks.tracks.MyTrackTimeMeasure;
import video.editor.daily.tracks.tracks.MyVideoTrackPartHolder;

public class MagoMultipleTracksView extends MultipleTracksView {
    /**
     * Stored in dp and converted by getLeftDefaultPadding() on each call, so
     * setLeftDefaultPadding() also takes dp; it only affects video holders created after it is
     * set.
     */
    private int leftDefaultPadding = 3;

    public MagoMultipleTracksView(Context context) {
        super(context, null);
        iniView();
    }

    public int getLeftDefaultPadding() {
        return DensityUtil.dip2px(getContext(), leftDefaultPadding);
    }

    @Override
    protected float getVideoTrackTopPadding() {
        return DensityUtil.dip2px(getContext(), 30);
    }

    @Override
    protected AddVideoButton createAddPartButton() {
        return new MyAddPartButton(true);
    }

    @Override
    protected void updateAllTrackCoords() {
        // Walks the video tracks left to right, giving each the current scale and placing it at
        // the running x. Widths 300 and 200 put the second track at x = 300 and set trackWidth to
        // 500, and an xScroll of 620 is then clamped to 500.
        float x = 0;
        float y = getVideoTrackTopPadding();
        int i;
        for (i = 0; i < this.videoTracks.size(); i++) {
            this.videoTracks.get(i).setPxTimeScale(this.pxTimeScale);
            this.videoTracks.get(i).update();
            this.videoTracks.get(i).postLocationData(x, y, x, y);
            x += this.videoTracks.get(i).getTrackWidth();
        }
        this.partSwapCursor.setTopPosition(y);
        this.trackWidth = x;
        if (this.xScroll > ((double) this.trackWidth)) {
            this.xScroll = (double) this.trackWidth;
        }
        // Overlay holders are placed only after trackWidth is final, then shotAllTrackPart runs
        // once for all tracks.
        List<PartHolder> allOverLay = new ArrayList<>();
        allOverLay.addAll(this.musicTracks);
        allOverLay.addAll(this.effectTracks);
        allOverLay.addAll(this.stickerTracks);
        allOverLay.addAll(this.textTracks);
        for (PartHolder overlayViewHolder : allOverLay) {
            iniTrackPartLocation(overlayViewHolder);
        }
        shotAllTrackPart();
    }

    @Override
    protected void setTrackTimeMeasure() {
        // The measure converts through this view's own pix2time and time2pix, so its results
        // always match the view's.
        this.trackTimeMeasure = new MyTrackTimeMeasure();
        this.trackTimeMeasure.setProxy(new TimeRuler.TimeConverter() {
            @Override
            public long pix2time(double x) {
                return MagoMultipleTracksView.this.pix2time(x);
            }

            @Override
            public double time2pix(double time) {
                return MagoMultipleTracksView.this.time2pix(time);
            }
        });
    }

    @Override
    public void callCreateTrackRowHandlers() {

    }

    @Override
    protected BaseTrack createVideoTrackPartHolder(VideoPart part) {
        MyVideoTrackPartHolder videoTrackHolder = new MyVideoTrackPartHolder();
        this.videoProject.getVideoParts().indexOf(part);
        // The scale is set before setVideoPart and update, so the holder measures its part at the
        // view's current zoom.
        videoTrackHolder.setPxTimeScale(this.pxTimeScale);
        videoTrackHolder.setVideoPart(part, this.videoProject);
        videoTrackHolder.setLeftDefaultPadding(getLeftDefaultPadding());
        videoTrackHolder.update();
        return videoTrackHolder;
    }

    @Override
    protected TrackRowLayout createMusicRowHandler(List<PartHolder> partHolders) {
        return null;
    }


    @Override
    protected PartHolder createMusicTrackPartHolder(AudioPart part) {
        return null;
    }


    @Override
    protected PartHolder createStickerTrackPartHolder(VideoSticker part) {
        return null;
    }

    @Override
    protected PartHolder createTextTrackPartHolder(AnimTextSticker part) {
        return null;
    }

    @Override
    protected PartHolder createEffectTrackPartHolder(TimelinePart part) {
        return null;
    }

    @Override
    protected void testCutEnable() {
        // Probes each video track at the playhead x and its vertical centre. For the first track
        // with a part there, left is the time from the padded content start to the playhead, and
        // right is the time from the playhead to the track's right edge. With 100 px/s, content
        // starting at 50, xScroll 250 and right edge 400, left = 2000 ms and right = 1500 ms, so a
        // min time of 500 enables cutting.
        for (BaseTrack videoTrack : this.videoTracks) {
            float y = videoTrack.getTopValue();
            float cy = y + (videoTrack.getTrackHeight() / 2.0f);
            if (videoTrack.selectTrackPart((float) this.xScroll, cy)) {
                double right = (videoTrack.getRightValue() - this.xScroll) / videoTrack.getPxTimeScale() * 1000.0d;
                double left = this.xScroll - (videoTrack.getLeftValue() + videoTrack.getLeftPadding());
                // A playhead before the padded content start ends the search without notifying the
                // listener.
                if (this.xScroll < videoTrack.getLeftValue() + videoTrack.getLeftPadding()) {
                    break;
                }
                left = (left / videoTrack.getPxTimeScale()) * 1000.0d;
                double min_time = videoTrack.getVideoPart().getMinTime();
                boolean cutEnabl = left > min_time && right > min_time;
                // Without a listener the method returns; either way only the first matching track
                // is considered.
                if (this.tracksListener != null) {
                    this.tracksListener.changeCutEnable(cutEnabl);
                    break;
                }
                return;
            }
        }
    }

    @Override
    protected void drawCentreLine(Canvas canvas) {
        // Decodes the marker image on every draw and skips drawing if decoding fails or the bitmap
        // is recycled; it is drawn 10dp wide, centred on the canvas, from 19dp to 81dp down.
        Bitmap centreLine = BitmapUtil.decodeResource(getResources(), R.mipmap.img_timestamp);
        if (centreLine != null && !centreLine.isRecycled()) {
            float half_width = (float) DensityUtil.dip2px(getContext(), 5);
            Rect split = new Rect(0, 0, centreLine.getWidth(), centreLine.getHeight());
            RectF splitRectF = new RectF();
            splitRectF.set((((float) canvas.getWidth()) / 2.0f) - half_width, (float) DensityUtil.dip2px(getContext(), 19), (((float) canvas.getWidth()) / 2.0f) + half_width, (float) DensityUtil.dip2px(getContext(), 81));
            canvas.drawBitmap(centreLine, split, splitRectF, null);
        }
    }

    public MagoMultipleTracksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    public void iniView() {
        // Runs after super() in both constructors, so these values replace the base class
        // defaults.
        isLongPress = true;
        bgPaint.setColor(Color.parseColor("#FFFFFF"));
        centreLinePaint.setStyle(Paint.Style.FILL);
        centreLinePaint.setStrokeWidth((float) DensityUtil.dip2px(getContext(), 5));
        centreLinePaint.setColor(Color.parseColor("#FF3ED7"));
    }

    @Override
    public void iniTracks(VideoProject videoProject) {
        // A null project leaves the current tracks unchanged instead of reaching the base
        // initialisation.
        if (videoProject == null) {
            return;
        }
        super.iniTracks(videoProject);
    }


    public void setLeftDefaultPadding(int leftDefaultPadding) {
        this.leftDefaultPadding = leftDefaultPadding;
    }

    @Override
    public void release() {
        super.release();
    }
}
