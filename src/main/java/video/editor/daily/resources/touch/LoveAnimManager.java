/*
 * Builds one shared catalog of four touch-animation entries and serves them by position through
 * the WBManager methods. The private constructor fills each TouchAnimRes through an initAssetItem
 * overload with the Context, a name, an icon path and the animation part class. The first three
 * entries are free. The fourth carries the "buy_touch" key and a BuyMaterial created for it.
 * getInstance creates the instance lazily in a static field, and getCount and getRes(int) read the
 * list in fill order.
 */
package video.editor.daily.resources.touch;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.ColorHeartAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.VDHeartBlueAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.VDHeartHitAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.VDHeartOneAnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.TouchAnimRes;

public class LoveAnimManager extends EffectItemMananger implements WBManager {

    /**
     * Set by the first getInstance call and not reset anywhere in this class.
     */
    private static LoveAnimManager itemManager;
    /**
     * Entries in display order; index 0 is Love1 and index 3 is Love3.
     */
    private List<WBRes> resList;
    /**
     * Context from the first getInstance call, given to every entry as it is built.
     */
    private Context context;

    private LoveAnimManager(Context context) {
        this.context = context;
        resList = new ArrayList<>();

        // Free entries: no buy name or BuyMaterial, icon color #8B083E.
        WBRes item1 = initAssetItem("Love1", "touchanim/icons/img_touch_27.webp", VDHeartOneAnimPart.class);
        WBRes item2 = initAssetItem("Love2", "touchanim/icons/img_touch_29.webp", VDHeartHitAnimPart.class);
        WBRes item3 = initAssetItem("Color heart", "touchanim/icons/img_touch_30.webp", ColorHeartAnimPart.class);
        // Goes to the five-argument overload, so the entry gets buy name "buy_touch", a
        // BuyMaterial and the #8B083E icon color, not the #ff83db parsed here.
        WBRes item4 = initAssetItem("Love3", "touchanim/icons/img_touch_25.webp", VDHeartBlueAnimPart.class, "buy_touch", Color.parseColor("#ff83db"));





        // Add order fixes each entry's index in getRes(int); reordering changes what a caller sees
        // at a position.
        resList.add(item1);
        resList.add(item2);
        resList.add(item3);
        resList.add(item4);

    }

    /**
     * Creates the instance on the first call only; a Context passed later is ignored because the
     * field is already set.
     */
    public static LoveAnimManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new LoveAnimManager(context);
        }
        return itemManager;
    }

    /**
     * Free entry: fills name, class, icon path and the ASSERT location type. Color.parseColor
     * turns "#8B083E" into an opaque ARGB int.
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
     * Paid entry: the free fields plus buyName and a BuyMaterial made by the BuyMaterialManager
     * singleton for that key, with the same icon color.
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
        assetRes.setColorIcon(Color.parseColor("#8B083E"));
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
     * Combines the new flag with the buy name and BuyMaterial of the paid entry.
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

    // the last argument is not used; the icon color is fixed
    private WBRes initAssetItem(String name, String file, Class clz, String buyName, int line) {
        TouchAnimRes assetRes = new TouchAnimRes();
        assetRes.setContext(context);
        assetRes.setName(name);
        assetRes.setaClass(clz);
        assetRes.setIconFileName(file);
        assetRes.setIconType(WBRes.LocationType.ASSERT);
        assetRes.setBuyName(buyName);
        // The BuyMaterial comes from a separate createBuyMaterial call for this one entry.
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        assetRes.setColorIcon(Color.parseColor("#8B083E"));
        assetRes.setBuyMaterial(buyMaterial);
        return assetRes;
    }

    /**
     * Membership test through List.contains, which compares the argument with each entry using
     * equals().
     */
    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public int getCount() {
        // Four here, and fixed after construction, since only the constructor adds to resList.
        return resList.size();
    }

    @Override
    public WBRes getRes(int item) {
        // Valid indexes are 0..getCount()-1, here 0..3; ArrayList.get throws
        // IndexOutOfBoundsException outside that range.
        return resList.get(item);
    }

    @Override
    public WBRes getRes(String name) {
        // Does not search resList: it returns null for any name, so entries are reachable only by
        // index.
        return null;
    }

    @Override
    public boolean isRes(String name) {
        // Returns false for every name, consistent with getRes(String) never finding one.
        return false;
    }
}
