/*
 * A single shared holder for the app's ad loaders. The first getInstance call builds a banner
 * loader, a native loader and the rewarded handler from the activity it is given. Later calls
 * return that same object, whatever activity they pass. Nothing loads until the static requestAds
 * is called, which starts the banner, rewarded and native loads in that order.
 */
package mobi.alriro.lib.ad;

import android.app.Activity;
import android.util.Log;

import biz.youpai.sysadslib.ads.AdmobNativeAdLoader;
import biz.youpai.sysadslib.ads.BannerNativeAdLoader;
import biz.youpai.sysadslib.ads.NativeAdLoader;

import java.util.Arrays;

import video.editor.daily.R;
import video.editor.daily.activity.RewardedHandler;

public class AdManager {
    private boolean adLoaded = false;
    private NativeAdLoader bannerAd;
    private Activity activity;

    private static AdManager instance;
    private NativeAdLoader nativeAd;
    private RewardedHandler rewardedHandler;


    private AdManager(Activity activity) {
        this.activity = activity;
        RewardedHandler.CreateAD(activity, "YOUR_ADMOB_REWARDED_UNIT_ID_1", "YOUR_ADMOB_REWARDED_UNIT_ID_2", "YOUR_ADMOB_REWARDED_UNIT_ID_3");
        rewardedHandler = RewardedHandler.getInstance(activity, null);
        bannerAd = new BannerNativeAdLoader(activity, "YOUR_ADMOB_BANNER_UNIT_ID", R.layout.layout_gallery_banner_native);
        nativeAd = new AdmobNativeAdLoader(
                activity, "YOUR_ADMOB_NATIVE_UNIT_ID", R.layout.layout_admob_native);
        nativeAd.setLoadInterval(40000);
        Arrays.asList("YOUR_TEST_DEVICE_ID");


        AdManagerHolder holder = new AdManagerHolder(this);


    }

    /**
     * This is the package-level way in to the private loadAds.
     */
    static void requestAds(AdManager manager) {
        manager.loadAds();
    }

    /**
     * The three loads are started one after another in this method and are not awaited here.
     */
    private void loadAds() {
        Log.i("MyData", "loadAD ...");

        bannerAd.loadAd();
        rewardedHandler.loadRewardedAD();
        nativeAd.loadAd();
    }


    public NativeAdLoader getNativeAd() {
        return nativeAd;
    }

    /**
     * Only the first caller's activity is kept. The argument of every later call is ignored.
     */
    public static AdManager getInstance(Activity activity) {
        if (instance == null)
            instance = new AdManager(activity);

        return instance;
    }

    public NativeAdLoader getBannerAd() {
        return bannerAd;
    }
}
