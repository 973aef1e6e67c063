/*
 * Small helpers: reading the theme's action bar height, and creating temporary files, preferring
 * the app's external "caches" folder and falling back to internal cache storage when external
 * storage is not mounted.
 */
package vn.soltarix.mediapicker.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import vn.soltarix.mediapicker.R;

public class FileUtils2 {

  /**
   * Returns the action bar height of the activity's theme in pixels.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static int getActionBarHeight(Activity fragmentActivity) {

    // Uses the platform attribute on API 11 and up, and the library's own actionBarSize attribute
    // below that.
    final int actionBarSize =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.attr.actionBarSize
            : R.attr.actionBarSize;
    // Calculate ActionBar height
    int actionBarHeight = 0;
    TypedArray tv = fragmentActivity.getTheme().obtainStyledAttributes(new int[] { actionBarSize });
    // Yields 0 if the theme does not define the attribute. The TypedArray is recycled right after
    // reading because it is a pooled resource.
    actionBarHeight = (int) tv.getDimension(0, 0);
    tv.recycle();
    return actionBarHeight;
  }

  public static File createTempFile(Context context) throws IOException {
    if (isExternalStorageMounted()) {
      return createTempFileIn(context, context.getExternalFilesDir("caches"));
    } else {
      return createTempFileIn(context, context.getCacheDir());
    }
  }

  public static boolean isExternalStorageMounted() {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  public static File createTempFileIn(Context context, File folder) throws IOException {
    // The prefix is the current time in milliseconds. A null suffix makes the JDK append ".tmp".
    return File.createTempFile(String.valueOf(System.currentTimeMillis()), null, folder);
  }
}
