package mobi.alriro.lib.sysutillib;

import android.content.Context;

import com.example.materialshop.utils.net.NetworkUtils;

/**
 * Whether an ad may be requested: only online, and not once ads were removed. The removal flag
 * lives in the "ad_config" preferences; nothing in the app sets it.
 */
public class AdConditionUtil {

    public static boolean canShowAd(Context context) {
        return NetworkUtils.isNetworkAvailable(context) && !isAdRemoved(context);
    }

    public static boolean isAdRemoved(Context context) {
        return PreferencesUtil.getBoolean(context, "ad_config", "ad_removed");
    }
}
