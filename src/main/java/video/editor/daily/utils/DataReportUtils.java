/*
 * Lazily created singleton whose report methods only write the point id and bundle to the error
 * log. A null bundle is replaced by an empty Bundle, so the one-argument form logs an empty
 * bundle.
 */
package video.editor.daily.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import video.editor.daily.application.RightVideoApplication;

public class DataReportUtils {
    private static volatile DataReportUtils instance;

    public static DataReportUtils getInstance() {
        if (instance == null) {
            instance = new DataReportUtils();
        }
        return instance;
    }

    private DataReportUtils() {
        Context context = RightVideoApplication.context;

    }

    public void report(String pointId) {
        report(pointId, null);
    }

    public void report(String pointId, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        Log.e("DataReportUtils", "report: " + pointId + " " + bundle);
    }
}
