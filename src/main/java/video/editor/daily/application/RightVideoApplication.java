/*
 * Sets up process-wide static state when the app process starts: the application context, a shared
 * bold typeface, screen-width tiers, the player's save location from preferences, and several
 * library singletons. Other code reads these public static fields directly, so they only hold real
 * values after onCreate has run. HWScale and PhoneWidth measure the screen again on each call
 * through the stored context. The two network helpers look at the active network and compare its
 * type.
 */
package video.editor.daily.application;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.multidex.MultiDexApplication;

import com.example.materialshop.utils.ThreadPoolManager;

import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.lib.ad.AppOpenManager;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.videotracks.VideoTrackConfig;

import video.editor.daily.proxy.MyProxyController;
import video.editor.daily.resources.effect.FilterItemMananger;

/**
 * Application object: sets up the shared state and services the screens read before any of them
 * starts.
 */
public class RightVideoApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is stored first because PlayerConfig and VideoTrackConfig below are both
        // handed this same value.
        context = getApplicationContext();
        TextFont = Typeface.createFromAsset(getAssets(), "text_fonts/Gilroy-ExtraBold.otf");
        int screenWidth = DensityUtil.getScreenWidth(this);
        // The tiers overlap. A width of 480 sets both flags, 720 sets only isMediumPhone, and 1080
        // sets neither.
        isLowPhone = screenWidth <= 480;
        isMediumPhone = screenWidth <= 720;

        PlayerConfig.context = context;
        String folder = PreferencesUtil.getString(this, "select_folder_save_prefs_name", "select_folder_save_key");
        // A saved folder overrides PlayerConfig only when it is a non-empty string. Otherwise both
        // save paths keep their existing values and the root path preference is not read at all.
        if (folder != null && !"".equals(folder)) {
            PlayerConfig.savePath = folder;
            PlayerConfig.saveRootPath = PreferencesUtil.getString(this, "select_folder_save_root_path", "select_folder_save_root_path_key");
        }

        appOpenManager = new AppOpenManager(this);
        ThreadPoolManager.setPoolSize(5);
        // TextFont is passed twice, so it must be created above before this call.
        VideoTrackConfig.init(context, TextFont, TextFont, FilterItemMananger.getInstance(context));
        MyProxyController.getInstance().init();
    }

    private static AppOpenManager appOpenManager;
    public static Context context;

    public static boolean isMobileEnableFlow = false;
    public static boolean isOpenWriteSdPermission;
    public static boolean isLowPhone;
    public static boolean isMediumPhone;
    /**
     * Returns height divided by width as floats, so a 1080 by 2340 screen gives about 2.17. It
     * needs context, which is set only in onCreate.
     */
    public static float HWScale() {
        int h = DensityUtil.getScreenHeight(context);
        int w = DensityUtil.getScreenWidth(context);
        return (float)h/(float)w;
    }

    public static int PhoneWidth() {
        return DensityUtil.getScreenWidth(context);
    }

    public static Typeface TextFont;


    // 判断是否连接WiFi
    public static boolean isWiFiEnable(Context context) {
        // Returns false when there is no connectivity service, no active network, the network is
        // unavailable, or its type is not Wi-Fi.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null){
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;

    }

    public static boolean isMobileEnable(Context context) {
        // Works like isWiFiEnable but matches the mobile network type instead.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null){
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;

    }

}
