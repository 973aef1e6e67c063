/*
 * Builds and holds a fixed list of five GPU filter effects, each pairing an asset icon with a
 * GPUFilterType, and serves them by index to list-style consumers. The singleton is created on the
 * first getInstance call. Here the context is not stored in a field; it is passed into each helper
 * instead. Filters given a purchase name also get a purchase material from the shared
 * BuyMaterialManager. Every helper gives its filter the same icon colour.
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.FilterRes;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;

public class GlitchMananger extends EffectItemMananger implements WBManager {
    /** 资源列表 */
    private List<WBRes> resList;
    /** 资源管理器实例 */
    private static GlitchMananger itemManager = null;

    /**
     * Only the first call's context reaches the constructor. Later calls return the existing
     * instance and ignore their argument.
     */
    public static GlitchMananger getInstance(Context context){
        if (null == itemManager){
            itemManager = new GlitchMananger(context);
        }
        return itemManager;
    }

    /**
     * The add order sets the index. "Scanlines" (0) and "Bad TV" (1) are free. "Wave" (2),
     * "Glitch" (3) and "RGB" (4) carry the purchase name "buy_filter" and go through the
     * six-argument helper.
     */
    private GlitchMananger(Context context) {
        resList = new ArrayList<>();

        resList.add(initAssetsItem(context, "Scanlines", "filter/icon/img_effect_04.webp", GPUFilterType.VIDEO_SCANLINES));

        resList.add(initAssetsItem(context, "Bad TV", "filter/icon/img_effect_05.webp", GPUFilterType.VIDEO_BAD_TV));
        resList.add(initAssetsItem(context, "Wave", "filter/icon/img_effect_01.webp", GPUFilterType.WARP_RGB, "buy_filter", Color.parseColor("#FF6600")));
        resList.add(initAssetsItem(context, "Glitch", "filter/icon/img_effect_02.webp", GPUFilterType.VIDEO_GLITCHER, "buy_filter", Color.parseColor("#FF6600")));

        resList.add(initAssetsItem(context, "RGB", "filter/icon/img_effect_03.webp", GPUFilterType.VIDEO_RGB, "buy_filter", Color.parseColor("#F6E072")));
    }

    /**
     * Uses List.contains, so matching depends on the equals method of the filter resource class.
     */
    public boolean contains(WBRes wbRes) {
        return resList.contains(wbRes);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Zero-based lookup in constructor order. Valid indexes here are 0 to 4; any other value makes
     * ArrayList throw IndexOutOfBoundsException. Example: index 2 returns "Wave".
     */
    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    @Override
    public WBRes getRes(String s) {
        return null;
    }

    @Override
    public boolean isRes(String s) {
        return false;
    }

    /**
     * Paid filter. It stores the purchase name and attaches a material that the shared purchase
     * manager creates for that name. These helpers are protected, so subclasses can build filters
     * the same way.
     */
    protected FilterRes initAssetsItem(Context context, String name, String iconFileName, GPUFilterType gpuFilterType, String buyName, int model) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(name);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(iconFileName);
        filterRes.setGpuFilterType(gpuFilterType);
        filterRes.setBuyName(buyName);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(buyName);

        filterRes.setColorIcon(Color.parseColor("#FFCD00"));
        filterRes.setBuyMaterial(buyMaterial);
        return filterRes;
    }

    /**
     * Paid variant that also flags the filter as new through setIsNewValue(true).
     */
    protected FilterRes initNewAssetsItem(Context context, String name, String iconFileName, GPUFilterType gpuFilterType, String buyName, int model) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(name);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(iconFileName);
        filterRes.setGpuFilterType(gpuFilterType);
        filterRes.setIsNewValue(true);
        filterRes.setBuyName(buyName);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(buyName);

        filterRes.setColorIcon(Color.parseColor("#FFCD00"));
        filterRes.setBuyMaterial(buyMaterial);
        return filterRes;
    }

    /**
     * Free filter with no purchase name and no purchase material, used for the first two entries.
     */
    protected FilterRes initAssetsItem(Context context, String name, String iconFileName, GPUFilterType gpuFilterType) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(name);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(iconFileName);
        filterRes.setGpuFilterType(gpuFilterType);

        filterRes.setColorIcon(Color.parseColor("#FFCD00"));
        return filterRes;
    }

    /**
     * Free filter flagged as new.
     */
    protected FilterRes initNewAssetsItem(Context context, String name, String iconFileName, GPUFilterType gpuFilterType) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(name);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(iconFileName);
        filterRes.setGpuFilterType(gpuFilterType);
        filterRes.setIsNewValue(true);

        filterRes.setColorIcon(Color.parseColor("#FFCD00"));
        return filterRes;
    }
}
