/*
 * Builds one shared, fixed, ordered catalog of seven touch-animation entries and serves them by
 * position through the WBManager methods. The private constructor makes each entry with an
 * initAssetItem overload. That overload fills a new TouchAnimRes with the shared Context, a
 * display name, an icon path, the animation part class and an icon color. The last four entries
 * also get a buy name and a BuyMaterial created for it. getInstance keeps the instance in a static
 * field, and getCount and getRes(int) read the list in the order the constructor filled it.
 */
package video.editor.daily.resources.touch;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.BatAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.FingerprintAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.HumanSkeletonAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.PumpkinAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.ScratchHWAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.SoulAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.WitchHWAnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.TouchAnimRes;

public class HWAnimManager extends EffectItemMananger implements WBManager {

    /**
     * Holds the instance once getInstance has run; nothing in this class clears it, so the list
     * built on the first call stays for the life of the class.
     */
    private static HWAnimManager itemManager;
    /**
     * Entries in display order; getRes(int) indexes it directly, so position 0 is Scratches and
     * position 6 is Bat.
     */
    private List<WBRes> resList;
    /**
     * Context from the first getInstance call, handed to every entry as it is built.
     */
    private Context context;

    private HWAnimManager(Context context) {
        this.context = context;
        resList = new ArrayList<>();


        // The first three entries use the three-argument overload, so they carry no buy name or
        // BuyMaterial and take the icon color #8B083E.
        WBRes item1 = initAssetItem("Scratches", "touchanim/icons/img_touch_hw_01_scratches.webp", ScratchHWAnimPart.class);
        WBRes item2 = initAssetItem("Pumpkin","touchanim/icons/img_touch_hw_02_pumpkin.webp", PumpkinAnimPart.class);
        WBRes item3 = initAssetItem("Keleton","touchanim/icons/img_touch_hw_03_keleton.webp", HumanSkeletonAnimPart.class);
        // These four go through the buyName overload with the same key, so each gets buy name
        // "buy_touch_hw_2020", its own createBuyMaterial call and the icon color #ffb927 instead.
        WBRes item4 = initAssetItem("Witch","touchanim/icons/img_touch_hw_04_witch.webp", WitchHWAnimPart.class, "buy_touch_hw_2020");
        WBRes item5 = initAssetItem("Ghost","touchanim/icons/img_touch_hw_05_ghost.webp", SoulAnimPart.class, "buy_touch_hw_2020");
        WBRes item6 = initAssetItem("Blood","touchanim/icons/img_touch_hw_06_blood.webp", FingerprintAnimPart.class, "buy_touch_hw_2020");
        WBRes item7 = initAssetItem("Bat","touchanim/icons/img_touch_hw_07_bat.webp", BatAnimPart.class, "buy_touch_hw_2020");


        // Add order fixes the index each entry answers to in getRes(int); reordering these lines
        // changes which item a caller sees at a given position.
        resList.add(item1);
        resList.add(item2);
        resList.add(item3);
        resList.add(item4);
        resList.add(item5);
        resList.add(item6);
        resList.add(item7);



    }

    /**
     * Creates the instance on the first call only; a Context passed on any later call is ignored
     * because the field is already set.
     */
    public static HWAnimManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new HWAnimManager(context);
        }
        return itemManager;
    }

    /**
     * Free entry: sets name, class, icon path and the ASSERT icon location type on a new
     * TouchAnimRes, with no buy name or BuyMaterial. Color.parseColor turns the #RRGGBB string
     * into an opaque ARGB int for the icon color.
     */
    private WBRes initAssetItem(String name, String file, Class clz) {
        TouchAnimRes assetRes = new TouchAnimRes();
        assetRes.setContext(context);
        assetRes.setName(name);
        assetRes.setaClass(clz);
        assetRes.setIconFileName(file);
        assetRes.setIconType(WBRes.LocationType.ASSERT);
        assetRes.setColorIcon(Color.parseColor("#8B083E"));
        return assetRes;
    }

    /**
     * Paid entry: the same fields as the free one, plus buyName and a BuyMaterial that the
     * BuyMaterialManager singleton creates for that key. The icon color here is #ffb927 rather
     * than #8B083E.
     */
    private WBRes initAssetItem(String name, String file, Class clz, String buyName) {
        TouchAnimRes assetRes = new TouchAnimRes();
        assetRes.setContext(context);
        assetRes.setName(name);
        assetRes.setaClass(clz);
        assetRes.setIconFileName(file);
        assetRes.setIconType(WBRes.LocationType.ASSERT);
        assetRes.setBuyName(buyName);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        assetRes.setBuyMaterial(buyMaterial);
        assetRes.setColorIcon(Color.parseColor("#ffb927"));
        return assetRes;
    }

    /**
     * Same as the three-argument initAssetItem except that it also sets the new flag to true.
     */
    private WBRes initNewAssetItem(String name, String file, Class clz) {
        TouchAnimRes assetRes = new TouchAnimRes();
        assetRes.setContext(context);
        assetRes.setName(name);
        assetRes.setaClass(clz);
        assetRes.setIconFileName(file);
        assetRes.setIsNewValue(true);
        assetRes.setIconType(WBRes.LocationType.ASSERT);
        assetRes.setColorIcon(Color.parseColor("#8B083E"));
        return assetRes;
    }



    /**
     * Combines the new flag with the buy name and BuyMaterial of the paid entry, but keeps the
     * #8B083E icon color rather than the #ffb927 of the four-argument overload.
     */
    private WBRes initNewAssetItem(String name, String file, Class clz, String buyName, int line) {
        TouchAnimRes assetRes = new TouchAnimRes();
        assetRes.setContext(context);
        assetRes.setName(name);
        assetRes.setaClass(clz);
        assetRes.setIconFileName(file);
        assetRes.setIconType(WBRes.LocationType.ASSERT);
        assetRes.setIsNewValue(true);
        assetRes.setBuyName(buyName);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        assetRes.setColorIcon(Color.parseColor("#8B083E"));
        assetRes.setBuyMaterial(buyMaterial);
        return assetRes;
    }

    /**
     * Paid entry like the four-argument overload, except that the icon color is #8B083E, the same
     * as the free entries.
     */
    private WBRes initAssetItem(String name, String file, Class clz, String buyName, int line) {
        TouchAnimRes assetRes = new TouchAnimRes();
        assetRes.setContext(context);
        assetRes.setName(name);
        assetRes.setaClass(clz);
        assetRes.setIconFileName(file);
        assetRes.setIconType(WBRes.LocationType.ASSERT);
        assetRes.setBuyName(buyName);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        assetRes.setColorIcon(Color.parseColor("#8B083E"));
        assetRes.setBuyMaterial(buyMaterial);
        return assetRes;
    }

    /**
     * Checks membership through List.contains, which compares the argument with each entry using
     * equals().
     */
    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public int getCount() {
        // Seven here, and fixed after construction, since only the constructor adds to resList and
        // nothing removes from it.
        return resList.size();
    }

    @Override
    public WBRes getRes(int item) {
        // The index must lie in 0..getCount()-1, here 0..6; ArrayList.get throws
        // IndexOutOfBoundsException outside that range.
        return resList.get(item);
    }

    @Override
    public WBRes getRes(String name) {
        // Name lookup does not search resList: it returns null for any name, so entries are
        // reachable only by index.
        return null;
    }

    @Override
    public boolean isRes(String name) {
        // Returns false for every name, matching getRes(String) never finding one.
        return false;
    }
}
