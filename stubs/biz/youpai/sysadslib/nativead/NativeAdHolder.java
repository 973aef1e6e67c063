// Stand-in for the maker's ad library (native ads): no ad network is reached, so no ad is ever
// loaded and show() places nothing.
package biz.youpai.sysadslib.nativead;

import android.app.Activity;
import android.view.ViewGroup;

public interface NativeAdHolder {
    boolean isLoaded();

    void show(Activity activity, ViewGroup container);

    void pause();

    void resume();
}
