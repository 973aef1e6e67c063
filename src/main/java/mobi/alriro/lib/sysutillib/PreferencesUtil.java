/*
 * Each call opens the named file through prefs, reads with a default when the key is absent, or
 * writes through an editor. Writes use apply, so they return at once and go to disk in the
 * background.
 */
package mobi.alriro.lib.sysutillib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the named SharedPreferences file of the app. A missing string reads as null, a
 * missing int as 0.
 */
public class PreferencesUtil {

    /**
     * Within one process the same name gives the same instance, so opening the file on every call
     * doesn't reread it.
     */
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String file, String key) {
        return prefs(context, file).getString(key, null);
    }

    public static void putString(Context context, String file, String key, String value) {
        // A null value removes the key, so a later getString gives null either way.
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String file, String key) {
        return prefs(context, file).getInt(key, 0);
    }

    public static void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key) {
        // A missing key reads as false.
        return getBoolean(context, file, key, false);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String file, String key) {
        // Removing a key that isn't there leaves the file unchanged.
        prefs(context, file).edit().remove(key).apply();
    }
}
