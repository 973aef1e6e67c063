// Stand-in for the MediaCodec export: draws each frame and its parts on a Bitmap canvas.
package mobi.alriro.ffplayerlib.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.ByteBuffer;

import mobi.alriro.ffplayerlib.part.VideoPart;

/**
 * Stand-in for the MediaCodec export (decoder to surface, GL filters, encoder). On its own thread
 * it goes through the project's frames in order: each source frame (the decoder stand-ins' plain
 * frame, or the picture of an ImageSource) is drawn to fit a canvas-sized bitmap, the project's
 * parts are drawn over it with drawParts, and the bitmap goes to the encoder stand-in, which writes
 * the file at the project's save path. start, progress (0 to 1000) and stop, or onError, are
 * posted to the main thread. stop() ends the export early and deletes the file.
 */
public class VideoRecorder2 extends FilterPartRenderer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordListener listener;
    private volatile boolean running;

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
            double frameWait = project.getVideoPart(0).getFrameWaitTime();
            VideoEncoder encoder = new VideoEncoder(canvasWidth, canvasHeight, (int) Math.round(1000 / frameWait), 44100, project.getSpeedLevel());
            Bitmap frame = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            post(() -> listener.start());
            int total = project.getTotalFrameCount();
            int done = 0;
            currentTime = 0;
            for (VideoPart part : project.getVideoParts()) {
                PlaybackController source = part.getVideoSource();
                Bitmap sourceFrame = Bitmap.createBitmap(Math.max(1, source.getVideoWidth()), Math.max(1, source.getVideoHeight()), Bitmap.Config.RGB_565);
                byte[] pixels = new byte[sourceFrame.getByteCount()];
                source.seekVideoFrame(part.getStartFrameIndex());
                for (int i = 0; running && i < part.getFrameLength(); i++) {
                    currentTime = part.getStartTime() + i * part.getFrameWaitTime();
                    source.writeVideoFrame(pixels);
                    sourceFrame.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
                    canvas.drawColor(Color.BLACK);
                    float fit = Math.min((float) canvasWidth / sourceFrame.getWidth(), (float) canvasHeight / sourceFrame.getHeight());
                    float w = sourceFrame.getWidth() * fit, h = sourceFrame.getHeight() * fit;
                    RectF dst = new RectF((canvasWidth - w) / 2, (canvasHeight - h) / 2, (canvasWidth + w) / 2, (canvasHeight + h) / 2);
                    canvas.drawBitmap(sourceFrame, new Rect(0, 0, sourceFrame.getWidth(), sourceFrame.getHeight()), dst, null);
                    drawParts(canvas);
                    encoder.encodeFrame(frame, currentTime);
                    final int progress = Math.round(++done * 1000f / total);
                    post(() -> listener.codingProgress(progress));
                }
                sourceFrame.recycle();
            }
            if (!running) {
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
            post(() -> listener.onError());
        }
    }

    @Override
    public void stop() {
        running = false;
    }
}
