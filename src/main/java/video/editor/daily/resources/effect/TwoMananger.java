/*
 * Lists five grid filter items for lookup by position through WBManager, each pairing an asset
 * icon with a GPUFilterType. A lazily created singleton fills resList once. The four-argument
 * factory makes free items, while the six-argument one adds a buy name and a BuyMaterial from the
 * shared BuyMaterialManager. No Context field is kept: the constructor passes it into each factory
 * call, and it is stored only on the FilterRes items.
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

public class TwoMananger extends EffectItemMananger implements WBManager {

    /**
     * The order here fixes the indexes, with Two at 0 through Nine at 4.
     */
    private  List<WBRes> resList;
    /**
     * Null until the first getInstance call.
     */
    private static TwoMananger itemManager;

    private TwoMananger(Context context) {
        resList = new ArrayList<>();
        // Four arguments select the free factory, so Two and 3 grid carry no purchase data.
        resList.add(initAssetsItem(context, "Two", "filter/icon/img_frame_55.webp", GPUFilterType.TWO_GRID));
        resList.add(initAssetsItem(context, "3 grid", "filter/icon/img_frame_56.webp", GPUFilterType.THREE_GRID_FILTER));
        // Six arguments select the purchase factory; 4 grid, Six and Nine all use the same buy
        // name.
        resList.add(initAssetsItem(context, "4 grid", "filter/icon/img_frame_57.webp", GPUFilterType.FOUR_GRID, "buy_filter", Color.parseColor("#FF6600")));
        resList.add(initAssetsItem(context, "Six", "filter/icon/img_frame_58.webp", GPUFilterType.SIX_GRID, "buy_filter", Color.parseColor("#FF6600")));
        resList.add(initAssetsItem(context, "Nine", "filter/icon/img_frame_59.webp", GPUFilterType.NINE_GRID, "buy_filter", Color.parseColor("#FF6600")));
    }

    /**
     * The context matters only on the first call, when the constructor hands it to each item.
     */
    public static TwoMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new TwoMananger(context);
        }
        return itemManager;
    }

    /**
     * The match is decided by equals through List.contains.
     */
    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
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
     * Creates a purchase-backed filter item whose tint is the fixed #AD5900 that every factory
     * here sets.
     */
    protected FilterRes initAssetsItem(Context context, String name, String assetPath, GPUFilterType filterType, String buyName, int color) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(name);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(assetPath);
        filterRes.setGpuFilterType(filterType);
        filterRes.setBuyName(buyName);
        BuyMaterial buy = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        filterRes.setColorIcon(Color.parseColor("#AD5900"));
        filterRes.setBuyMaterial(buy);
        return filterRes;
    }

    /**
     * Same as the purchase factory above, plus the new flag.
     */
    protected FilterRes initNewAssetsItem(Context context, String name, String assetPath, GPUFilterType filterType, String buyName, int color) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(name);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(assetPath);
        filterRes.setGpuFilterType(filterType);
        filterRes.setIsNewValue(true);
        filterRes.setBuyName(buyName);
        BuyMaterial buy = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        filterRes.setColorIcon(Color.parseColor("#AD5900"));
        filterRes.setBuyMaterial(buy);
        return filterRes;
    }

    /**
     * Free filter item that gets only the filter type and the fixed tint.
     */
    protected FilterRes initAssetsItem(Context context, String name, String assetPath, GPUFilterType filterType) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(name);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(assetPath);
        filterRes.setGpuFilterType(filterType);
        filterRes.setColorIcon(Color.parseColor("#AD5900"));
        return filterRes;
    }

    /**
     * Free filter item flagged new.
     */
    protected FilterRes initNewAssetsItem(Context context, String name, String assetPath, GPUFilterType filterType) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(name);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(assetPath);
        filterRes.setGpuFilterType(filterType);
        filterRes.setIsNewValue(true);
        filterRes.setColorIcon(Color.parseColor("#AD5900"));
        return filterRes;
    }
}
