/*
 * Builds localised minimum and maximum video-duration labels from plural resources, using the
 * count both to pick the plural form and as the format argument.
 */
package vn.soltarix.mediapicker.utils;

import android.content.Context;

import vn.soltarix.mediapicker.R;

public class DurationStrings {
  public static String getMinDurationText(Context context, int min) {
    return context.getResources()
        .getQuantityString(R.plurals.picker_video_duration_min, min, min);
  }

  public static String getMaxDurationText(Context context, int max) {
    return context.getResources()
        .getQuantityString(R.plurals.picker_video_duration_max, max, max);
  }
}
