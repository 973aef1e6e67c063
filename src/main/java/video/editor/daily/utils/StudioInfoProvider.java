/*
 * Reads media store entries for video and audio files in the app's output folder, turns them into
 * VideoItemInfo records, and deletes such a file on request. getList runs two content resolver
 * queries with the same path filter and maps each row through initVideoCursor or initAudioCursor.
 * It then sorts the merged list by added time, newest first. The added time is stored as a string
 * of milliseconds, which the comparator parses back into a number. The context is the only state
 * held; PlayerConfig supplies the folder.
 */
package video.editor.daily.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.player.PlayerConfig;

public class StudioInfoProvider {

    private Context context;

    /**
     * Orders items by added time, descending. If either time is null, both values stay 0 and the
     * pair compares equal. A non-numeric string throws NumberFormatException, which getList
     * catches around the sort.
     */
    private class SortComparator implements Comparator<VideoItemInfo> {
        @Override
        public int compare(VideoItemInfo vi, VideoItemInfo vii) {
            String time1 = vi.getAddedTime();
            String time2 = vii.getAddedTime();
            long value1 = 0;
            long value2 = 0;
            if (time1 != null && time2 != null) {
                value1 = Long.valueOf(time1);
                value2 = Long.valueOf(time2);
            }
            if (value1 > value2) {
                return -1;
            } else if (value1 < value2) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    public StudioInfoProvider(Context mContext) {
        context = mContext;
    }

    /**
     * Reads the cursor's current row into a VideoItemInfo marked as non-video and appends it; the
     * caller must already have moved the cursor onto a row. getColumnIndexOrThrow throws if a
     * column is missing, which ends getList's reading through its catch.
     */
    private void initAudioCursor(Cursor audioCursor, List<VideoItemInfo> list) {
        int id = audioCursor.getInt(audioCursor
                .getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
        String title = audioCursor.getString(audioCursor
                .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
        String album = audioCursor
                .getString(audioCursor
                        .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM));
        String artist = audioCursor
                .getString(audioCursor
                        .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST));
        String displayName = audioCursor
                .getString(audioCursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
        String mimeType = audioCursor
                .getString(audioCursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
        String path = audioCursor
                .getString(audioCursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));

        // DATE_MODIFIED is in seconds, and multiplying by 1000 gives milliseconds: 1,700,000,000
        // becomes 1,700,000,000,000.
        long addedTime = Long.valueOf(audioCursor
                .getLong(audioCursor
                        .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATE_MODIFIED))) * 1000;

        long duration = audioCursor
                .getInt(audioCursor
                        .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION));

        long fileSize = audioCursor
                .getLong(audioCursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));

        VideoItemInfo sii = new VideoItemInfo(id, title, album, artist, displayName,
                mimeType, path, fileSize, duration);
        // The name is the text after the last slash. For a path with no slash, lastIndexOf returns
        // -1 and the whole path is used.
        String name = path.substring(path.lastIndexOf("/") + 1,
                path.length());
        sii.setName(name);
        sii.setAddedTime(String.valueOf(addedTime));
        sii.setVideo(false);
        list.add(sii);
    }

    /**
     * Same mapping for a video row, marked as video. Only rows whose MIME type is exactly
     * video/mp4 are kept; other rows are read and then discarded.
     */
    private void initVideoCursor(Cursor mCursor, List<VideoItemInfo> list) {
        int id = mCursor.getInt(mCursor
                .getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
        String title = mCursor.getString(mCursor
                .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE));
        String album = mCursor
                .getString(mCursor
                        .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.ALBUM));
        String artist = mCursor
                .getString(mCursor
                        .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.ARTIST));
        String displayName = mCursor
                .getString(mCursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
        String mimeType = mCursor
                .getString(mCursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
        String path = mCursor
                .getString(mCursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));

        long addedTime = Long.valueOf(mCursor
                .getLong(mCursor
                        .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED))) * 1000;

        long duration = mCursor
                .getInt(mCursor
                        .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));

        long fileSize = mCursor
                .getLong(mCursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));

        VideoItemInfo sii = new VideoItemInfo(id, title, album, artist, displayName,
                mimeType, path, fileSize, duration);

        String name = path.substring(path.lastIndexOf("/") + 1,
                path.length());
        sii.setName(name);
        sii.setAddedTime(String.valueOf(addedTime));
        sii.setVideo(true);
        if ("video/mp4".equals(mimeType)) {
            list.add(sii);
        }
    }

    /**
     * Deletes the file if it exists, and sends a media scanner broadcast for the path either way,
     * so the media store can update its entry for that file.
     */
    public void deleteVideoItemInfo(VideoItemInfo vii) {
        File f = new File(vii.getPath());
        if (f.exists()) {
            f.delete();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(f);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * Collects the videos and audio files that lie directly in the app's output folder, the one
     * chosen in the settings or else folderName (files in its subfolders are left out), newest
     * first.
     */
    public List<VideoItemInfo> getList() {
        // Stays null unless a query returns a cursor; the check near the end replaces null with an
        // empty list, so this method never returns null.
        List<VideoItemInfo> videoItemInfoList = null;
        Cursor vc = null;
        Cursor ac = null;
        // With a null context no query runs and an empty list is returned.
        if (context != null) {
            try {
                File file = Environment.getExternalStorageDirectory();
                if (file != null) {
                    String path = file.getAbsolutePath() + "/" + PlayerConfig.folderName ;
                    // A folder chosen in the settings is where exports are saved, so it is listed
                    // instead.
                    if (PlayerConfig.savePath != null && !PlayerConfig.savePath.equals("")) {
                        path = PlayerConfig.savePath;
                    }
                    // The first clause matches any path inside the folder, and the
                    // second drops anything two levels below it. With folder /sdcard/F,
                    // /sdcard/F/a.mp4 is kept and /sdcard/F/s/b.mp4 is dropped, while
                    // /sdcard/F2/c.mp4 does not match.
                    String selection = "_data LIKE ? AND _data NOT LIKE ?";
                    String[] selectionArgs = new String[]{path + "/%", path + "/%/%"};
                    vc = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
                    if (vc != null) {
                        videoItemInfoList = new ArrayList<VideoItemInfo>();
                        // Each branch closes the cursor once reading ends, so the finally block
                        // only closes cursors that an exception interrupted.
                        if (vc.moveToFirst()) {
                            if (vc.getCount() == 0) {
                                vc.close();
                            } else {
                                // Handles the first row, then keeps advancing until moveToNext
                                // reports no further row.
                                while (true) {
                                    initVideoCursor(vc, videoItemInfoList);
                                    if (!vc.moveToNext()) {
                                        break;
                                    }
                                }
                                vc.close();
                            }
                        } else {
                            vc.close();
                        }
                    }


                    // Same path filter against the audio table; its rows are appended after the
                    // videos, before the combined sort.
                    ac = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
                    if (ac != null) {
                        if (videoItemInfoList == null) {
                            videoItemInfoList = new ArrayList<VideoItemInfo>();
                        }
                        if (ac.moveToFirst()) {
                            if (ac.getCount() == 0) {
                                ac.close();
                            } else {
                                while (true) {
                                    initAudioCursor(ac, videoItemInfoList);
                                    if (!ac.moveToNext()) {
                                        break;
                                    }
                                }
                                ac.close();
                            }
                        } else {
                            ac.close();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes cursors left open when an exception stopped reading partway through.
                if (vc != null && !vc.isClosed()) {
                    vc.close();
                }
                if (ac != null && !ac.isClosed()) {
                    ac.close();
                }
            }
        }
        if (videoItemInfoList == null) {
            videoItemInfoList = new ArrayList<VideoItemInfo>();
        }
        // Sorting needs at least two items; if the sort throws, the exception is logged and the
        // list is returned as it stands.
        if (videoItemInfoList.size() > 1) {
            SortComparator sc = new SortComparator();
            try {
                Collections.sort(videoItemInfoList, sc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return videoItemInfoList;
    }
}
