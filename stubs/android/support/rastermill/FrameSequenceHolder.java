// Stand-in for the rastermill (FrameSequence) animated WebP/GIF decoder. It reads the frame
// durations from the file's chunks (WebP ANMF, GIF graphic control extensions) and shows the
// first frame, as decoded by BitmapFactory, at every time.
package android.support.rastermill;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FrameSequenceHolder {
    private final Bitmap frame;
    private long duration;

    public FrameSequenceHolder(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        byte[] data = out.toByteArray();
        frame = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (frame == null) {
            throw new IOException("not an image");
        }
        if (data.length > 12 && new String(data, 0, 4, "ISO-8859-1").equals("RIFF")) {
            for (int pos = 12; pos + 8 <= data.length; ) {
                String id = new String(data, pos, 4, "ISO-8859-1");
                int size = le(data, pos + 4, 4);
                if (id.equals("ANMF") && pos + 8 + 15 < data.length) {
                    duration += le(data, pos + 8 + 12, 3);
                }
                pos += 8 + size + (size & 1);
            }
        } else {
            for (int i = 0; i + 5 < data.length; i++) {
                if ((data[i] & 0xff) == 0x21 && (data[i + 1] & 0xff) == 0xf9 && data[i + 2] == 4) {
                    duration += le(data, i + 4, 2) * 10L;
                }
            }
        }
    }

    private static int le(byte[] b, int off, int len) {
        int v = 0;
        for (int i = len - 1; i >= 0; i--) {
            v = (v << 8) | (b[off + i] & 0xff);
        }
        return v;
    }

    public int getWidth() {
        return frame.getWidth();
    }

    public int getHeight() {
        return frame.getHeight();
    }

    /**
     * Total length of the animation in ms; 0 for a still image.
     */
    public long getDuration() {
        return duration;
    }

    public Bitmap getFrame(long time) {
        return frame;
    }
}
