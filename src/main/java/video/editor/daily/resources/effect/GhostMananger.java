/*
 * Builds, on first use, a fixed list of five GPU filter effects and serves it by index through
 * WBManager. Each effect is a FilterRes that pairs a name and an asset icon with a GPUFilterType.
 * The constructor calls the init helpers in display order, and the six-argument form also attaches
 * a BuyMaterial created for "buy_filter". After getInstance builds the instance, getCount,
 * getRes(int) and contains all read the same list.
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

public class GhostMananger extends EffectItemMananger implements WBManager {

    private static GhostMananger itemManager;
    /**
     * Kept in display order; getRes(i) returns the i-th add from the constructor.
     */
    private List<WBRes> resList;

    /**
     * The context is passed on to each FilterRes only and is not stored in a field of this class.
     */
    private GhostMananger(Context context) {
        resList = new ArrayList<>();

        resList.add(initAssetsItem(context, "Duotone", "filter/icon/img_effect_31.webp", GPUFilterType.VIDEO_DUOTONE));
        resList.add(initAssetsItem(context, "Sobel1", "filter/icon/img_effect_28.webp", GPUFilterType.VIDEO_SOBELW_EDGE));
        resList.add(initAssetsItem(context, "Sobel2", "filter/icon/img_effect_29.webp", GPUFilterType.VIDEO_SOBEL_EDGE));
        // The six-argument overload makes this entry purchasable; "X ray" and "Blood" both use the
        // "buy_filter" name, and each gets its own createBuyMaterial call.
        resList.add(initAssetsItem(context, "X ray", "filter/icon/img_effect_30.webp", GPUFilterType.INVERT_FLASH, "buy_filter", Color.parseColor("#50E3C2")));
        resList.add(initAssetsItem(context, "Blood", "filter/icon/img_effect_32.webp", GPUFilterType.RED_COLOR_INVERT, "buy_filter", Color.parseColor("#50E3C2")));

    }


    /**
     * The first call builds the list with its context; later calls return that same instance
     * whatever context they pass.
     */
    public static GhostMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new GhostMananger(context);
        }
        return itemManager;
    }


    public boolean contains(WBRes issFilterRes) {
        return resList.contains(issFilterRes);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int i) {
        // ArrayList.get throws IndexOutOfBoundsException for an index outside 0 to getCount()-1.
        return resList.get(i);
    }

    @Override
    public WBRes getRes(String name) {
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }


    /**
     * Every item from this helper gets the icon colour parsed from "#F84D67", giving the opaque
     * ARGB value 0xFFF84D67.
     */
    protected FilterRes initAssetsItem(Context context, String name, String iconfile, GPUFilterType gpuFilterType) {
        FilterRes res = new FilterRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconfile);
        res.setGpuFilterType(gpuFilterType);
        res.setColorIcon(Color.parseColor("#F84D67"));
        return res;
    }

    protected FilterRes initNewAssetsItem(Context context, String name, String iconfile, GPUFilterType gpuFilterType) {
        FilterRes res = new FilterRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconfile);
        res.setGpuFilterType(gpuFilterType);
        res.setIsNewValue(true);
        res.setColorIcon(Color.parseColor("#F84D67"));
        return res;
    }

    /**
     * Records buyName on the resource and also attaches a BuyMaterial created for it by the shared
     * BuyMaterialManager.
     */
    protected FilterRes initAssetsItem(Context context, String name, String iconfile, GPUFilterType gpuFilterType, String buyName, int colorIcon) {
        FilterRes res = new FilterRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconfile);
        res.setGpuFilterType(gpuFilterType);
        res.setBuyName(buyName);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        res.setColorIcon(Color.parseColor("#F84D67"));
        res.setBuyMaterial(buyMaterial);
        return res;
    }

    protected FilterRes initNewAssetsItem(Context context, String name, String iconfile, GPUFilterType gpuFilterType, String buyName, int colorIcon) {
        FilterRes res = new FilterRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconfile);
        res.setGpuFilterType(gpuFilterType);
        res.setIsNewValue(true);
        res.setBuyName(buyName);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        res.setColorIcon(Color.parseColor("#F84D67"));
        res.setBuyMaterial(buyMaterial);
        return res;
    }

}
