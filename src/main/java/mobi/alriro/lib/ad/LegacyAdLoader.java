/*
 * An AdLoader whose loadBanner returns early on API level 13 and otherwise ends without further
 * work. Any exception or error thrown during the version check is printed, not rethrown.
 */
package mobi.alriro.lib.ad;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;

/**
 * 旧版安卓系统的广告加载者。
 *
 */
public class LegacyAdLoader extends AdLoader {
    /**
     * 加载Banner广告.
     *
     * @param root  广告所在的View
     * @param appId 广告ID
     */
    public void loadBanner(Context context, ViewGroup root, String appId) {
        try {
            if (Build.VERSION.SDK_INT == 13) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
