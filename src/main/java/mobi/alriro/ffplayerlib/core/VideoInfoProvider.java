/*
 * Queries MediaStore's external video table for files of MIME type video/mp4, newest modified
 * first, and builds one VideoItemInfo per row. Any exception stops the read and returns the items
 * gathered so far, possibly none.
 */
package mobi.alriro.ffplayerlib.core;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 从 MediaStore 读出设备上的 MP4 视频, 最新的在前
 */
public class VideoInfoProvider {
    private final Context context;

    public VideoInfoProvider(Context context) {
        this.context = context;
    }

    public List<VideoItemInfo> loadVideoItemInfos() {
        List<VideoItemInfo> list = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.ALBUM, MediaStore.Video.VideoColumns.ARTIST,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
                MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.DATE_MODIFIED};
        // The cursor is closed by try-with-resources; a null resource is simply not closed.
        try (Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.MediaColumns.MIME_TYPE + "=?", new String[]{"video/mp4"},
                MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC")) {
            // query may return null; the loop then never runs and an empty list comes back.
            while (c != null && c.moveToNext()) {
                // Column indexes follow the projection order; 6 is DATA, the file path.
                String path = c.getString(6);
                VideoItemInfo info = new VideoItemInfo(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), path, c.getLong(7), c.getLong(8));
                // Uses the last path segment, so /sdcard/DCIM/a.mp4 becomes a.mp4; without a path,
                // the display name is used.
                info.setName(path == null ? c.getString(4) : path.substring(path.lastIndexOf('/') + 1));
                // DATE_MODIFIED is in seconds, so 1700000000 becomes the millisecond string
                // 1700000000000.
                info.setAddedTime(String.valueOf(c.getLong(9) * 1000));
                list.add(info);
            }
        } catch (Exception e) {
            // Any exception from the query or from reading rows ends the loop, keeping the rows
            // already added.
            e.printStackTrace();
        }
        return list;
    }
}
