/*
 * Detects a screen cutout on devices older than Android P by asking ROM-specific system APIs,
 * mostly through reflection, so the app still runs where those classes are absent. checkNotch
 * identifies the ROM with RomUtils, runs the matching probe, and calls the NotchListener at most
 * once. The reflective probes catch their failures and return false, so a missing class, method,
 * field or resource reads as no cutout.
 */
package com.example.materialshop.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotchUtils {

    /**
     * Fired only when checkNotch finds a cutout. Nothing is called when no cutout is found, so
     * callers must not wait for it.
     */
    public interface NotchListener {
        void onNotchDetected();
    }

    /**
     * The listener may be null; the probes still run, but nothing is reported.
     */
    public static void checkNotch(Context context, NotchListener listener) {

        // The ROM checks run in a fixed order, followed by the two resource-based checks. If a ROM
        // test matches but its probe returns false, the chain moves on to the next test, so the
        // first branch whose probe returns true decides.
        if (RomUtils.isHuawei() && NotchUtils
                .hasNotchHuawei(context)) {
            if (listener != null) {
                listener.onNotchDetected();
            }
        } else if (RomUtils.isXiaomi() && NotchUtils
                .hasNotchXiaomi(context)) {
            if (listener != null) {
                listener.onNotchDetected();
            }
        } else if (RomUtils.isVivo() && NotchUtils
                .hasNotchVivo(context)) {
            if (listener != null) {
                listener.onNotchDetected();
            }
        } else if (RomUtils.isOppo() && NotchUtils
                .hasNotchOppo(context)) {
            if (listener != null) {
                listener.onNotchDetected();
            }
        } else if (RomUtils.isMeizu() && NotchUtils
                .hasNotchMeizu(context)) {
            if (listener != null) {
                listener.onNotchDetected();
            }
        } else if (RomUtils.isBuiltInCutoutRom() && NotchUtils
                .hasBuiltInDisplayCutout(context)) {
            if (listener != null) {
                listener.onNotchDetected();
            }
        } else if (RomUtils.isNotchConfigRom() && NotchUtils
                .hasNotchConfig(context)) {
            if (listener != null) {
                listener.onNotchDetected();
            }
        }

    }

    /**
     * Loads a vendor utility class through the context's class loader and calls its static
     * no-argument hasNotchInScreen. The Class object passed as the receiver is ignored, because
     * the method is static.
     */
    public static boolean hasNotchHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            // Returning from finally drops any throwable not caught above, so every failure ends
            // with ret still false.
            return ret;
        }
    }

    public static boolean hasNotchXiaomi(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            @SuppressLint("PrivateApi") Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;
            // Calls the hidden SystemProperties.getInt(String, int) with a default of 0. A missing
            // property reads as 0, and only a value of exactly 1 counts as a cutout.
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = new Object[2];
            params[0] = "ro.miui.notch";
            params[1] = 0;
            ret = (Integer) getInt.invoke(SystemProperties, params) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return ret;
        }
    }

    public static boolean hasNotchVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressLint("PrivateApi") Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Passes the feature constant to the static isFeatureSupport(int) and returns its
            // boolean answer; any lookup failure leaves false.
            ret = (boolean) get.invoke(FtFeature, 0x00000020);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }

    }

    public static boolean hasNotchOppo(Context context) {
        // Uses the public PackageManager feature query, so no reflection or exception handling is
        // needed. A device without the feature gives false.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasNotchMeizu(Context context) {
        boolean ret = false;
        try {
            @SuppressLint("PrivateApi") Class FlymeFeature = Class.forName("flyme.config.FlymeFeature");
            Field IS_FRINGE_DEVICE = FlymeFeature.getDeclaredField("IS_FRINGE_DEVICE");
            // Reads a static boolean field, so null is passed as the instance. A missing class or
            // field leaves ret false.
            ret = (boolean) IS_FRINGE_DEVICE.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return ret;
        }
    }

    public static boolean hasNotchConfig(Context context) {
        boolean hasNotchInScreen = false;
        try {
            Resources resources = context.getResources();
            // getIdentifier returns 0 when the framework has no such bool resource, and the check
            // below treats that as no cutout.
            int resourceId = context.getResources().getIdentifier("config_screen_has_notch", "bool", "android");
            if (resourceId > 0) {
                hasNotchInScreen = resources.getBoolean(resourceId);
            }
        } catch (Exception e) {
        }
        return hasNotchInScreen;
    }

    public static boolean hasBuiltInDisplayCutout(Context context) {
        boolean hasNotchAtBuilt = false;
        try {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            // Any non-empty value of this framework string resource counts as a cutout. A missing
            // resource (id 0) gives null, and that, like an empty string, gives false.
            String spec = resourceId > 0 ? resources.getString(resourceId) : null;
            hasNotchAtBuilt = !TextUtils.isEmpty(spec);
        } catch (Exception e) {
        }
        return hasNotchAtBuilt;
    }
}
