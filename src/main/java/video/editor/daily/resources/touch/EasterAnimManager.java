/*
 * Holds a three-item list of Easter touch-animation resources, each a TouchAnimRes pointing at an
 * asset icon and an animation part class, and exposes it by position. Construction happens once,
 * through getInstance, and fills the list in a fixed order. The first two items are built without
 * purchase data, and the third gets the "buy_touch" buy name and a BuyMaterial from the shared
 * BuyMaterialManager. Consumers read getCount, then fetch items with getRes(int), and every item
 * shares one icon tint parsed from a hex string.
 */
package video.editor.daily.resources.touch;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.ColorEggAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.Easter_01_AnimPart;
import mobi.alriro.ffplayerlib.touchsticker.Easter_02_AnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.TouchAnimRes;

public class EasterAnimManager extends EffectItemMananger implements WBManager {
    /**
     * Kept from the call that created the instance and handed to each item through setContext.
     */
    private Context context;
    /**
     * Lazily set singleton; null before the first getInstance call.
     */
    private static EasterAnimManager itemManager;
    /**
     * Order matters: getRes(int) returns entries by their position here.
     */
    private List<WBRes> resList;

    private EasterAnimManager(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        // Indices 0 and 1 are built without a buy name or material.
        resList.add(initAssetItem("easter1", "touchanim/icons/easter_01_01.webp", Easter_01_AnimPart.class));
        resList.add(initAssetItem("easter2", "touchanim/icons/easter_01_02.webp", Easter_02_AnimPart.class));
        // Index 2 uses the five-argument builder; its stored tint is the hex fixed inside that
        // builder, and its buy name is "buy_touch".
        resList.add(initAssetItem("easter3", "touchanim/icons/easter_01_03.webp", ColorEggAnimPart.class, "buy_touch", Color.parseColor("#FFB748")));
    }

    /**
     * Only the first caller's context is used; later calls get the existing object back unchanged.
     */
    public static EasterAnimManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new EasterAnimManager(context);
        }
        return itemManager;
    }

    /**
     * Basic builder: name, icon path, animation class, ASSERT location type and the shared tint,
     * with no buy fields.
     */
    private WBRes initAssetItem(String name, String iconFileName, Class aClass) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(iconFileName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setColorIcon(Color.parseColor("#FFB748"));
        return touchAnimRes;
    }


    /**
     * Adds a buy name and a BuyMaterial created by BuyMaterialManager for that same name to the
     * basic builder's fields.
     */
    private WBRes initAssetItem(String name, String iconFileName, Class aClass, String material) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(iconFileName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setBuyName(material);
        touchAnimRes.setBuyMaterial(BuyMaterialManager.getInstance().createBuyMaterial(material));
        touchAnimRes.setColorIcon(Color.parseColor("#FFB748"));
        return touchAnimRes;
    }


    /**
     * Ends with the same fields as the four-argument builder, only storing the created material in
     * a local first.
     */
    private WBRes initAssetItem(String name, String iconFileName, Class aClass, String materialName, int i) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(iconFileName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setBuyName(materialName);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(materialName);
        touchAnimRes.setColorIcon(Color.parseColor("#FFB748"));
        touchAnimRes.setBuyMaterial(buyMaterial);
        return touchAnimRes;
    }

    /**
     * Basic builder plus the new-value flag set to true.
     */
    private WBRes initNewAssetItem(String name, String iconFileName, Class aClass) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(iconFileName);
        touchAnimRes.setIsNewValue(true);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setColorIcon(Color.parseColor("#FFB748"));
        return touchAnimRes;
    }


    /**
     * New-value flag together with buy name and BuyMaterial.
     */
    private WBRes initNewAssetItem(String name, String iconFileName, Class aClass, String materialName, int i) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(iconFileName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setIsNewValue(true);
        touchAnimRes.setBuyName(materialName);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(materialName);
        touchAnimRes.setColorIcon(Color.parseColor("#FFB748"));
        touchAnimRes.setBuyMaterial(buyMaterial);
        return touchAnimRes;
    }

    @Override
    public WBRes getRes(String name) {
        return null;
    }

    /**
     * Uses List.contains, so a match means equals returned true for some stored entry.
     */
    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

    /**
     * Fixed at 3, because nothing outside the constructor changes resList.
     */
    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Accepts 0 to 2; an out-of-range index throws IndexOutOfBoundsException from ArrayList.get.
     */
    @Override
    public WBRes getRes(int i) {
        return resList.get(i);
    }
}
