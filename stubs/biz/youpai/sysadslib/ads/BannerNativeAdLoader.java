// Stand-in for the maker's ad library (banner-sized native ad): never loads.
package biz.youpai.sysadslib.ads;

import android.app.Activity;

public class BannerNativeAdLoader extends NativeAdLoader {
    public BannerNativeAdLoader(Activity activity, String adUnitId, int layoutId) {
        super(activity, adUnitId, layoutId);
    }
}
