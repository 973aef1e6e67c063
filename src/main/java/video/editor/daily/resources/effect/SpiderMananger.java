/*
 * Builds a fixed, ordered list of four frame entries once per process and serves them by position
 * through getCount and getRes(int). All four are GifFrameRes entries whose frame paths are short
 * names such as "hw_01". The last two carry the buy name "buy_name". The four-argument builder
 * used for them records the name but attaches no BuyMaterial. Private builder overloads copy the
 * shared context and the same fixed icon color into each entry, and the New variants also set the
 * new flag.
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;

public class SpiderMananger extends EffectItemMananger implements WBManager {
    /**
     * Read by every builder, so the constructor assigns it before adding entries.
     */
    private Context context;
    /**
     * Created lazily by getInstance and never cleared afterwards.
     */
    private static SpiderMananger itemManager = null;
    /**
     * Entries in index order; filled only in the constructor.
     */
    private List<WBRes> resList;

    private SpiderMananger(Context context) {
        // Assigned first because each builder copies this field into the entry it builds.
        this.context = context;
        resList = new ArrayList<>();

        // Frame paths do not follow list order: index 1 uses "hw_03", index 2 "hw_07" and index 3
        // "hw_05".
        resList.add(initAssetsItem("Spirit", "frame/icon/img_frame_hw_01spirit.webp", "hw_01"));
        resList.add(initAssetsItem("Soul", "frame/icon/img_frame_hw_02soul.webp", "hw_03"));
        // Four String arguments select the builder that sets buyName without a BuyMaterial, so Ant
        // and Bat get no purchase object here.
        resList.add(initAssetsItem("Ant", "frame/icon/img_frame_hw_03ant_vip.webp", "hw_07", "buy_name"));
        resList.add(initAssetsItem("Bat", "frame/icon/img_frame_hw_04bat_.webp", "hw_05", "buy_name"));
    }

    /**
     * The first caller's Context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static SpiderMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new SpiderMananger(context);
        }
        return itemManager;
    }

    @Override
    public WBRes getRes(String name) {
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

    /**
     * Builds an asset-backed GifFrameRes with the fixed icon color and no purchase data; used for
     * Spirit and Soul.
     */
    private GifFrameRes initAssetsItem(String name, String iconFile, String path) {
        GifFrameRes item = new GifFrameRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(iconFile);
        item.setFramePath(path);
        item.setColorIcon(Color.parseColor("#FF6900"));
        return item;
    }

    /**
     * Same as the three-argument GifFrameRes builder, plus the new flag.
     */
    private GifFrameRes initNewAssetsItem(String name, String iconFile, String path) {
        GifFrameRes item = new GifFrameRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(iconFile);
        item.setFramePath(path);
        item.setIsNewValue(true);
        item.setColorIcon(Color.parseColor("#FF6900"));
        return item;
    }

    /**
     * Delegates to List.contains, so a match depends on the entries' equals method.
     */
    public boolean contains(WBRes item) {
        return resList.contains(item);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int location) {
        return resList.get(location);
    }

    /**
     * Records buyName on the entry but, unlike the five-argument builders, creates no BuyMaterial.
     */
    private GifFrameRes initAssetsItem(String name, String iconFile, String path, String buyName) {
        GifFrameRes item = new GifFrameRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(iconFile);
        item.setBuyName(buyName);
        item.setFramePath(path);
        item.setColorIcon(Color.parseColor("#FF6900"));
        return item;
    }

    /**
     * Flags the entry as new and attaches a BuyMaterial, but unlike initAssetsItem with the same
     * parameters it makes no setBuyName call.
     */
    private GifFrameRes initNewAssetsItem(String name, String iconFile, String path, String buyName, int color) {
        GifFrameRes item = new GifFrameRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(iconFile);
        item.setFramePath(path);
        item.setIsNewValue(true);

        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        item.setColorIcon(Color.parseColor("#FF6900"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }

    /**
     * Records buyName and also attaches the BuyMaterial that BuyMaterialManager creates for it.
     */
    private GifFrameRes initAssetsItem(String name, String iconFile, String path, String buyName, int color) {
        GifFrameRes item = new GifFrameRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(iconFile);
        item.setFramePath(path);
        item.setBuyName(buyName);

        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        item.setColorIcon(Color.parseColor("#FF6900"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }

    /**
     * Same as the three-argument TouchAnimRes builder, plus the new flag.
     */
    private TouchAnimRes initNewAssetsItem(String name, String iconFile, Class aClass) {
        TouchAnimRes item = new TouchAnimRes();
        item.setContext(context);
        item.setName(name);
        item.setaClass(aClass);
        item.setIconFileName(iconFile);
        item.setIsNewValue(true);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setColorIcon(Color.parseColor("#FF6900"));
        return item;
    }

    /**
     * Builds an entry that holds an effect class instead of a frame path, with no purchase data.
     */
    private TouchAnimRes initAssetsItem(String name, String iconFile, Class aClass) {
        TouchAnimRes item = new TouchAnimRes();
        item.setContext(context);
        item.setName(name);
        item.setaClass(aClass);
        item.setIconFileName(iconFile);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setColorIcon(Color.parseColor("#FF6900"));
        return item;
    }

    /**
     * Same as the buy-name TouchAnimRes builder, plus the new flag.
     */
    private TouchAnimRes initNewAssetsItem(String name, String iconFile, Class aClass, String buyName, int color) {
        TouchAnimRes item = new TouchAnimRes();
        item.setContext(context);
        item.setName(name);
        item.setaClass(aClass);
        item.setIconFileName(iconFile);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIsNewValue(true);
        item.setBuyName(buyName);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        item.setColorIcon(Color.parseColor("#FF6900"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }

    /**
     * Records buyName on an effect-class entry and attaches the BuyMaterial created for that name.
     */
    private TouchAnimRes initAssetsItem(String name, String iconFile, Class aClass, String buyName, int color) {
        TouchAnimRes item = new TouchAnimRes();
        item.setContext(context);
        item.setName(name);
        item.setaClass(aClass);
        item.setIconFileName(iconFile);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setBuyName(buyName);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        item.setColorIcon(Color.parseColor("#FF6900"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }
}
