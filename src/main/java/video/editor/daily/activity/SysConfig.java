/*
 * Holds global app constants and device checks: the FileProvider authority, ad slot identifiers, a
 * few mutable flags, screen width tests and notch detection. Screen width comes from DensityUtil,
 * measured against the application context. hasNotchScreen first tries manufacturer-specific
 * checks through a system property, a package feature and reflection on vendor classes. Only then
 * does it fall back to the platform display cutout from API 28.
 */
package video.editor.daily.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.application.RightVideoApplication;

public class SysConfig {

    /**
     * Authority passed to FileProvider.getUriForFile. It must match the provider authority
     * declared for the app, or Uri creation throws.
     */
    public static final String FILE_PROVIDER = "video.editor.daily.fileprovider";

    public static boolean isNotchScreen =true;

    /**
     * Ad slot identifiers, one per screen or feature.
     */
    public static final String ADMOIB_MATERIAL			= "YOUR_ADMOB_MATERIAL_UNIT_ID";
    public static final String ADMOIB_WATERMARK			= "YOUR_ADMOB_WATERMARK_UNIT_ID";
    public static final String ADMOIB_SHARE				= "YOUR_ADMOB_SHARE_UNIT_ID";
    public static final String ADMOIB_STUDIO			= "YOUR_ADMOB_STUDIO_UNIT_ID";
    public static final String ADMOIB_GALLERY			= "YOUR_ADMOB_GALLERY_UNIT_ID";
    public static final String ADMOIB_VIDEO_MAIN		= "YOUR_ADMOB_VIDEO_MAIN_UNIT_ID";
    public static final String ADMOIB_PHOTO_MAIN		= "YOUR_ADMOB_PHOTO_MAIN_UNIT_ID";
    public static final String ADMOIB_VIDEO_GALLERY		= "YOUR_ADMOB_VIDEO_GALLERY_UNIT_ID";
    public static final String ADMOIB_PHOTO_GALLERY		= "YOUR_ADMOB_PHOTO_GALLERY_UNIT_ID";
    public static final String ADMOIB_RE				= "YOUR_ADMOB_RE_UNIT_ID";
    public static final String ADMOIB_VIDEO_GALLERY_NATIVE		= "YOUR_ADMOB_VIDEO_GALLERY_NATIVE_UNIT_ID";
    public static final String FACEBOOK_GALLERY		= "YOUR_FACEBOOK_GALLERY_PLACEMENT_ID";
    public static final String FACEBOOK_VIDEO_GALLERY		= "YOUR_FACEBOOK_VIDEO_GALLERY_PLACEMENT_ID";
    public static final String FACEBOOK_SHARE				= "YOUR_FACEBOOK_SHARE_PLACEMENT_ID";
    public static final String FACEBOOK_VIDEO_MAIN	= "YOUR_FACEBOOK_VIDEO_MAIN_PLACEMENT_ID";
    public static final String FACEBOOK_PHOTO_MAIN	= "YOUR_FACEBOOK_PHOTO_MAIN_PLACEMENT_ID";
    public static final String FACEBOOK_STUDIO	= "YOUR_FACEBOOK_STUDIO_PLACEMENT_ID";
    public static final String FACEBOOK_PHOTO_GALLERY			= "YOUR_FACEBOOK_PHOTO_GALLERY_PLACEMENT_ID";

    public static boolean isArabic =  false;
    public static boolean isChina =  false;

    public static boolean isMinScreen() {
        boolean isMin = false;
        int width = DensityUtil.getScreenWidth(RightVideoApplication.context);
        // Widths of 480 px or less count as small; for example 480 is small and 481 is not.
        if (width <= 480) {
            isMin = true;
        }
        return isMin;
    }

    public static final int VIVO_NOTCH = 0x00000020;//是否有刘海
    public static final int VIVO_FILLET = 0x00000008;


    public static int getImageQuality() {
        //判断当前屏幕大小
        int bitmapQuality = 0;
        int screenWidth = DensityUtil.getScreenWidth(RightVideoApplication.context);
        // Above 720 px the inner tests always pass and give 800; at 720 or below this branch gives
        // 640.
        if (screenWidth > 720) {
            if (DensityUtil.getScreenWidth(RightVideoApplication.context) > 640) {
                if (DensityUtil.getScreenWidth(RightVideoApplication.context) > 540) {
                    if (DensityUtil.getScreenWidth(RightVideoApplication.context) > 540) {
                        bitmapQuality = 800;
                    } else {
                        bitmapQuality = 320;
                    }

                } else {
                    bitmapQuality = 480;
                }
            } else {
                bitmapQuality = 540;
            }

        } else {
            bitmapQuality = 640;
        }

        // This check runs last and overrides the branch result for every width up to 960. For
        // example, 1080 keeps 800, while 720 goes from 640 to 720.
        if (screenWidth <= 960) {
            bitmapQuality = 720;
        }

        return bitmapQuality;
    }

    public static boolean isXiaomi() {
        // Exact, case-sensitive match on Build.MANUFACTURER.
        return "Xiaomi".equals(android.os.Build.MANUFACTURER);
    }

    /**
     * Returns 0 without any lookup on other manufacturers, and also returns 0 on any reflection
     * failure.
     */
    public static int getInt(String key, Activity activity) {
        int result = 0;
        if (isXiaomi()) {
            try {
                // SystemProperties is not part of the public SDK, so getInt is reached through
                // reflection. invoke receives the class as its receiver, which is ignored for a
                // static method, and 0 as the default value.
                Class<?> classType = activity.getClassLoader().loadClass("android.os.SystemProperties");
                //getInt是SystemProperties的方法名
                Method getInt = classType.getMethod("getInt", new Class[]{String.class, int.class});
                //小米手机的刘海是由这个key来控制的，0表示无刘海，1表示有刘海。
                result = (int) getInt.invoke(classType, new Object[]{new String(key), new Integer(0)});
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static boolean hasNotchAtOPPO(Context context) {
        // True only when the package manager reports this feature string.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // Any failure, such as the class not existing on the device, is swallowed and yields
            // false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return ret;
    }

    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Asks the vendor feature API about the VIVO_NOTCH bit; any failure yields false.
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (Throwable e) {
        }
        return ret;
    }

    public static boolean hasNotchScreen(Activity activity) {
        // Checks run left to right and stop at the first true one. The platform cutout is
        // consulted only when every manufacturer check is false.
        if (getInt("ro.miui.notch", activity) == 1 || hasNotchAtHuawei(activity)
                || hasNotchAtOPPO(activity) || hasNotchAtVivo(activity)) {
            return true;
        } else {
            if (isAndroidP(activity) != null) {
                return true;
            }
        }

        return false;
    }

    public static DisplayCutout isAndroidP(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Below API 28, or before the decor view is attached and has root insets, this returns
        // null and hasNotchScreen reports no notch, so call it after the window is attached.
        if (decorView != null && Build.VERSION.SDK_INT >= 28) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                return windowInsets.getDisplayCutout();
            }
        }

        return null;
    }
}
