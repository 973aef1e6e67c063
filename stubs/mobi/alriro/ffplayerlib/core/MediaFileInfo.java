// Helper of the decoder stand-ins: reads a media file's header boxes.
package mobi.alriro.ffplayerlib.core;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in helper of the decoder stand-ins (VideoGrabber, AudioGrabber): reads what a file says
 * about itself from its header. MP4/3GP/M4A: the moov boxes (tkhd size and rotation, mdhd
 * timescale and duration, stts sample counts, hdlr track type). WAV: the fmt and data chunks.
 * Anything else: the platform's metadata retriever, for the duration only. An unreadable file
 * leaves everything 0.
 */
class MediaFileInfo {
    int width, height, rotation, frameCount;
    long videoDurationMs;
    boolean hasAudio;
    int sampleRate = 44100;
    long audioDurationMs;

    private int trackWidth, trackHeight, trackRotation, timescale, samples;
    private long trackDuration;
    private String handler;

    MediaFileInfo(String path) {
        if (path == null) {
            return;
        }
        if (path.startsWith("file://")) {
            path = path.substring(7);
        }
        File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[12];
            in.readFully(head);
            String type = new String(head, 4, 4, "ISO-8859-1");
            if (new String(head, 0, 4, "ISO-8859-1").equals("RIFF")) {
                readWav(in);
                return;
            }
            if (type.equals("ftyp") || type.equals("moov") || type.equals("mdat") || type.equals("free")) {
                readBoxes(in, 0, in.length());
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (d != null) {
                hasAudio = true;
                audioDurationMs = Long.parseLong(d);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void readWav(RandomAccessFile in) throws IOException {
        int byteRate = 0;
        while (in.getFilePointer() + 8 <= in.length()) {
            String id = readType(in);
            long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
            long next = in.getFilePointer() + size + (size & 1);
            if (id.equals("fmt ")) {
                in.skipBytes(4);
                sampleRate = Integer.reverseBytes(in.readInt());
                byteRate = Integer.reverseBytes(in.readInt());
            } else if (id.equals("data") && byteRate > 0) {
                hasAudio = true;
                audioDurationMs = size * 1000 / byteRate;
            }
            in.seek(next);
        }
    }

    private static String readType(RandomAccessFile in) throws IOException {
        byte[] b = new byte[4];
        in.readFully(b);
        return new String(b, "ISO-8859-1");
    }

    private void readBoxes(RandomAccessFile in, long start, long end) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            String type = readType(in);
            long body = pos + 8;
            if (size == 1) {
                size = in.readLong();
                body += 8;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < 8) {
                return;
            }
            switch (type) {
                case "moov": case "mdia": case "minf": case "stbl":
                    readBoxes(in, body, pos + size);
                    break;
                case "trak":
                    handler = null;
                    samples = 0;
                    readBoxes(in, body, pos + size);
                    endTrack();
                    break;
                case "tkhd":
                    readTkhd(in);
                    break;
                case "mdhd":
                    int version = in.readUnsignedByte();
                    in.skipBytes(3 + (version == 1 ? 16 : 8));
                    timescale = in.readInt();
                    trackDuration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    break;
                case "hdlr":
                    in.skipBytes(8);
                    handler = readType(in);
                    break;
                case "stts":
                    in.skipBytes(4);
                    int entries = in.readInt();
                    for (int i = 0; i < entries; i++) {
                        samples += in.readInt();
                        in.skipBytes(4);
                    }
                    break;
                default:
                    break;
            }
            pos += size;
        }
    }

    private void readTkhd(RandomAccessFile in) throws IOException {
        int version = in.readUnsignedByte();
        in.skipBytes(3 + (version == 1 ? 32 : 20) + 16);
        int a = in.readInt();
        int b = in.readInt();
        in.skipBytes(28);
        trackWidth = in.readInt() >> 16;
        trackHeight = in.readInt() >> 16;
        if (a == 0 && b == 0x10000) {
            trackRotation = 90;
        } else if (a == -0x10000 && b == 0) {
            trackRotation = 180;
        } else if (a == 0 && b == -0x10000) {
            trackRotation = 270;
        } else {
            trackRotation = 0;
        }
    }

    private void endTrack() {
        long ms = timescale > 0 ? trackDuration * 1000 / timescale : 0;
        if ("vide".equals(handler) && frameCount == 0) {
            width = trackWidth;
            height = trackHeight;
            rotation = trackRotation;
            frameCount = samples;
            videoDurationMs = ms;
        } else if ("soun".equals(handler) && !hasAudio) {
            hasAudio = true;
            if (timescale > 0) {
                sampleRate = timescale;
            }
            audioDurationMs = ms;
        }
    }

    /**
     * Frames per second, or 0 for a file without video.
     */
    double getFrameRate() {
        return videoDurationMs > 0 ? frameCount * 1000.0 / videoDurationMs : 0;
    }
}
