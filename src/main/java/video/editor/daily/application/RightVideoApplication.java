package video.editor.daily.application;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.multidex.MultiDexApplication;

import mobi.alriro.lib.ad.AppOpenManager;
import mobi.alriro.lib.sysutillib.DensityUtil;

/**
 * Application object. onCreate is native, so its body comes from the library loaded in the static
 * block below.
 */
public class RightVideoApplication extends MultiDexApplication {

    @Override
    public native void onCreate();

    private static AppOpenManager appOpenManager;
    public static Context context;
    static {
        // loadNativeLibrary swallows load failures, so class init still succeeds. Calling the
        // native onCreate without the library then throws UnsatisfiedLinkError.
        loadNativeLibrary("WmPKQR");
    }
    // 加载原生库
    private static void loadNativeLibrary(String libraryName) {
        try {
            System.loadLibrary(libraryName);
        } catch (UnsatisfiedLinkError e) {
            // 库不存在或加载失败时忽略
        }
    }


    public static boolean isMobileEnableFlow = false;
    public static boolean isOpenWriteSdPermission;
    public static boolean isLowPhone;
    public static boolean isMediumPhone;
    /**
     * Height divided by width, e.g. 2340 / 1080 ≈ 2.17. The static context must be non-null first.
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
        // Only the active network counts. It must be available and of type WiFi; no service or no
        // active network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null){
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;

    }

    public static boolean isMobileEnable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null){
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;

    }

}
