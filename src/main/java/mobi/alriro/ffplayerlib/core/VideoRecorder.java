/*
 * Renders a VideoProject offline into a stream of Packets. Video frames are drawn through the GPU
 * filter pipeline into a shared bitmap, and PCM audio is read between frames; both are pushed onto
 * a one-slot queue, so every put blocks until the previous packet has been taken. On API 18 and up
 * the constructor runs init, which sizes the canvas, rewinds every source and picks an encoder.
 * encodeAll then walks the video parts in order, switching sources, running part transitions,
 * rendering each frame and calling syncAudioUntil to bring the audio clock up to the video time.
 * startCoding and setListener start worker threads, and the volatile running flag, cleared by stop
 * and release, ends the frame and audio loops.
 */
package mobi.alriro.ffplayerlib.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.part.VideoPartFilters;
import mobi.alriro.ffplayerlib.player.FilterHolder;
import mobi.alriro.ffplayerlib.resource.BlurBackgroundRes;
import mobi.alriro.lib.filter.gpu.core.GPUImageRenderer;
import mobi.alriro.lib.filter.gpu.father.GPUImageFilterGroup;
import mobi.alriro.lib.filter.gpu.normal.GPUImageNoFilter;
import mobi.alriro.lib.filter.gpu.normal.GPUImageYUV420PFilter;
import mobi.alriro.lib.filter.gpu.transitions.GPUImageTransitionFilter;
import mobi.alriro.lib.filter.gpu.util.ReusablePixelBuffer;
import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.lib.resource.WBRes;

public class VideoRecorder extends FilterPartRenderer {

    private Thread codingThread;
    private GPUImageYUV420PFilter yuvFilter;

    VideoEncoder encoder;

    /**
     * Part being rendered; encodeAll advances it through the project's parts, and syncAudioUntil
     * and configurePlayer read its audio and orientation settings.
     */
    VideoPart currentPart;
    /**
     * Source of the part being rendered; it changes only through switchSource, which also sets
     * useTexture and the source size fields.
     */
    PlaybackController videoSource;
    RecordListener listener;

    /**
     * Volatile because stop and release write it from other threads while encodeAll and
     * syncAudioUntil poll it in their loops.
     */
    private volatile boolean running;

    private long startOffset;

    private boolean sourceChanged;
    /**
     * Created on the constructing thread, so that thread needs a Looper; listener progress and
     * stop tasks run on it.
     */
    Handler handler = new Handler();

    private float frameRate;
    /**
     * Milliseconds per frame, e.g. 30 fps gives 33.33 ms; encodeAll replaces it with each part's
     * getFrameWaitTime.
     */
    private double frameDuration;

    private Thread listenerThread;
    ReusablePixelBuffer pixelBuffer = null;

    GPUImageRenderer renderer;

    /**
     * True while the current source is a DecodingSource, whose frames go through readFrames and
     * seekFrame; false selects the path that copies YUV planes into yuvBuffers and uploads them.
     */
    private boolean useTexture = true;

    /**
     * Capacity 1, so each put blocks until the previously queued packet has been removed; this
     * paces rendering and audio reading to whoever drains the queue.
     */
    BlockingQueue<Packet> frameQueue;

    /**
     * Audio clock in microseconds; writeAudio and writeSilence advance it per chunk, and encodeAll
     * resets it to the part's start time before each part.
     */
    private long timestampUs = 0;
    /**
     * Starts at 44100 in init and then takes the rate of the last source that reports audio.
     */
    private int sampleRate = 0;

    /**
     * Pixel size of the current source, set by switchSource and used to size yuvBuffers.
     */
    private int sourceWidth, sourceHeight;

    /**
     * Y, U and V planes of one 4:2:0 frame, filled by writeVideoFrames.
     */
    private byte[][] yuvBuffers;

    private Canvas canvas;

    /**
     * Previous part whose end transition plays into the current part; it stays set until the first
     * frame past the head transition's duration. While set, switchSource leaves the outgoing
     * source loaded when the video size is supported.
     */
    private VideoPart transitionPart = null;
    /**
     * Source whose audio was written on the last syncAudioUntil pass, used to pause a newly
     * reached source's audio only once.
     */
    private PlaybackController lastSource = null;

    /**
     * Handed to the renderer in startTransition when the project's video size is supported.
     */
    int transTextureId;
    SurfaceTexture surfaceTexture;

    public VideoRecorder(VideoProject project) {
        this.project = project;
        // Below API 18 nothing is initialized and encoder stays null; only the queue is created.
        if (Build.VERSION.SDK_INT >= 18) {
            init();
        }
        frameQueue = new LinkedBlockingDeque<Packet>(1);
    }

    private void init() {
        project.prepareSavePath();
        yuvFilter = new GPUImageYUV420PFilter(GLES20.GL_TEXTURE5, GLES20.GL_TEXTURE6, GLES20.GL_TEXTURE7, 5, 6, 7);
        currentPart = project.getVideoPart(0);

        DpiType dpi = project.getDpi();
        float videoScale = project.getVideoScale();

        // canvas size is rounded to a multiple of 16
        if (videoScale > 1) {
            // Example: dpi.size 720 with videoScale 16/9 gives 1280x720, and videoScale 9/16 gives
            // 720x1280.
            canvasWidth = (int)(dpi.size * videoScale);
            canvasHeight = dpi.size;
        } else {
            canvasWidth = dpi.size;
            canvasHeight = (int)(dpi.size / videoScale);
        }
        if ((canvasWidth % 16) > 0) {
            // Math.round picks the nearest multiple of 16: 405/16 is 25.3 and becomes 400, while
            // 410/16 is 25.6 and becomes 416.
            canvasWidth = Math.round(canvasWidth / 16.0f) * 16;
        }
        if ((canvasHeight % 16) > 0) {
            canvasHeight = Math.round(canvasHeight / 16.0f) * 16;
        }

        // Several parts can share one source, so duplicates by equals are skipped and each source
        // is rewound once.
        List<PlaybackController> videoSources = new ArrayList<PlaybackController>();
        for(VideoPart part : project.getVideoParts()) {
            if (videoSources.indexOf(part.getVideoSource()) < 0) {
                videoSources.add(part.getVideoSource());
            }
        }

        sampleRate = 44100;
        for(PlaybackController source : videoSources) {
            source.seekVideoFrame(0);
            source.seekAudioFrame(0);
            if (useTexture) {
                if (source instanceof DecodingSource) {
                    ((DecodingSource) source).prepareFrames(0, true);
                    ((DecodingSource) source).flushFrames();
                }
            }
            if (source instanceof ImageSource) {
                source.release();
            }
            // An audio frame count of -1 marks a source without audio; any other source overwrites
            // sampleRate, so the last one wins.
            if (source.getAudioFrameCount() != -1) {
                sampleRate = source.getSampleRate();
            }
        }

        List<FilterPart> filterParts = project.getFilterParts();
        if (filterParts != null) {
            for(FilterPart filter : filterParts) {
                // Animated filter parts are switched to animated mode for the render; release
                // switches them back.
                if (filter instanceof AnimatedFilterPart) {
                    ((AnimatedFilterPart) filter).setAnimationEnabled(true);
                }
            }
        }

        videoSource = currentPart.getVideoSource();

        // The first part's source sets the encoder frame rate and the starting frame duration.
        frameRate = videoSource.getFrameRate();
        frameDuration = 1000.0 / frameRate;

        startOffset = Math.round(project.getTotalFrameCount() * frameDuration);

        int qualityLv = project.getSpeedLevel();
        Log.i("MyData"," quality "+qualityLv);
        // Product of canvas pixels and the project's speed level, e.g. 1280*720*3 = 2764800,
        // passed as the encoder's last argument.
        int quality = canvasWidth*canvasHeight*qualityLv;
        // With the same source passed in, switchSource skips the rewind but still resets the
        // decoder or releases the image, and sets the size fields, useTexture and YUV buffers.
        switchSource(videoSource);
        // Does nothing while playerCallback is null; encodeAll sets the video parameters itself
        // after building its FilterHolder.
        configurePlayer();
        setFilterGroup(project.getVideoPart(0).getVideoPartFilters().getVideoFilter());

        // Both encoders take the canvas size, the rounded frame rate, the sample rate and the
        // quality product.
        if (Build.VERSION.SDK_INT >= 21) {
            encoder = new SurfaceVideoEncoder(canvasWidth, canvasHeight, Math.round(frameRate), sampleRate, quality);
        } else {
            encoder = new VideoEncoder(canvasWidth, canvasHeight, Math.round(frameRate), sampleRate, quality);
        }
    }

    /**
     * Queues one audio packet of 2048 zero bytes stamped with the audio clock, then advances the
     * clock; writeAudio calls it when the source has no data and reports index -2, so audio time
     * still moves forward.
     */
    private void writeSilence() {
        byte[] silence = new byte[2048];
        Packet packet = new Packet();
        packet.type = 2;
        packet.data = silence;
        packet.timestamp = timestampUs;
        try {
            frameQueue.put(packet);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The advance is 1024 samples at sampleRate (1e6/sampleRate µs each), e.g. about 23220 µs
        // at 44100 Hz; 44100 when sampleRate is 0 (an ImageSource as last source).
        timestampUs += 1024 * (1000000.0 / (sampleRate > 0 ? sampleRate : 44100));
    }

    /**
     * Switches to the YUV upload path: the GL pixel buffer and renderer are freed, buffered
     * decoder frames flushed, YUV planes reallocated for the current source size and a fresh pixel
     * buffer created. releaseRenderer calls playerCallback without a null check, so it must
     * already be set.
     */
    final void resetForRecording() {
        useTexture = false;
        releasePixelBuffer();
        releaseRenderer();
        if (videoSource instanceof DecodingSource) {
            ((DecodingSource) videoSource).flushFrames();
        }
        allocateYuvBuffers();
        pixelBuffer = new ReusablePixelBuffer(canvasWidth, canvasHeight);
    }

    /**
     * running is set before the thread starts so the loops it drives see true from their first
     * check.
     */
    final void startCoding() {
        running = true;
        codingThread = new Thread(new CodingRunnable(this), "VideoCodeingThread");
        codingThread.setPriority(Thread.MAX_PRIORITY);
        codingThread.start();
    }

    /**
     * Writes audio until the clock passes bound, in milliseconds. Each pass reconciles the
     * source's track list with the audio parts covering the clock: covered tracks already attached
     * are struck from toRemove, new ones are added, and what is left is detached. It then syncs
     * volume and speed, seeks every active part to the clock and writes chunks. Example: bound
     * 10000 with the clock at 9990000 µs gives 9990 <= 10000, so another pass runs.
     */
    private void syncAudioUntil(long bound) throws Exception {

        // c counts consecutive passes in which the timestamp did not advance
        int c = 0;
        // The limit of 20 stalled passes ends the loop when the source yields no audio, instead of
        // spinning until running clears.
        while (running && (timestampUs / 1000) <= bound && c < 20) {
            long lastTs = timestampUs;
            List<AudioTrackItem> toRemove = videoSource.getTrackList();
            for (int i = 0; i < project.getAudioPartCount(); i++) {
                AudioPart part = project.getAudioPart(i);
                if (part != null && part.contains(timestampUs / 1000)) {
                    part.syncAudioVolume();
                    part.syncAudioSpeed();
                    part.syncMainMaxAudio(currentPart);
                    AudioTrackItem track = part.getAudioSource();
                    if (toRemove.contains(track)) {
                        toRemove.remove(track);
                    } else {
                        videoSource.addTrack(track);
                    }
                }
            }
            for (AudioTrackItem track : toRemove) {
                videoSource.removeTrack(track);
            }
            currentPart.syncAudioVolume();
            currentPart.syncAudioSpeed();

            videoSource.syncAudioTracks();
            for (int i = 0; i < project.getAudioPartCount(); i++) {
                AudioPart part = project.getAudioPart(i);
                if (part != null && part.contains(timestampUs / 1000)) {
                    part.seekAudioByTime(timestampUs / 1000);
                }
            }
            currentPart.seekAudioByTime(timestampUs / 1000);

            // Audio of a newly reached source is paused once; lastSource then matches it until the
            // next switch.
            if (videoSource != lastSource) {
                videoSource.pauseAudio();
            }
            lastSource = this.videoSource;

            // A change in the part's audio status queues a type 4 stop packet ahead of this pass's
            // audio.
            if (currentPart.checkAudioStatusChanges()) {
                sendStop();
            }

            // The cast requires videoSource to be a PcmSource; otherwise a ClassCastException
            // reaches encodeAll, which catches and logs it.
            writeAudio((PcmSource) videoSource);
            c = lastTs == timestampUs ? c + 1 : 0;
        }
    }

    /**
     * Skipped while playerCallback is null, as during init; width and height come from videoSource
     * while the rotation comes from the current part's source.
     */
    private void configurePlayer() {
        if (playerCallback != null) {
            playerCallback.setVideoParams(videoSource.getVideoWidth(), videoSource.getVideoHeight(),
                    canvasWidth, canvasHeight, currentPart.getVideoSource().getRotation(),
                    currentPart.getRotate(), currentPart.isMirror(), currentPart.isFlip());
        }
    }

    /**
     * Produces every video and audio packet of the project on the calling thread. It builds a
     * fresh GL pipeline, then for each part handles transitions and source changes, applies crop,
     * transform and filters, renders and queues each frame, and writes audio every 300 frames and
     * at the part's end. A type 3 packet is queued after the GL resources are freed.
     */
    final void encodeAll() {
        if (VideoProject.hostActivity != null) {
            VideoProject.hostActivity.onResult("Share","recorder thread 2","iniData");
        }
        if (listener != null) {
            handler.post(new ListenerStartRunnable(this));
        }
        // timestamp is the video clock in milliseconds stamped on frame packets; it and
        // currentTime advance by frameDuration per frame, while timestampUs tracks audio
        // separately.
        double timestamp = 0;
        currentTime = 0.0;
        timestampUs = 0;

        // Offscreen pixel buffer plus a renderer with a pass-through filter; the FilterHolder
        // built on it becomes playerCallback, which later steps need non-null.
        pixelBuffer = new ReusablePixelBuffer(canvasWidth, canvasHeight);
        renderer = new GPUImageRenderer(new GPUImageNoFilter());
        renderer.setCreateTextureListener(new CreateTextureListener(this));
        playerCallback = new FilterHolder(renderer, true, new PlayerCallback(this));
        pixelBuffer.setRenderer(renderer);

        int w = currentPart.getVideoWidth(), h = currentPart.getVideoHeight();
        // A blur background is drawn by the callback; otherwise the background image is loaded
        // from the cache or from local storage according to its location type.
        if (project.getBackground() instanceof BlurBackgroundRes) {
            playerCallback.setBlurBackground(true);
        } else {
            playerCallback.setBlurBackground(false);
            WBImageRes bgImage = project.getBackground();
            if (bgImage.getImageType() == WBRes.LocationType.CACHE) {
                playerCallback.setBackgroundBitmap(bgImage.getSDImageBitmap());
            } else {
                playerCallback.setBackgroundBitmap(bgImage.getLocalImageBitmap());
            }
        }
        playerCallback.setVideoParams(w, h, canvasWidth, canvasHeight, currentPart.getVideoSource().getRotation(),
                currentPart.getRotate(), currentPart.isMirror(), currentPart.isFlip());
        renderer.createSurfaceTexture();

        playerCallback.initialize();

        pixelBuffer.renderInBuffer();

        int doneFrames = 0;
        for (VideoPart part : project.getVideoParts()) {
            VideoPart lastPart = currentPart;
            currentPart = part;
            // trans part
            int index = project.indexOfVideoPart(currentPart);
            if (index > 0) {
                VideoPart previous = project.getVideoPart(index - 1);
                // A transition starts only when this part has a head transition and none is
                // running; transitionPart is set even if the previous part has no end transition,
                // and the frame loop clears it once the head transition's duration has passed.
                if (currentPart.getHeadTransition() != null && transitionPart == null) {
                    transitionPart = previous;
                    PartTransition trans = previous.getEndTransition();
                    if (trans != null) {
                        startTransition(trans, transitionPart);
                    }
                }
            }

            // A new source is switched in and the player reconfigured for its size; in texture
            // mode a new surface texture is created for it.
            if (videoSource != currentPart.getVideoSource()) {
                // video source changed
                switchSource(currentPart.getVideoSource());
                sourceChanged = true;
                configurePlayer();

                if (useTexture) {
                    renderer.createSurfaceTexture();
                }
            } else if (useTexture) {
                // same source but part changed
                Log.i("MyData","codeing 4 ");
                // Same source but a different rotation, flip or mirror: decoder frames are
                // flushed, and the player and surface texture are rebuilt with the new
                // orientation.
                if (lastPart != null) {
                    if (lastPart.getRotate() != currentPart.getRotate()
                            || lastPart.isFlip() != currentPart.isFlip()
                            || lastPart.isMirror() != currentPart.isMirror()) {
                        if (videoSource instanceof DecodingSource) {
                            ((DecodingSource) videoSource).flushFrames();
                        }
                        configurePlayer();
                        renderer.createSurfaceTexture();
                    }
                }
            }
            playerCallback.setCropParams(currentPart.getScaleCrop(), currentPart.getTranslateXCrop(), currentPart.getTranslateYCrop(),
                    currentPart.getRotateZCrop(), currentPart.getRotateXCrop(), currentPart.getRotateYCrop());
            playerCallback.setVideoTransform(currentPart.getTranslateXVideo(), currentPart.getTranslateYVideo(),
                    currentPart.getScaleVideo(), currentPart.getRotateVideo());
            playerCallback.commitCrop();
            playerCallback.commitVideoTransform();
            playerCallback.setCapturing(true);
            pixelBuffer.renderInBuffer();
            playerCallback.setCapturing(false);
            setFilterGroup(currentPart.getVideoPartFilters().getVideoFilter());

            // Timestamps now follow this part's wait time, so a part with 40 ms frames adds 40 ms
            // per frame whatever the project frame rate.
            frameDuration = currentPart.getFrameWaitTime();
            videoSource.seekVideoFrame(part.getStartFrameIndex());
            videoSource.seekAudioFrame(part.getStartFrameIndex());

            if (useTexture) {
                if (videoSource instanceof DecodingSource) {
                    ((DecodingSource) videoSource).readFrames(currentPart.getStartFrameIndex(), true,
                            new FrameReadyCallback(this));
                    // Only for the very first part rendered, six extra passes run after reading
                    // starts.
                    if (doneFrames == 0) {
                        for (int i = 0; i < 6; i++) {
                            pixelBuffer.renderInBuffer();
                        }
                    }
                }
            }
            // totalFrames feeds progress reports, while doneFrames counts across all parts.
            int totalFrames = project.getTotalFrameCount();
            int frameLength = currentPart.getFrameLength();
            // Part start time: currentTime 5000.0 ms gives startAtMs 5000 and resets the audio
            // clock to 5000000 µs.
            long startAtMs = (long)currentTime;
            timestampUs = Math.round(currentTime * 1000);
            // Clearing running stops the loop before the next frame.
            for (int i = 0; running && i < frameLength; i++) {
                try {
                    if (useTexture) {
                        if (videoSource instanceof DecodingSource) {
                            ((DecodingSource) videoSource).seekFrame(currentPart.getStartFrameIndex() + i);
                            // A continue here still runs the finally block, so the frame's time is
                            // counted even though nothing is queued.
                            if (!useTexture) continue;
                        }
                    }

                    if (useTexture) {
                        // nothing to do
                    } else if (yuvBuffers != null) {
                        // Non-texture path: the source fills yuvBuffers, which are uploaded with
                        // the source's actual row width and its frame size.
                        videoSource.writeVideoFrames(yuvBuffers);
                        ByteBuffer bufferY = ByteBuffer.wrap(yuvBuffers[0]);
                        ByteBuffer bufferU = ByteBuffer.wrap(yuvBuffers[1]);
                        ByteBuffer bufferV = ByteBuffer.wrap(yuvBuffers[2]);
                        playerCallback.uploadYuv(new ByteBuffer[]{bufferY, bufferU, bufferV},
                                videoSource.getActualWidth(), sourceWidth, sourceHeight);
                    }

                    long timeFactor;
                    if (currentPart.getHeadTransition() != null) {
                        PartTransition trans = currentPart.getHeadTransition();
                        // timeFactor is this frame's offset in milliseconds. With a 1000 ms
                        // transition and 40 ms frames, frames 0 to 24 (0 to 960 ms) seek the
                        // previous part's source to its end frame index plus i and set the
                        // transition time; frame 25 (1000 ms) ends the transition.
                        timeFactor = Math.round(i * currentPart.getFrameWaitTime());
                        if (timeFactor < trans.getDuration()) {
                            // transition
                            if (transitionPart != null) {
                                PlaybackController source = transitionPart.getVideoSource();
                                if (source instanceof DecodingSource) {
                                    ((DecodingSource) source).seekFrame(i + transitionPart.getEndFrameIndex());
                                }
                                setTransitionTime((long)(i * currentPart.getFrameWaitTime()));
                            }
                        } else if (transitionPart != null) {
                            // Ending the transition flushes the previous source's decoder only
                            // when it differs from the current source, and clears transitionPart
                            // so later frames skip this branch.
                            endTransition(trans);
                            PlaybackController source = transitionPart.getVideoSource();
                            if (videoSource != source && source instanceof DecodingSource) {
                                ((DecodingSource) source).flushFrames();
                            }
                            transitionPart = null;
                        }
                    }
                    // Animated parts recompute crop and transform for the frame's play time and
                    // commit them on every frame.
                    if (part.isUseAnimators()) {
                        currentPart.setCurrentPlayTime((long)(i * currentPart.getFrameWaitTime()));
                        playerCallback.setCropParams(currentPart.getScaleCrop(), currentPart.getTranslateXCrop(), currentPart.getTranslateYCrop(),
                                currentPart.getRotateZCrop(), currentPart.getRotateXCrop(), currentPart.getRotateYCrop());
                        playerCallback.setVideoTransform(currentPart.getTranslateXVideo(), currentPart.getTranslateYVideo(), currentPart.getScaleVideo(), currentPart.getRotateVideo());
                        playerCallback.commitCrop();
                        playerCallback.commitVideoTransform();
                    }

                    // The filter is updated, then the GL output is read back into cachedBitmap
                    // with parts drawn over it.
                    updateFilter();
                    renderFrameToBitmap();

                    // Every frame packet carries the same cachedBitmap object; put blocks until
                    // the queue's single slot is free.
                    Packet packet = new Packet();
                    packet.type = 1;
                    packet.bitmap = cachedBitmap;
                    packet.timestamp = timestamp;
                    frameQueue.put(packet);

                    // Audio is brought up to the frame's time on frames 0, 300, 600 and so on; i =
                    // 300 with 40 ms frames and startAtMs 5000 gives bound 17000.
                    if (i % 300 == 0) {
                        syncAudioUntil(Math.round(startAtMs + i * currentPart.getFrameWaitTime()));
                    }

                    if (listener != null) {
                        handler.post(new CodingProgressTask(this, doneFrames, totalFrames));
                    }
                }
                catch (Exception e) {
                    // A failing frame is logged and rendering continues with the next one.
                    e.printStackTrace();
                }
                finally {
                    // Counters advance for every frame, failed or skipped, which keeps the video
                    // clock on schedule.
                    doneFrames++;
                    timestamp += frameDuration;
                    currentTime += frameDuration;
                }
            }

            try {
                // After the last frame, audio is written up to the part's end time.
                syncAudioUntil(Math.round(startAtMs + currentPart.getLengthInTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // GL resources are freed before the finish packet is queued.
        releasePixelBuffer();
        releaseRenderer();
        try {
            Packet packet = new Packet();
            packet.type = 3;
            frameQueue.put(packet);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Y plane holds one byte per pixel and U and V a quarter each: 1280x720 gives 921600 bytes
     * and 230400 per chroma plane; odd sizes round, so 5 pixels give 1.25, rounded to 1.
     */
    private void allocateYuvBuffers() {
        if (yuvBuffers != null) {
            yuvBuffers = null;
        }
        yuvBuffers = new byte[3][];
        int size = sourceWidth * sourceHeight;
        yuvBuffers[0] = new byte[size];
        yuvBuffers[1] = new byte[Math.round(size / 4.0f)];
        yuvBuffers[2] = new byte[Math.round(size / 4.0f)];
    }

    /**
     * playerCallback must be non-null; the renderer steps are skipped when renderer is null.
     */
    private void releaseRenderer() {
        if (renderer != null) {
            renderer.deleteImage();
            renderer.releaseSurfaceTexture();
        }
        playerCallback.releaseFilters();
        playerCallback.releaseOutput();
    }

    private void releasePixelBuffer() {
        if (pixelBuffer != null ) {
            pixelBuffer.destroy();
            pixelBuffer = null;
        }
    }

    /**
     * Reuses one ARGB bitmap of canvas size, recreating it only when null or recycled. Pixels read
     * from the GL buffer are copied in, then drawParts paints onto it through a new Canvas. The
     * work runs under a lock on the bitmap, so other code locking it does not see a half-updated
     * frame.
     */
    private void renderFrameToBitmap() {
        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
            cachedBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        }
        synchronized (cachedBitmap) {
            IntBuffer content = pixelBuffer.renderInBuffer();
            cachedBitmap.copyPixelsFromBuffer(content);

            canvas = new Canvas(cachedBitmap);
            drawParts(canvas);
        }
    }

    /**
     * Queues a type 4 packet, blocking while the queue is full.
     */
    public void sendStop() {
        Packet packet = new Packet();
        packet.type = 4;
        try {
            frameQueue.put(packet);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tears down after recording: frees the encoder on API 18 and up, rewinds every source, resets
     * the current decoder in texture mode, turns filter animation off and seeks each added music's
     * first audio part to 0.
     */
    public void release() {
        if (VideoProject.hostActivity != null) {
            VideoProject.hostActivity.onResult("Share","recorder thread 2","finish");
        }
        if (Build.VERSION.SDK_INT >= 18) {
            encoder.release();
        }
        if (encoder != null) {
          encoder=null;
        }

        List<PlaybackController> videoSources = new ArrayList<PlaybackController>();
        for (VideoPart part : project.getVideoParts()) {
            if (videoSources.indexOf(part.getVideoSource()) < 0) {
                videoSources.add(part.getVideoSource());
            }
        }
        for(PlaybackController source : videoSources) {
            source.seekVideoFrame(0);
            source.seekAudioFrame(0);
        }
        if (useTexture) {
            if (videoSource instanceof DecodingSource) {
                ((DecodingSource) videoSource).prepareFrames(0, false);
                ((DecodingSource) videoSource).flushFrames();
            }
        }

        List<FilterPart> filterParts = project.getFilterParts();
        if (filterParts != null) {
            for (FilterPart filter : filterParts) {
                if (filter instanceof AnimatedFilterPart) {
                    ((AnimatedFilterPart) filter).setAnimationEnabled(false);
                }
            }
        }

        if (project.getAddMusicPartCount() > 0) {
            for(AddMusicPart music : project.getAddMusicParts()) {
                if (music.getParts() != null && music.getParts().size() > 0) {
                    AudioPart part = music.getParts().get(0);
                    part.getAudioSource().seek(0);
                }
            }
        }

        // If running is already false when release runs, the file at the save path is deleted;
        // otherwise a listener, if set, gets a StopTask after 3000 ms. running is cleared last
        // either way.
        if (!running) {
            String savePath = project.getSavePath();
            File saveFile = new File(savePath);
            if (saveFile.exists()) {
                saveFile.delete();
            }
        } else {
            if (listener != null) {
                handler.postDelayed(new StopTask(this), 3000);
            }
        }

        running = false;
    }

    /**
     * Each call starts another max-priority thread running ListenerThreadRunnable with the given
     * listener.
     */
    @Override
    public void setListener(RecordListener listener) {
        this.listener = listener;
        listenerThread = new Thread(new ListenerThreadRunnable(this, listener));
        listenerThread.setPriority(Thread.MAX_PRIORITY);
        listenerThread.start();
    }

    /**
     * Moves rendering to source. The outgoing source is rewound if different, and its decoder is
     * reset or its image released, unless the video size is supported and a transition is running.
     * Then the size fields and useTexture are set, and non-decoding sources get YUV buffers.
     */
    private void switchSource(PlaybackController source) {
        PlaybackController previousSource = videoSource;
        //Release last video source resources
        if (videoSource != null && videoSource != source) {
            videoSource.seekVideoFrame(0);
        }
        if (videoSource != null) {
            if (!project.isVideoSizeSupported()) {
                if (videoSource instanceof DecodingSource) {
                    ((DecodingSource) videoSource).prepareFrames(0, false);
                    ((DecodingSource) videoSource).flushFrames();
                } else if (videoSource instanceof ImageSource) {
                    videoSource.release();
                }
            } else if (transitionPart == null){
                if (videoSource instanceof DecodingSource) {
                    ((DecodingSource) videoSource).prepareFrames(0, false);
                    ((DecodingSource) videoSource).flushFrames();
                } else if (videoSource instanceof ImageSource) {
                    videoSource.release();
                }
            }
        }

        videoSource = source;
        sourceWidth = videoSource.getVideoWidth();
        sourceHeight = videoSource.getVideoHeight();
        if (videoSource instanceof DecodingSource) {
            useTexture = true;
            if (previousSource instanceof ImageSource) {
                // Moving from an image back to a decoder reinitializes the player callback, which
                // must therefore be set.
                playerCallback.initialize();
            }
        } else {
            useTexture = false;
        }
        if (!useTexture || !(videoSource instanceof DecodingSource)) {
            allocateYuvBuffers();
        }
    }

    /**
     * Builds the previous part's filter chain on a clone of playerCallback and hands the
     * transition filter and that group to the renderer. An image source uploads its frame through
     * yuvBuffers, which must be allocated. Two render passes follow.
     */
    public void startTransition(PartTransition trans, VideoPart part) {
        // create tmp playerCallback and save to transition filter
        FilterHolder holder = playerCallback.clone();
        VideoPartFilters filters = part.getVideoPartFilters();
        filters.buildFilters();
        holder.setFilter(filters.getVideoFilter());
        holder.buildFilterChain();
        GPUImageFilterGroup group = holder.getFilterGroup();

        PlaybackController source = part.getVideoSource();
        if (source instanceof ImageSource) {
            ImageSource imageSource = (ImageSource) source;
            imageSource.writeVideoFrames(yuvBuffers);
            holder.uploadYuv(new ByteBuffer[]{
                    ByteBuffer.wrap(yuvBuffers[0]),
                    ByteBuffer.wrap(yuvBuffers[1]),
                    ByteBuffer.wrap(yuvBuffers[2])}, imageSource.getVideoWidth(),
                    imageSource.getVideoWidth(), imageSource.getVideoHeight());
        }

        // Save state 1 here and 0 in endTransition bracket the transition.
        GPUImageTransitionFilter transFilter = trans.getTransitionFilter();
        transFilter.setSaveState(1);
        renderer.setTransition(transFilter, group);

        if (project.isVideoSizeSupported()) {
            renderer.setTransTextureId(transTextureId);
            renderer.setTransSurfaceTexture(surfaceTexture);
        }

        pixelBuffer.renderInBuffer();
        pixelBuffer.renderInBuffer();
    }

    /**
     * Reverses startTransition: save state 0, transition and its surface texture released, then
     * one render pass.
     */
    public void endTransition(PartTransition trans) {
        trans.getTransitionFilter().setSaveState(0);
        renderer.releaseTransition();
        renderer.releaseFromSurfaceTexture();
        pixelBuffer.renderInBuffer();
    }

    /**
     * No-op when the renderer has no transition filter.
     */
    public void setTransitionTime(long time) {
        GPUImageTransitionFilter transFilter = renderer.getTransitionFilter();
        if (transFilter != null) {
            transFilter.setTime(time);
        }
    }

    /**
     * Only clears the flag; loops exit at their next check and no packet is queued.
     */
    @Override
    public void stop() {
        running = false;
    }


    /**
     * Queues chunks from readChunk(1024) until it returns null or the source index is 3, 1, 4 or
     * -1. Each chunk advances the clock by pos * 1000000 / bufferSize; pos 1024 with bufferSize
     * 44100 adds about 23220 µs. Returns false only when the index ends at 4.
     */
    private boolean writeAudio(PcmSource source) throws InterruptedException {
        byte[] buffer;
        while ((buffer = source.readChunk(1024)) != null) {
            Packet packet = new Packet();
            packet.type = 2;
            packet.data = buffer;
            packet.timestamp = timestampUs;
            frameQueue.put(packet);
            int pos = source.getPosition();
            timestampUs += pos * (1000000.0 / source.getBufferSize());
            int index = source.getIndex();
            if (index == 3
                    || index == 1
                    || index == 4
                    || index == -1) {
                break;
            }
        }
        // Silence is written only when the source ran dry with index -2.
        if (buffer == null && source.getIndex() == -2) {
            writeSilence();
        }
        return source.getIndex() != 4;
    }

    /**
     * Unit of work on the queue: timestamp is in milliseconds for video packets and microseconds
     * for audio packets, and finish and stop packets carry no payload.
     */
    public static class Packet {
        // 1 video frame, 2 audio data, 3 finish, 4 stop
        public int type = 3;
        public Bitmap bitmap;
        public byte[] data;
        public double timestamp;
    }
}
