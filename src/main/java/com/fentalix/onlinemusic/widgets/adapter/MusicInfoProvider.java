/*
 * Queries MediaStore for audio flagged as music, ordered by title, and turns each row into a
 * MusicRes that spans the whole track and is marked "Local".
 */
package com.fentalix.onlinemusic.widgets.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.MusicRes;

/**
 * Lists the music on the device through MediaStore ("My Music").
 */
public class MusicInfoProvider {
    private Context context;

    public MusicInfoProvider(Context context) {
        this.context = context;
    }

    public List<MusicRes> getList() {
        List<MusicRes> list = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION};
        // The selection keeps only rows whose IS_MUSIC flag is nonzero.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media.IS_MUSIC + "!=0", null, MediaStore.Audio.Media.TITLE);
        // A missing provider answers null.
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            // Column indexes follow the projection order: 0 title, 1 file path, 2 artist, 3
            // duration in milliseconds.
            long duration = cursor.getLong(3);
            MusicRes res = new MusicRes();
            res.setContext(context);
            res.setName(cursor.getString(0));
            res.setMusicName(cursor.getString(0));
            res.setMusicNativePath(cursor.getString(1));
            res.setMusicAuthor(cursor.getString(2));
            res.setMusicTotalTime(duration);
            res.setStartTime(0);
            res.setEndTime(duration);
            res.setMusicTime(duration);
            res.setMusicType("Local");
            list.add(res);
        }
        // With no matching rows the loop never runs, and an empty list is returned after closing.
        cursor.close();
        return list;
    }
}
