package mobi.alriro.lib.sysutillib;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp, sp and px conversions and the screen size, from the display metrics of the context.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dip2pxFloat(context, dpValue) + 0.5f);
    }

    public static float dip2pxFloat(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidth(context));
    }

    /**
     * True when the display is taller than the area the window gets, i.e. a navigation bar sits
     * at the bottom.
     */
    public static boolean needsBottomInset(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        return real.heightPixels > getScreenHeight(activity);
    }
}
