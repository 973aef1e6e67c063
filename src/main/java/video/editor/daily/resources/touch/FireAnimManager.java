/*
 * Supplies three fire-style touch animations as TouchAnimRes entries, each linking a name, an
 * asset icon path and an animation part class. A single instance is created lazily by getInstance,
 * and its constructor builds the whole list in display order. Entry 0 is created without purchase
 * data, while entries 1 and 2 carry the "buy_touch" buy name and a BuyMaterial obtained from
 * BuyMaterialManager. The WBManager methods getCount and getRes(int) let callers iterate the list.
 * All entries store the same icon tint, parsed from one hex string in the builders.
 */
package video.editor.daily.resources.touch;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.BlueFireAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.FireAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.PurpleFireAnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.TouchAnimRes;

public class FireAnimManager extends EffectItemMananger implements WBManager {
    /**
     * Context stored on first creation and copied into every built item.
     */
    private Context context;
    /**
     * Singleton holder, filled on the first getInstance call.
     */
    private static FireAnimManager itemManager;
    /**
     * List position is the index that getRes(int) uses.
     */
    private List<WBRes> resList;

    private FireAnimManager(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        // Index 0 has no buy name or material.
        resList.add(initAssetItem("Fire1", "touchanim/icons/img_touch_2.webp", PurpleFireAnimPart.class));
        // Indices 1 and 2 go through the five-argument builder, so each gets "buy_touch" and a
        // BuyMaterial; the tint actually stored is the fixed hex inside that builder.
        resList.add(initAssetItem("Fire2", "touchanim/icons/img_touch_1.webp", BlueFireAnimPart.class, "buy_touch", Color.parseColor("#ff83db")));
        resList.add(initAssetItem("Fire3", "touchanim/icons/img_touch_3.webp", FireAnimPart.class, "buy_touch", Color.parseColor("#ff83db")));
    }

    /**
     * Repeated calls return the first instance and keep the first context.
     */
    public static FireAnimManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new FireAnimManager(context);
        }
        return itemManager;
    }

    /**
     * Fills name, icon path, animation class, ASSERT location and tint, and leaves the buy fields
     * empty.
     */
    private WBRes initAssetItem(String name, String iconFileName, Class aClass) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(iconFileName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setColorIcon(Color.parseColor("#A2A7A5"));
        return touchAnimRes;
    }


    /**
     * Also records the buy name and attaches a BuyMaterial built from it.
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
        touchAnimRes.setColorIcon(Color.parseColor("#A2A7A5"));
        return touchAnimRes;
    }


    /**
     * Same outcome as the four-argument builder; the material is created into a local and set
     * last.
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
        touchAnimRes.setColorIcon(Color.parseColor("#A2A7A5"));
        touchAnimRes.setBuyMaterial(buyMaterial);
        return touchAnimRes;
    }

    /**
     * Marks the item with the new-value flag on top of the basic fields.
     */
    private WBRes initNewAssetItem(String name, String iconFileName, Class aClass) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(iconFileName);
        touchAnimRes.setIsNewValue(true);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setColorIcon(Color.parseColor("#A2A7A5"));
        return touchAnimRes;
    }


    /**
     * New-value flag plus buy name and BuyMaterial.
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
        touchAnimRes.setColorIcon(Color.parseColor("#A2A7A5"));
        touchAnimRes.setBuyMaterial(buyMaterial);
        return touchAnimRes;
    }

    @Override
    public WBRes getRes(String name) {
        return null;
    }

    /**
     * Relies on List.contains and therefore on WBRes equality.
     */
    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

    /**
     * Always 3 once constructed, since resList is only filled in the constructor.
     */
    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Index must be 0 to 2; otherwise ArrayList.get throws IndexOutOfBoundsException.
     */
    @Override
    public WBRes getRes(int i) {
        return resList.get(i);
    }
}
