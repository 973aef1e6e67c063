/*
 * Builds a fixed, ordered catalogue of three effect items and serves them through the WBManager
 * interface. getInstance creates one shared instance, and its constructor fills resList by calling
 * the private factory overloads. Each overload makes either a GifFrameRes (asset icon plus frame
 * path) or a TouchAnimRes (asset icon plus frame-part class). It stamps that item with the kept
 * Context, an asset icon location and a fixed tint. Callers then read items by position with
 * getCount and getRes(int), and lookups by name always miss.
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.HWNightFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;

public class TerrorMananger extends EffectItemMananger implements WBManager {
    /**
     * Items in insertion order; an item's index here is the index getRes(int) accepts.
     */
    private  List<WBRes> resList;
    /**
     * Context given to the first getInstance call; every item built by the factories receives it.
     */
    private Context context;
    /**
     * Shared instance, null until the first getInstance call creates it.
     */
    private static TerrorMananger itemManager;

    private TerrorMananger(Context context) {
        this.context=context;
        resList = new ArrayList<>();


        // Three String arguments select the GifFrameRes overload, so Skeleton and Witch become
        // frame-path items at indexes 0 and 1, with the third string stored as the frame path.
        resList.add(initAssetsItem("Skeleton", "frame/icon/img_frame_hw_01skeleton.webp", "hw_06"));
        resList.add(initAssetsItem("Witch", "frame/icon/img_frame_hw_02Witch.webp", "hw_09"));
        // A trailing Class selects the TouchAnimRes overload that records the buy name but looks
        // up no BuyMaterial; Night lands at index 2.
        resList.add(initAssetsItem("Night", "frame/icon/img_frame_hw_04night_vip.webp",
                "buy_name", HWNightFramePart.class));
    }

    /**
     * Constructs only on the first call; later calls return the same object and ignore their
     * context argument, so every item keeps the first caller's Context.
     */
    public static TerrorMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new TerrorMananger(context);
        }
        return itemManager;
    }

    /**
     * Plain frame item with no new flag and no purchase data. The tint string parses to the ARGB
     * int 0xFF947DCB, and every factory in this class sets that same tint.
     */
    private  GifFrameRes initAssetsItem(String name, String assetPath,String framePath) {
        GifFrameRes gifRes = new GifFrameRes();
        gifRes.setContext(context);
        gifRes.setName(name);
        gifRes.setIconType(WBRes.LocationType.ASSERT);
        gifRes.setIconFileName(assetPath);
        gifRes.setFramePath(framePath);
        gifRes.setColorIcon(Color.parseColor("#947DCB"));
        return gifRes;
    }

    /**
     * Same as the plain frame factory but flagged new.
     */
    private  GifFrameRes initNewAssetsItem(String name, String assetPath,String framePath) {
        GifFrameRes gifRes = new GifFrameRes();
        gifRes.setContext(context);
        gifRes.setName(name);
        gifRes.setIconType(WBRes.LocationType.ASSERT);
        gifRes.setIconFileName(assetPath);
        gifRes.setFramePath(framePath);
        gifRes.setIsNewValue(true);
        gifRes.setColorIcon(Color.parseColor("#947DCB"));
        return gifRes;
    }

    /**
     * Relies on List.contains, so a match is decided by equals on the resource objects.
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
     * Frame item that stores the buy name only as a string; unlike the five-argument variants, no
     * BuyMaterial is created.
     */
    private GifFrameRes initAssetsItem(String name, String assetPath,String buyName,String framePath) {
        GifFrameRes gifRes = new GifFrameRes();
        gifRes.setContext(context);
        gifRes.setName(name);
        gifRes.setIconType(WBRes.LocationType.ASSERT);
        gifRes.setIconFileName(assetPath);
        gifRes.setBuyName(buyName);
        gifRes.setFramePath(framePath);
        gifRes.setColorIcon(Color.parseColor("#947DCB"));
        return gifRes;
    }


    /**
     * Frame item flagged new, given a BuyMaterial that the shared BuyMaterialManager creates from
     * buyName, and tinted with the class's fixed value.
     */
    private GifFrameRes initNewAssetsItem(String name, String assetPath, String framePath,String buyName,int color) {
        GifFrameRes gifRes = new GifFrameRes();
        gifRes.setContext(context);
        gifRes.setName(name);
        gifRes.setIconType(WBRes.LocationType.ASSERT);
        gifRes.setIconFileName(assetPath);
        gifRes.setFramePath(framePath);
        gifRes.setIsNewValue(true);
        BuyMaterial buy = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        gifRes.setColorIcon(Color.parseColor("#947DCB"));
        gifRes.setBuyMaterial(buy);
        return gifRes;
    }

    /**
     * Same purchase setup as the new-flagged frame factory above, without the new flag; it stores
     * both the buy name and the created BuyMaterial.
     */
    private GifFrameRes initAssetsItem(String name, String assetPath, String framePath,String buyName,int color) {
        GifFrameRes gifRes = new GifFrameRes();
        gifRes.setContext(context);
        gifRes.setName(name);
        gifRes.setIconType(WBRes.LocationType.ASSERT);
        gifRes.setIconFileName(assetPath);
        gifRes.setFramePath(framePath);
        gifRes.setBuyName(buyName);
        BuyMaterial buy = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        gifRes.setColorIcon(Color.parseColor("#947DCB"));
        gifRes.setBuyMaterial(buy);
        return gifRes;
    }






    /**
     * Touch item driven by aClass, flagged new, with no purchase data.
     */
    private TouchAnimRes initNewAssetsItem(String name, String assetPath,Class aClass) {
        TouchAnimRes touchRes = new TouchAnimRes();
        touchRes.setContext(context);
        touchRes.setName(name);
        touchRes.setaClass(aClass);
        touchRes.setIconFileName(assetPath);
        touchRes.setIsNewValue(true);
        touchRes.setIconType(WBRes.LocationType.ASSERT);
        touchRes.setColorIcon(Color.parseColor("#947DCB"));
        return touchRes;
    }



    /**
     * Touch item with no new flag and no purchase data.
     */
    private TouchAnimRes initAssetsItem(String name, String assetPath,Class aClass) {
        TouchAnimRes touchRes = new TouchAnimRes();
        touchRes.setContext(context);
        touchRes.setName(name);
        touchRes.setaClass(aClass);
        touchRes.setIconFileName(assetPath);
        touchRes.setIconType(WBRes.LocationType.ASSERT);
        touchRes.setColorIcon(Color.parseColor("#947DCB"));
        return touchRes;
    }


    /**
     * Touch item flagged new that stores the buy name and a BuyMaterial obtained from the shared
     * manager.
     */
    private TouchAnimRes initNewAssetsItem(String name, String assetPath, Class aClass,String buyName,int iconColor) {
        TouchAnimRes touchRes = new TouchAnimRes();
        touchRes.setContext(context);
        touchRes.setName(name);
        touchRes.setaClass(aClass);
        touchRes.setIconFileName(assetPath);
        touchRes.setIconType(WBRes.LocationType.ASSERT);
        touchRes.setIsNewValue(true);
        touchRes.setBuyName(buyName);
        BuyMaterial buy = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        touchRes.setColorIcon(Color.parseColor("#947DCB"));
        touchRes.setBuyMaterial(buy);
        return touchRes;
    }







    /**
     * Path taken by Night: buyName is kept as a plain string, and no BuyMaterial lookup happens.
     */
    private TouchAnimRes initAssetsItem(String name, String assetPath,String buyName,Class aClass) {
        TouchAnimRes touchRes = new TouchAnimRes();
        touchRes.setContext(context);
        touchRes.setName(name);
        touchRes.setaClass(aClass);
        touchRes.setIconFileName(assetPath);
        touchRes.setBuyName(buyName);
        touchRes.setIconType(WBRes.LocationType.ASSERT);
        touchRes.setColorIcon(Color.parseColor("#947DCB"));
        return touchRes;
    }


    /**
     * Same purchase setup as the new-flagged touch factory, without the new flag.
     */
    private TouchAnimRes initAssetsItem(String name, String assetPath, Class aClass,String buyName,int iconColor) {
        TouchAnimRes touchRes = new TouchAnimRes();
        touchRes.setContext(context);
        touchRes.setName(name);
        touchRes.setaClass(aClass);
        touchRes.setIconFileName(assetPath);
        touchRes.setIconType(WBRes.LocationType.ASSERT);
        touchRes.setBuyName(buyName);
        BuyMaterial buy = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        touchRes.setColorIcon(Color.parseColor("#947DCB"));
        touchRes.setBuyMaterial(buy);
        return touchRes;
    }





}
