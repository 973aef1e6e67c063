/*
 * Builds a fixed, ordered list of three effect entries once per process and serves them by
 * position through getCount and getRes(int). Index 0 is a TouchAnimRes holding HWSpiderFramePart
 * with no purchase data. Index 1 is a TouchAnimRes holding HWGhostFramePart. Index 2 is a
 * GifFrameRes pointing at a single asset file; indexes 1 and 2 both carry the buy name
 * "buy_Frame". Private builder overloads copy the shared context and the same fixed icon color
 * into each entry. Five-argument variants attach a BuyMaterial from BuyMaterialManager, and the
 * New variants set the new flag.
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.HWGhostFramePart;
import mobi.alriro.ffplayerlib.frame.HWSpiderFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;

public class Spider2Mananger extends EffectItemMananger implements WBManager {
    /**
     * Read by every builder, so the constructor must assign it before adding entries.
     */
    private Context context;
    /**
     * Created lazily by getInstance and never cleared afterwards.
     */
    private static Spider2Mananger itemManager = null;
    /**
     * Entries in index order; filled only in the constructor.
     */
    private List<WBRes> resList;

    private Spider2Mananger(Context context) {
        // Assigned first because each builder copies this field into the entry it builds.
        this.context = context;
        resList = new ArrayList<>();

        // Three arguments with a Class third argument select the TouchAnimRes builder without
        // purchase data.
        resList.add(initAssetsItem("Spider", "frame/icon/img_frame_48.webp", HWSpiderFramePart.class));
        resList.add(initAssetsItem("Ghost", "frame/icon/img_frame_47.webp", HWGhostFramePart.class, "buy_Frame", Color.parseColor("#B5B5B5")));
        // Five arguments with a String third argument select the GifFrameRes buy overload, which
        // records "buy_Frame" and attaches a BuyMaterial to the entry named "1".
        resList.add(initAssetsItem("1", "frame/icon/img_frame_49.webp", "frame/gif/11.webp", "buy_Frame", Color.parseColor("#B5B5B5")));
    }

    /**
     * The first caller's Context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static Spider2Mananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new Spider2Mananger(context);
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
     * Builds an asset-backed GifFrameRes with the fixed icon color and no purchase data.
     */
    private GifFrameRes initAssetsItem(String name, String iconFile, String path) {
        GifFrameRes item = new GifFrameRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(iconFile);
        item.setFramePath(path);
        item.setColorIcon(Color.parseColor("#ADADAD"));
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
        item.setColorIcon(Color.parseColor("#ADADAD"));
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
        item.setColorIcon(Color.parseColor("#ADADAD"));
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
        item.setColorIcon(Color.parseColor("#ADADAD"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }

    /**
     * Used for entry "1": records buyName and also attaches the BuyMaterial that
     * BuyMaterialManager creates for it.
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
        item.setColorIcon(Color.parseColor("#ADADAD"));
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
        item.setColorIcon(Color.parseColor("#ADADAD"));
        return item;
    }

    /**
     * Used for the Spider entry: holds an effect class instead of a frame path, with no purchase
     * data.
     */
    private TouchAnimRes initAssetsItem(String name, String iconFile, Class aClass) {
        TouchAnimRes item = new TouchAnimRes();
        item.setContext(context);
        item.setName(name);
        item.setaClass(aClass);
        item.setIconFileName(iconFile);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setColorIcon(Color.parseColor("#ADADAD"));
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
        item.setColorIcon(Color.parseColor("#ADADAD"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }

    /**
     * Used for the Ghost entry: records buyName and attaches the BuyMaterial created for it.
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
        item.setColorIcon(Color.parseColor("#ADADAD"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }
}
