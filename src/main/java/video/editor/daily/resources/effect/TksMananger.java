/*
 * Keeps a singleton list of three effect items that callers look up by position through WBManager.
 * The constructor runs once, from the first getInstance call, and fills resList through private
 * factory overloads. The argument types choose between a GifFrameRes (icon plus frame path) and a
 * TouchAnimRes (icon plus frame-part class). Every item gets the kept Context and an asset icon,
 * and the five-argument factories also attach a BuyMaterial for a purchase name.
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.TksLeavesFramePart;
import mobi.alriro.ffplayerlib.frame.TksTurkeyFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;

public class TksMananger extends EffectItemMananger implements WBManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static TksMananger itemManager;
    /**
     * The insertion order here is the index order that getRes(int) exposes.
     */
    private List<WBRes> resList;
    private Context context;

    private TksMananger(Context context) {
        this.context = context;
        resList = new ArrayList<>();

        // A trailing Class selects the new-flagged TouchAnimRes factory, so Thanks is index 0 with
        // the fixed #4F7300 tint.
        resList.add(initNewAssetsItem("Thanks", "frame/01_thanks/img_effect_01_thanks.png",
                TksTurkeyFramePart.class));
        // Three Strings select the new-flagged GifFrameRes factory; the third string becomes the
        // frame path of this index 1 item.
        resList.add(initNewAssetsItem("Turkey", "frame/01_thanks/img_effect_02_turkey.png", "diagonafflower"));
        // Class, String and int select the new-flagged purchase TouchAnimRes factory. Here the
        // passed colour becomes the tint, so Fall gets #4F7300 plus a BuyMaterial for its buy
        // name.
        resList.add(initNewAssetsItem("Fall", "frame/01_thanks/img_effect_03_fall.png",
                TksLeavesFramePart.class, "buy_effect_tg_2020", Color.parseColor("#4F7300")));


    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static TksMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new TksMananger(context);
        }
        return itemManager;
    }

    /**
     * Unflagged frame item with the grey #B5B5B5 tint and no purchase data.
     */
    private GifFrameRes initAssetsItem(String name, String assetPath, String framePath) {
        GifFrameRes gifRes = new GifFrameRes();
        gifRes.setContext(context);
        gifRes.setName(name);
        gifRes.setIconType(WBRes.LocationType.ASSERT);
        gifRes.setIconFileName(assetPath);
        gifRes.setFramePath(framePath);
        gifRes.setColorIcon(Color.parseColor("#B5B5B5"));
        return gifRes;
    }

    /**
     * New-flagged frame item tinted #4F7300.
     */
    private GifFrameRes initNewAssetsItem(String name, String assetPath, String framePath) {
        GifFrameRes gifRes = new GifFrameRes();
        gifRes.setContext(context);
        gifRes.setName(name);
        gifRes.setIconType(WBRes.LocationType.ASSERT);
        gifRes.setIconFileName(assetPath);
        gifRes.setFramePath(framePath);
        gifRes.setColorIcon(Color.parseColor("#4F7300"));
        gifRes.setIsNewValue(true);
        return gifRes;
    }

    /**
     * Uses List.contains, so matching depends on equals of the resource objects.
     */
    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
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
     * Attaches a BuyMaterial and the given tint but does not store the buy name string, unlike the
     * TouchAnimRes purchase factories.
     */
    private GifFrameRes initAssetsItem(String name, String assetPath, String framePath, String buyName, int color) {
        GifFrameRes gifRes = new GifFrameRes();
        gifRes.setContext(context);
        gifRes.setName(name);
        gifRes.setIconType(WBRes.LocationType.ASSERT);
        gifRes.setIconFileName(assetPath);
        gifRes.setFramePath(framePath);
        BuyMaterial buy = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        gifRes.setColorIcon(color);
        gifRes.setBuyMaterial(buy);
        return gifRes;
    }

    /**
     * New-flagged counterpart of the purchase frame factory above.
     */
    private GifFrameRes initNewAssetsItem(String name, String assetPath, String framePath, String buyName, int color) {
        GifFrameRes gifRes = new GifFrameRes();
        gifRes.setContext(context);
        gifRes.setName(name);
        gifRes.setIconType(WBRes.LocationType.ASSERT);
        gifRes.setIconFileName(assetPath);
        gifRes.setFramePath(framePath);
        gifRes.setIsNewValue(true);
        BuyMaterial buy = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        gifRes.setColorIcon(color);
        gifRes.setBuyMaterial(buy);
        return gifRes;
    }

    /**
     * Unflagged touch item; no tint is set here and no purchase data is attached.
     */
    private TouchAnimRes initAssetsItem(String name, String assetPath, Class aClass) {
        TouchAnimRes touchRes = new TouchAnimRes();
        touchRes.setContext(context);
        touchRes.setName(name);
        touchRes.setaClass(aClass);
        touchRes.setIconFileName(assetPath);
        touchRes.setIconType(WBRes.LocationType.ASSERT);
        return touchRes;
    }


    /**
     * New-flagged touch item with the fixed #4F7300 tint, used for Thanks.
     */
    private TouchAnimRes initNewAssetsItem(String name, String assetPath, Class aClass) {
        TouchAnimRes touchRes = new TouchAnimRes();
        touchRes.setContext(context);
        touchRes.setName(name);
        touchRes.setaClass(aClass);
        touchRes.setIconFileName(assetPath);
        touchRes.setIsNewValue(true);
        touchRes.setColorIcon(Color.parseColor("#4F7300"));
        touchRes.setIconType(WBRes.LocationType.ASSERT);
        return touchRes;
    }


    /**
     * Stores both the buy name and a BuyMaterial from the shared BuyMaterialManager, and tints
     * with the caller's colour.
     */
    private TouchAnimRes initAssetsItem(String name, String assetPath, Class aClass, String buyName, int color) {
        TouchAnimRes touchRes = new TouchAnimRes();
        touchRes.setContext(context);
        touchRes.setName(name);
        touchRes.setaClass(aClass);
        touchRes.setIconFileName(assetPath);
        touchRes.setIconType(WBRes.LocationType.ASSERT);
        touchRes.setBuyName(buyName);
        BuyMaterial buy = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        touchRes.setColorIcon(color);
        touchRes.setBuyMaterial(buy);
        return touchRes;
    }


    /**
     * Path taken by Fall: the purchase setup of the factory above plus the new flag.
     */
    private TouchAnimRes initNewAssetsItem(String name, String assetPath, Class aClass, String buyName, int color) {
        TouchAnimRes touchRes = new TouchAnimRes();
        touchRes.setContext(context);
        touchRes.setName(name);
        touchRes.setaClass(aClass);
        touchRes.setIconFileName(assetPath);
        touchRes.setIconType(WBRes.LocationType.ASSERT);
        touchRes.setIsNewValue(true);
        touchRes.setBuyName(buyName);
        BuyMaterial buy = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        touchRes.setColorIcon(color);
        touchRes.setBuyMaterial(buy);
        return touchRes;
    }


}
