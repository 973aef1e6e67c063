/*
 * Builds a fixed, ordered list of six effect entries once per process and serves them by position
 * through getCount and getRes(int). The constructor fills resList with five TouchAnimRes entries,
 * each holding an effect class such as MosaicFramePart or GoldFramePart, and one GifFrameRes entry
 * holding an asset path. Private builder overloads copy the shared context and the same fixed icon
 * color into each entry. Buy variants attach a BuyMaterial from BuyMaterialManager, and the New
 * variants also set the new flag.
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.CDGoldSnowFramePart;
import mobi.alriro.ffplayerlib.frame.CDSnowflakeFramePart;
import mobi.alriro.ffplayerlib.frame.GoldFramePart;
import mobi.alriro.ffplayerlib.frame.MosaicFramePart;
import mobi.alriro.ffplayerlib.frame.SnowNewFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;

public class SnowMananger extends EffectItemMananger implements WBManager {
    /**
     * Read by every builder, so it must be assigned before the constructor calls the first one.
     */
    private Context context;
    /**
     * Created lazily by getInstance and never cleared, so the first instance lives for the rest of
     * the process.
     */
    private static SnowMananger itemManager = null;
    /**
     * Entries in index order; filled only in the constructor and read directly by getCount,
     * getRes(int) and contains.
     */
    private List<WBRes> resList;

    private SnowMananger(Context context) {
        // Set before any initAssetsItem call, because each builder copies this field into the
        // entry it creates.
        this.context = context;
        resList = new ArrayList<>();
        // Entries 0 to 2 carry no buy name; entries 3 to 5 (Snow2, Snow3, Snow4) use "buy_Frame"
        // and so get a BuyMaterial.
        resList.add(initAssetsItem("Snow1", "frame/icon/img_frame_4.webp", MosaicFramePart.class));
        resList.add(initAssetsItem("Gold", "frame/icon/img_frame_5.webp", GoldFramePart.class));

        // Three String arguments select the GifFrameRes overload, so this entry holds an asset
        // path rather than an effect class.
        resList.add(initAssetsItem("Lantern","frame/icon/img_frame_7.webp","frame/light"));
        resList.add(initAssetsItem("Snow2", "frame/icon/img_frame_1.webp", CDSnowflakeFramePart.class, "buy_Frame", Color.parseColor("#E80F0F")));
        resList.add(initAssetsItem("Snow3", "frame/icon/img_frame_2.webp", CDGoldSnowFramePart.class, "buy_Frame", Color.parseColor("#E80F0F")));
        resList.add(initAssetsItem("Snow4", "frame/icon/img_frame_3.webp", SnowNewFramePart.class, "buy_Frame", Color.BLUE));

    }

    /**
     * Only the Context passed on the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static SnowMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new SnowMananger(context);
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
        item.setColorIcon(Color.parseColor("#674415"));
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
        item.setColorIcon(Color.parseColor("#674415"));
        return item;
    }

    /**
     * Delegates to List.contains, so a match depends on the equals method of the entries.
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
     * Attaches a BuyMaterial created from buyName but, unlike the TouchAnimRes buy builder, makes
     * no setBuyName call on the entry.
     */
    private GifFrameRes initAssetsItem(String name, String iconFile, String path, String buyName, int color) {
        GifFrameRes item = new GifFrameRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(iconFile);
        item.setFramePath(path);

        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        item.setColorIcon(Color.parseColor("#674415"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }

    /**
     * Same as the five-argument GifFrameRes builder, plus the new flag.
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
        item.setColorIcon(Color.parseColor("#674415"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }

    /**
     * Builds an entry that holds an effect class instead of a frame path, with no purchase data;
     * used for Snow1 and Gold.
     */
    private TouchAnimRes initAssetsItem(String name, String iconFile, Class aClass) {
        TouchAnimRes item = new TouchAnimRes();
        item.setContext(context);
        item.setName(name);
        item.setaClass(aClass);
        item.setIconFileName(iconFile);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setColorIcon(Color.parseColor("#674415"));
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
        item.setColorIcon(Color.parseColor("#674415"));
        return item;
    }


    /**
     * Used for Snow2 to Snow4: records buyName on the entry and also attaches the BuyMaterial that
     * BuyMaterialManager creates for that name.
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
        item.setColorIcon(Color.parseColor("#674415"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }

    /**
     * Same as the buy-name TouchAnimRes builder, plus the new flag set before the purchase data.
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
        item.setColorIcon(Color.parseColor("#674415"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }
}
