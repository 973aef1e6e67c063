// Stand-in for the native H.264/AAC encoder and MP4 muxer (writes a header-only MP4).
package mobi.alriro.ffplayerlib.core;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the native H.264/AAC encoder and MP4 muxer. It counts the frames and audio it is
 * given and, on finish, writes an MP4 at the path whose header boxes describe the result (size,
 * frame count, frame rate, duration, audio rate), with no media data: the decoder stand-ins can
 * open it again, a real player shows nothing.
 */
public class VideoEncoder {
    protected final int width, height, frameRate, sampleRate, quality;
    private int frames;
    private long audioUs;

    public VideoEncoder(int width, int height, int frameRate, int sampleRate, int quality) {
        this.width = width;
        this.height = height;
        this.frameRate = Math.max(1, frameRate);
        this.sampleRate = sampleRate;
        this.quality = quality;
    }

    public void encodeFrame(Bitmap frame, double timestampMs) {
        frames++;
    }

    public void encodeAudio(byte[] data, long timestampUs) {
        audioUs = Math.max(audioUs, timestampUs);
    }

    public void finish(String path) throws IOException {
        long durationMs = frames * 1000L / frameRate;
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        moov.write(box("mvhd", fullBox(ints(0, 0, 1000, (int) durationMs, 0x10000), new byte[2 + 10 + 36 + 24], ints(3))));
        moov.write(track(1, "vide", 1000, durationMs, frames, width, height));
        moov.write(track(2, "soun", sampleRate, Math.max(durationMs, audioUs / 1000) * sampleRate / 1000, 0, 0, 0));
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(box("ftyp", "isom".getBytes("ISO-8859-1"), ints(0x200), "isommp41".getBytes("ISO-8859-1")));
            out.write(box("moov", moov.toByteArray()));
            out.write(box("mdat"));
        }
    }

    private static byte[] track(int id, String handler, int timescale, long duration, int samples, int w, int h) throws IOException {
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] tkhd = box("tkhd", fullBox(ints(0, 0, id, 0, (int) (duration * 1000 / timescale), 0, 0, 0, 0),
                matrix, ints(w << 16, h << 16)));
        byte[] stts = box("stts", fullBox(samples > 0 ? ints(1, samples, (int) (duration / samples)) : ints(0)));
        byte[] mdia = box("mdia",
                box("mdhd", fullBox(ints(0, 0, timescale, (int) duration, 0))),
                box("hdlr", fullBox(ints(0), handler.getBytes("ISO-8859-1"), new byte[13])),
                box("minf", box("stbl", stts)));
        return box("trak", tkhd, mdia);
    }

    private static byte[] fullBox(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[4]);
        for (byte[] p : parts) {
            out.write(p);
        }
        return out.toByteArray();
    }

    private static byte[] ints(int... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int v : values) {
            out.writeInt(v);
        }
        return bytes.toByteArray();
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            body.write(p);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DataOutputStream(out).writeInt(body.size() + 8);
        out.write(type.getBytes("ISO-8859-1"));
        body.writeTo(out);
        return out.toByteArray();
    }

    public void release() {
    }
}
