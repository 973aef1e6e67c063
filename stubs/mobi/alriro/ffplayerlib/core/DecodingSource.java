// Stand-in for the MediaCodec decoder that renders a video into a SurfaceTexture.
package mobi.alriro.ffplayerlib.core;

import android.graphics.SurfaceTexture;

/**
 * Stand-in for the hardware (MediaCodec) decoder that renders a video straight into a
 * SurfaceTexture. It opens the file through the grabber stand-ins, so it knows the file's size,
 * rate and length; "decoding" a frame moves its position and reports the frame's time, and the
 * frame itself is the grabbers' plain frame. A seek past the last frame reports -1.
 */
public class DecodingSource extends PlaybackController {
    private boolean highResolution;
    private SurfaceTexture surfaceTexture;
    private int textureId;
    private int decodedFrame = -1;

    /**
     * Told when a frame has been decoded into the attached surface.
     */
    public interface FrameCallback {
        void onFrameReady(long time);
    }

    public void setPath(String path) {
        open(path);
    }

    public void setHighResolution(boolean highResolution) {
        this.highResolution = highResolution;
    }

    public void attachSurface(SurfaceTexture surfaceTexture, int textureId) {
        this.surfaceTexture = surfaceTexture;
        this.textureId = textureId;
    }

    public void closeDecoder() {
        surfaceTexture = null;
        decodedFrame = -1;
    }

    public void flushFrames() {
        decodedFrame = -1;
    }

    /**
     * Source time in ms up to which frames have been decoded.
     */
    public long getBufferedFrames() {
        return decodedFrame < 0 ? 0 : Math.round(decodedFrame * frameInterval);
    }

    public void prepareFrames(int frame, boolean play) {
        seekFrame(frame);
    }

    public void readFrames(int frame, boolean play, FrameCallback callback) {
        long time = seekToFrame(frame);
        if (callback != null && time >= 0) {
            callback.onFrameReady(time);
        }
    }

    public void seekFrame(int frame) {
        seekVideoFrame(frame);
        decodedFrame = frame - 1;
    }

    public void seekFrame(int frame, boolean exact) {
        seekFrame(frame);
    }

    /**
     * Decodes up to the given frame and returns its time in ms, or -1 past the end.
     */
    public long seekToFrame(int frame) {
        if (!isOpened() || frame >= getFrameCount()) {
            return -1;
        }
        seekVideoFrame(frame);
        decodedFrame = frame;
        return Math.round(frame * frameInterval);
    }

    @Override
    public DecodingSource clone() {
        DecodingSource source = new DecodingSource();
        source.setHighResolution(highResolution);
        source.setUseBackVideo(useBackVideo);
        source.open(videoPath);
        return source;
    }
}
