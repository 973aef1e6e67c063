package video.editor.daily.testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.robolectric.Robolectric;

/**
 * The device's media store for tests: photo and video rows for files the test makes, served
 * under the "media" authority to MediaStore queries.
 */
public class TestMediaStore extends ContentProvider {
    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.ALBUM, MediaStore.Video.VideoColumns.ARTIST};
    private final List<Object[]> images = new ArrayList<>();
    private final List<Object[]> videos = new ArrayList<>();

    /**
     * A PNG photo of the given size.
     */
    public static File writePhoto(File file, int width, int height) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * A 320x240 H.264/AAC clip of 25 frames a second.
     */
    public static File writeVideo(File file, int frames) throws IOException {
        return writeVideo(file, frames, 25, 320, 240);
    }

    /**
     * An H.264/AAC MP4 of the given frames of one red picture, a key frame each second, and a 440 Hz
     * tone as long.
     */
    public static File writeVideo(File file, int frames, int rate, int width, int height) throws IOException {
        try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(file, width, height, 1)) {
            recorder.setFormat("mp4");
            recorder.setVideoCodec(avcodec.AV_CODEC_ID_H264);
            recorder.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
            recorder.setFrameRate(rate);
            recorder.setGopSize(rate);
            recorder.setSampleRate(44100);
            recorder.start();
            Frame picture = new Frame(width, height, Frame.DEPTH_UBYTE, 3);
            ByteBuffer pixels = (ByteBuffer) picture.image[0];
            for (int i = 0; i + 2 < pixels.capacity(); i += 3) {
                pixels.put(i, (byte) 40).put(i + 1, (byte) 40).put(i + 2, (byte) 200);
            }
            short[] tone = new short[44100 / rate];
            for (int i = 0; i < frames; i++) {
                recorder.record(picture);
                for (int t = 0; t < tone.length; t++) {
                    tone[t] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (i * tone.length + t) / 44100));
                }
                recorder.recordSamples(44100, 1, ShortBuffer.wrap(tone));
            }
        }
        return file;
    }

    public static TestMediaStore install() {
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    public Uri addImage(File file) {
        return add(images, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, "image/png", 0);
    }

    public Uri addVideo(File file, long duration) {
        return add(videos, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, "video/mp4", duration);
    }

    private Uri add(List<Object[]> rows, Uri base, File file, String mimeType, long duration) {
        long id = images.size() + videos.size() + 1;
        rows.add(new Object[]{id, file.getPath(), file.getName(), file.getName(), mimeType, file.length(),
                file.lastModified() / 1000, file.lastModified() / 1000, duration, "", ""});
        return ContentUris.withAppendedId(base, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        String last = uri.getLastPathSegment();
        for (Object[] row : uri.getPath().contains("/images/") ? images : videos) {
            if (last.matches("\\d+") && !last.equals(String.valueOf(row[0]))) continue;
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[java.util.Arrays.asList(COLUMNS).indexOf(columns[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        for (Object[] row : uri.getPath().contains("/images/") ? images : videos) {
            if (uri.getLastPathSegment().equals(String.valueOf(row[0]))) {
                return ParcelFileDescriptor.open(new File((String) row[1]), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
