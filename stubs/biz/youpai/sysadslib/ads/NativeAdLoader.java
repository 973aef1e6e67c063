// Stand-in for the maker's ad library (native ad loader): loading never succeeds, so isLoaded()
// stays false and show() places nothing.
package biz.youpai.sysadslib.ads;

import android.app.Activity;
import android.view.ViewGroup;

import biz.youpai.sysadslib.nativead.NativeAdHolder;

public abstract class NativeAdLoader implements NativeAdHolder {
    protected final Activity activity;
    protected final String adUnitId;
    protected final int layoutId;
    private long loadInterval;

    protected NativeAdLoader(Activity activity, String adUnitId, int layoutId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.layoutId = layoutId;
    }

    public void loadAd() {
    }

    public void setLoadInterval(long loadInterval) {
        this.loadInterval = loadInterval;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
