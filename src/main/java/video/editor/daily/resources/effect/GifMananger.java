/*
 * Builds and holds a fixed, ordered list of eight frame resources backed by app assets, and hands
 * them to list-style consumers through count and index lookups. getInstance creates a single
 * instance lazily. Its constructor fills the list once through private helper overloads. Each
 * helper creates a resource, attaches the stored context, marks its icon as an asset and sets one
 * shared icon colour. Entries given a purchase name also get a purchase material from the shared
 * purchase manager. The list is only filled in the constructor, so indexes stay stable for the
 * life of the instance.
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

/**
 * 资源管理器
 */
public class GifMananger extends EffectItemMananger implements WBManager {
    /** 资源列表 */
    private List<WBRes> resList;
    /** 资源管理器实例 */
    private static GifMananger itemManager = null;

    /**
     * Context from the first getInstance call, handed to every resource built here and kept for as
     * long as the singleton lives.
     */
    private Context context;

    /**
     * The order of the add calls fixes each item's index. Names "1" to "3" use the three-argument
     * overload and carry no purchase data. Names "4" to "8" go through the five-argument String
     * overload and share the purchase name "buy_Frame".
     */
    private GifMananger(Context context) {
        this.context = context;
        resList = new ArrayList<>();

        resList.add(initAssetsItem("1", "frame/icon/img_frame_icon_02.webp", "frame/gif/02.webp"));
        resList.add(initAssetsItem("2", "frame/icon/img_frame_icon_03.webp", "frame/gif/03.webp"));
        resList.add(initAssetsItem("3", "frame/icon/img_frame_icon_10.webp", "frame/gif/10.webp"));

        resList.add(initAssetsItem("4", "frame/icon/img_frame_icon_05.webp", "frame/gif/05.webp", "buy_Frame", Color.parseColor("#ff83db")));
        resList.add(initAssetsItem("5", "frame/icon/img_frame_icon_06.webp", "frame/gif/06.webp", "buy_Frame", Color.parseColor("#ff83db")));
        resList.add(initAssetsItem("6", "frame/icon/img_frame_icon_07.webp", "frame/gif/07.webp", "buy_Frame", Color.parseColor("#ff83db")));
        resList.add(initAssetsItem("7", "frame/icon/img_frame_icon_08.webp", "frame/gif/08.webp", "buy_Frame", Color.parseColor("#ff83db")));
        resList.add(initAssetsItem("8", "frame/icon/img_frame_icon_09.webp", "frame/gif/09.webp", "buy_Frame", Color.parseColor("#ff83db")));
    }

    /**
     * Returns the one shared instance and builds it on the first call only. Later calls ignore
     * their context argument. Example: getInstance(a) followed by getInstance(b) returns the same
     * instance both times, still holding context a.
     */
    public static GifMananger getInstance(Context context){
        if (null == itemManager){
            itemManager = new GifMananger(context);
        }
        return itemManager;
    }


    /**
     * Free frame entry. Its third argument is an asset path, so overload resolution picks this
     * GifFrameRes variant over the Class-based one.
     */
    private GifFrameRes initAssetsItem(String name, String iconFileName, String path) {
        GifFrameRes itemRes = new GifFrameRes();
        itemRes.setContext(context);
        itemRes.setName(name);
        itemRes.setIconType(WBRes.LocationType.ASSERT);
        itemRes.setIconFileName(iconFileName);
        itemRes.setFramePath(path);
        itemRes.setColorIcon(Color.parseColor("#F6E072"));
        return itemRes;
    }

    /**
     * Same as the plain frame helper, but it also flags the resource as new through
     * setIsNewValue(true).
     */
    private GifFrameRes initNewAssetsItem(String name, String iconFileName, String path) {
        GifFrameRes itemRes = new GifFrameRes();
        itemRes.setContext(context);
        itemRes.setName(name);
        itemRes.setIconType(WBRes.LocationType.ASSERT);
        itemRes.setIconFileName(iconFileName);
        itemRes.setFramePath(path);
        itemRes.setIsNewValue(true);
        itemRes.setColorIcon(Color.parseColor("#F6E072"));
        return itemRes;
    }

    /**
     * Membership test through List.contains, which compares with equals. Whether two separately
     * built resources match depends on how the resource classes define equality.
     */
    public boolean contains(WBRes wbRes) {
        return resList.contains(wbRes);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * The index is zero-based over the constructor's order and is valid from 0 to getCount() minus
     * one; any other value makes ArrayList throw IndexOutOfBoundsException. Example: index 3 gives
     * the item named "4", the first entry with a purchase name.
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
     * Paid frame entry. It records the purchase name, asks the process-wide BuyMaterialManager for
     * a material created from that name, and attaches that material to the resource.
     */
    private GifFrameRes initAssetsItem(String name, String iconFileName, String path, String buyName, int model) {
        GifFrameRes itemRes = new GifFrameRes();
        itemRes.setContext(context);
        itemRes.setName(name);
        itemRes.setIconType(WBRes.LocationType.ASSERT);
        itemRes.setIconFileName(iconFileName);
        itemRes.setFramePath(path);
        itemRes.setBuyName(buyName);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(buyName);

        itemRes.setColorIcon(Color.parseColor("#F6E072"));
        itemRes.setBuyMaterial(buyMaterial);
        return itemRes;
    }

    private GifFrameRes initNewAssetsItem(String name, String iconFileName, String path, String buyName, int model) {
        GifFrameRes itemRes = new GifFrameRes();
        itemRes.setContext(context);
        itemRes.setName(name);
        itemRes.setIconType(WBRes.LocationType.ASSERT);
        itemRes.setIconFileName(iconFileName);
        itemRes.setFramePath(path);
        itemRes.setIsNewValue(true);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(buyName);

        itemRes.setColorIcon(Color.parseColor("#F6E072"));
        itemRes.setBuyMaterial(buyMaterial);
        return itemRes;
    }

    /**
     * Builds a touch-animation resource keyed by a class instead of an asset path. Overload
     * resolution picks it when the third argument is a Class.
     */
    private TouchAnimRes initAssetsItem(String name, String iconFileName, Class cls) {
        TouchAnimRes itemRes = new TouchAnimRes();
        itemRes.setContext(context);
        itemRes.setName(name);
        itemRes.setaClass(cls);
        itemRes.setIconFileName(iconFileName);
        itemRes.setIconType(WBRes.LocationType.ASSERT);

        itemRes.setColorIcon(Color.parseColor("#F6E072"));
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

        itemRes.setColorIcon(Color.parseColor("#F6E072"));
        return itemRes;
    }

    private TouchAnimRes initAssetsItem(String name, String iconFileName, Class cls, String buyName, int model) {
        TouchAnimRes itemRes = new TouchAnimRes();
        itemRes.setContext(context);
        itemRes.setName(name);
        itemRes.setaClass(cls);
        itemRes.setIconFileName(iconFileName);
        itemRes.setIconType(WBRes.LocationType.ASSERT);
        itemRes.setBuyName(buyName);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(buyName);

        itemRes.setColorIcon(Color.parseColor("#F6E072"));
        itemRes.setBuyMaterial(buyMaterial);
        return itemRes;
    }

    /**
     * Paid touch-animation variant that combines the new flag, the purchase name and a purchase
     * material from the shared manager.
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

        itemRes.setColorIcon(Color.parseColor("#F6E072"));
        itemRes.setBuyMaterial(buyMaterial);
        return itemRes;
    }
}
