// Stand-in for the native H.264/AAC encoder and MP4 muxer: hands the encoding on to FFmpeg (JavaCV).
package mobi.alriro.ffplayerlib.core;

import android.graphics.Bitmap;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the native H.264/AAC encoder and MP4 muxer, over JavaCV's FFmpegFrameRecorder. It
 * encodes into a temporary MP4 of the given size, frame rate (the time base: each frame goes at
 * its timestamp, rounded to it) and video bit rate (quality, bits a second), with 16-bit mono
 * audio at the given sample rate, placed at its timestamps (gaps filled with silence, overlaps
 * dropped); finish() closes it and moves it to the path.
 */
public class VideoEncoder {
    protected final int width, height, frameRate, sampleRate, quality;
    private File file;
    private FFmpegFrameRecorder recorder;
    private Frame image;
    private int[] argb;
    private long audioSamples;

    public VideoEncoder(int width, int height, int frameRate, int sampleRate, int quality) {
        this.width = width;
        this.height = height;
        this.frameRate = Math.max(1, frameRate);
        this.sampleRate = sampleRate;
        this.quality = quality;
    }

    private FFmpegFrameRecorder recorder() throws IOException {
        if (recorder == null) {
            file = File.createTempFile("encoder", ".mp4");
            recorder = new FFmpegFrameRecorder(file, width, height, 1);
            recorder.setFormat("mp4");
            recorder.setVideoCodec(avcodec.AV_CODEC_ID_H264);
            recorder.setPixelFormat(avutil.AV_PIX_FMT_YUV420P);
            recorder.setFrameRate(frameRate);
            recorder.setVideoBitrate(quality);
            recorder.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
            recorder.setSampleRate(sampleRate);
            recorder.setAudioBitrate(128000);
            recorder.start();
            image = new Frame(width, height, Frame.DEPTH_UBYTE, 4);
        }
        return recorder;
    }

    public void encodeFrame(Bitmap frame, double timestampMs) throws IOException {
        long number = Math.round(timestampMs * frameRate / 1000);
        if (number < recorder().getFrameNumber()) {
            return;
        }
        if (argb == null) {
            argb = new int[width * height];
        }
        frame.getPixels(argb, 0, width, 0, 0, width, height);
        ((ByteBuffer) image.image[0]).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().put(argb);
        recorder.setFrameNumber((int) number);
        recorder.record(image, avutil.AV_PIX_FMT_BGRA);
    }

    /**
     * 16-bit mono PCM, little endian, starting at timestampUs.
     */
    public void encodeAudio(byte[] data, long timestampUs) throws IOException {
        ShortBuffer pcm = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        long gap = Math.round(timestampUs * sampleRate / 1000000.0) - audioSamples;
        if (gap < 0) {
            pcm.position((int) Math.min(pcm.limit(), -gap));
        } else if (gap > 0) {
            recorder().recordSamples(sampleRate, 1, ShortBuffer.wrap(new short[(int) gap]));
        }
        short[] samples = new short[pcm.remaining()];
        pcm.get(samples);
        audioSamples += Math.max(0, gap) + samples.length;
        if (samples.length > 0) {
            recorder().recordSamples(sampleRate, 1, ShortBuffer.wrap(samples));
        }
    }

    public void finish(String path) throws IOException {
        recorder().stop();
        Files.move(file.toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public void release() {
        try {
            if (recorder != null) {
                recorder.release();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file != null) {
            file.delete();
        }
    }
}
