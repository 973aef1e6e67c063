/*
 * Plays a project in the editor and layers the editing overlays on it. setVideoProject builds a
 * PartVideoPlayer that renders into the OESPlayView, whose texture callback starts or rebinds the
 * player. partAnimator then turns each playTime report into nowTime, which the sticker view, the
 * frame and touch animation overlay and the listener all follow. Playback and seeking share the
 * threadsStopped flag, which says whether beginSeek must start the player's threads again, and
 * transPreviewing, which pauses at the end of a transition preview. Touches reach
 * dispatchTouchEvent first, which consumes them for touch magic when an animation class is set.
 */
package video.editor.daily.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.core.DecodingSource;
import mobi.alriro.ffplayerlib.core.OverlayImage;
import mobi.alriro.ffplayerlib.core.PartTransition;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.TransitionListener;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.frame.FramePart;
import mobi.alriro.ffplayerlib.part.ChangePartListener;
import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.player.BgPlayView;
import mobi.alriro.ffplayerlib.player.FrameListener;
import mobi.alriro.ffplayerlib.player.OESPlayView;
import mobi.alriro.ffplayerlib.player.PartVideoPlayer;
import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.ffplayerlib.player.PlayerListener;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.BlurBackgroundRes;
import mobi.alriro.ffplayerlib.resource.ColorBackgroundRes;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.filter.gpu.GPUFilterFactory;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import video.editor.daily.resources.GifFrameRes;

/**
 * The editor's preview. It plays the project with a PartVideoPlayer into an OESPlayView over the
 * background, draws the frame effects and touch animations of the play time over the video, then
 * the stickers (TouchStickerView) and the watermark. The shown area keeps the project's aspect
 * ratio, centred. Touches go to the touch-magic animation when one is chosen, else to the effect
 * touch view when enabled, else to the stickers.
 */
public class VideoPlayView extends FrameLayout {

    public interface TouchListener {
        void onPause();

        void onPlay();

        void onShowReward();
    }

    /**
     * Main-looper handler for work that video-thread callbacks hand over to the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout showLayout;
    private final BgPlayView bgPlayView;
    private final OESPlayView oesPlayView;
    /**
     * Overlay that draws frame effects and touch animations into an offscreen bitmap and then onto
     * its own canvas.
     */
    private final View partsView;
    private final TouchStickerView touchStickerView;
    private final TouchEventView touchEventView;
    private final ImageView watermarkView;
    private VideoProject videoProject;
    private PartVideoPlayer player;
    private PlayerListener playListener;
    private TouchListener touchAnimListener;
    /**
     * Play time used by seeks, previews, the overlay and touch animations; playTime reports update
     * it, and seeks set it directly.
     */
    private long nowTime;
    private boolean preview;
    /**
     * Read only by setVideoProject, so it must be set before the project.
     */
    private boolean startPause;
    /**
     * True while the player's threads are not running: at the start, after stop() and when
     * playback ends. showFrame and play start them again through beginSeek and clear the flag.
     */
    private boolean threadsStopped = true;
    /**
     * While true, the end of a transition pauses playback.
     */
    private boolean transPreviewing;
    private int showWidth, showHeight;
    private FilterPart nowFilterPart;
    /**
     * The frame effect started by startFrameAnim; each playTime report extends it while the player
     * plays.
     */
    private AbsTouchAnimPart frameAnimPart;
    /**
     * The touch magic animation of the gesture in progress, null between gestures.
     */
    private AbsTouchAnimPart touchAnimPart;
    private Class touchAnimClass;
    /**
     * Extra texture for the outgoing clip of a transition; null until checkAndChangeFromTexture.
     */
    private SurfaceTexture fromTexture;
    private Bitmap partsBitmap;

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showLayout = new FrameLayout(context);
        addView(showLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        bgPlayView = new BgPlayView(context, null);
        oesPlayView = new OESPlayView(context, null);
        partsView = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                if (getWidth() > 0 && getHeight() > 0) {
                    // A new bitmap is made only when the size changes; otherwise the same one is
                    // cleared and redrawn.
                    if (partsBitmap == null || partsBitmap.getWidth() != getWidth() || partsBitmap.getHeight() != getHeight()) {
                        partsBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    }
                    partsBitmap.eraseColor(Color.TRANSPARENT);
                    drawParts(new Canvas(partsBitmap));
                    canvas.drawBitmap(partsBitmap, 0, 0, null);
                }
            }
        };
        touchStickerView = new TouchStickerView(context);
        touchEventView = new TouchEventView(context);
        watermarkView = new ImageView(context);
        // Added in this order so later views draw above earlier ones: video over background,
        // effects over video, stickers over effects, and the touch view on top.
        View[] layers = {bgPlayView, oesPlayView, partsView, touchStickerView, touchEventView};
        for (View layer : layers) {
            showLayout.addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Bottom-right over all layers; hidden until updateVideoLocation has a watermark and a
        // sized area.
        showLayout.addView(watermarkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        watermarkView.setVisibility(GONE);
    }

    private final PlayerListener partAnimator = new PlayerListener() {
        @Override
        public void playTimeInPart(int num, double partTime) {
            if (playListener != null) {
                playListener.playTimeInPart(num, partTime);
            }
        }

        @Override
        public void playProgress(int progress) {
            if (playListener != null) {
                playListener.playProgress(progress);
            }
        }

        @Override
        public void playTime(long allTime, String currentTime) {
            nowTime = allTime;
            // Only while playing, so a paused preview does not lengthen the frame effect.
            if (frameAnimPart != null && player.isPlaying()) {
                frameAnimPart.touch(0, 0, allTime);
            }
            touchStickerView.playTime(allTime);
            partsView.invalidate();
            if (playListener != null) {
                playListener.playTime(allTime, currentTime);
            }
        }

        @Override
        public void pause() {
            if (playListener != null) {
                playListener.pause();
            }
        }

        @Override
        public void resumePlay() {
            if (playListener != null) {
                playListener.resumePlay();
            }
        }

        @Override
        public void stop() {
            // Playback ended and its threads with it; the next play or showFrame starts them
            // again.
            threadsStopped = true;
            // Reports the total duration as the time, so stickers and overlays show the end state
            // and the listener sees the last time.
            playTime(videoProject.getTotalDuration(), videoProject.formatTime(videoProject.getTotalDuration()));
            if (playListener != null) {
                playListener.stop();
            }
        }

        @Override
        public void start() {
            if (playListener != null) {
                playListener.start();
            }
        }

        @Override
        public void updatePartAnims(VideoPart part) {
            if (playListener != null) {
                playListener.updatePartAnims(part);
            }
        }
    };

    /**
     * Told on the video thread about part changes and transitions.
     */
    private class PartListener implements ChangePartListener, TransitionListener {
        @Override
        public void onChange(VideoPart lastPart, VideoPart currentPart) {
            // Part changes arrive on the video thread; the display and the watermark are updated
            // on the main thread because they change views.
            handler.post(VideoPlayView.this::updateVideoLocation);
        }

        @Override
        public void startTransition(PartTransition transition, VideoPart lastPart) {
            // When a from texture exists and the outgoing part decodes its source, that source is
            // attached to the texture so both clips can be drawn during the transition.
            if (fromTexture != null && lastPart.getVideoSource() instanceof DecodingSource) {
                ((DecodingSource) lastPart.getVideoSource()).attachSurface(fromTexture, 0);
            }
        }

        @Override
        public void playTransition(long time) {
        }

        @Override
        public void endTransition(PartTransition transition) {
            if (transPreviewing) {
                // Posted to the main thread, where finishPreviewTransitions pauses the player.
                handler.post(VideoPlayView.this::finishPreviewTransitions);
            }
        }
    }

    public void setVideoProject(VideoProject project) {
        if (player != null) {
            // The old player is paused, not released.
            player.pause();
        }
        videoProject = project;
        // Starts at the beginning with no threads running, so the first play or showFrame calls
        // beginSeek.
        nowTime = 0;
        threadsStopped = true;
        touchStickerView.setVideoProject(project);
        List<FrameListener> listeners = new ArrayList<>();
        listeners.add(oesPlayView);
        player = new PartVideoPlayer(project, listeners);
        player.setPartAnimator(partAnimator);
        player.setPartListener(new PartListener());
        player.setRenderEnabled(false);
        // The player gets its texture later, in onCreateTexture, once the OES view has made it.
        oesPlayView.initTexture(this::onCreateTexture);
        // A project without a config gets the watermark; one that already has a config keeps it.
        if (project.getConfig() == null) {
            project.setConfig(new OverlayImage(createWatermark(), 0.3f, 0.03f, 0.03f));
        }
        // Sizing runs here so the display layout and the watermark fit the area from the first
        // frame.
        updateVideoShowScale();
        // a draft's or a slideshow's background shows from the start
        if (project.getBackground() != null) {
            changeBackground(project.getBackground());
        }
        if (startPause) {
            showFrame(0);
        } else {
            play();
        }
    }

    private void onCreateTexture(int textureId, SurfaceTexture surfaceTexture) {
        // A player prepared earlier only rebinds to the new texture, as after refactorGPUResource;
        // a new player is started with it.
        if (player.isPrepared()) {
            player.initSurface(textureId, surfaceTexture);
        } else {
            player.start(textureId, surfaceTexture);
        }
    }

    /**
     * The watermark: the app's name on a clear band.
     */
    private static Bitmap createWatermark() {
        // A 300 x 60 band. The text is right-aligned to end 4 px from the right edge with its
        // baseline 44 px down, and the black shadow keeps the white text visible over light
        // frames.
        Bitmap bitmap = Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(36);
        paint.setShadowLayer(3, 0, 0, Color.BLACK);
        paint.setTextAlign(Paint.Align.RIGHT);
        new Canvas(bitmap).drawText(PlayerConfig.appName, 296, 44, paint);
        return bitmap;
    }

    /**
     * Whether the next project set opens paused on its first frame instead of playing.
     */
    public void setPlayedStartPause(boolean startPause) {
        this.startPause = startPause;
    }

    public void setVideoPlayListener(PlayerListener listener) {
        playListener = listener;
    }

    public PlayerListener getPlayListener() {
        return playListener;
    }

    /** A time in the last half frame rounds to the frame count, one past the last frame. */
    private int frameAt(long time) {
        // Example: with 100 frames, index 100 for a time at the very end becomes 99.
        return lastFrameAtMost(videoProject.getFrameIndexAtTime(time));
    }

    private int lastFrameAtMost(int frame) {
        // Clamps to 0 .. count - 1; with no frames, count - 1 is -1 and the result is 0.
        return Math.max(0, Math.min(frame, videoProject.getTotalFrameCount() - 1));
    }

    /**
     * Converts a frame index over the whole project into a time by walking the parts. Each whole
     * part before the frame adds its length in time, and the part holding it adds the frame offset
     * times its wait time. Example: a first part of 30 frames lasting 1000 ms and frame 45 leave
     * 15 frames into the second part, giving 1000 + round(15 x that part's wait time). A frame
     * past all parts gives the total length.
     */
    private long timeAt(int frame) {
        long time = 0;
        for (VideoPart part : videoProject.getVideoParts()) {
            if (frame < part.getFrameLength()) {
                return time + Math.round(frame * part.getFrameWaitTime());
            }
            frame -= part.getFrameLength();
            time += Math.round(part.getLengthInTime());
        }
        return time;
    }

    /**
     * Shows the frame and stays paused there; the video thread is started again if it ended.
     */
    private void showFrame(int frame) {
        if (player == null || !player.isPrepared()) {
            return;
        }
        frame = lastFrameAtMost(frame);
        // Threads stopped by stop() or by the end of playback are started at this frame through
        // beginSeek before the frame is queued.
        if (threadsStopped) {
            threadsStopped = false;
            player.beginSeek(frame);
        }
        player.queueSeekFrame(frame);
    }

    public void play() {
        if (player == null || !player.isPrepared()) {
            return;
        }
        preview = false;
        // Seeks to nowTime's frame first, so play continues from where the last seek, preview or
        // report left it.
        player.beginSeek(frameAt(nowTime));
        if (threadsStopped) {
            // beginSeek started new threads; resume() would try to start them again.
            threadsStopped = false;
            player.play();
        } else {
            // Threads left running by pause() are resumed rather than started again.
            player.resume();
        }
    }

    public void pause() {
        if (player != null) {
            // Leaves threadsStopped as it was, so the next play resumes the threads rather than
            // starting them.
            player.stop();
        }
    }

    /**
     * Ends playback and its threads, as before leaving the screen.
     */
    public void stop() {
        if (player != null) {
            player.pause();
            // Marks the threads as stopped so play or showFrame starts them again with beginSeek.
            threadsStopped = true;
        }
    }

    public void release() {
        stop();
        if (player != null) {
            player.release();
        }
        oesPlayView.releaseShowVideo();
        releaseFromTexture();
    }

    /**
     * Back to the start; playback goes on if it was playing.
     */
    public void playBack() {
        nowTime = 0;
        if (player == null) {
            return;
        }
        // A playing player goes through play(), which seeks to frame 0 because nowTime is now 0;
        // otherwise frame 0 is shown.
        if (player.isPlaying()) {
            play();
        } else {
            showFrame(0);
        }
    }

    public void seekPlayTime(long time) {
        nowTime = time;
        if (player == null) {
            return;
        }
        // A playing player gets beginSeek directly; a paused one goes through showFrame, which
        // also restarts stopped threads.
        if (player.isPlaying()) {
            player.beginSeek(frameAt(time));
        } else {
            showFrame(frameAt(time));
        }
    }

    public void setPlayFrameNumber(int frame) {
        seekPlayTime(timeAt(frame));
    }

    public void setPlayProgress(int progress) {
        // progress is in thousandths of the whole video: 500 with 3000 frames gives frame 1500.
        setPlayFrameNumber(videoProject.getTotalFrameCount() * progress / 1000);
    }

    /**
     * Shows a frame the user picked (e.g. by scrolling the timeline), paused.
     */
    public void setPreviewFrameNumber(int frame) {
        preview = true;
        // nowTime, the stickers and the overlay are set here from the frame, so they match the
        // picked frame without waiting for a report from the player.
        nowTime = timeAt(frame);
        touchStickerView.playTime(nowTime);
        partsView.invalidate();
        showFrame(frame);
    }

    public boolean isPreview() {
        return preview;
    }

    public void setVideoPart(VideoPart part) {
        seekPlayTime(part.getStartTime());
    }

    public VideoPart getNowPart() {
        return player == null ? null : player.getCurrentPart();
    }

    public int getNowPartFrameNumber() {
        return player == null ? 0 : player.getCurrentFrame();
    }

    /**
     * Plays from a second before the part's head transition through it, then stops.
     */
    public void startPreviewTransitions(VideoPart part) {
        transPreviewing = true;
        // 1000 ms before the part starts, never below 0; endTransition then ends the preview.
        nowTime = Math.max(0, part.getStartTime() - 1000);
        play();
    }

    public void finishPreviewTransitions() {
        if (transPreviewing) {
            transPreviewing = false;
            pause();
        }
    }

    public boolean isTransPreviewing() {
        return transPreviewing;
    }

    /**
     * The outgoing clip of a transition needs a texture of its own.
     */
    public void checkAndChangeFromTexture() {
        // Made once and reused until releaseFromTexture.
        if (fromTexture == null) {
            fromTexture = new SurfaceTexture(0);
        }
    }

    public boolean checkFromTextureExist() {
        return fromTexture != null;
    }

    public void releaseFromTexture() {
        if (fromTexture != null) {
            fromTexture.release();
            fromTexture = null;
        }
    }

    public void releaseGPUResource() {
        // Pairs with refactorGPUResource: this pauses and frees the display, and that one
        // re-creates the texture, which rebinds the already prepared player through
        // onCreateTexture and resets the display layout.
        pause();
        oesPlayView.releaseShowVideo();
    }

    public void refactorGPUResource() {
        oesPlayView.initTexture(this::onCreateTexture);
        updateVideoLocation();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        handler.post(this::updateVideoShowScale);
    }

    /**
     * Sizes the shown area to the project's aspect ratio inside this view.
     */
    public void updateVideoShowScale() {
        if (videoProject == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Same fitting as the slideshow preview: the width is filled, and the size is reduced if
        // that is too tall. For example, a 1080 x 1920 view with scale 16/9 gives a 1080 x 608
        // area.
        float scale = videoProject.getVideoScale() > 0 ? videoProject.getVideoScale() : 1;
        showWidth = getWidth();
        showHeight = Math.round(showWidth / scale);
        if (showHeight > getHeight()) {
            showHeight = getHeight();
            showWidth = Math.round(showHeight * scale);
        }
        LayoutParams params = (LayoutParams) showLayout.getLayoutParams();
        params.width = showWidth;
        params.height = showHeight;
        showLayout.setLayoutParams(params);
        updateVideoLocation();
    }

    /**
     * Tells the display the size of the part being shown.
     */
    public void updateVideoLocation() {
        VideoPart part = getNowPart();
        // Until the player reports a current part, the project's first part gives the size.
        if (part == null && videoProject != null) {
            part = videoProject.getVideoPart(0);
        }
        if (part != null && showWidth > 0) {
            oesPlayView.getShowVideoHandler().setDisplayLayout(0, 0, showWidth, showHeight,
                    part.getVideoWidth(), part.getVideoHeight(), part.isMirror(), part.isFlip());
        }
        OverlayImage watermark = videoProject == null ? null : videoProject.getConfig();
        // The watermark is placed in proportion to the shown area. With width ratio 0.3 and a
        // 1080-wide area it is 324 px wide, and with aspect ratio 5 it is round(324 / 5) = 65 px
        // high; the margins are fractions of the area's width and height.
        if (watermark != null && showWidth > 0) {
            watermarkView.setImageBitmap(watermark.getBitmap());
            LayoutParams params = (LayoutParams) watermarkView.getLayoutParams();
            params.width = Math.round(showWidth * watermark.getWidthRatio());
            params.height = Math.round(params.width / watermark.getAspectRatio());
            params.rightMargin = Math.round(showWidth * watermark.getRightRatio());
            params.bottomMargin = Math.round(showHeight * watermark.getBottomRatio());
            watermarkView.setLayoutParams(params);
            watermarkView.setVisibility(VISIBLE);
        }
        partsView.invalidate();
    }

    public int getShowWidth() {
        return showWidth;
    }

    public int getShowHeight() {
        return showHeight;
    }

    private float getVideoFitScale() {
        VideoPart part = getNowPart();
        if (part == null || part.getVideoWidth() <= 0 || part.getVideoHeight() <= 0) {
            return 0;
        }
        // Fit-inside scale of the current part: a 1920 x 1080 clip in a 1080 x 608 area gives
        // min(0.5625, 0.563) = 0.5625, so it shows at 1080 x 607.5. The result is 0 when there is
        // no part or its size is not positive.
        return Math.min((float) showWidth / part.getVideoWidth(), (float) showHeight / part.getVideoHeight());
    }

    public float getShowVideoWidth() {
        VideoPart part = getNowPart();
        // Without a current part this is the whole shown width.
        return part == null ? showWidth : part.getVideoWidth() * getVideoFitScale();
    }

    public float getShowVideoHeight() {
        VideoPart part = getNowPart();
        return part == null ? showHeight : part.getVideoHeight() * getVideoFitScale();
    }

    public OESPlayView getOesPlayView() {
        return oesPlayView;
    }

    public void changeBackground(BackgroundRes res) {
        videoProject.setBackground(res);
        bgPlayView.setBackgroundRes(res);
        // Only image backgrounds get a bitmap, since colour and blur ones have none; the blur flag
        // is set only for blur backgrounds.
        if (!(res instanceof ColorBackgroundRes) && !(res instanceof BlurBackgroundRes)) {
            bgPlayView.setImage(res.getLocalImageBitmap());
        }
        oesPlayView.setUesBgBlur(res instanceof BlurBackgroundRes);
    }

    public void setVignetting(boolean vignetting) {
        oesPlayView.setUseVignetteFilter(vignetting);
    }

    public void setVideoEffect(GPUFilterType type) {
        oesPlayView.setVideoFilter(GPUFilterFactory.createFilterForType(getContext(), type));
    }

    public void setWatermarkClickListener(OnClickListener listener) {
        watermarkView.setOnClickListener(listener);
    }

    /**
     * Removes the watermark from the preview and from the export.
     */
    public void cancelWatermark() {
        watermarkView.setVisibility(GONE);
        if (videoProject != null) {
            // Clearing the config removes the watermark from the export as well as from the view.
            videoProject.setConfig(null);
        }
    }

    /**
     * Draws the frame effects and touch animations of the play time, as the export does, on a
     * canvas the size of the shown area.
     */
    private void drawParts(Canvas canvas) {
        if (videoProject == null) {
            return;
        }
        // Both lists are copied under their locks and drawn from the copies, so touches adding
        // parts on the main thread do not disturb the drawing. Frame parts come first, so touch
        // animations draw above them.
        List<TimelinePart> parts = new ArrayList<>();
        synchronized (videoProject.getFrameParts()) {
            parts.addAll(videoProject.getFrameParts());
        }
        synchronized (videoProject.getTouchAnimParts()) {
            parts.addAll(videoProject.getTouchAnimParts());
        }
        for (TimelinePart part : parts) {
            if (!part.contains(nowTime)) {
                continue;
            }
            if (part instanceof FramePart) {
                ((FramePart) part).draw(canvas, nowTime);
            } else if (part instanceof AbsTouchAnimPart) {
                ((AbsTouchAnimPart) part).onDraw(canvas, nowTime);
            }
        }
    }

    public FilterPart createFilterPart(GPUFilterType type, long startTime, long endTime) {
        nowFilterPart = new FilterPart(type, startTime, endTime);
        // The new part is kept as the held one until changeEffectPart, and its effect is shown at
        // once.
        videoProject.addFilterPart(nowFilterPart);
        setFilterPartHandlerType(type);
        return nowFilterPart;
    }

    public FilterPart getNowFilterPart() {
        return nowFilterPart;
    }

    /**
     * The effect part got its final times: it is no longer the one being held.
     */
    public void changeEffectPart(FilterPart part) {
        // Only the held part is released; any other part just triggers a render.
        if (part == nowFilterPart) {
            nowFilterPart = null;
        }
        oesPlayView.requestRender();
    }

    /**
     * The effect shown while a touch effect is held; MAGOVIDEO_NONE shows none.
     */
    public void setFilterPartHandlerType(GPUFilterType type) {
        oesPlayView.setEffectFilter(type == GPUFilterType.MAGOVIDEO_NONE ? null
                : GPUFilterFactory.createFilterForType(getContext(), type));
    }

    public void updateTouchFilterPart(long time) {
        oesPlayView.requestRender();
    }

    public FramePart createFramePart(GifFrameRes res, long startTime, long endTime) {
        FramePart part = new FramePart(res.getFramePath());
        part.setStartTime(startTime);
        part.setEndTime(endTime);
        videoProject.addFramePart(part);
        return part;
    }

    /**
     * Starts a frame effect of the given class at the play time; while it runs, each played
     * frame extends it.
     */
    public AbsTouchAnimPart startFrameAnim(Class aClass) {
        // Created from the class name; when creation fails the result is null and nothing runs.
        // Its first touch is at the current play time.
        frameAnimPart = AbsTouchAnimPart.CreateTouchAnimPartFromType(getContext(), aClass.getName());
        if (frameAnimPart != null) {
            frameAnimPart.touch(0, 0, nowTime);
        }
        return frameAnimPart;
    }

    public void stopFrameAnim() {
        // Stops later playTime reports from extending the part; the part itself stays wherever it
        // was added.
        frameAnimPart = null;
    }

    /**
     * The touch animation that touches on the preview draw; null turns touch magic off.
     */
    public void setTouchAnim(Class aClass) {
        touchAnimClass = aClass;
    }

    public void setTouchAnimListener(TouchListener listener) {
        touchAnimListener = listener;
    }

    public void setTouchEventEnabled(boolean enabled) {
        touchEventView.setTouchEnabled(enabled);
    }

    public void setTouchEventViewListener(TouchEventView.TouchListener listener) {
        touchEventView.setTouchListener(listener);
    }

    /**
     * In touch magic a touch starts a new animation of the chosen class and plays while the
     * finger moves; lifting it pauses.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Without a chosen animation, a project or a sized area, touches go to the children as
        // usual.
        if (touchAnimClass == null || videoProject == null || showWidth == 0) {
            return super.dispatchTouchEvent(event);
        }
        // Touch position as a fraction of the shown area: with the area's top at 156 and a height
        // of 608, y = 460 gives (460 - 156) / 608 = 0.5.
        float x = (event.getX() - showLayout.getLeft()) / showWidth;
        float y = (event.getY() - showLayout.getTop()) / showHeight;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchAnimPart = AbsTouchAnimPart.CreateTouchAnimPartFromType(getContext(), touchAnimClass.getName());
                if (touchAnimPart == null) {
                    // If the animation cannot be created, the gesture is refused and none of its
                    // later events reach this view.
                    return false;
                }
                touchAnimPart.touch(x, y, nowTime);
                // Added under the same lock that drawParts copies the list with.
                synchronized (videoProject.getTouchAnimParts()) {
                    videoProject.getTouchAnimParts().add(touchAnimPart);
                }
                videoProject.notifyTouchAnimAdded(touchAnimPart);
                if (touchAnimListener != null) {
                    touchAnimListener.onPlay();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchAnimPart != null) {
                    touchAnimPart.touch(x, y, nowTime);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchAnimPart != null) {
                    // The last point is recorded before the gesture is forgotten; the host then
                    // pauses and may offer a reward.
                    touchAnimPart.touch(x, y, nowTime);
                    touchAnimPart = null;
                    if (touchAnimListener != null) {
                        touchAnimListener.onPause();
                        touchAnimListener.onShowReward();
                    }
                }
                break;
        }
        partsView.invalidate();
        // Consumed, so in touch magic no touch reaches the stickers or the touch view.
        return true;
    }

    public TouchStickerView getTouchStickerView() {
        return touchStickerView;
    }

    public void setStickerListener(TouchStickerView.TouchStickerListener listener) {
        touchStickerView.setListener(listener);
    }

    public void addVideoSticker(VideoSticker sticker) {
        touchStickerView.addSticker(sticker);
    }

    public void delVideoSticker(VideoSticker sticker) {
        touchStickerView.removeSticker(sticker);
    }

    public void onClickStickerPart(VideoSticker sticker) {
        touchStickerView.selectSticker(sticker);
    }

    public void cancelSelectVideoSticker() {
        touchStickerView.cancelSelect();
    }

    public void setStickerLockTouch(boolean lock) {
        touchStickerView.setLockTouch(lock);
    }

    public void setLockLocationState(boolean lock) {
        touchStickerView.setLockLocation(lock);
    }

    public void setPreviewAnimText(AnimTextSticker sticker) {
        touchStickerView.setPreviewSticker(sticker);
    }

    public void playAnimText(long time) {
        touchStickerView.playTime(time);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // The children are assigned only after super(...) returns, so this check covers any call
        // to invalidate made before then.
        if (partsView != null && touchStickerView != null) {
            partsView.invalidate();
            touchStickerView.invalidate();
        }
    }
}
