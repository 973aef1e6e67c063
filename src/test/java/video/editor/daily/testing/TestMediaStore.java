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

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
     * An MP4 header for a 320x240 video of 25 frames a second, which the decoder stand-ins read.
     */
    public static File writeVideo(File file, int frames) throws IOException {
        byte[] tkhd = box("tkhd", ints(0, 0, 0, 1, 0, frames * 40, 0, 0, 0, 0,
                0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000, 320 << 16, 240 << 16));
        byte[] mdhd = box("mdhd", ints(0, 0, 0, 1000, frames * 40, 0));
        byte[] hdlr = box("hdlr", ints(0, 0), "vide".getBytes(), new byte[12]);
        byte[] stts = box("stts", ints(0, 1, frames, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(box("ftyp", "isom".getBytes(), new byte[4]));
            out.write(box("moov", box("trak", tkhd, box("mdia", mdhd, hdlr, box("minf", box("stbl", stts))))));
        }
        return file;
    }

    private static byte[] ints(int... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int v : values) out.writeInt(v);
        return bytes.toByteArray();
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] p : parts) content.write(p);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(content.size() + 8);
        out.writeBytes(type);
        content.writeTo(out);
        return bytes.toByteArray();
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
