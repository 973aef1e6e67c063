/*
 * Serves a fixed list of four touch effects through WBManager, each tied to a frame-part class. A
 * lazily created singleton builds the list in its constructor. The two free entries come from the
 * new-flagged three-argument TouchAnimRes factory. The two purchase entries come from the
 * new-flagged five-argument factory, which also asks the shared BuyMaterialManager for a
 * BuyMaterial. Items are read back only by position through getCount and getRes(int).
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.BarrageFramePart;
import mobi.alriro.ffplayerlib.frame.PetalFramePart;
import mobi.alriro.ffplayerlib.frame.TksLeaves01FramePart;
import mobi.alriro.ffplayerlib.frame.TksShatterFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;

public class TksMananger2 extends EffectItemMananger implements WBManager {
    /**
     * Holds items in the order added; getRes(int) indexes into it.
     */
    private List<WBRes> resList;
    /**
     * Context of the first getInstance call, copied into every item the factories build.
     */
    private Context context;
    /**
     * Single shared instance, null until first requested.
     */
    private static TksMananger2 itemManager;

    private TksMananger2(Context context) {
        this.context = context;
        resList = new ArrayList<>();

        // A Class as third argument selects the new-flagged touch factory with the fixed #E0372F
        // tint, so Chilly becomes index 0.
        resList.add(initNewAssetsItem("Chilly", "frame/02_thanks/img_touch_01_chilly.png",
                TksLeaves01FramePart.class));
        // Maple takes the same path and becomes index 1.
        resList.add(initNewAssetsItem("Maple", "frame/02_thanks/img_touch_02_maple.png", TksShatterFramePart.class));
        // Adding a buy name and a colour selects the new-flagged purchase touch factory. Barrage
        // (index 2) and Fall (index 3) are both created from the same buy name with the #E0372F
        // tint.
        resList.add(initNewAssetsItem("Barrage", "frame/02_thanks/img_touch_03_barrage.png",
                BarrageFramePart.class, "buy_effect_tg_2020", Color.parseColor("#E0372F")));
        resList.add(initNewAssetsItem("Fall", "frame/02_thanks/img_touch_04_fall.png",
                PetalFramePart.class, "buy_effect_tg_2020", Color.parseColor("#E0372F")));
    }

    /**
     * The first call builds the list; later calls return that object and do not use their context.
     */
    public static TksMananger2 getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new TksMananger2(context);
        }
        return itemManager;
    }

    /**
     * Unflagged frame item with the grey #B5B5B5 tint.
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
     * The match is decided by equals through List.contains.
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
     * Frame item with a BuyMaterial and the caller's tint; the buy name string itself is not
     * stored.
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
     * Same as the purchase frame factory above, flagged new.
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
     * Unflagged touch item with no tint and no purchase data.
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
     * Factory for Chilly and Maple: it sets the new flag and the fixed #E0372F tint, with no
     * purchase data.
     */
    private TouchAnimRes initNewAssetsItem(String name, String assetPath, Class aClass) {
        TouchAnimRes touchRes = new TouchAnimRes();
        touchRes.setContext(context);
        touchRes.setName(name);
        touchRes.setaClass(aClass);
        touchRes.setIconFileName(assetPath);
        touchRes.setIsNewValue(true);
        touchRes.setColorIcon(Color.parseColor("#E0372F"));
        touchRes.setIconType(WBRes.LocationType.ASSERT);
        return touchRes;
    }


    /**
     * Stores the buy name, a BuyMaterial from the shared manager and the caller's tint, without
     * the new flag.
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
     * Factory for Barrage and Fall: the purchase setup above plus the new flag.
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
