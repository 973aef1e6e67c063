/*
 * Builds, once per process, the list of MusicRes entries for the editor's music bar and looks them
 * up by index or by name. The three fixed entries carry no file; each asset file adds one entry
 * whose path points to its copy in HomeActivity.dir, and its length is read from that copy when
 * the list is built.
 */
package com.fentalix.onlinemusic.resources;

import android.content.Context;
import android.graphics.Color;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.MediaFileInfo;
import mobi.alriro.ffplayerlib.resource.MusicRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.activity.HomeActivity;

/**
 * Entries of the editor's music bar: "None", "My Music", "More", then the built-in music of the
 * assets folder "music", which HomeActivity copies to HomeActivity.dir.
 */
public class MusicManager implements WBManager {
    private static MusicManager instance;
    private List<MusicRes> resList = new ArrayList<>();

    public static MusicManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton holds no Activity; the list is
            // built only on this first call.
            instance = new MusicManager(context.getApplicationContext());
        }
        return instance;
    }

    private MusicManager(Context context) {
        // The editor tells these three apart by name.
        resList.add(initResItem(context, "None", null, Color.parseColor("#3E3E3E")));
        resList.add(initResItem(context, "My Music", null, Color.parseColor("#C16B1E")));
        resList.add(initResItem(context, "More", null, Color.parseColor("#1E88C1")));
        String[] files;
        try {
            // An IOException leaves the asset list empty, so only the three fixed entries appear.
            files = context.getAssets().list("music");
        } catch (IOException e) {
            files = new String[0];
        }
        for (String file : files) {
            // Strips the last extension: "rain.mp3" gives "rain", "a.b.mp3" gives "a.b"; a name
            // such as ".x" is kept whole because the dot's index is 0.
            String name = file.lastIndexOf('.') > 0 ? file.substring(0, file.lastIndexOf('.')) : file;
            // The path is built by string concatenation, so it lies inside the folder only when
            // HomeActivity.dir ends with a separator.
            resList.add(initResItem(context, name, HomeActivity.dir + file, Color.parseColor("#6B1EC1")));
        }
    }

    private MusicRes initResItem(Context context, String name, String path, int color) {
        MusicRes res = new MusicRes();
        res.setContext(context);
        res.setName(name);
        res.setMusicName(name);
        res.setColorIcon(color);
        // A null path marks a fixed entry: it gets a name, label and color but no file or times.
        if (path != null) {
            // not copied yet: no length, adding it adds nothing
            long duration = new MediaFileInfo(path).audioDurationMs;
            res.setMusicNativePath(path);
            res.setMusicTotalTime(duration);
            res.setStartTime(0);
            res.setEndTime(duration);
            res.setMusicTime(duration);
        }
        return res;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    @Override
    public WBRes getRes(String name) {
        for (MusicRes res : resList) {
            // First match wins, so an asset named like a fixed entry can't be reached by name; no
            // match returns null.
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        // Answers false for every name.
        return false;
    }
}
