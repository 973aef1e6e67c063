package com.fentalix.filebrowser.config;

import android.graphics.Typeface;

/**
 * Settings the folder chooser reads when it opens.
 */
public class FileBrowserConfig {
    public static Typeface textFont;
}
