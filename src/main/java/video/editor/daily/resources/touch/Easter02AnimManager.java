/*
 * Builds a fixed, ordered catalogue of three touch-animation entries and serves them through the
 * WBManager interface. The private constructor fills resList once. Each entry ties a display name
 * to an asset icon path and an animation part class. The first entry is plain, while the second
 * and third also carry the "buy_touch" buy name and a BuyMaterial from BuyMaterialManager.
 * getInstance builds the single shared instance lazily, so the list is filled on the first call
 * only, and callers then walk it by index with getCount and getRes(int).
 */
package video.editor.daily.resources.touch;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.CarrotAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.EasterEggAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.FlowerAnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.TouchAnimRes;

public class Easter02AnimManager extends EffectItemMananger implements WBManager {
    /**
     * Context from the first getInstance call; every TouchAnimRes built here receives this same
     * reference.
     */
    private Context context;
    /**
     * Shared instance; it stays null until getInstance runs for the first time.
     */
    private static Easter02AnimManager itemManager;
    /**
     * Entries in display order; the index accepted by getRes(int) is the position in which the
     * constructor added each one.
     */
    private List<WBRes> resList;

    private Easter02AnimManager(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        // Index 0 goes through the three-argument builder, so it has no buy name and no
        // BuyMaterial.
        resList.add(initAssetItem("Flower", "touchanim/icons/easter_02_01.webp", FlowerAnimPart.class));
        // Indices 1 and 2 go through the five-argument builder, which attaches the "buy_touch" buy
        // name and material; the tint stored on the entry is the fixed hex written inside that
        // builder.
        resList.add(initAssetItem("Carrot", "touchanim/icons/easter_02_02.webp", CarrotAnimPart.class, "buy_touch", Color.parseColor("#FF7087")));
        resList.add(initAssetItem("Easter", "touchanim/icons/easter_02_04.webp", EasterEggAnimPart.class, "buy_touch", Color.parseColor("#FF7087")));
    }

    /**
     * Later calls return the same object, so a context passed after the first call is not stored
     * anywhere.
     */
    public static Easter02AnimManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new Easter02AnimManager(context);
        }
        return itemManager;
    }

    /**
     * Sets name, icon path, animation class, ASSERT icon location and the shared tint, and leaves
     * the buy fields unset.
     */
    private WBRes initAssetItem(String name, String iconFileName, Class aClass) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(iconFileName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setColorIcon(Color.parseColor("#FF7087"));
        return touchAnimRes;
    }


    /**
     * Same steps as the three-argument builder, plus setBuyName and a BuyMaterial created from
     * that same name.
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
        touchAnimRes.setColorIcon(Color.parseColor("#FF7087"));
        return touchAnimRes;
    }


    /**
     * Gives the same fields as the four-argument builder; the material is created before the tint
     * is set and attached after it.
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
        touchAnimRes.setColorIcon(Color.parseColor("#FF7087"));
        touchAnimRes.setBuyMaterial(buyMaterial);
        return touchAnimRes;
    }

    /**
     * Like the three-argument builder, but it also sets the new-value flag to true.
     */
    private WBRes initNewAssetItem(String name, String iconFileName, Class aClass) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(iconFileName);
        touchAnimRes.setIsNewValue(true);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setColorIcon(Color.parseColor("#FF7087"));
        return touchAnimRes;
    }


    /**
     * Combines the new-value flag with the buy name and BuyMaterial fields.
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
        touchAnimRes.setColorIcon(Color.parseColor("#FF7087"));
        touchAnimRes.setBuyMaterial(buyMaterial);
        return touchAnimRes;
    }

    @Override
    public WBRes getRes(String name) {
        return null;
    }

    /**
     * Delegates to List.contains, which compares by equals, so the result depends on how WBRes
     * defines equality.
     */
    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

    /**
     * Only the constructor adds to resList, so this stays 3 for the life of the instance.
     */
    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Valid indices run from 0 to getCount() - 1, here 0 to 2; any other index makes ArrayList.get
     * throw IndexOutOfBoundsException.
     */
    @Override
    public WBRes getRes(int i) {
        return resList.get(i);
    }
}
