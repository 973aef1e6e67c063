/*
 * Offers a two-item list of touch animations, skull and glass, as TouchAnimRes entries that pair
 * an asset icon path with an animation part class. getInstance creates the one instance on first
 * use, and the constructor fills the list in fixed order. The first item is built without purchase
 * data, while the second receives the "buy_touch" buy name and a BuyMaterial from the shared
 * BuyMaterialManager. Through WBManager, callers read getCount and fetch items by index, and each
 * item stores the same icon tint parsed from one hex string.
 */
package video.editor.daily.resources.touch;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.GlassAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.SkullAnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.TouchAnimRes;

public class GlassAnimManager extends EffectItemMananger implements WBManager {
    /**
     * Stored on first construction and given to each item via setContext.
     */
    private Context context;
    /**
     * Created lazily; remains null until getInstance runs.
     */
    private static GlassAnimManager itemManager;
    /**
     * Index 0 is Skull and index 1 is Glass, matching the insertion order.
     */
    private List<WBRes> resList;

    private GlassAnimManager(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        // Plain entry without a buy name or material.
        resList.add(initAssetItem("Skull", "touchanim/icons/img_touch_17.webp", SkullAnimPart.class));
        // Uses the five-argument builder, adding "buy_touch" and a BuyMaterial; the stored tint is
        // the fixed hex inside that builder.
        resList.add(initAssetItem("Glass", "touchanim/icons/img_touch_16.webp", GlassAnimPart.class, "buy_touch", Color.parseColor("#E80F0F")));
    }

    /**
     * After the first call, the same instance and the first context are kept.
     */
    public static GlassAnimManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new GlassAnimManager(context);
        }
        return itemManager;
    }

    /**
     * Sets the basic fields (name, icon path, class, ASSERT location, tint) and no buy data.
     */
    private WBRes initAssetItem(String name, String iconFileName, Class aClass) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(iconFileName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setColorIcon(Color.parseColor("#0F202B"));
        return touchAnimRes;
    }


    /**
     * Basic fields plus a buy name and the BuyMaterial created for it.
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
        touchAnimRes.setColorIcon(Color.parseColor("#0F202B"));
        return touchAnimRes;
    }


    /**
     * Matches the four-argument builder's result, holding the material in a local until the end.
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
        touchAnimRes.setColorIcon(Color.parseColor("#0F202B"));
        touchAnimRes.setBuyMaterial(buyMaterial);
        return touchAnimRes;
    }

    /**
     * Basic fields with the new-value flag turned on.
     */
    private WBRes initNewAssetItem(String name, String iconFileName, Class aClass) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(iconFileName);
        touchAnimRes.setIsNewValue(true);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setColorIcon(Color.parseColor("#0F202B"));
        return touchAnimRes;
    }


    /**
     * New-value flag together with the buy fields.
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
        touchAnimRes.setColorIcon(Color.parseColor("#0F202B"));
        touchAnimRes.setBuyMaterial(buyMaterial);
        return touchAnimRes;
    }

    @Override
    public WBRes getRes(String name) {
        return null;
    }

    /**
     * Delegates to List.contains, so equality is decided by WBRes equals.
     */
    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

    /**
     * Returns 2, because only the constructor adds to resList.
     */
    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Only 0 and 1 are valid; other values make ArrayList.get throw IndexOutOfBoundsException.
     */
    @Override
    public WBRes getRes(int i) {
        return resList.get(i);
    }
}
