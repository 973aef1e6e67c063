/*
 * Holds a fixed list of five GPU filter effects, each a FilterRes tied to a GPUFilterType, behind
 * a lazily created single instance. The constructor builds every item through the protected
 * builders. It passes the caller's context straight to each item instead of keeping it on the
 * manager. Reads then go through getCount, getRes(int) and contains. The first two items carry no
 * purchase data, and the last three carry the "buy_filter" key.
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

public class WaveMananger extends EffectItemMananger implements WBManager {
    /**
     * Stays null until the first getInstance call; from then on every call returns this object.
     */
    private static WaveMananger itemManager = null;
    /**
     * Filled only in the constructor; index 0 is "SwirlB" and index 4 is "Big1".
     */
    private List<WBRes> resList = new ArrayList<>();

    private  WaveMananger(Context context) {
        // The four-argument builder gives the item no buy name and no BuyMaterial, so SwirlB and
        // Wobble carry no purchase data.
        resList.add(initAssetsItem(context, "SwirlB", "filter/icon/img_effect_17.webp", GPUFilterType.VIDEO_SWIRL_BULGE_ANIM));
        resList.add(initAssetsItem(context, "Wobble", "filter/icon/img_effect_20.webp", GPUFilterType.VIDEO_WOBBLE));
        // The six-argument builder stores "buy_filter" as the buy name and turns it into the
        // item's BuyMaterial; Surge and Big1 are built the same way.
        resList.add(initAssetsItem(context, "Zoom", "filter/icon/img_effect_18.png", GPUFilterType.SCALE_ANIM,"buy_filter", Color.parseColor("#50E3C2") ));
        resList.add(initAssetsItem(context, "Surge", "filter/icon/img_effect_19.webp", GPUFilterType.X_WARP,"buy_filter",Color.parseColor("#50E3C2") ));
        resList.add(initAssetsItem(context, "Big1", "filter/icon/img_effect_21.webp", GPUFilterType.VIDEO_BIG1,"buy_filter",Color.parseColor("#50E3C2") ));
    }

    /**
     * The context from the first call is the one the items keep; arguments to later calls are not
     * used.
     */
    public static WaveMananger getInstance(Context context){
        if(itemManager == null)
            itemManager = new WaveMananger(context);
        return itemManager;
    }


    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int i) {
        // Valid indices are 0 to 4; any other index throws IndexOutOfBoundsException from
        // ArrayList.get.
        return resList.get(i);
    }

    @Override
    public WBRes getRes(String s) {
        // Always null, whatever the name, so items are reached by index only.
        return null;
    }

    @Override
    public boolean isRes(String s) {
        return false;
    }

    /**
     * Builds a purchasable filter item: an icon from app assets, the effect chosen by filterType,
     * and the key stored as buy name and turned into a BuyMaterial through BuyMaterialManager.
     */
    protected FilterRes initAssetsItem(Context context,String name, String assetName, GPUFilterType filterType,
                                       String itemName, int p){
        FilterRes item = new FilterRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(assetName);
        item.setGpuFilterType(filterType);
        item.setBuyName(itemName);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(itemName);
        // parseColor of a six-digit colour gives an opaque int, here 0xFFFF9306.
        item.setColorIcon(Color.parseColor("#FF9306"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }
    /**
     * Same as the keyed initAssetsItem, plus the new flag.
     */
    protected FilterRes initNewAssetsItem(Context context,String name, String assetName, GPUFilterType filterType,
                                          String itemName, int p){
        FilterRes item = new FilterRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(assetName);
        item.setGpuFilterType(filterType);
        item.setIsNewValue(true);
        item.setBuyName(itemName);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(itemName);
        item.setColorIcon(Color.parseColor("#FF9306"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }

    /**
     * Free filter item: neither a buy name nor a BuyMaterial is set.
     */
    protected FilterRes initAssetsItem(Context context, String name, String assetName, GPUFilterType filterType){
        FilterRes item = new FilterRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(assetName);
        item.setGpuFilterType(filterType);
        item.setColorIcon(Color.parseColor("#FF9306"));
        return item;
    }
    /**
     * Free filter item with the new flag set.
     */
    protected FilterRes initNewAssetsItem(Context context, String name, String assetName, GPUFilterType filterType){
        FilterRes item = new FilterRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(assetName);
        item.setGpuFilterType(filterType);
        item.setIsNewValue(true);
        item.setColorIcon(Color.parseColor("#FF9306"));
        return item;
    }
}
