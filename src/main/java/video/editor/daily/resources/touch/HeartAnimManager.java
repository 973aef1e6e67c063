/*
 * Builds one shared catalog of five touch-animation entries and hands them out by position through
 * the WBManager methods. The private constructor fills each TouchAnimRes through an initAssetItem
 * overload with the Context, a name, an icon path and the animation part class. The first two
 * entries are free. The last three carry the "buy_touch" key and a BuyMaterial created for it.
 * getInstance builds the instance lazily in a static field, and getCount and getRes(int) read the
 * list in fill order.
 */
package video.editor.daily.resources.touch;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.EmojisAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.GoodAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.HaSymbolsAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.MusicNoteAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.RedHeartAnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.TouchAnimRes;

public class HeartAnimManager extends EffectItemMananger implements WBManager {

    /**
     * Set by the first getInstance call and not reset anywhere in this class.
     */
    private static HeartAnimManager itemManager;
    /**
     * Entries in display order; index 0 is HaHaHa and index 4 is Good.
     */
    private List<WBRes> resList;
    /**
     * Context from the first getInstance call, stored into every entry as it is built.
     */
    private Context context;

    private HeartAnimManager(Context context) {
        this.context = context;
        resList = new ArrayList<>();

        // Free entries: no buy name or BuyMaterial, icon color #6B899B.
        WBRes item1 = initAssetItem("HaHaHa", "touchanim/icons/img_touch_38.webp", HaSymbolsAnimPart.class);
        WBRes item2 = initAssetItem("Music", "touchanim/icons/img_touch_39.webp", MusicNoteAnimPart.class);
        // Although #ff83db is parsed here, these three entries end up with the #6B899B icon color
        // of the five-argument overload; each also gets buy name "buy_touch" and its own
        // createBuyMaterial call.
        WBRes item3 = initAssetItem("Red heart", "touchanim/icons/img_touch_36.webp", RedHeartAnimPart.class, "buy_touch", Color.parseColor("#ff83db"));
        WBRes item4 = initAssetItem("Emojis", "touchanim/icons/img_touch_37.webp", EmojisAnimPart.class, "buy_touch", Color.parseColor("#ff83db"));
        WBRes item5 = initAssetItem("Good", "touchanim/icons/img_touch_40.webp", GoodAnimPart.class, "buy_touch", Color.parseColor("#ff83db"));



        // Add order fixes the index each entry has in getRes(int); moving a line changes what a
        // caller gets at that position.
        resList.add(item1);
        resList.add(item2);
        resList.add(item3);
        resList.add(item4);
        resList.add(item5);

    }

    /**
     * Creates the instance on the first call only; any Context passed later is ignored because the
     * field is already set.
     */
    public static HeartAnimManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new HeartAnimManager(context);
        }
        return itemManager;
    }

    /**
     * Free entry: fills name, class, icon path and the ASSERT location type. Color.parseColor
     * turns "#6B899B" into an opaque ARGB int.
     */
    private WBRes initAssetItem(String name, String file, Class clz) {
        TouchAnimRes assetRes = new TouchAnimRes();
        assetRes.setContext(context);
        assetRes.setName(name);
        assetRes.setaClass(clz);
        assetRes.setIconFileName(file);
        assetRes.setIconType(WBRes.LocationType.ASSERT);
        assetRes.setColorIcon(Color.parseColor("#6B899B"));
        return assetRes;
    }

    /**
     * Paid entry: the same fields as the free one, plus buyName and a BuyMaterial from the
     * BuyMaterialManager singleton; the icon color is the same as for free entries in this class.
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
        assetRes.setColorIcon(Color.parseColor("#6B899B"));
        return assetRes;
    }

    /**
     * Same as the three-argument initAssetItem except that it also marks the entry as new.
     */
    private WBRes initNewAssetItem(String name, String file, Class clz) {
        TouchAnimRes assetRes = new TouchAnimRes();
        assetRes.setContext(context);
        assetRes.setName(name);
        assetRes.setaClass(clz);
        assetRes.setIconFileName(file);
        assetRes.setIsNewValue(true);
        assetRes.setIconType(WBRes.LocationType.ASSERT);
        assetRes.setColorIcon(Color.parseColor("#6B899B"));
        return assetRes;
    }

    /**
     * Combines the new flag with the buy name and BuyMaterial of the paid entry, with the same
     * #6B899B icon color.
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
        assetRes.setColorIcon(Color.parseColor("#6B899B"));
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
        // One createBuyMaterial call per entry, so each of the three paid entries holds whatever
        // that call returned for "buy_touch".
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        assetRes.setColorIcon(Color.parseColor("#6B899B"));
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
        // Five here, and fixed after construction, since only the constructor adds to resList.
        return resList.size();
    }

    @Override
    public WBRes getRes(int item) {
        // Valid indexes are 0..getCount()-1, here 0..4; ArrayList.get throws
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
        // Returns false for every name, matching getRes(String) never finding one.
        return false;
    }
}
