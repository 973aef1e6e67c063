/*
 * Serves two touch animation items for a holiday touch effect from a lazily created single
 * instance. The constructor keeps the context and fills resList once using the private builders.
 * Each builder stamps a TouchAnimRes with the context, its animation class, an asset icon and an
 * icon colour. getCount, getRes(int) and contains then read that list. The first item is free, and
 * the second carries the "buy_touch_tg_2020" purchase key.
 */
package video.editor.daily.resources.touch;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.Christmas2020_01AnimPart;
import mobi.alriro.ffplayerlib.touchsticker.Christmas2020_04AnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.TouchAnimRes;

public class ChristmasManager extends EffectItemMananger implements WBManager {
    /**
     * Null until the first getInstance call, then shared by every later caller.
     */
    private static ChristmasManager itemManager = null;
    /**
     * Index 0 is the free item and index 1 the purchasable one; both share the name "Xmas", so the
     * name alone does not tell them apart.
     */
    private List<WBRes> resList;
    private Context context;

    private ChristmasManager(Context context){
        this.context = context;
        resList = new ArrayList<>();

        resList.add(initAssetItem("Xmas", "touchanim/christmas/touch01.png", Christmas2020_01AnimPart.class ));
        // The four-argument builder makes the key both buy name and BuyMaterial, and gives colour
        // #417505, the same as the free item.
        resList.add(initAssetItem("Xmas", "touchanim/christmas/touch04.png", Christmas2020_04AnimPart.class,"buy_touch_tg_2020" ));
    }

    /**
     * Only the first call's context is kept; later calls return the same object and ignore their
     * argument.
     */
    public static ChristmasManager getInstance(Context context){
        if(itemManager == null)
            itemManager = new ChristmasManager(context);
        return itemManager;
    }

    /**
     * Records the key twice, as the buy name and as the BuyMaterial created from it by
     * BuyMaterialManager.
     */
    private WBRes initAssetItem(String name, String iconFileName, Class aClass, String itemName){
        TouchAnimRes item = new TouchAnimRes();
        item.setContext(context);
        item.setName(name);
        item.setaClass(aClass);
        item.setIconFileName(iconFileName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setBuyName(itemName);
        item.setBuyMaterial(BuyMaterialManager.getInstance().createBuyMaterial(itemName));
        item.setColorIcon(Color.parseColor("#417505"));
        return item;
    }

    /**
     * Purchasable variant that also sets the new flag and uses colour #8B083E rather than #417505.
     */
    private WBRes initNewAssetItem(String name, String iconFileName, Class aClass, String itemName, int p){
        TouchAnimRes item = new TouchAnimRes();
        item.setContext(context);
        item.setName(name);
        item.setaClass(aClass);
        item.setIconFileName(iconFileName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIsNewValue(true);
        item.setBuyName(itemName);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(itemName);
        item.setColorIcon(Color.parseColor("#8B083E"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }

    /**
     * Matching follows the items' equals method through List.contains.
     */
    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int i) {
        // Valid indices are 0 and 1; any other index throws IndexOutOfBoundsException.
        return resList.get(i);
    }

    @Override
    public WBRes getRes(String s) {
        // Returns null for every name, so lookup is by index only.
        return null;
    }

    @Override
    public boolean isRes(String s) {
        return false;
    }

    /**
     * Same as the four-argument builder except for the icon colour, #8B083E instead of #417505.
     */
    private WBRes initAssetItem(String name, String iconFileName, Class aClass, String itemName, int p){
        TouchAnimRes item = new TouchAnimRes();
        item.setContext(context);
        item.setName(name);
        item.setaClass(aClass);
        item.setIconFileName(iconFileName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setBuyName(itemName);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(itemName);
        item.setColorIcon(Color.parseColor("#8B083E"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }
    /**
     * Free item with the new flag and colour #8B083E.
     */
    private WBRes initNewAssetItem(String name, String iconFileName, Class aClass){
        TouchAnimRes item = new TouchAnimRes();
        item.setContext(context);
        item.setName(name);
        item.setaClass(aClass);
        item.setIconFileName(iconFileName);
        item.setIsNewValue(true);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setColorIcon(Color.parseColor("#8B083E"));
        return item;
    }

    /**
     * Free item without the new flag, used for index 0; "#417505" parses to the opaque int
     * 0xFF417505.
     */
    private WBRes initAssetItem(String name, String iconFileName, Class aClass){
        TouchAnimRes item = new TouchAnimRes();
        item.setContext(context);
        item.setName(name);
        item.setaClass(aClass);
        item.setIconFileName(iconFileName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setColorIcon(Color.parseColor("#417505"));
        return item;
    }


}
