/*
 * Timeline view for sticker and text editing, where viewType decides what gets built. Row handlers
 * and sticker or text holders are created only when the type is STICKER or TEXT, and every other
 * value produces nothing. Each created holder is wrapped first in TouchDecorateTrackPart and then
 * in KeyDecorateTrackPart, and both decorators share one proxy that maps time through this view.
 * Video tracks use MyStickerVideoTrackPart without transition tracks. The factories read viewType
 * at build time, so setViewType has to come before iniTracks or updateAllPart.
 */
package video.editor.daily.tracks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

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
import mobi.alriro.videotracks.parts.TransTrack;
import mobi.alriro.videotracks.rows.TrackRowLayout;

import video.editor.daily.tracks.rows.MyTrackPartRowHandler;
import video.editor.daily.tracks.tracks.MyStickerTrackPart;
import video.editor.daily.tracks.tracks.MyStickerVideoTrackPart;
import video.editor.daily.tracks.tracks.MyTextTrackPart;
import video.editor.daily.tracks.tracks.MyTrackTimeMeasure;

public class StickerMultipleTracksView extends MultipleTracksView {

    /**
     * With the default NO_PART, callCreateTrackRowHandlers does nothing and every sticker, text,
     * music and effect factory returns null.
     */
    private ViewType viewType = ViewType.NO_PART;

    public StickerMultipleTracksView(Context context) {
        super(context, null);
        iniView();
    }


    /**
     * In dp; the default 0 adds no left inset to video holders.
     */
    private int leftDefaultPadding = 0;


    public StickerMultipleTracksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    /**
     * Used only by the decorators' proxies. Each video track whose part contains time overrides
     * the global scale, and the last match wins. A track scale of 80 with a minimum of 100 yields
     * 100.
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

    @Override
    protected float getVideoTrackTopPadding() {
        return DensityUtil.dip2px(getContext(), 28);
    }

    public void iniView() {
        // Set during construction, after the base constructor has created the paints that are
        // configured below.
        isLongPress=false;
        bgPaint.setColor(Color.parseColor("#FFFFFF"));

        // Height in px derived from 71 dp.
        videoBgMaskHeight = DensityUtil.dip2px(getContext(), 71);
        centreLinePaint.setStyle(Paint.Style.FILL);
        centreLinePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 3));

        centreLinePaint.setColor(Color.parseColor("#FF3ED7"));
    }

    public int getLeftDefaultPadding() {
        return DensityUtil.dip2px(getContext(), leftDefaultPadding);
    }

    public void setLeftDefaultPadding(int leftDefaultPadding) {
        this.leftDefaultPadding = leftDefaultPadding;
    }

    @Override
    public void moveToSelectPart() {
        super.moveToSelectPart();
    }

    /**
     * Left empty, so the base behaviour for a selected part is skipped here.
     */
    @Override
    protected void movePlayToSelectPart(PartHolder partHolder) {
    }

    /**
     * Left empty, so no base row-handler ordering runs.
     */
    @Override
    protected void iniRowHandlerSequence() {
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Only STICKER and TEXT are checked in this view; every other value is handled like NO_PART.
     */
    public enum ViewType {MUSIC, TEXT, STICKER, EFFECT, NO_PART, NO_PART_USER_TRANS}

    public void setViewType(ViewType type) {
        this.viewType = type;
    }

    /**
     * Rebuilds the sticker tracks and then refreshes the layout; call it after changing viewType
     * or the project's stickers.
     */
    public void updateAllPart() {
        createStickerTracks();
        updateMultipleTracks();
    }

    @Override
    public void iniTracks(VideoProject videoProject) {
        // A null project returns before the base setup runs.
        if(videoProject == null) return;
        super.iniTracks(videoProject);
    }

    @Override
    public void callCreateTrackRowHandlers() {
        if (viewType == ViewType.STICKER || viewType == ViewType.TEXT) {
            super.callCreateTrackRowHandlers();
        }
    }

    @Override
    protected TrackRowLayout createStickerRowHandler(List<PartHolder> partHolders) {
        // Sticker rows are 38 dp high and start 77 dp down; text rows use a 75 dp top margin.
        if (viewType == ViewType.STICKER) {
            TrackRowLayout trackRowLayout = new MyTrackPartRowHandler(partHolders);
            trackRowLayout.setLineHeight(DensityUtil.dip2px(getContext(), 38));
            trackRowLayout.setTopMagin(DensityUtil.dip2px(getContext(), 77));
            return trackRowLayout;
        } else {
            return null;
        }
    }

    @Override
    protected TrackRowLayout createMusicRowHandler(List<PartHolder> partHolders) {
        return null;
    }

    @Override
    protected TrackRowLayout createTextRowHandler(List<PartHolder> partHolders) {
        if (viewType == ViewType.TEXT) {
            TrackRowLayout trackRowLayout = new MyTrackPartRowHandler(partHolders);
            trackRowLayout.setLineHeight(DensityUtil.dip2px(getContext(), 38));
            trackRowLayout.setTopMagin(DensityUtil.dip2px(getContext(), 75));
            return trackRowLayout;
        } else {
            return null;
        }
    }

    @Override
    protected PartHolder createEffectTrackPartHolder(TimelinePart timeFxPart) {
        return null;
    }

    @Override
    protected PartHolder createTextTrackPartHolder(AnimTextSticker animTextSticker) {
        if (viewType == ViewType.TEXT) {
            // The holder is configured and updated before it is wrapped, so the decorators forward
            // to a holder whose layout is already computed.
            MyTextTrackPart holder = new MyTextTrackPart();
            holder.setPxTimeScale(pxTimeScale);
            holder.setPart(animTextSticker);
            holder.setSmall(false);

            holder.update();
            // Wrapping order: KeyDecorateTrackPart is outermost and is returned, and it wraps the
            // touch decorator, which wraps the holder itself.
            TouchDecorateTrackPart trackPart1 = new TouchDecorateTrackPart(holder);
            KeyDecorateTrackPart trackPart = new KeyDecorateTrackPart(trackPart1);
            // One proxy instance serves both decorators, routing scale lookup and conversions to
            // this view so they stay in step with the timeline.
            MainMultipleTracksView.MainTrackMeasureProxy proxy = new MainMultipleTracksView.MainTrackMeasureProxy() {
                @Override
                public float getVideoTrackPxTimeScale(long time) {
                    return StickerMultipleTracksView.this.getVideoTrackPxTimeScale(time);
                }

                @Override
                public long pix2time(double x) {
                    return StickerMultipleTracksView.this.pix2time(x);
                }

                @Override
                public double time2pix(double time) {
                    return StickerMultipleTracksView.this.time2pix(time);
                }
            };

            // Both decorators receive the proxy right after construction, before the view uses the
            // returned part.
            trackPart.setTimeMeasureProxy(proxy);
            trackPart1.setTimeMeasureProxy(proxy);

            return trackPart;

        } else {
            return null;
        }
    }

    @Override
    protected PartHolder createStickerTrackPartHolder(VideoSticker videoSticker) {
        if (viewType == ViewType.STICKER) {
            // Built the same way as the text branch, with a sticker holder at the core.
            MyStickerTrackPart holder = new MyStickerTrackPart();
            holder.setPxTimeScale(pxTimeScale);
            holder.setPart(videoSticker);
            holder.setSmall(false);

            holder.update();
            TouchDecorateTrackPart trackPart1 = new TouchDecorateTrackPart(holder);
            KeyDecorateTrackPart trackPart = new KeyDecorateTrackPart(trackPart1);
            MainMultipleTracksView.MainTrackMeasureProxy proxy = new MainMultipleTracksView.MainTrackMeasureProxy() {
                @Override
                public float getVideoTrackPxTimeScale(long time) {
                    return StickerMultipleTracksView.this.getVideoTrackPxTimeScale(time);
                }

                @Override
                public long pix2time(double x) {
                    return StickerMultipleTracksView.this.pix2time(x);
                }

                @Override
                public double time2pix(double time) {
                    return StickerMultipleTracksView.this.time2pix(time);
                }
            };
            trackPart.setTimeMeasureProxy(proxy);
            trackPart1.setTimeMeasureProxy(proxy);

            return trackPart;
        } else {
            return null;
        }
    }

    public boolean isSelectPart() {
        // True while the base class holds a selected part.
        return selectTrackPart == null ? false : true;
    }

    @Override
    protected BaseTrack createVideoTrackPartHolder(VideoPart videoPart) {
        MyStickerVideoTrackPart myVideoTrackPartHolder = new MyStickerVideoTrackPart() {
            @Override
            protected TransTrack createTransTrack() {
                return null;
            }
        };
        int index = videoProject.getVideoParts().indexOf(videoPart);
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
    protected AddVideoButton createAddPartButton() {
        // false makes MyAddPartButton.draw skip drawing, so the add button never appears.
        return new MyAddPartButton(false);
    }

    @Override
    protected void drawCentreLine(Canvas canvas) {
        // Width is half the bar: the bar spans 1.2 dp on each side of the centre (2.4 dp total),
        // from 18 dp down to the bottom, with corners rounded by the same 1.2 dp.
        float width = DensityUtil.dip2px(getContext(), 1.2f);
        RectF dist = new RectF();
        dist.set(canvas.getWidth() / 2f - width, DensityUtil.dip2px(getContext(), 18), canvas.getWidth() / 2f + width, canvas.getHeight());
        canvas.drawRoundRect(dist, width, width, centreLinePaint);
    }

    public TimelinePart getSelectTrackPart() {
        // Returns the underlying timeline part rather than the holder, or null when nothing is
        // selected.
        if (selectTrackPart != null) return selectTrackPart.getPart();
        return null;
    }

    @Override
    protected void setTrackTimeMeasure() {
        // The proxy routes conversions back to this view so the time measure and the tracks use
        // one mapping.
        trackTimeMeasure = new MyTrackTimeMeasure();
        trackTimeMeasure.setProxy(new TimeRuler.TimeConverter() {
            @Override
            public long pix2time(double x) {
                return StickerMultipleTracksView.this.pix2time(x);
            }

            @Override
            public double time2pix(double time) {
                return StickerMultipleTracksView.this.time2pix(time);
            }
        });
    }

    public long getNowTime() {
        return nowTime;
    }
}
