/*
 * Plays a slideshow project in a layout of two stacked views: the background and the OESPlayView
 * that receives the frames of a VideoPlayer. setVideoProject replaces the player and starts it on
 * the first picture; play, pause, stop, playBack and setPreviewFrameNumber then drive it. The
 * ended flag tells whether the player stopped, in which case a later play or preview must restart
 * it from a frame. The shown area is resized to the project's aspect ratio, and the display is
 * told the current picture's size whenever either changes.
 */
package video.editor.daily.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.PicPart;
import mobi.alriro.ffplayerlib.player.BgPlayView;
import mobi.alriro.ffplayerlib.player.FrameListener;
import mobi.alriro.ffplayerlib.player.OESPlayView;
import mobi.alriro.ffplayerlib.player.PlayerListener;
import mobi.alriro.ffplayerlib.player.PlayerListenerAdapter;
import mobi.alriro.ffplayerlib.player.VideoPlayer;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.BlurBackgroundRes;
import mobi.alriro.ffplayerlib.resource.ColorBackgroundRes;

/**
 * Preview of a photo slideshow: a VideoPlayer plays the project's pictures into an OESPlayView
 * over the background, in an area of the project's aspect ratio. It opens paused on the first
 * picture.
 */
public class PicPlayView extends FrameLayout {
    /**
     * Main-looper handler; callbacks that may arrive on other threads post their view work through
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout showLayout;
    private final BgPlayView bgPlayView;
    private final OESPlayView oesPlayView;
    private VideoProject videoProject;
    private VideoPlayer player;
    private PlayerListener playListener;
    private boolean preview;
    /**
     * Set when the player reports stop or when stop() is called; play and setPreviewFrameNumber
     * then restart with playFromFrame instead of only resuming or seeking.
     */
    private boolean ended;
    /**
     * showWidth and showHeight are the shown area's size, zero until updateVideoShowScale runs.
     * imageWidth and imageHeight are the last picture size, kept so a resize can reapply it.
     */
    private int showWidth, showHeight, imageWidth, imageHeight;

    public PicPlayView(Context context) {
        this(context, null);
    }

    public PicPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showLayout = new FrameLayout(context);
        addView(showLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        bgPlayView = new BgPlayView(context, null);
        oesPlayView = new OESPlayView(context, null);
        showLayout.addView(bgPlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showLayout.addView(oesPlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Forwards the player's callbacks to the listener set by setVideoPlayListener, when there is
     * one; stop also records that playback ended.
     */
    private final PlayerListener listener = new PlayerListenerAdapter() {
        @Override
        public void playProgress(int progress) {
            if (playListener != null) {
                playListener.playProgress(progress);
            }
        }

        @Override
        public void pause() {
            if (playListener != null) {
                playListener.pause();
            }
        }

        @Override
        public void stop() {
            ended = true;
            if (playListener != null) {
                playListener.stop();
            }
        }

        @Override
        public void playTime(long allTime, String currentTime) {
            if (playListener != null) {
                playListener.playTime(allTime, currentTime);
            }
        }
    };

    public void setVideoProject(VideoProject project) {
        // The old player is stopped before the new one starts feeding oesPlayView.
        if (player != null) {
            player.stopPlay();
        }
        videoProject = project;
        List<FrameListener> listeners = new ArrayList<>();
        listeners.add(oesPlayView);
        player = new VideoPlayer(project, listeners);
        player.setPlayerListener(listener);
        // The part change callback is posted to the main thread because it resizes the display to
        // the new picture's size.
        player.setPartChangeListener(part -> handler.post(() -> playingChangeContextSize(part.getImageWidth(), part.getImageHeight())));
        player.prepare();
        // Sizes the display for the first picture right away instead of waiting for a part change;
        // the project must hold at least one picture.
        PicPart first = project.getPicPart(0);
        playingChangeContextSize(first.getImageWidth(), first.getImageHeight());
        ended = false;
        player.play();
        player.seekToFrame(0);
    }

    public void setVideoPlayListener(PlayerListener listener) {
        playListener = listener;
    }

    public void play() {
        if (player == null) {
            return;
        }
        preview = false;
        if (ended) {
            ended = false;
            player.playFromFrame(0);
        }
        player.play();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null) {
            player.stopPlay();
            ended = true;
        }
    }

    public void release() {
        stop();
        oesPlayView.releaseShowVideo();
    }

    /**
     * Back to the first picture; playback goes on if it was playing.
     */
    public void playBack() {
        if (player == null) {
            return;
        }
        // Read before playFromFrame changes the player's state; a player that has ended counts as
        // not playing.
        boolean wasPlaying = player.isPlaying() && !player.isPaused() && !ended;
        ended = false;
        player.playFromFrame(0);
        // A player that was not playing is started and then sent to frame 0.
        if (!wasPlaying) {
            player.play();
            player.seekToFrame(0);
        }
    }

    /**
     * Shows the frame the user picked, paused.
     */
    public void setPreviewFrameNumber(int frame) {
        if (player == null) {
            return;
        }
        preview = true;
        // A stopped player is restarted at the picked frame before seeking to it.
        if (ended) {
            ended = false;
            player.playFromFrame(frame);
        }
        player.seekToFrame(frame);
    }

    public boolean isPreview() {
        return preview;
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
        // The scale is width over height, as showHeight = showWidth / scale shows; zero or
        // negative falls back to square.
        float scale = videoProject.getVideoScale() > 0 ? videoProject.getVideoScale() : 1;
        // Fills the width first and reduces the size if that is too tall. For example, a 1080 x
        // 1200 view with scale 0.5625 gives 1080 x 1920, which is too tall, so the area becomes
        // 1200 high and round(1200 x 0.5625) = 675 wide. With scale 16/9 the same view gives 1080
        // x 608, which is kept.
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
        // Re-sends the last picture size so the display layout follows the new area.
        playingChangeContextSize(imageWidth, imageHeight);
    }

    /**
     * The picture being shown is now width x height.
     */
    public void playingChangeContextSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        // Until the shown area is sized the display is left alone; the size is still stored, and
        // updateVideoShowScale applies it later.
        if (showWidth > 0) {
            oesPlayView.getShowVideoHandler().setDisplayLayout(0, 0, showWidth, showHeight, width, height, false, false);
        }
    }

    public void changeBackground(BackgroundRes res) {
        videoProject.setBackground(res);
        bgPlayView.setBackgroundRes(res);
        // Colour and blur backgrounds carry no image, so only other kinds get a bitmap; the OES
        // view's blur flag is on only for blur backgrounds.
        if (!(res instanceof ColorBackgroundRes) && !(res instanceof BlurBackgroundRes)) {
            bgPlayView.setImage(res.getLocalImageBitmap());
        }
        oesPlayView.setUesBgBlur(res instanceof BlurBackgroundRes);
    }
}
