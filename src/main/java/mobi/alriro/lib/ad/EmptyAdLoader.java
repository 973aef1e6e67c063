/*
 * An AdLoader whose loadBanner accepts its arguments and does nothing with them.
 */
package mobi.alriro.lib.ad;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 空的广告加载者.
 */
public class EmptyAdLoader extends AdLoader {
    public void loadBanner(Context context, ViewGroup rootView, String adUnitID) {
    }
}
