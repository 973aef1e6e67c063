package video.editor.daily.testing;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import java.util.Arrays;

import mobi.alriro.ffplayerlib.core.AudioGrabber;
import mobi.alriro.ffplayerlib.core.VideoGrabber;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's media store, which Robolectric lacks: photo, video and audio rows in an SQLite
 * table, served under the "media" authority. Each row carries the file's path, name, size, dates
 * and, for a video or audio file, the duration its decoder reads. Queries take the app's
 * selection and order; rows the app inserts are kept, filled in from their file as a device does.
 */
public class TestMediaStore extends ContentProvider {
    private static final String MEDIA_TYPE = MediaStore.Files.FileColumns.MEDIA_TYPE;
    private SQLiteDatabase db;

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
        TestMediaStore store = Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        // the media scanner: a scanned file that is gone loses its rows (a work deleted in Works)
        IntentFilter scan = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.addDataScheme("file");
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String path = intent.getData().getPath();
                if (!new File(path).exists()) {
                    store.db.delete("files", MediaStore.MediaColumns.DATA + "=?", new String[]{path});
                }
            }
        }, scan);
        return store;
    }

    /**
     * Lists the folder's photos, videos and audio files, in the order of their names.
     */
    public void addFolder(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            add(file);
        }
    }

    /**
     * Lists a photo (.png, .jpg), video (.mp4) or audio file (.mp3, .wav, .m4a); other files are
     * left out (null).
     */
    public Uri add(File file) {
        String name = file.getName().toLowerCase();
        String extension = name.substring(name.lastIndexOf('.') + 1);
        int type = Arrays.asList("png", "jpg", "jpeg", "mp3", "wav", "m4a", "mp4").indexOf(extension);
        if (type < 0) {
            return null;
        }
        String mimeType = new String[]{"image/png", "image/jpeg", "image/jpeg", "audio/mpeg", "audio/x-wav",
                "audio/mp4", "video/mp4"}[type];
        Uri base = type < 3 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : type < 6 ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        return insert(base, values);
    }

    /**
     * The first listed file of the type ("image/*", "video/*", "audio/*"), as a user picks it in
     * the system's picker; null when there is none.
     */
    public Uri first(String mimeType) {
        try (Cursor cursor = db.query("files", new String[]{MediaStore.MediaColumns._ID, MEDIA_TYPE},
                MediaStore.MediaColumns.MIME_TYPE + " LIKE ?", new String[]{mimeType.replace('*', '%')},
                null, null, MediaStore.MediaColumns._ID, "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return ContentUris.withAppendedId(baseUri(cursor.getInt(1)), cursor.getLong(0));
        }
    }

    private static Uri baseUri(int mediaType) {
        return mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * The media type of a content://media/external/(images|audio|video)/media URI.
     */
    private static int mediaType(Uri uri) {
        String table = uri.getPathSegments().get(1);
        return table.equals("images") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                : table.equals("audio") ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
                : MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    }

    /**
     * The URI's own condition (its table, and its row when it names one) and the caller's.
     */
    private static String where(Uri uri, String selection) {
        String where = MEDIA_TYPE + "=?";
        if (uri.getLastPathSegment().matches("\\d+")) {
            where += " AND " + MediaStore.MediaColumns._ID + "=?";
        }
        return selection == null || selection.isEmpty() ? where : where + " AND (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        String last = uri.getLastPathSegment();
        String[] own = last.matches("\\d+") ? new String[]{String.valueOf(mediaType(uri)), last}
                : new String[]{String.valueOf(mediaType(uri))};
        if (selectionArgs == null) {
            return own;
        }
        String[] args = Arrays.copyOf(own, own.length + selectionArgs.length);
        System.arraycopy(selectionArgs, 0, args, own.length, selectionArgs.length);
        return args;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_type INTEGER, _data TEXT,"
                + " _display_name TEXT, title TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER,"
                + " date_modified INTEGER, duration INTEGER, album TEXT, artist TEXT, is_music INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    /**
     * A row for the file in values' _data, with what the device reads from the file (name, title,
     * size, dates, duration) unless values give it.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        int mediaType = mediaType(uri);
        String name = file.getName();
        ContentValues row = new ContentValues();
        row.put(MEDIA_TYPE, mediaType);
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        row.put(MediaStore.Audio.AudioColumns.ALBUM, "");
        row.put(MediaStore.Audio.AudioColumns.ARTIST, "");
        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            VideoGrabber grabber = new VideoGrabber(file.getPath());
            grabber.open();
            row.put(MediaStore.MediaColumns.DURATION, grabber.getDuration());
            grabber.release();
        } else if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO) {
            AudioGrabber grabber = new AudioGrabber(file.getPath());
            grabber.open();
            row.put(MediaStore.MediaColumns.DURATION, grabber.getTotalTime() / 1000);
            grabber.release();
            row.put(MediaStore.Audio.AudioColumns.IS_MUSIC, 1);
        }
        row.putAll(values);
        return ContentUris.withAppendedId(baseUri(mediaType), db.insert("files", null, row));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (!uri.getLastPathSegment().matches("\\d+") || !cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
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
