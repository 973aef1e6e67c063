// Stand-in for the ironSource mediation SDK's lifecycle calls: no ad network is reached, so
// pausing and resuming have nothing to do.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
