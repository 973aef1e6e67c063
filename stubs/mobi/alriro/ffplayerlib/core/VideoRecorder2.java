// Stand-in for the MediaCodec export: draws each frame and its parts on a Bitmap canvas and hands
// frames and the project's mixed sound to the FFmpeg encoder stand-in.
package mobi.alriro.ffplayerlib.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.BlurBackgroundRes;
import mobi.alriro.ffplayerlib.resource.ColorBackgroundRes;

/**
 * Stand-in for the MediaCodec export (decoder to surface, GL filters, encoder). On its own thread
 * it goes through the project's frames in order: each source frame (the decoder's frame, or the
 * picture of an ImageSource) is drawn to fit a canvas-sized bitmap over the project's background
 * (colour, picture or the frame blurred), the project's parts are drawn over it with drawParts, and
 * the bitmap goes to the encoder at its time in the project, so each part keeps its own frame rate
 * and the file lasts as long as the project. After each frame the sound is brought up to the
 * frame's time as VideoRecorder does it: the audio parts under that time become the source's
 * tracks, mixed into the clip's own audio (or played as the track list of a picture), and the PCM
 * goes to the encoder at its timestamps. start, progress (0 to 1000) and stop, or onError, are
 * posted to the main thread. stop() ends the export early and deletes the file.
 */
public class VideoRecorder2 extends FilterPartRenderer {
    private static final int SAMPLE_RATE = 44100;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordListener listener;
    private volatile boolean running;
    private VideoEncoder encoder;
    private VideoPart currentPart;
    private PlaybackController videoSource, lastSource;
    private double timestampUs;

    public VideoRecorder2(VideoProject project) {
        this.project = project;
    }

    @Override
    public void setListener(RecordListener listener) {
        this.listener = listener;
        running = true;
        new Thread(this::encodeAll, "VideoRecorder2").start();
    }

    private void post(Runnable task) {
        if (listener != null) {
            handler.post(task);
        }
    }

    private void encodeAll() {
        try {
            project.prepareSavePath();
            int size = project.getDpi().size;
            float scale = project.getVideoScale() > 0 ? project.getVideoScale() : 1;
            canvasWidth = scale > 1 ? Math.round(size * scale) : size;
            canvasHeight = scale > 1 ? size : Math.round(size / scale);
            canvasWidth = Math.max(16, Math.round(canvasWidth / 16f) * 16);
            canvasHeight = Math.max(16, Math.round(canvasHeight / 16f) * 16);
            double frameRate = 1;
            for (VideoPart part : project.getVideoParts()) {
                frameRate = Math.max(frameRate, 1000 / part.getFrameWaitTime());
            }
            encoder = new VideoEncoder(canvasWidth, canvasHeight, (int) Math.ceil(frameRate), SAMPLE_RATE,
                    canvasWidth * canvasHeight * project.getSpeedLevel());
            Bitmap frame = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            // the project's background picture, as the preview shows it
            BackgroundRes background = project.getBackground();
            Bitmap picture = background == null || background instanceof ColorBackgroundRes || background instanceof BlurBackgroundRes ? null
                    : background.getLocalImageBitmap();
            post(() -> listener.start());
            int total = project.getTotalFrameCount();
            int done = 0;
            currentTime = 0;
            for (VideoPart part : project.getVideoParts()) {
                currentPart = part;
                videoSource = part.getVideoSource();
                PlaybackController source = videoSource;
                Bitmap sourceFrame = Bitmap.createBitmap(Math.max(1, source.getVideoWidth()), Math.max(1, source.getVideoHeight()), Bitmap.Config.RGB_565);
                byte[] pixels = new byte[sourceFrame.getByteCount()];
                source.seekVideoFrame(part.getStartFrameIndex());
                source.seekAudioFrame(part.getStartFrameIndex());
                timestampUs = part.getStartTime() * 1000.0;
                for (int i = 0; running && i < part.getFrameLength(); i++) {
                    currentTime = part.getStartTime() + i * part.getFrameWaitTime();
                    source.writeVideoFrame(pixels);
                    sourceFrame.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
                    drawBackground(canvas, background, picture, sourceFrame);
                    float fit = Math.min((float) canvasWidth / sourceFrame.getWidth(), (float) canvasHeight / sourceFrame.getHeight());
                    float w = sourceFrame.getWidth() * fit, h = sourceFrame.getHeight() * fit;
                    RectF dst = new RectF((canvasWidth - w) / 2, (canvasHeight - h) / 2, (canvasWidth + w) / 2, (canvasHeight + h) / 2);
                    canvas.drawBitmap(sourceFrame, new Rect(0, 0, sourceFrame.getWidth(), sourceFrame.getHeight()), dst, null);
                    drawParts(canvas);
                    encoder.encodeFrame(frame, currentTime);
                    syncAudioUntil(Math.round(currentTime + part.getFrameWaitTime()));
                    final int progress = Math.round(++done * 1000f / total);
                    post(() -> listener.codingProgress(progress));
                }
                sourceFrame.recycle();
            }
            if (!running) {
                encoder.release();
                new File(project.getSavePath()).delete();
                return;
            }
            encoder.finish(project.getSavePath());
            encoder.release();
            running = false;
            post(() -> listener.stop());
        } catch (Exception e) {
            e.printStackTrace();
            running = false;
            if (encoder != null) {
                encoder.release();
            }
            post(() -> listener.onError());
        }
    }

    /**
     * The background under the frame: the colour, the picture, or for a blur the frame itself, each
     * enlarged to cover the canvas; the frame is blurred by drawing it 16 times smaller, then
     * enlarged smoothly. Black with no background or no picture.
     */
    private void drawBackground(Canvas canvas, BackgroundRes background, Bitmap picture, Bitmap sourceFrame) {
        canvas.drawColor(background instanceof ColorBackgroundRes ? ((ColorBackgroundRes) background).getColor() : Color.BLACK);
        Bitmap cover = background instanceof BlurBackgroundRes ? Bitmap.createScaledBitmap(sourceFrame,
                Math.max(1, sourceFrame.getWidth() / 16), Math.max(1, sourceFrame.getHeight() / 16), true) : picture;
        if (cover == null || cover.isRecycled()) {
            return;
        }
        float scale = Math.max((float) canvasWidth / cover.getWidth(), (float) canvasHeight / cover.getHeight());
        float w = cover.getWidth() * scale, h = cover.getHeight() * scale;
        canvas.drawBitmap(cover, new Rect(0, 0, cover.getWidth(), cover.getHeight()),
                new RectF((canvasWidth - w) / 2, (canvasHeight - h) / 2, (canvasWidth + w) / 2, (canvasHeight + h) / 2),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        if (cover != picture) {
            cover.recycle();
        }
    }

    /**
     * Hands the encoder the sound up to bound (ms of the project), as VideoRecorder's audio sync
     * does: until the audio clock passes bound, or 20 passes in a row do not move it.
     */
    private void syncAudioUntil(long bound) throws Exception {
        int stalled = 0;
        while (running && timestampUs / 1000 <= bound && stalled < 20) {
            double lastTs = timestampUs;
            long time = Math.round(timestampUs / 1000);
            List<AudioTrackItem> toRemove = videoSource.getTrackList();
            for (int i = 0; i < project.getAudioPartCount(); i++) {
                AudioPart part = project.getAudioPart(i);
                if (part != null && part.contains(time)) {
                    part.syncAudioVolume();
                    part.syncAudioSpeed();
                    part.syncMainMaxAudio(currentPart);
                    AudioTrackItem track = part.getAudioSource();
                    if (!toRemove.remove(track)) {
                        videoSource.addTrack(track);
                    }
                    part.seekAudioByTime(time);
                }
            }
            for (AudioTrackItem track : toRemove) {
                videoSource.removeTrack(track);
            }
            currentPart.syncAudioVolume();
            currentPart.syncAudioSpeed();
            videoSource.syncAudioTracks();
            currentPart.seekAudioByTime(time);
            if (videoSource != lastSource || videoSource.hasPendingTrackChange()) {
                videoSource.switchAudioSource();
            }
            lastSource = videoSource;
            writeAudio(videoSource);
            stalled = lastTs == timestampUs ? stalled + 1 : 0;
        }
    }

    /**
     * Encodes chunks until the source ends a frame or its stream; a source with nothing to read
     * (index -2) or at the end of its stream (3) gives 1024 samples of silence, so the audio clock
     * still moves on to the next audio part.
     */
    private void writeAudio(PcmSource source) throws Exception {
        byte[] buffer;
        while ((buffer = source.readChunk(1024)) != null) {
            encoder.encodeAudio(buffer, (long) timestampUs);
            timestampUs += source.getPosition() * (1000000.0 / source.getBufferSize());
            int index = source.getIndex();
            if (index == 3 || index == 1 || index == 4 || index == -1) {
                break;
            }
        }
        if (buffer == null && (source.getIndex() == -2 || source.getIndex() == 3)) {
            encoder.encodeAudio(new byte[2048], (long) timestampUs);
            timestampUs += 1024 * 1000000.0 / SAMPLE_RATE;
        }
    }

    @Override
    public void stop() {
        running = false;
    }
}
