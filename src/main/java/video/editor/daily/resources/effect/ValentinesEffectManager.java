/*
 * Builds and serves a fixed, ordered list of five Valentine animation items for a resource picker.
 * getInstance lazily creates one shared instance, and its constructor fills resList once through
 * the private builder overloads. After that the list is only read: by index through getRes(int)
 * and getCount, or by membership through contains. Every builder stamps the item with the stored
 * context, an asset-based icon and the icon colour #764DA2. The overload the constructor picks
 * decides whether the item also carries a purchase key.
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.ValentinedayOneAnimPart;
import mobi.alriro.ffplayerlib.frame.Valentines2020_02FramePart;
import mobi.alriro.ffplayerlib.frame.Valentines2020_03FramePart;
import mobi.alriro.ffplayerlib.frame.Valentines2020_04FramePart;
import mobi.alriro.ffplayerlib.frame.Valentines2020_05FramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;

public class ValentinesEffectManager extends EffectItemMananger implements WBManager {
    /**
     * Lazily created shared instance; it stays null until the first getInstance call and is never
     * reset afterwards.
     */
    private static ValentinesEffectManager itemManager = null;
    /**
     * The order items are added here is the order callers see through getRes(int): index 0 is
     * "Dear01" and index 4 is "Dear05".
     */
    private List<WBRes> resList;
    /**
     * Captured once by the constructor and handed to every item the builders create.
     */
    private Context context;

    private ValentinesEffectManager(Context context){
        this.context = context;
        resList = new ArrayList<>();

        // Passing a Class object selects the TouchAnimRes overloads, not the String framePath
        // ones. A fourth argument adds the "buy_Frame" purchase key, as here and for Dear03 and
        // Dear04, while Dear02 and Dear05 get none.
        resList.add(initNewAssetsItem("Dear01", "frame/icon/valentine1_big.webp", ValentinedayOneAnimPart.class,"buy_Frame" ));
        resList.add(initNewAssetsItem("Dear02", "frame/icon/valentine2_big.webp", Valentines2020_02FramePart.class));
        resList.add(initNewAssetsItem("Dear03", "frame/icon/valentine3_big.webp", Valentines2020_03FramePart.class,"buy_Frame" ));
        resList.add(initNewAssetsItem("Dear04", "frame/icon/valentine4_big.webp", Valentines2020_04FramePart.class,"buy_Frame" ));
        resList.add(initNewAssetsItem("Dear05", "frame/icon/valentine5_big.webp", Valentines2020_05FramePart.class));
    }


    /**
     * Only the first call's context is used; later calls return the same instance and their
     * argument has no effect.
     */
    public static ValentinesEffectManager getInstance(Context context){
        if(itemManager == null)
            itemManager = new ValentinesEffectManager(context);
        return itemManager;
    }

    /**
     * Builds a frame item that reads its icon from app assets and points at a frame path, with
     * neither the new flag nor purchase data.
     */
    private GifFrameRes initAssetsItem(String name, String iconFileName, String framePath){
        GifFrameRes item = new GifFrameRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(iconFileName);
        item.setFramePath(framePath);
        // Color.parseColor with six hex digits yields an opaque ARGB int, here 0xFF764DA2.
        item.setColorIcon(Color.parseColor("#764DA2"));
        return item;
    }

    /**
     * Same as the three-argument frame builder above, but it also sets the new flag on the item.
     */
    private GifFrameRes initNewAssetsItem(String name, String iconFileName, String framePath){
        GifFrameRes item = new GifFrameRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(iconFileName);
        item.setFramePath(framePath);
        item.setIsNewValue(true);
        item.setColorIcon(Color.parseColor("#764DA2"));
        return item;
    }

    /**
     * Membership relies on List.contains, so a match follows the items' equals method.
     */
    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int i) {
        // Valid indices are 0 to getCount() - 1, that is 0 to 4; any other index throws
        // IndexOutOfBoundsException from ArrayList.get.
        return resList.get(i);
    }

    @Override
    public WBRes getRes(String s) {
        // Name lookup is not served: the result is null for any string, so callers must reach
        // items by index.
        return null;
    }

    @Override
    public boolean isRes(String s) {
        // Reports no string as a known resource, in line with getRes(String) returning null.
        return false;
    }
    /**
     * Frame-item builder that also attaches a BuyMaterial created from the purchase key; unlike
     * the TouchAnimRes builders, it does not record the key as the buy name.
     */
    private GifFrameRes initAssetsItem(String name, String iconFileName, String framePath,String buy){
        GifFrameRes item = new GifFrameRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(iconFileName);
        item.setFramePath(framePath);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(buy);
        item.setColorIcon(Color.parseColor("#764DA2"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }

    private GifFrameRes initNewAssetsItem(String name, String iconFileName, String framePath,String buy){
        GifFrameRes item = new GifFrameRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(iconFileName);
        item.setFramePath(framePath);
        item.setIsNewValue(true);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(buy);
        item.setColorIcon(Color.parseColor("#764DA2"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }
    /**
     * Builds a touch animation item whose animation is named by the class object, with an asset
     * icon and no purchase data; Dear02 and Dear05 go through the new-flag twin of this builder.
     */
    private TouchAnimRes initAssetsItem(String name, String iconFileName, Class aClass){
        TouchAnimRes item = new TouchAnimRes();
        item.setContext(context);
        item.setName(name);
        item.setaClass(aClass);
        item.setIconFileName(iconFileName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setColorIcon(Color.parseColor("#764DA2"));
        return item;
    }

    private TouchAnimRes initNewAssetsItem(String name, String iconFileName, Class aClass){
        TouchAnimRes item = new TouchAnimRes();
        item.setContext(context);
        item.setName(name);
        item.setaClass(aClass);
        item.setIconFileName(iconFileName);
        item.setIsNewValue(true);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setColorIcon(Color.parseColor("#764DA2"));
        return item;
    }

    /**
     * Records the key twice, once as the buy name and once as the source of the attached
     * BuyMaterial.
     */
    private TouchAnimRes initAssetsItem(String name, String iconFileName, Class aClass, String itemName, int p){
        TouchAnimRes item = new TouchAnimRes();
        item.setContext(context);
        item.setName(name);
        item.setaClass(aClass);
        item.setIconFileName(iconFileName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setBuyName(itemName);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(itemName);
        item.setColorIcon(Color.parseColor("#764DA2"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }

    /**
     * Used for Dear01, Dear03 and Dear04: sets the new flag, stores the purchase key as buy name
     * and turns it into a BuyMaterial.
     */
    private TouchAnimRes initNewAssetsItem(String name, String iconFileName, Class aClass, String itemName){
        TouchAnimRes item = new TouchAnimRes();
        item.setContext(context);
        item.setName(name);
        item.setaClass(aClass);
        item.setIconFileName(iconFileName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIsNewValue(true);
        item.setBuyName(itemName);
        BuyMaterial buyMaterial= BuyMaterialManager.getInstance().createBuyMaterial(itemName);
        item.setColorIcon(Color.parseColor("#764DA2"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }
}
