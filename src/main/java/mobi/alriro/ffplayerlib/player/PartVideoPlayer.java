/*
 * Plays a VideoProject's video parts one after another, either onto a SurfaceTexture through a
 * decoder or as YUV planes handed to FrameListeners, while a second thread mixes the project's
 * audio parts into an AudioDevice. start() takes part 0, binds its source, builds both threads and
 * marks the player prepared; resume() then starts the video thread, which in turn starts the audio
 * thread. The video thread walks the parts by index, paces frames against the wall clock, drops
 * frames when it falls behind, runs part transitions and serves seeks, and it keeps currentTime as
 * a timeline-wide clock in milliseconds. The audio thread polls that clock, attaches the audio
 * tracks that cover it to the current part's source and reads PCM ahead of it. Seeks arrive either
 * through a deque guarded by its own lock or as the seekFrame and seeking pair read by the video
 * loop, and swapSource and renderFrame synchronize on the player.
 */
package mobi.alriro.ffplayerlib.player;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Process;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import mobi.alriro.ffplayerlib.core.BasePlaybackController;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.core.PlaybackController;
import mobi.alriro.ffplayerlib.core.PartTransition;
import mobi.alriro.ffplayerlib.core.TransitionListener;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.ChangePartListener;
import mobi.alriro.ffplayerlib.part.VideoPart;

/**
 * Uses frameIndex, frameDelay, playing and renderEnabled from BasePlaybackController. Here
 * frameIndex counts frames within currentPart, not within the timeline: the run loop resets it to
 * 0 for each part, and seekFrame adds the part's start frame before it reaches the source.
 */
public class PartVideoPlayer extends BasePlaybackController {
    private int videoWidth;
    private int videoHeight;
    /**
     * Row length of the luma plane as reported by getActualWidth. Plane sizes are computed from it
     * rather than from videoWidth.
     */
    private int videoStride;
    private int textureId;
    private SurfaceTexture surfaceTexture;
    /**
     * Set together with seekFrame by beginSeek. The video loop acts on it through locateFrame only
     * while playing and while no queued seek is pending.
     */
    boolean seeking;
    private VideoThread videoThread;
    private AudioThread audioThread;
    private boolean prepared = false;
    VideoProject timeline;
    private int bufferSize;
    private int sampleRate;
    private float frameRate;
    private double frameWaitTime;
    private PlaybackController videoSource;
    private mobi.alriro.ffplayerlib.core.DecodingSource decodingSource;
    private Bitmap bitmap;
    private byte[] rawFrame;
    private ByteBuffer pixelBuffer;
    /**
     * Created on the constructing thread, so every task posted by the player threads (prepare,
     * stop, resume, frame update, part notify, finish) runs on that thread's Looper.
     */
    private Handler handler = new Handler();
    /**
     * Timeline-wide target frame for locateFrame. locateFrame rewrites it to a part-relative
     * frame, seeks to it and then sets it back to 0.
     */
    private int seekFrame;
    /**
     * Set by the queueSeek methods and cleared only in resume. While it is set, the video loop
     * serves the seek queue instead of rendering.
     */
    private boolean seekPending;
    /**
     * The newest request sits at the head. The video loop takes the head and discards the rest, so
     * only the latest queued seek is applied.
     */
    private Deque<Integer> seekQueue;
    private boolean useYuv = true;
    private byte[][] yuvPlanes;
    private List<FrameListener> frameListeners;
    private ChangePartListener partListener;
    /**
     * Timeline-wide play position in milliseconds, computed as frameIndex times frameWaitTime plus
     * partTimeOffset. The audio thread polls it to decide what to play.
     */
    double currentTime;
    private VideoPart currentPart;
    /**
     * Holds the previous part while a head transition of currentPart is playing, and null at all
     * other times.
     */
    private VideoPart transitionPart;
    private boolean countdownActive;
    /**
     * Counts down once per played frame after restartPlayback. Playback stops when it drops below
     * 0.
     */
    private int countdown;
    PlayerListener partAnimator;
    private boolean seekEnabled = true;
    /**
     * Millisecond position the audio has been read up to. The audio thread keeps reading until
     * this passes currentTime by 100 ms.
     */
    private double audioTime;
    /**
     * Sum of getLengthInTime over the parts before currentPart, used as the base of currentTime.
     */
    private double partTimeOffset;
    private boolean restartRequested = false;

    /**
     * Threads and sources are not created here. pause, resume and stop return early until start
     * has run, and seekMillis does nothing until start has created the video thread.
     */
    public PartVideoPlayer(VideoProject project, List<FrameListener> frameListeners) {
        timeline = project;
        this.frameListeners = frameListeners;
        this.seekQueue = new LinkedList<>();
    }

    /**
     * Copies pacing from currentPart and must run after every change of currentPart. Example: a
     * frameWaitTime of 33.333 ms gives a frameDelay of 33.
     */
    private void updateFrameTiming() {
        frameWaitTime = currentPart.getFrameWaitTime();
        frameRate = currentPart.getFrameRate();
        frameDelay = Math.round(frameWaitTime);
    }

    /**
     * Old threads are only flagged to stop: each one ends when its loop next checks running. The
     * replacements are built here but not started. The sample rate is read from videoSource, so a
     * source must already be bound, as start ensures by calling resetSurface first. Audio is
     * configured for two channels.
     */
    private void restartThreads() {
        if (videoThread != null) {
            videoThread.halt();
            videoThread = null;
        }
        if (audioThread != null) {
            audioThread.halt();
            audioThread = null;
        }
        videoThread = new VideoThread();
        videoThread.setName("video");
        videoThread.setPriority(Thread.MAX_PRIORITY);
        audioThread = new AudioThread();
        audioThread.setName("audio");
        sampleRate = videoSource.getSampleRate();
        if (bufferSize == -1)
            bufferSize = videoSource.getAudioRate();
        audioThread.configure(sampleRate, 2);
    }

    /**
     * Always clears transitionPart, whether or not anything was closed.
     */
    private void releaseTransition() {
        if (transitionPart != null) {
            PlaybackController source = transitionPart.getVideoSource();
            // The transition part's decoder is closed only when it is not also the source now on
            // screen and it is not pending.
            if (videoSource != source
                    && source instanceof mobi.alriro.ffplayerlib.core.DecodingSource
                    && !source.isPending()) {
                mobi.alriro.ffplayerlib.core.DecodingSource decoder = (mobi.alriro.ffplayerlib.core.DecodingSource) source;
                decoder.closeDecoder();
            }
        }
        transitionPart = null;
    }

    /**
     * Drives the head transition of currentPart for the frame about to play. It returns true only
     * when it has asked to rewind into the previous part, which makes the run loop step its part
     * index back.
     */
    private boolean handleTransition() {
        PartTransition transition = currentPart.getHeadTransition();
        TransitionListener transitionListener = null;
        if (partListener instanceof TransitionListener)
            transitionListener = (TransitionListener) partListener;
        long partFrame = frameIndex;
        // Milliseconds already played in this part. For frame 15 at 33.333 ms per frame, this
        // rounds to 500.
        long currentTransitionTime = Math.round(partFrame * currentPart.getFrameWaitTime());
        if (transition != null) {
            if (currentTransitionTime < transition.getDuration()) {
                if (transitionPart == null) {
                    // No transition part is set, which happens when this part was entered by a
                    // seek. The player rewinds to 100 ms before the part's start, so that normal
                    // playback enters this part again and sets transitionPart on the way in.
                    seekToTime((long) (currentTime - currentTransitionTime - 100));
                    return true;
                }
                PlaybackController source = transitionPart.getVideoSource();
                if (timeline.isVideoSizeSupported()) {
                    if (source instanceof mobi.alriro.ffplayerlib.core.DecodingSource && !source.isPending()) {
                        mobi.alriro.ffplayerlib.core.DecodingSource decoder = (mobi.alriro.ffplayerlib.core.DecodingSource) source;
                        // Keeps the transition part's decoder in step with this part: it is moved
                        // to its endFrameIndex plus the current part-relative frame.
                        int seekFrame = transitionPart.getEndFrameIndex() + frameIndex;
                        decoder.seekToFrame(seekFrame);
                    }
                }
                if (transitionListener != null) {
                    // Passes the milliseconds into the transition, truncated rather than rounded.
                    long frame = (long) (frameIndex * currentPart.getFrameWaitTime());
                    transitionListener.playTransition(frame);
                }
            } else {
                // Past the transition's duration: the transition is ended once and the transition
                // part is released.
                if (transitionPart != null) {
                    if (transitionListener != null)
                        transitionListener.endTransition(transition);
                    releaseTransition();
                }
            }
        }
        return false;
    }

    /**
     * Only the first queued seek stops playback; later ones just add to the queue. The request is
     * served by the video loop, so that thread must be alive for it to take effect.
     */
    public void queueSeekMillis(int milliseconds) {
        if (!this.seekPending) {
            this.seekPending = true;
            stop();
        }
        int ms = milliseconds;
        float seconds = (float) ms / 1000.0f;
        int totalFrames = this.timeline.getTotalFrameCount();
        // The timeline maps the time to a timeline-wide frame index.
        int frameIndex = timeline.getFrameIndexAtTime(ms);
        synchronized (this.seekQueue) {
            // addFirst keeps the newest request at the head, which is the one the video loop
            // takes.
            seekQueue.addFirst(frameIndex);
        }
    }

    public VideoPart getTransitionPart() {
        return transitionPart;
    }

    /**
     * Returns 0 until a source has been bound.
     */
    public int getHeight() {
        if (videoSource != null)
            return videoSource.getVideoHeight();
        return 0;
    }

    /**
     * Formats the whole project's duration, not the current play position.
     */
    public String getTimeText() {
        return timeline.formatTime((double) timeline.getTotalDuration());
    }

    public int getCurrentFrame() {
        return frameIndex;
    }

    public VideoPart getCurrentPart() {
        return currentPart;
    }

    public PlaybackController getVideoSource() {
        return videoSource;
    }

    public int getWidth() {
        if (videoSource != null)
            return videoSource.getVideoWidth();
        return 0;
    }

    public byte[][] getYuvPlanes() {
        return yuvPlanes;
    }

    public boolean isRenderEnabled() {
        return renderEnabled;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean hasSeekPending() {
        return this.seekPending;
    }

    /**
     * Seeks to the start and arms the countdown. The video loop decrements the countdown from 5
     * once per played frame and stops playback when it drops below 0, which happens on the sixth
     * frame. The seek, like seekMillis, does nothing without a video thread.
     */
    public void restartPlayback() {
        seekMillis(0);
        this.countdown = 5;
        this.countdownActive = true;
    }

    /**
     * Rebinds the current part's source to the new surface and rewinds to that part's first frame.
     * With no current part, it only stores the surface.
     */
    public void resetSurface(int textureId, SurfaceTexture surfaceTexture) {
        this.textureId = textureId;
        this.surfaceTexture = surfaceTexture;
        PlaybackController source;
        if (currentPart != null) {
            source = currentPart.getVideoSource();
            swapSource(source);
            seekFrame(0);
        }
    }

    /**
     * Only stores the surface, which takes effect the next time a source is attached. It is
     * synchronized like swapSource and renderFrame, so the id and texture pair is not replaced
     * halfway through either of them.
     */
    public synchronized void setSurfaceTexture(int textureId, SurfaceTexture surfaceTexture) {
        this.textureId = textureId;
        this.surfaceTexture = surfaceTexture;
    }

    /**
     * Unlike resetSurface, this keeps the current frame. It closes the old decoder, binds the
     * current part's source, allocates planes, seeks to frameIndex, and then pushes that one frame
     * to the listeners.
     */
    public void initSurface(int textureId, SurfaceTexture surfaceTexture) {
        this.textureId = textureId;
        this.surfaceTexture = surfaceTexture;
        if (currentPart != null) {
            PlaybackController source;
            PlaybackController old = videoSource;
            if (old != null) {
                // The old decoder is closed even when the same source is bound again just below.
                if (old instanceof mobi.alriro.ffplayerlib.core.DecodingSource && !old.isPending()) {
                    mobi.alriro.ffplayerlib.core.DecodingSource decoder = (mobi.alriro.ffplayerlib.core.DecodingSource) videoSource;
                    decoder.closeDecoder();
                }
            }
            videoSource = currentPart.getVideoSource();
            source = videoSource;
            if (source instanceof mobi.alriro.ffplayerlib.core.DecodingSource && !source.isPending()) {
                decodingSource = (mobi.alriro.ffplayerlib.core.DecodingSource) videoSource;
                decodingSource.attachSurface(surfaceTexture, textureId);
            }
            videoWidth = videoSource.getVideoWidth();
            videoHeight = videoSource.getVideoHeight();
            videoStride = videoSource.getActualWidth();
            yuvPlanes = new byte[3][];
            // The chroma planes are each a quarter of the luma plane, as in 4:2:0 planar video.
            // Example: stride 640 and height 480 give 307200 luma bytes and 76800 bytes for each
            // of the other two planes.
            int ySize = videoStride * videoHeight;
            yuvPlanes[0] = new byte[ySize];
            float chromaSize = ySize / 4.0f;
            yuvPlanes[1] = new byte[Math.round(chromaSize)];
            yuvPlanes[2] = new byte[Math.round(chromaSize)];
            seekFrame(this.frameIndex);
            videoSource.writeVideoFrames(yuvPlanes);
            // ByteBuffer.wrap shares the arrays, so listeners see every later write into
            // yuvPlanes.
            ByteBuffer[] buffers = new ByteBuffer[3];
            buffers[0] = ByteBuffer.wrap(yuvPlanes[0]);
            buffers[1] = ByteBuffer.wrap(yuvPlanes[1]);
            buffers[2] = ByteBuffer.wrap(yuvPlanes[2]);
            for (FrameListener listener : frameListeners) {
                listener.onFrameBuffers(buffers, videoStride, videoWidth, videoHeight);
            }
        }
    }

    /**
     * Does the same work as swapSource but without holding the player's lock. The seek branch of
     * the video loop uses it.
     */
    private void changeSource(PlaybackController source) {
        if (videoSource != null) {
            // When the video size is not supported, the outgoing source is freed here if it is a
            // non-pending decoder or an image source. When the size is supported, it is freed only
            // if no part is current. In that case the previous part's decoder stays open, and
            // handleTransition can keep seeking it.
            if (!timeline.isVideoSizeSupported()) {
                if (videoSource instanceof mobi.alriro.ffplayerlib.core.DecodingSource && !videoSource.isPending()) {
                    mobi.alriro.ffplayerlib.core.DecodingSource decoder = (mobi.alriro.ffplayerlib.core.DecodingSource) videoSource;
                    decoder.closeDecoder();
                } else if (videoSource instanceof mobi.alriro.ffplayerlib.core.ImageSource) {
                    videoSource.release();
                }
            } else {
                if (currentPart == null) {
                    if (videoSource instanceof mobi.alriro.ffplayerlib.core.DecodingSource && !videoSource.isPending()) {
                        mobi.alriro.ffplayerlib.core.DecodingSource decoder = (mobi.alriro.ffplayerlib.core.DecodingSource) videoSource;
                        decoder.closeDecoder();
                    } else if (videoSource instanceof mobi.alriro.ffplayerlib.core.ImageSource) {
                        videoSource.release();
                    }
                }
            }
        }
        videoSource = source;
        // Only a non-pending decoder is given the surface. Other sources deliver frames through
        // writeVideoFrames into the planes.
        if (videoSource instanceof mobi.alriro.ffplayerlib.core.DecodingSource && !videoSource.isPending()) {
            decodingSource = (mobi.alriro.ffplayerlib.core.DecodingSource) videoSource;
            decodingSource.attachSurface(surfaceTexture, textureId);
        }
        videoWidth = videoSource.getVideoWidth();
        videoHeight = videoSource.getVideoHeight();
        videoStride = videoSource.getActualWidth();
        yuvPlanes = new byte[3][];
        int ySize = videoStride * videoHeight;
        yuvPlanes[0] = new byte[ySize];
        float chromaSize = ySize / 4.0f;
        yuvPlanes[1] = new byte[Math.round(chromaSize)];
        yuvPlanes[2] = new byte[Math.round(chromaSize)];
    }

    /**
     * Must be called first. The order matters: resetSurface binds part 0's source before
     * restartThreads reads its sample rate. If getVideoPart(0) yields null, nothing is set up and
     * the player stays unprepared. Playback begins here only if rendering is enabled.
     */
    public void start(int texture, SurfaceTexture surfaceTexture) {
        currentPart = timeline.getVideoPart(0);
        if (currentPart != null) {
            resetSurface(texture, surfaceTexture);
            restartThreads();
            prepared = true;
            if (isRenderEnabled())
                this.resume();
        }
    }

    /**
     * Halting ends both thread loops, and the audio halt also releases its output device. A later
     * beginSeek on the ended thread builds and starts fresh threads.
     */
    @Override
    public void pause() {
        if (!prepared)
            return;
        super.pause();
        videoThread.halt();
        audioThread.halt();
        if (videoSource != null)
            videoSource.refreshVideo();
    }

    /**
     * Touches only the frame buffers. Threads, sources and the surface are left as they are.
     */
    public void release() {
        if (bitmap != null) {
            if (!bitmap.isRecycled())
                bitmap.recycle();
        }
        bitmap = null;
        rawFrame = null;
        yuvPlanes = null;
        pixelBuffer = null;
    }

    /**
     * Reports false only for a null bitmap.
     */
    private boolean notifyBitmap(Bitmap bmp) {
        boolean success = true;
        if (bmp == null)
            return false;
        if (frameListeners != null) {
            for (FrameListener listener : frameListeners) {
                listener.onBitmapReady(bmp);
            }
        }
        return success;
    }

    /**
     * The frame is timeline-wide. Like queueSeekMillis, only the first request stops playback.
     */
    public void queueSeekFrame(int frame) {
        if (!seekPending) {
            seekPending = true;
            stop();
        }
        synchronized (seekQueue) {
            seekQueue.addFirst(frame);
        }
    }

    /**
     * Wraps the live planes without copying and hands the same three buffers to every listener.
     * The lock of the outer planes array is held for the whole delivery.
     */
    private boolean notifyYuv(byte[][] yuvPlanes) {
        boolean success = true;
        if (frameListeners != null) {
            if (yuvPlanes != null) {
                if (yuvPlanes[0] != null && yuvPlanes[1] != null && yuvPlanes[2] != null) {
                    synchronized (yuvPlanes) {
                        ByteBuffer[] buffers = new ByteBuffer[3];
                        buffers[0] = ByteBuffer.wrap(yuvPlanes[0]);
                        buffers[1] = ByteBuffer.wrap(yuvPlanes[1]);
                        buffers[2] = ByteBuffer.wrap(yuvPlanes[2]);
                        for (FrameListener listener : frameListeners) {
                            listener.onFrameBuffers(buffers, videoStride, videoWidth, videoHeight);
                        }
                    }
                }
            }
        }
        return success;
    }

    /**
     * Moves the audio read position along with the video clock. After a seek, the audio thread
     * therefore refills from the new time instead of continuing from the old one.
     */
    private void setCurrentTime(double offset) {
        this.currentTime = offset;
        this.audioTime = currentTime;
    }

    /**
     * A non-pending decoder renders straight to its attached surface and leaves the planes
     * untouched. Any other source writes into yuvPlanes (or the packed frame), and the listeners
     * then receive it. Because this is synchronized with swapSource, the source cannot be swapped
     * out mid-frame.
     */
    private synchronized boolean renderFrame(PlaybackController source) {
        boolean success = true;
        if (source instanceof mobi.alriro.ffplayerlib.core.DecodingSource && !source.isPending()) {
            mobi.alriro.ffplayerlib.core.DecodingSource decoder = (mobi.alriro.ffplayerlib.core.DecodingSource) source;
            double videoFrameWait = currentPart.getFrameWaitTime();
            int videoFramesDelay = 0;
            // Decoding for one frame is capped at 90 attempts, and the loop exits early once the
            // video thread is halted.
            while (videoThread != null && videoThread.running) {
                videoFramesDelay++;
                if (videoFramesDelay > 90)
                    return success;
                long videoSyncTime = (long) (currentTime - currentPart.getStartTime());
                // The target is in source time: one frame, scaled by play speed, behind the point
                // that currentTime maps to in this part. Example: with part start 1000 and
                // currentTime 1500, the sync time is 500; if the source time is also 500 at speed
                // 1 and 33.3 ms per frame, the target is about 466.7.
                double videoFrameDelayTime = currentPart.getSourceTime(videoSyncTime) - videoFrameWait * currentPart.getPlaySpeedMultiple();
                // If the decoder already has more buffered than two frame waits plus the target,
                // nothing is decoded for this frame.
                if (decoder.getBufferedFrames() > (2.0 * videoFrameWait + videoFrameDelayTime))
                    return success;
                // seekToFrame returns a time. A positive value means a frame came out, so the
                // listeners are told to update. A value of -1 ends the loop.
                long videoFrameSyncTime = decoder.seekToFrame(currentPart.getStartFrameIndex() + frameIndex);
                if (videoFrameSyncTime > 0) {
                    for (FrameListener listener : frameListeners) {
                        listener.update();
                    }
                }
                // Stops once the decoded time reaches the target, and otherwise decodes again.
                if (videoFrameSyncTime >= videoFrameDelayTime || videoFrameSyncTime == -1)
                    return success;
            }
            return success;
        }
        // useYuv selects plane output. The other path copies a packed frame into an RGB_565
        // bitmap, recreating the bitmap first if it was recycled.
        if (useYuv) {
            if (yuvPlanes != null && yuvPlanes[0] != null && yuvPlanes[1] != null && yuvPlanes[2] != null) {
                source.writeVideoFrames(yuvPlanes);
                success = notifyYuv(yuvPlanes);
            }
        } else {
            if (rawFrame != null) {
                source.writeVideoFrame(rawFrame);
                pixelBuffer = ByteBuffer.wrap(rawFrame);
            }
            if (bitmap != null) {
                synchronized (bitmap) {
                    if (bitmap.isRecycled())
                        bitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
                    bitmap.copyPixelsFromBuffer(pixelBuffer);
                    success = notifyBitmap(bitmap);
                }
            }
        }
        return success;
    }

    @Override
    public void resume() {
        if (!prepared)
            return;
        super.resume();
        // A Thread that has already run throws IllegalThreadStateException from start. It is
        // caught and printed here. New threads are built only through restartThreads, which
        // beginSeek and start call.
        if (this.videoThread == null || !this.videoThread.running) {
            if (this.videoThread != null && !this.videoThread.isRunning()) {
                try {
                    videoThread.start();
                } catch (IllegalThreadStateException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The thread is already running, so only the pacing baseline is reset, so that time
            // spent stopped does not count as lag. The rest of the resume work runs on the handler
            // thread.
            videoThread.lastFrameTime = System.currentTimeMillis();
            handler.post(new ResumeVideoTask(this));
        }
        // Resuming ends seek mode. Requests still in the queue are dropped, and the video loop
        // goes back to rendering.
        if (this.seekPending) {
            this.seekPending = false;
            synchronized (this.seekQueue) {
                seekQueue.clear();
            }
        }
    }

    /**
     * Frees or keeps the outgoing source by the same rules as changeSource, binds the new one, and
     * reallocates the planes for its size. It does not move the source's position; callers seek
     * afterwards.
     */
    private synchronized void swapSource(PlaybackController source) {
        if (videoSource != null) {
            if (!timeline.isVideoSizeSupported()) {
                if (videoSource instanceof mobi.alriro.ffplayerlib.core.DecodingSource && !videoSource.isPending()) {
                    mobi.alriro.ffplayerlib.core.DecodingSource decoder = (mobi.alriro.ffplayerlib.core.DecodingSource) videoSource;
                    decoder.closeDecoder();
                } else if (videoSource instanceof mobi.alriro.ffplayerlib.core.ImageSource) {
                    videoSource.release();
                }
            } else {
                if (currentPart == null) {
                    if (videoSource instanceof mobi.alriro.ffplayerlib.core.DecodingSource && !videoSource.isPending()) {
                        mobi.alriro.ffplayerlib.core.DecodingSource decoder = (mobi.alriro.ffplayerlib.core.DecodingSource) videoSource;
                        decoder.closeDecoder();
                    } else if (videoSource instanceof mobi.alriro.ffplayerlib.core.ImageSource) {
                        videoSource.release();
                    }
                }
            }
        }
        videoSource = source;
        if (videoSource instanceof mobi.alriro.ffplayerlib.core.DecodingSource && !videoSource.isPending()) {
            decodingSource = (mobi.alriro.ffplayerlib.core.DecodingSource) videoSource;
            decodingSource.attachSurface(surfaceTexture, textureId);
        }
        videoWidth = videoSource.getVideoWidth();
        videoHeight = videoSource.getVideoHeight();
        videoStride = videoSource.getActualWidth();
        yuvPlanes = new byte[3][];
        int ySize = videoStride * videoHeight;
        yuvPlanes[0] = new byte[ySize];
        float chromaSize = ySize / 4.0f;
        yuvPlanes[1] = new byte[Math.round(chromaSize)];
        yuvPlanes[2] = new byte[Math.round(chromaSize)];
    }

    /**
     * The time becomes a timeline-wide frame that is handed to beginSeek. Nothing happens until
     * start has created the video thread.
     */
    public void seekMillis(int millis) {
        float pos = millis;
        pos = pos / 1000.0f;
        if (this.timeline != null && videoThread != null) {
            int frameIndex = timeline.getFrameIndexAtTime(millis);
            beginSeek(frameIndex);
        }
    }

    /**
     * offset is relative to currentPart. It goes to the base class unchanged, and the part's start
     * frame is added before it reaches the source; with part start 250, an offset of 10 becomes
     * source frame 260. currentPart must be non-null whenever a source is bound. Resetting the
     * pacing baseline keeps the jump from being counted as lag.
     */
    @Override
    public void seekFrame(int offset) {
        PlaybackController source = videoSource;
        if (source != null) {
            super.seekFrame(offset);
            offset += currentPart.getStartFrameIndex();
            if (videoSource instanceof mobi.alriro.ffplayerlib.core.DecodingSource && !videoSource.isPending()) {
                mobi.alriro.ffplayerlib.core.DecodingSource decoder = (mobi.alriro.ffplayerlib.core.DecodingSource) videoSource;
                decoder.seekFrame(offset, true);
            }
            videoSource.seekVideoFrame(offset);
            if (videoThread != null) {
                videoThread.lastFrameTime = System.currentTimeMillis();
                videoThread.elapsedTime = 0;
            }
        }
    }

    /**
     * The stop work beyond the base class runs on the handler thread through StopVideoTask.
     */
    @Override
    public void stop() {
        if (!prepared)
            return;
        super.stop();
        handler.post(new StopVideoTask(this));
    }

    /**
     * If the video thread has ended, fresh threads are built and started. The seek itself is
     * served by locateFrame inside the video loop. Without any video thread, the call does
     * nothing.
     */
    public void beginSeek(int frame) {
        if (this.timeline != null) {
            if (this.videoThread != null) {
                if (!videoThread.running) {
                    restartThreads();
                    videoThread.start();
                }
                this.seekFrame = frame;
                this.seeking = true;
            }
        }
    }

    /**
     * time is a timeline-wide position in milliseconds.
     */
    public void seekToTime(long time) {
        int frame = timeline.getFrameIndexAtTime(time);
        beginSeek(frame);
    }

    public void setPartListener(ChangePartListener listener) {
        this.partListener = listener;
    }

    public void setRenderEnabled(boolean renderEnabled) {
        this.renderEnabled = renderEnabled;
    }

    public void setPartAnimator(PlayerListener partAnimator) {
        this.partAnimator = partAnimator;
    }

    /**
     * running is the only stop signal. halt clears it, and each loop returns when it next checks
     * it.
     */
    private class PlayerThread extends Thread {
        protected volatile boolean running = false;

        /**
         * Waits of zero or less are skipped. An interrupt is printed and cuts the wait short.
         */
        protected void sleepMillis(long millis) {
            if (millis <= 0)
                return;
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public void halt() {
            this.running = false;
        }

        /**
         * The flag is set before the thread runs, so a halt right after start isn't overwritten.
         */
        @Override
        public synchronized void start() {
            running = true;
            super.start();
        }

        @Override
        public void run() {
            super.run();
        }

        public boolean isRunning() {
            return running;
        }
    }

    /**
     * lastFrameTime and elapsedTime form the pacing baseline: the wall clock when the current run
     * of frames began, and the play time rendered since then. Their difference is how far playback
     * lags.
     */
    class VideoThread extends PlayerThread {
        private long lastFrameTime = 0;
        private double elapsedTime = 0;

        private VideoThread() {
            super();
        }

        /**
         * Maps the timeline-wide seekFrame to a part by subtracting the frame lengths of earlier
         * parts, switches to that part, and returns its index for the run loop. Example: with
         * parts of 100 and 50 frames and seekFrame 120, if part 0 does not contain its start plus
         * 120, the total becomes 100 and part 1 is tested with frame 20.
         */
        protected int locateFrame() {
            seeking = false;
            partTimeOffset = 0;
            int cumulativeTotal = 0;
            int i;
            for (i = 0; i < timeline.getVideoPartCount(); i++) {
                VideoPart part = timeline.getVideoPart(i);
                int frame = seekFrame - cumulativeTotal;
                if (!part.containsByFrame(part.getStartFrameIndex() + frame)) {
                    cumulativeTotal += part.getFrameLength();
                    // Collects the lengths of skipped parts, which become the clock base for the
                    // part that is found.
                    partTimeOffset += part.getLengthInTime();
                } else {
                    currentPart = part;
                    finishTransition();
                    PlaybackController source = part
                            .getVideoSource();
                    if (videoSource != source) {
                        swapSource(source);
                    } else {
                        // Same source as before: the decoder is still rebound if it is not the one
                        // last attached, and the previously attached decoder is closed first.
                        if (source instanceof mobi.alriro.ffplayerlib.core.DecodingSource) {
                            if (decodingSource != source) {
                                if (decodingSource != null) {
                                    decodingSource.closeDecoder();
                                }
                                decodingSource = (mobi.alriro.ffplayerlib.core.DecodingSource) videoSource;
                                decodingSource.attachSurface(surfaceTexture, textureId);
                            }
                        }
                    }
                    seekFrame = frame;
                    if (partListener != null) {
                        partListener.onChange(i != 0 ? timeline.getVideoPart(i - 1) : null, currentPart);
                    }
                    break;
                }
            }
            if (i >= timeline.getVideoPartCount()) {
                // no part holds the requested frame
                i = 0;
            }
            // Runs whether or not a part matched. With no match, currentPart stays as it was and
            // the seek goes to the unadjusted frame within it. The one frameDelay sleep paces the
            // loop after the jump.
            updateFrameTiming();
            seekFrame(seekFrame);
            seekFrame = 0;
            // Sets the clock from the frame now in place plus the offset of the earlier parts.
            setCurrentTime(frameIndex * frameWaitTime + partTimeOffset);
            sleepMillis(frameDelay);
            return i;
        }

        /**
         * Acts only when the listener handles transitions; otherwise transitionPart is left set.
         */
        protected void finishTransition() {
            if (transitionPart != null) {
                if (partListener instanceof TransitionListener) {
                    PlaybackController source = transitionPart
                            .getVideoSource();
                    if (source instanceof mobi.alriro.ffplayerlib.core.DecodingSource
                            && !source.isPending()) {
                        mobi.alriro.ffplayerlib.core.DecodingSource decoder = (mobi.alriro.ffplayerlib.core.DecodingSource) source;
                        if (source != videoSource)
                            decoder.closeDecoder();
                    }
                    TransitionListener transitionListener = (TransitionListener) partListener;
                    if (transitionListener != null)
                        transitionListener.endTransition(transitionPart
                                .getEndTransition());
                    transitionPart = null;
                }
            }
        }

        @Override
        public void run() {
            // Raises this thread's Android scheduling priority, on top of the Java priority set in
            // restartThreads.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
            super.run();
            if (timeline == null)
                return;
            handler.post(new PrepareVideoTask(PartVideoPlayer.this));
            frameIndex = 0;
            partTimeOffset = 0;
            setCurrentTime(0);
            // The audio thread is started only from here, after the clock has been reset to 0.
            if (audioThread != null && !audioThread.isRunning()) {
                try {
                    audioThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // i is the part index. Seek handling and transitions rewrite it, and the loop's i++
            // then advances from the rewritten value.
            for (int i = 0; running && i < timeline.getVideoPartCount(); i++) {
                VideoPart oldPart = currentPart;
                // A transition rewind at part 0 gives -2, which becomes -1 after i++. It is
                // clamped to 0 here, so part 0 plays again.
                if (i < 0)
                    i = 0;
                if (!running)
                    return;
                currentPart = timeline.getVideoPart(i);
                // Skipped after a seek, because locateFrame has already bound the part and
                // notified the listener.
                if (!seeking) {
                    if (i > 0) {
                        VideoPart lastPart = timeline
                                .getVideoPart(i - 1);
                        // A head transition starts when this part is entered by normal playback.
                        // The previous part becomes transitionPart, and its end transition is
                        // announced.
                        if (currentPart.getHeadTransition() != null && transitionPart == null) {
                            transitionPart = lastPart;
                            PartTransition transition = lastPart
                                    .getEndTransition();
                            if (transition != null && partListener instanceof TransitionListener) {
                                TransitionListener transitionListener = (TransitionListener) partListener;
                                transitionListener.startTransition(transition, transitionPart);
                            }
                        }
                    }
                    if (!running)
                        return;
                    // With a different source, the new one is bound and rewound to the part's
                    // first frame. With the same source, a seek is made only when the parts lie
                    // more than 5 frames apart in it. Example: if the previous part ends at source
                    // frame 300, a part starting at 302 plays on without seeking, and one starting
                    // at 400 seeks.
                    if (videoSource != currentPart.getVideoSource()) {
                        swapSource(currentPart.getVideoSource());
                        seekFrame(0);
                    } else if (oldPart != currentPart && Math.abs(oldPart.getEndFrameIndex() - currentPart.getStartFrameIndex()) > 5) {
                        seekFrame(0);
                    } else {
                        if (videoThread != null) {
                            videoThread.lastFrameTime = System.currentTimeMillis();
                            videoThread.elapsedTime = 0;
                        }
                    }
                    if (!running)
                        return;
                    updateFrameTiming();
                    if (partListener != null) {
                        partListener.onChange(i != 0 ? timeline.getVideoPart(i - 1) : null, currentPart);
                    }
                }
                lastFrameTime = System.currentTimeMillis();
                // Frames are counted from 0 within each part.
                frameIndex = 0;
                if (!running)
                    return;
                // A pending seek keeps this loop alive past the part's last frame and after
                // playback has stopped, until resume clears it.
                while ((running && frameIndex < currentPart.getFrameLength()) || (seekEnabled && seekPending)) {
                    if (seekEnabled && seekPending) {
                        int seekFrameIndex = 0;
                        boolean seekQueued = false;
                        // Example: queueing frames 10, 20 and 30 leaves the deque as 30, 20, 10.
                        // The frame 30 is taken and the other two are cleared.
                        synchronized (seekQueue) {
                            if (!seekQueue.isEmpty()) {
                                seekFrameIndex = seekQueue.removeFirst();
                                if (!seekQueue.isEmpty())
                                    seekQueue.clear();
                                seekQueued = true;
                            }
                        }
                        if (seekQueued) {
                            seeking = true;
                            int cumulativeTotal = 0;
                            seekFrame = seekFrameIndex;
                            partTimeOffset = 0;
                            VideoPart oldNewPart = currentPart;
                            // Maps the frame the same way as locateFrame, except that the last
                            // part's length is never added. A frame past every part therefore
                            // leaves partTimeOffset at the sum of all parts but the last, while
                            // currentPart and i keep their values.
                            for (int partIndex = 0; partIndex < timeline.getVideoPartCount(); partIndex++) {
                                VideoPart newPart = timeline.getVideoPart(partIndex);
                                int frame = seekFrameIndex - cumulativeTotal;
                                if (!newPart.containsByFrame(newPart.getStartFrameIndex() + frame)) {
                                    if (!running)
                                        return;
                                    if (partIndex != timeline.getVideoPartCount() - 1) {
                                        cumulativeTotal += newPart.getFrameLength();
                                        partTimeOffset += newPart.getLengthInTime();
                                    }
                                } else {
                                    seekFrameIndex = frame;
                                    currentPart = newPart;
                                    finishTransition();
                                    if (videoSource != currentPart.getVideoSource())
                                        changeSource(currentPart.getVideoSource());
                                    updateFrameTiming();
                                    i = partIndex;
                                    break;
                                }
                            }
                            if (!running)
                                return;
                            // Moves the source and pulls that single frame into the planes for the
                            // listeners, so the new position is shown even though playback is
                            // stopped.
                            videoSource.seekVideoFrame(currentPart
                                    .getStartFrameIndex()
                                    + seekFrameIndex);
                            frameIndex = seekFrameIndex;
                            setCurrentTime(seekFrameIndex * frameWaitTime + partTimeOffset);
                            if (yuvPlanes != null && yuvPlanes[0] != null
                                    && yuvPlanes[1] != null && yuvPlanes[2] != null) {
                                videoSource.writeVideoFrames(yuvPlanes);
                                notifyYuv(yuvPlanes);
                            }
                            if (!running)
                                return;
                            if (oldNewPart != currentPart && partListener != null) {
                                partListener.onChange(i != 0 ? timeline.getVideoPart(i - 1) : null, currentPart);
                            }
                            // Part animators are told about the jump on the handler thread.
                            if (partAnimator != null) {
                                handler.post(new NotifyPartTask(PartVideoPlayer.this));
                            }
                            if (!running)
                                return;
                        }
                        // While seek mode lasts, the queue is polled once per frameDelay.
                        sleepMillis(frameDelay);
                    } else if (!playing) {
                        sleepMillis(frameDelay);
                        lastFrameTime = System.currentTimeMillis();
                        elapsedTime = 0;
                    } else if (seeking) {
                        i = locateFrame();
                    } else {
                        if (!running)
                            return;
                        long frameTime = System.currentTimeMillis();
                        if (playing) {
                            // A true result means a rewind into the previous part was requested. i
                            // -= 2, followed by the loop's i++, lands one part back, and there
                            // locateFrame serves the rewind's seek.
                            if (handleTransition()) {
                                i -= 2;
                                break;
                            }
                            // Animators get the time into the part in milliseconds.
                            if(currentPart != null && currentPart.isUseAnimators()) {
                                currentPart.setCurrentPlayTime((long) (frameIndex * frameWaitTime));
                                partAnimator.updatePartAnims(currentPart);
                            }
                            boolean rendered = renderFrame(videoSource);
                            // The clock is updated after the frame has been produced, from the
                            // part-relative frame and the offset of the earlier parts.
                            currentTime = frameIndex * frameWaitTime + partTimeOffset;
                            if (6 <= frameIndex && frameIndex <= 12) {
                                if (restartRequested) {
                                    restartRequested = false;
                                    stop();
                                }
                            }
                            if (rendered) {
                                double vt = frameIndex * frameWaitTime;
                                // FrameUpdateTask gets the part index and the milliseconds into
                                // the part for the frame just shown.
                                handler.post(new FrameUpdateTask(PartVideoPlayer.this, i, vt));
                                frameIndex++;
                                elapsedTime += frameWaitTime;
                                // Example: with frameDelay 33 and 10 ms spent on this frame, 23 ms
                                // of sleep remain. A lag of 5 ms cuts that to 18, and a lead of 7
                                // ms raises it to 30.
                                long sleepTime = frameDelay
                                        - System.currentTimeMillis() + frameTime;
                                if (sleepTime < 0)
                                    sleepTime = 0;
                                // how far playback lags behind the wall clock
                                long extraTime = System.currentTimeMillis()
                                        - lastFrameTime - (long) elapsedTime;
                                // A lag of up to one frame is taken off this frame's sleep.
                                if (extraTime > 0 && extraTime <= frameWaitTime) {
                                    sleepTime -= extraTime;
                                    if (sleepTime < 0)
                                        sleepTime = 0;
                                } else if (extraTime > frameWaitTime) {
                                    // more than a frame behind: drop frames to catch up
                                    extraTime = Math
                                            .round((float) ((double) extraTime / frameWaitTime));
                                    // Each pass skips one frame on the source and advances the
                                    // clock by one frame. Since j runs from 0 to extraTime - 1, it
                                    // skips as many frames as the lag: at 33.3 ms per frame, a
                                    // 100 ms lag rounds to 3 and skips 3 frames.
                                    for (int j = 0; j < extraTime; j++) {
                                        videoSource.pauseVideo();
                                        elapsedTime += frameWaitTime;
                                        frameIndex++;
                                    }
                                    sleepTime = 0;
                                } else if (extraTime < 0)
                                    sleepTime = Math.abs(extraTime) + sleepTime;
                                if (sleepTime != 0)
                                    sleepMillis(sleepTime);
                            } else {
                                frameIndex++;
                                seekFrame(frameIndex);
                            }
                            // Decremented once per played frame after restartPlayback, as traced
                            // there.
                            if (countdownActive) {
                                countdown--;
                                if (countdown < 0) {
                                    countdownActive = false;
                                    stop();
                                }
                            }
                        }
                    }
                }
                // The finished part adds its length, so the next part's clock continues from the
                // timeline position. Example: after a 5000 ms part, frame 30 at 33.333 ms reads
                // about 6000 ms.
                partTimeOffset += currentPart.getLengthInTime();
            }
            // If playback reached the end of the last part, the finish task runs 200 ms later and
            // both threads stop.
            if (running) {
                handler.postDelayed(new FinishVideoTask(PartVideoPlayer.this), 200);
                running = false;
                if (audioThread != null)
                    audioThread.running = false;
            }
        }
    }

    /**
     * Keeps its own copy of the current part and of the last source, to spot changes made by the
     * video thread.
     */
    private class AudioThread extends PlayerThread {
        private mobi.alriro.ffplayerlib.core.AudioDevice output;
        private Queue<Buffer> bufferQueue;
        private PlaybackController lastSource;
        private VideoPart currentPart;

        public AudioThread() {
            bufferQueue = new LinkedList<>();
        }

        /**
         * Called by restartThreads before the thread starts. run writes all PCM to this device.
         */
        public void configure(int frequencyInHz, int numOfChannels) {
            output = new mobi.alriro.ffplayerlib.core.AudioDevice(frequencyInHz, numOfChannels);
        }

        /**
         * Releases the output device as well as clearing the flag.
         */
        @Override
        public void halt() {
            super.halt();
            if (output != null)
                output.release();
        }

        @Override
        public void run() {
            super.run();
            sleepMillis(frameDelay);
            long lastTime = -1;
            while (running) {
                if (!playing) {
                    sleepMillis(frameDelay);
                } else {
                    // Audio work happens only when the video clock has moved to a new whole
                    // millisecond. Otherwise the thread sleeps 10 ms and checks again.
                    long t = Math.round(currentTime);
                    if (lastTime == t) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A part change restarts the audio read position at the clock.
                        if (currentPart != PartVideoPlayer.this.currentPart) {
                            currentPart = PartVideoPlayer.this.currentPart;
                            audioTime = t;
                        }
                        if (currentPart != null) {
                            PlaybackController currentSource = currentPart.getVideoSource();
                            // The tracks attached to the source at the start of the pass. Each one
                            // still covered at time t is struck off this list, and new ones are
                            // added to the source.
                            List<mobi.alriro.ffplayerlib.core.AudioTrackItem> previousTracks = currentSource.getTrackList();
                            int syncCount = 0;
                            for (int k = 0; k < timeline.getAudioPartCount(); k++) {
                                AudioPart audioPart = timeline.getAudioPart(k);
                                if (audioPart != null && audioPart.contains(t)) {
                                    audioPart.syncAudioVolume();
                                    audioPart.syncAudioSpeed();
                                    audioPart.syncFadeTime();
                                    audioPart.syncMainMaxAudio(currentPart);
                                    mobi.alriro.ffplayerlib.core.AudioTrackItem track = audioPart.getAudioSource();
                                    // Tracks already attached are kept, and only audio parts not
                                    // yet attached are added.
                                    if (previousTracks.contains(track)) {
                                        previousTracks.remove(track);
                                    } else {
                                        currentSource.addTrack(track);
                                    }
                                }
                            }
                            // Whatever is left on the list no longer covers t and is detached from
                            // the source.
                            for (mobi.alriro.ffplayerlib.core.AudioTrackItem oldTrack : previousTracks) {
                                currentSource.removeTrack(oldTrack);
                            }
                            currentPart.syncAudioVolume();
                            currentPart.syncAudioSpeed();
                            currentPart.syncFadeTime();
                            currentSource.syncAudioTracks();

                            // Each audio part covering t is moved to t. When the source mixes
                            // through its track list, a successful seek also resets the read
                            // position.
                            for (int j = 0; j < timeline.getAudioPartCount(); j++) {
                                AudioPart audioPart = timeline.getAudioPart(j);
                                if (audioPart != null && audioPart.contains(t)) {
                                    boolean seeked = audioPart.seekAudioByTime(t);
                                    if (seeked && currentSource.isUsingTrackList()) {
                                        audioTime = t;
                                    }
                                }
                            }
                            // If testSeekAudioByTime is true, the thread waits 100 ms and reads
                            // the clock again before seeking the main part's audio.
                            if (currentPart.testSeekAudioByTime(t)) {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                t = Math.round(currentTime);
                            }
                            if (currentPart.seekAudioByTime(t)) {
                                audioTime = t;
                            }
                            // switchAudioSource runs when the part's source changes, and also when
                            // the part reports changed audio settings, after its filters are
                            // rebuilt.
                            if (currentSource != lastSource) {
                                currentSource.switchAudioSource();
                            }
                            lastSource = currentSource;
                            if (currentPart.checkAudioStatusChanges()) {
                                currentPart.configureAudioFilters();
                                currentSource.switchAudioSource();
                            }
                            try {
                                double delay;
                                // Reads ahead until audioTime passes the clock by 100 ms. Example:
                                // with t at 2000 and audioTime at 1950, reading continues until
                                // audioTime exceeds 2100.
                                while (playing) {
                                    if (!(audioTime <= t + 100))
                                        break;
                                    delay = readAudioChunk(currentSource);
                                    audioTime += delay;
                                    // A read that adds no time ends the batch. With volume above
                                    // 1.0, up to 11 such empty reads happen before it gives up.
                                    if (delay == 0.0) {
                                        if (currentSource.getAudioVolume() > 1.0f) {
                                            syncCount += 1;
                                            if (syncCount > 10)
                                                break;
                                        } else {
                                            break;
                                        }
                                    }
                                }
                                Thread.sleep(10);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        lastTime = t;
                    }
                }
            }
        }

        /**
         * Reads chunks from the source and writes each to the device, adding up the play time they
         * cover. It returns the total when the source yields null or when getIndex reports -1, 1
         * or 3.
         */
        private double readAudioChunk(mobi.alriro.ffplayerlib.core.PcmSource source) {
            double sum = 0.0;
            do {
                byte[] buffer = source.readChunk(1024);
                if (buffer == null)
                    return sum;
                output.write(buffer);
                int bytes = source.getPosition();
                // A position below 1 adds no time for that chunk.
                if (bytes >= 1) {
                    // getPosition times 1000000/sampleRate, divided by 1000, is added to
                    // audioTime, which is compared in milliseconds. Example: a position of 1024 at
                    // 44100 Hz adds about 23.2.
                    double bitrate = 1000000.0 / source.getSampleRate();
                    double frames = (double) bytes * bitrate;
                    sum += frames / 1000.0;
                }
                int type = source.getIndex();
                switch (type) {
                    case -1:
                    case 1:
                    case 3:
                        return sum;
                }
            } while (true);
        }
    }
}
