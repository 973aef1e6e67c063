/*
 * Builds and holds a fixed list of three resources, each tied to a frame-part class rather than an
 * asset frame path, and serves them by index to list-style consumers. A lazily created singleton
 * keeps the first caller's context and passes it into every resource through private helper
 * overloads. One entry is free. Two share the purchase name "buy_Frame" and get a purchase
 * material from the shared BuyMaterialManager. Every helper sets the same icon colour, and the
 * list is only filled in the constructor.
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.ColorfulLoveFramePart;
import mobi.alriro.ffplayerlib.frame.GoldHeartFramePart;
import mobi.alriro.ffplayerlib.frame.PurpleHeartFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;

/**
 * 资源管理器
 */
public class HearItemMananger extends EffectItemMananger implements WBManager {
    /** 资源列表 */
    private List<WBRes> resList;
    /** 资源管理器实例 */
    private static HearItemMananger itemManager = null;

    /**
     * Context from the first getInstance call, attached to each resource the helpers build.
     */
    private Context context;

    /**
     * Passing a Class as the third argument makes overload resolution choose the TouchAnimRes
     * helpers, so every entry here is a TouchAnimRes. "Heart1" is free. "heart5" and "heart6" go
     * through the five-argument Class overload with the purchase name "buy_Frame".
     */
    private HearItemMananger(Context context) {
        this.context = context;
        resList = new ArrayList<>();

        resList.add(initAssetsItem("Heart1", "frame/icon/img_frame_11.webp", PurpleHeartFramePart.class));
        resList.add(initAssetsItem("heart5", "frame/icon/img_frame_8.webp", ColorfulLoveFramePart.class, "buy_Frame", Color.parseColor("#E80F0F")));
        resList.add(initAssetsItem("heart6", "frame/icon/img_frame_9.webp", GoldHeartFramePart.class, "buy_Frame", Color.parseColor("#E80F0F")));
    }

    /**
     * Builds the instance on the first call only. Later calls ignore their context argument and
     * return the existing instance.
     */
    public static HearItemMananger getInstance(Context context){
        if (null == itemManager){
            itemManager = new HearItemMananger(context);
        }
        return itemManager;
    }


    /**
     * Frame resource built from an asset frame path. Overload resolution picks it when the third
     * argument is a String.
     */
    private GifFrameRes initAssetsItem(String name, String iconFileName, String path) {
        GifFrameRes itemRes = new GifFrameRes();
        itemRes.setContext(context);
        itemRes.setName(name);
        itemRes.setIconType(WBRes.LocationType.ASSERT);
        itemRes.setIconFileName(iconFileName);
        itemRes.setFramePath(path);
        itemRes.setColorIcon(Color.parseColor("#FF9D47"));
        return itemRes;
    }

    /**
     * Frame resource from an asset path, flagged as new.
     */
    private GifFrameRes initNewAssetsItem(String name, String iconFileName, String path) {
        GifFrameRes itemRes = new GifFrameRes();
        itemRes.setContext(context);
        itemRes.setName(name);
        itemRes.setIconType(WBRes.LocationType.ASSERT);
        itemRes.setIconFileName(iconFileName);
        itemRes.setFramePath(path);
        itemRes.setIsNewValue(true);
        itemRes.setColorIcon(Color.parseColor("#FF9D47"));
        return itemRes;
    }

    /**
     * Uses List.contains, so a match relies on the equals method of the resource classes.
     */
    public boolean contains(WBRes wbRes) {
        return resList.contains(wbRes);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Zero-based lookup in constructor order, valid for 0 to 2. Example: index 2 returns "heart6".
     * Any other index makes ArrayList throw IndexOutOfBoundsException.
     */
    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    @Override
    public WBRes getRes(String s) {
        return null;
    }

    @Override
    public boolean isRes(String s) {
        return false;
    }


    /**
     * Paid frame helper. It attaches a purchase material that the shared BuyMaterialManager
     * creates from buyName.
     */
    private GifFrameRes initAssetsItem(String name, String iconFileName, String path, String buyName, int model) {
        GifFrameRes itemRes = new GifFrameRes();
        itemRes.setContext(context);
        itemRes.setName(name);
        itemRes.setIconType(WBRes.LocationType.ASSERT);
        itemRes.setIconFileName(iconFileName);
        itemRes.setFramePath(path);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(buyName);

        itemRes.setColorIcon(Color.parseColor("#FF9D47"));
        itemRes.setBuyMaterial(buyMaterial);
        return itemRes;
    }

    /**
     * Paid frame helper that also flags the resource as new.
     */
    private GifFrameRes initNewAssetsItem(String name, String iconFileName, String path, String buyName, int model) {
        GifFrameRes itemRes = new GifFrameRes();
        itemRes.setContext(context);
        itemRes.setName(name);
        itemRes.setIconType(WBRes.LocationType.ASSERT);
        itemRes.setIconFileName(iconFileName);
        itemRes.setFramePath(path);
        itemRes.setIsNewValue(true);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(buyName);

        itemRes.setColorIcon(Color.parseColor("#FF9D47"));
        itemRes.setBuyMaterial(buyMaterial);
        return itemRes;
    }

    /**
     * Free touch-animation resource. It stores the given class through setaClass in place of a
     * frame path and carries no purchase data; it builds "Heart1".
     */
    private TouchAnimRes initAssetsItem(String name, String iconFileName, Class cls) {
        TouchAnimRes itemRes = new TouchAnimRes();
        itemRes.setContext(context);
        itemRes.setName(name);
        itemRes.setaClass(cls);
        itemRes.setIconFileName(iconFileName);
        itemRes.setIconType(WBRes.LocationType.ASSERT);

        itemRes.setColorIcon(Color.parseColor("#FF9D47"));
        return itemRes;
    }

    private TouchAnimRes initNewAssetsItem(String name, String iconFileName, Class cls) {
        TouchAnimRes itemRes = new TouchAnimRes();
        itemRes.setContext(context);
        itemRes.setName(name);
        itemRes.setaClass(cls);
        itemRes.setIconFileName(iconFileName);
        itemRes.setIsNewValue(true);
        itemRes.setIconType(WBRes.LocationType.ASSERT);

        itemRes.setColorIcon(Color.parseColor("#FF9D47"));
        return itemRes;
    }

    /**
     * Paid touch-animation helper that builds "heart5" and "heart6". It records the purchase name
     * and attaches the material the shared purchase manager creates for it.
     */
    private TouchAnimRes initAssetsItem(String name, String iconFileName, Class cls, String buyName, int model) {
        TouchAnimRes itemRes = new TouchAnimRes();
        itemRes.setContext(context);
        itemRes.setName(name);
        itemRes.setaClass(cls);
        itemRes.setIconFileName(iconFileName);
        itemRes.setIconType(WBRes.LocationType.ASSERT);
        itemRes.setBuyName(buyName);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(buyName);

        itemRes.setColorIcon(Color.parseColor("#FF9D47"));
        itemRes.setBuyMaterial(buyMaterial);
        return itemRes;
    }

    /**
     * Paid touch-animation helper that also sets the new flag.
     */
    private TouchAnimRes initNewAssetsItem(String name, String iconFileName, Class cls, String buyName, int model) {
        TouchAnimRes itemRes = new TouchAnimRes();
        itemRes.setContext(context);
        itemRes.setName(name);
        itemRes.setaClass(cls);
        itemRes.setIconFileName(iconFileName);
        itemRes.setIconType(WBRes.LocationType.ASSERT);
        itemRes.setIsNewValue(true);
        itemRes.setBuyName(buyName);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(buyName);

        itemRes.setColorIcon(Color.parseColor("#FF9D47"));
        itemRes.setBuyMaterial(buyMaterial);
        return itemRes;
    }
}
