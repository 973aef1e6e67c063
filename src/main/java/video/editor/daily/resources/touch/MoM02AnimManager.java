/*
 * Builds one shared catalog of five touch-animation entries and hands them out by position through
 * the WBManager methods. The private constructor creates every entry through the three-argument
 * initAssetItem. Each entry is a TouchAnimRes holding the Context, a name, an icon path, the
 * animation part class and the icon color #FF8E8E, with no buy name. getInstance creates the
 * instance lazily in a static field, and getCount and getRes(int) read the list in fill order.
 */
package video.editor.daily.resources.touch;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.HeartAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.TextMOMAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.TksDayLoveAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.VDHeartThreeAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.VDLoveAnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.TouchAnimRes;

public class MoM02AnimManager extends EffectItemMananger implements WBManager {

    /**
     * Set by the first getInstance call and not reset anywhere in this class.
     */
    private static MoM02AnimManager itemManager;
    /**
     * Entries in display order; index 0 is Heart and index 4 is Fall.
     */
    private List<WBRes> resList;
    /**
     * Context from the first getInstance call, stored into every entry.
     */
    private Context context;

    private MoM02AnimManager(Context context) {
        this.context = context;
        resList = new ArrayList<>();


        // All five use the free overload, so none of them gets a buy name or BuyMaterial.
        WBRes item1 = initAssetItem("Heart", "touchanim/icons/mom01.webp", HeartAnimPart.class);
        WBRes item2 = initAssetItem("Love5", "touchanim/icons/mom02.webp", VDLoveAnimPart.class);
        WBRes item3 = initAssetItem("Love4", "touchanim/icons/mom03.webp", VDHeartThreeAnimPart.class);
        WBRes item4 = initAssetItem("easter2", "touchanim/icons/mom04.webp", TextMOMAnimPart.class);
        WBRes item5 = initAssetItem("Fall", "touchanim/icons/mom05.webp", TksDayLoveAnimPart.class);


        // Add order fixes each entry's index in getRes(int); moving a line changes what a caller
        // gets at that position.
        resList.add(item1);
        resList.add(item2);
        resList.add(item3);
        resList.add(item4);
        resList.add(item5);


    }

    /**
     * Creates the instance on the first call only; a Context passed on a later call is ignored
     * because the field is already set.
     */
    public static MoM02AnimManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new MoM02AnimManager(context);
        }
        return itemManager;
    }

    /**
     * Free entry: fills name, class, icon path and the ASSERT location type. Color.parseColor
     * turns "#FF8E8E" into an opaque ARGB int.
     */
    private WBRes initAssetItem(String name, String file, Class clz) {
        TouchAnimRes assetRes = new TouchAnimRes();
        assetRes.setContext(context);
        assetRes.setName(name);
        assetRes.setaClass(clz);
        assetRes.setIconFileName(file);
        assetRes.setIconType(WBRes.LocationType.ASSERT);
        assetRes.setColorIcon(Color.parseColor("#FF8E8E"));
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
        assetRes.setColorIcon(Color.parseColor("#FF8E8E"));
        return assetRes;
    }

    /**
     * Paid entry: the free fields plus buyName and a BuyMaterial created by the BuyMaterialManager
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
        assetRes.setColorIcon(Color.parseColor("#FF8E8E"));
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
        assetRes.setColorIcon(Color.parseColor("#FF8E8E"));
        assetRes.setBuyMaterial(buyMaterial);
        return assetRes;
    }

    /**
     * Paid entry matching the four-argument overload, except that the icon color is set before the
     * BuyMaterial is attached.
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
        assetRes.setColorIcon(Color.parseColor("#FF8E8E"));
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
        // Returns false for every name, consistent with getRes(String) never finding one.
        return false;
    }
}
