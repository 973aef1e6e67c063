/*
 * Serves six touch animation items, each a TouchAnimRes bound to an animation class, from a lazily
 * created single instance. The constructor keeps the context and builds the list once through the
 * private builders. Afterwards getCount, getRes(int) and contains only read it. The first item is
 * free, and the other five carry the "buy_touch" purchase key, which the builders store as buy
 * name and turn into a BuyMaterial. Every builder sets the icon colour #755050 as its last colour
 * step.
 */
package video.editor.daily.resources.touch;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.CDClustersStarAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.ColorBrushAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.ColorStarAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.GoldDotAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.GoldSnowAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.ParticleTextureAnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.TouchAnimRes;

public class ColorStarAnimManager extends EffectItemMananger implements WBManager {
    /**
     * Null until the first getInstance call, then reused by every caller.
     */
    private static ColorStarAnimManager itemManager = null;
    /**
     * Index 0 is "Gold sonw"; indices 1 to 5 are the purchasable items, in the order the
     * constructor adds them.
     */
    private List<WBRes> resList;
    private Context context;

    private ColorStarAnimManager(Context context){
        this.context = context;
        resList = new ArrayList<>();

        // The three-argument builder sets neither buy name nor BuyMaterial, so this is the only
        // free item.
        resList.add(initAssetItem("Gold sonw", "touchanim/icons/img_touch_14.webp", GoldSnowAnimPart.class  ));
        // The trailing int argument selects the five-argument builder, which makes "buy_touch"
        // both the buy name and the key of the BuyMaterial.
        resList.add(initAssetItem("Star1", "touchanim/icons/img_touch_9.webp", CDClustersStarAnimPart.class ,"buy_touch",Color.parseColor("#E80F0F") ));
        resList.add(initAssetItem("Star2", "touchanim/icons/img_touch_11.webp", ColorBrushAnimPart.class,"buy_touch",Color.parseColor("#E80F0F") ));
        resList.add(initAssetItem("Star3", "touchanim/icons/img_touch_12.webp", ParticleTextureAnimPart.class,"buy_touch",Color.parseColor("#E80F0F") ));
        resList.add(initAssetItem("Color star", "touchanim/icons/img_touch_10.webp", ColorStarAnimPart.class, "buy_touch",Color.parseColor("#E80F0F") ));
        resList.add(initAssetItem("Gold dot", "touchanim/icons/img_touch_13.webp", GoldDotAnimPart.class,"buy_touch",Color.parseColor("#E80F0F") ));
    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static ColorStarAnimManager getInstance(Context context){
        if(itemManager == null)
            itemManager = new ColorStarAnimManager(context);
        return itemManager;
    }

    /**
     * Purchasable builder without the int parameter; it attaches the same buy name and BuyMaterial
     * as the five-argument one.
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
        item.setColorIcon(Color.parseColor("#755050"));
        return item;
    }

    /**
     * Purchasable builder that also sets the new flag.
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
        item.setColorIcon(p);
        item.setBuyMaterial(buyMaterial);
        item.setColorIcon(Color.parseColor("#755050"));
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
        // Valid indices are 0 to 5; any other index throws IndexOutOfBoundsException from
        // ArrayList.get.
        return resList.get(i);
    }

    @Override
    public WBRes getRes(String s) {
        // Returns null for any name; callers must reach items by index.
        return null;
    }

    @Override
    public boolean isRes(String s) {
        // Reports no string as a known resource, in line with getRes(String).
        return false;
    }

    /**
     * Builder behind the five purchasable entries, from "Star1" to "Gold dot".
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
        item.setColorIcon(p);
        item.setBuyMaterial(buyMaterial);
        item.setColorIcon(Color.parseColor("#755050"));
        return item;
    }
    /**
     * Free item with the new flag set and no purchase data.
     */
    private WBRes initNewAssetItem(String name, String iconFileName, Class aClass){
        TouchAnimRes item = new TouchAnimRes();
        item.setContext(context);
        item.setName(name);
        item.setaClass(aClass);
        item.setIconFileName(iconFileName);
        item.setIsNewValue(true);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setColorIcon(Color.parseColor("#755050"));
        return item;
    }

    /**
     * Builder for the free first entry; "#755050" parses to the opaque int 0xFF755050.
     */
    private WBRes initAssetItem(String name, String iconFileName, Class aClass){
        TouchAnimRes item = new TouchAnimRes();
        item.setContext(context);
        item.setName(name);
        item.setaClass(aClass);
        item.setIconFileName(iconFileName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setColorIcon(Color.parseColor("#755050"));
        return item;
    }


}
