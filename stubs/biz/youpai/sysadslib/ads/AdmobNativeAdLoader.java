// Stand-in for the maker's ad library (AdMob native ad): never loads.
package biz.youpai.sysadslib.ads;

import android.app.Activity;

public class AdmobNativeAdLoader extends NativeAdLoader {
    public AdmobNativeAdLoader(Activity activity, String adUnitId, int layoutId) {
        super(activity, adUnitId, layoutId);
    }
}
