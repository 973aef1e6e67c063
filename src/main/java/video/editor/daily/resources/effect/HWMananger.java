/*
 * Builds and holds a fixed list of four frame resources and serves them by index. Their frame
 * paths are values such as "hw_2020_1", with no folder or extension, unlike the asset paths used
 * for icons. A lazily created singleton keeps the first caller's context and passes it to each
 * resource through private helper overloads. One entry is free. Three share the purchase name
 * "buy_effect_hw_2020", and each of those gets a purchase material from the shared
 * BuyMaterialManager. The list is only filled in the constructor.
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
public class HWMananger extends EffectItemMananger implements WBManager {
    /** 资源列表 */
    private List<WBRes> resList;
    /** 资源管理器实例 */
    private static HWMananger itemManager = null;

    /**
     * Context from the first getInstance call, attached to every resource built by the helpers
     * below.
     */
    private Context context;

    /**
     * Index order does not follow the number in each frame path. Index 1 ("Sumpkin") uses
     * "hw_2020_3" and index 2 ("Eye") uses "hw_2020_2", so reordering the add calls changes which
     * frame path each index maps to.
     */
    private HWMananger(Context context) {
        this.context = context;
        resList = new ArrayList<>();

        resList.add(initAssetsItem("Spider", "frame/icon/img_frame_hw_01spider.webp", "hw_2020_1"));
        resList.add(initAssetsItem("Sumpkin", "frame/icon/img_frame_hw_02sumpkin_vip.webp", "hw_2020_3", "buy_effect_hw_2020"));
        resList.add(initAssetsItem("Eye", "frame/icon/img_frame_hw_03eye_vip.webp", "hw_2020_2", "buy_effect_hw_2020"));
        resList.add(initAssetsItem("Star", "frame/icon/img_frame_hw_04star_vip.webp", "hw_2020_4", "buy_effect_hw_2020"));
    }

    /**
     * Creates the instance on the first call only. Later calls return it unchanged and ignore
     * their context argument.
     */
    public static HWMananger getInstance(Context context){
        if (null == itemManager){
            itemManager = new HWMananger(context);
        }
        return itemManager;
    }


    /**
     * Free frame entry with no purchase data. Overload resolution chooses it when three String
     * arguments are passed, as for "Spider".
     */
    private GifFrameRes initAssetsItem(String name, String iconFileName, String path) {
        GifFrameRes itemRes = new GifFrameRes();
        itemRes.setContext(context);
        itemRes.setName(name);
        itemRes.setIconType(WBRes.LocationType.ASSERT);
        itemRes.setIconFileName(iconFileName);
        itemRes.setFramePath(path);
        itemRes.setColorIcon(Color.parseColor("#FFBA00"));
        return itemRes;
    }

    /**
     * Free frame entry that is also flagged as new.
     */
    private GifFrameRes initNewAssetsItem(String name, String iconFileName, String path) {
        GifFrameRes itemRes = new GifFrameRes();
        itemRes.setContext(context);
        itemRes.setName(name);
        itemRes.setIconType(WBRes.LocationType.ASSERT);
        itemRes.setIconFileName(iconFileName);
        itemRes.setFramePath(path);
        itemRes.setIsNewValue(true);
        itemRes.setColorIcon(Color.parseColor("#FFBA00"));
        return itemRes;
    }

    /**
     * Uses List.contains, which compares through equals, so the result depends on how the frame
     * resource class defines equality.
     */
    public boolean contains(WBRes wbRes) {
        return resList.contains(wbRes);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Zero-based lookup in constructor order, valid for 0 to 3. Example: index 3 returns "Star"
     * with frame path "hw_2020_4". Other indexes make ArrayList throw IndexOutOfBoundsException.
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
     * Four-argument paid frame helper used by the constructor for the three paid entries. It
     * stores the purchase name and then attaches the material that the shared purchase manager
     * creates from that name.
     */
    private GifFrameRes initAssetsItem(String name, String iconFileName, String path, String buyName) {
        GifFrameRes itemRes = new GifFrameRes();
        itemRes.setContext(context);
        itemRes.setName(name);
        itemRes.setIconType(WBRes.LocationType.ASSERT);
        itemRes.setIconFileName(iconFileName);
        itemRes.setFramePath(path);
        itemRes.setBuyName(buyName);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(buyName);

        itemRes.setColorIcon(Color.parseColor("#FFBA00"));
        itemRes.setBuyMaterial(buyMaterial);
        return itemRes;
    }

    /**
     * New-flagged paid frame variant. It attaches the purchase material built from buyName.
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

        itemRes.setColorIcon(Color.parseColor("#FFBA00"));
        itemRes.setBuyMaterial(buyMaterial);
        return itemRes;
    }

    /**
     * Touch-animation resource keyed by a class rather than a frame path. Overload resolution
     * picks it when the third argument is a Class.
     */
    private TouchAnimRes initAssetsItem(String name, String iconFileName, Class cls) {
        TouchAnimRes itemRes = new TouchAnimRes();
        itemRes.setContext(context);
        itemRes.setName(name);
        itemRes.setaClass(cls);
        itemRes.setIconFileName(iconFileName);
        itemRes.setIconType(WBRes.LocationType.ASSERT);

        itemRes.setColorIcon(Color.parseColor("#FFBA00"));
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

        itemRes.setColorIcon(Color.parseColor("#FFBA00"));
        return itemRes;
    }

    /**
     * Paid touch-animation variant. It records the purchase name and attaches the matching
     * purchase material.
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

        itemRes.setColorIcon(Color.parseColor("#FFBA00"));
        itemRes.setBuyMaterial(buyMaterial);
        return itemRes;
    }

    /**
     * Paid touch-animation variant that also sets the new flag.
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

        itemRes.setColorIcon(Color.parseColor("#FFBA00"));
        itemRes.setBuyMaterial(buyMaterial);
        return itemRes;
    }

}
