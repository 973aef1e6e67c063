/*
 * Tracks which activity is in the foreground and, each time the app process comes to the
 * foreground, tries to show an app-open ad. The constructor registers the object twice: for
 * per-activity callbacks, which keep currentActivity up to date, and with ProcessLifecycleOwner,
 * whose ON_START event reaches onStart. Because isAdAvailable returns false, showAdIfAvailable
 * always logs and calls loadAd, and loadAd does nothing more after its check.
 */
package mobi.alriro.lib.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Date;

import video.editor.daily.application.RightVideoApplication;

public class AppOpenManager
        implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * The flag is static, so every instance shares it. While it is true, showAdIfAvailable does
     * not try to show.
     */
    public static boolean showingAd = false;
    private static final String LOG_TAG = "AppOpenManager";

    private final RightVideoApplication application;
    private Activity currentActivity;
    /**
     * Time of the last load in epoch milliseconds, set only through setLoadTime. It stays 0 until
     * then.
     */
    private long loadTime = 0;

    public AppOpenManager(RightVideoApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }


    public boolean isAdAvailable() {
        // no ad is ever loaded, so this is always false
        return false && isFresh(4);
    }


    public void showAdIfAvailable() {
        if (!showingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            new ShowAdTask(this);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            loadAd();
        }
    }

    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }
        RightVideoApplication application = this.application;
    }

    /**
     * Returns true while fewer than numHours hours have passed since loadTime. For example,
     * numHours 4 gives a limit of 14,400,000 ms: a load 3 hours ago passes, one 5 hours ago does
     * not. While loadTime is 0, the difference is the whole epoch time, so the result is false.
     */
    private boolean isFresh(long numHours) {

        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Package-level setter for the private loadTime. It returns the same value it stored.
     */
    static long setLoadTime(AppOpenManager manager, long loadTime) {
        manager.loadTime = loadTime;
        return loadTime;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // This is cleared when any activity is destroyed, even if a different activity is current.
        this.currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Both the started and resumed callbacks record the activity, so currentActivity follows
        // whichever activity came forward most recently.
        this.currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    /**
     * 界面开始
     */
    @Override
    public void onActivityStarted(Activity activity) {
        Log.i(LOG_TAG, "onActivityStarted");

        this.currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }


    /**
     * This is a process-level event. It fires when the app as a whole returns to the foreground,
     * not on every activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }


}
