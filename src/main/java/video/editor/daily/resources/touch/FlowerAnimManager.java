/*
 * Builds and serves a four-item catalogue of celebration touch animations: tape, balloon, bubble
 * and gift. Each item is a TouchAnimRes holding a name, an asset icon path and the animation part
 * class to run. The constructor adds them once, in order, through getInstance's lazy creation. The
 * first three are built without purchase data, and the fourth gets the "buy_touch" buy name and a
 * BuyMaterial from BuyMaterialManager. Callers use getCount and getRes(int) to list them, and
 * every item shares one fixed icon tint.
 */
package video.editor.daily.resources.touch;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.BalloonAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.BubbleAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.CDGiftAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.TickerTapeAnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.TouchAnimRes;

public class FlowerAnimManager extends EffectItemMananger implements WBManager {
    /**
     * Context from whichever call first built the instance; passed to each item.
     */
    private Context context;
    /**
     * Single shared instance; null until getInstance is first called.
     */
    private static FlowerAnimManager itemManager;
    /**
     * Insertion order defines the indices: 0 Tape, 1 Balloon, 2 Bubble, 3 Gift.
     */
    private List<WBRes> resList;

    private FlowerAnimManager(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        // Indices 0 to 2 are plain entries with no buy name or material.
        resList.add(initAssetItem("Tape", "touchanim/icons/img_touch_22.webp", TickerTapeAnimPart.class));
        resList.add(initAssetItem("Balloon", "touchanim/icons/img_touch_23.webp", BalloonAnimPart.class));
        resList.add(initAssetItem("Bubble", "touchanim/icons/img_touch_24.webp", BubbleAnimPart.class));
        // Index 3 alone uses the five-argument builder, gaining "buy_touch" and a BuyMaterial; its
        // stored tint comes from the fixed hex in that builder.
        resList.add(initAssetItem("Gift", "touchanim/icons/img_touch_20.webp", CDGiftAnimPart.class, "buy_touch", Color.parseColor("#E80F0F")));
    }

    /**
     * The list is built only on the first call; a different context passed later has no effect.
     */
    public static FlowerAnimManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new FlowerAnimManager(context);
        }
        return itemManager;
    }

    /**
     * Plain builder: name, icon path, animation class, ASSERT location type and shared tint.
     */
    private WBRes initAssetItem(String name, String iconFileName, Class aClass) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(iconFileName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setColorIcon(Color.parseColor("#00E0EC"));
        return touchAnimRes;
    }


    /**
     * Adds the buy name and a BuyMaterial created from it to the plain builder's fields.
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
        touchAnimRes.setColorIcon(Color.parseColor("#00E0EC"));
        return touchAnimRes;
    }


    /**
     * Same fields as the four-argument builder, with the material created into a local before
     * being attached.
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
        touchAnimRes.setColorIcon(Color.parseColor("#00E0EC"));
        touchAnimRes.setBuyMaterial(buyMaterial);
        return touchAnimRes;
    }

    /**
     * Plain builder fields plus the new-value flag set to true.
     */
    private WBRes initNewAssetItem(String name, String iconFileName, Class aClass) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(iconFileName);
        touchAnimRes.setIsNewValue(true);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setColorIcon(Color.parseColor("#00E0EC"));
        return touchAnimRes;
    }


    /**
     * New-value flag combined with the buy name and BuyMaterial.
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
        touchAnimRes.setColorIcon(Color.parseColor("#00E0EC"));
        touchAnimRes.setBuyMaterial(buyMaterial);
        return touchAnimRes;
    }

    @Override
    public WBRes getRes(String name) {
        return null;
    }

    /**
     * True when List.contains finds an equal entry, so it depends on WBRes equals.
     */
    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

    /**
     * Returns 4; resList is never changed outside the constructor.
     */
    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Indices 0 to 3 are valid, and anything else throws IndexOutOfBoundsException from
     * ArrayList.get.
     */
    @Override
    public WBRes getRes(int i) {
        return resList.get(i);
    }
}
