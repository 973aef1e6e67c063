/*
 * Builds and serves a fixed, ordered list of five selectable effect items, each pairing an
 * animation class with an icon image from the app's assets. The private constructor fills the list
 * once through the initAssetsItem overloads, and getInstance keeps that one instance in a static
 * field, so every caller sees the same list. Callers read it by position through getCount and
 * getRes(int), while both string lookups always miss. Love1 and Love2 carry no purchase material;
 * Love3, Beach1 and Beach2 each get one named "buy_filter".
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.BeachFramePart;
import mobi.alriro.ffplayerlib.frame.SurfingFramePart;
import mobi.alriro.ffplayerlib.frame.VDCandyFramePart;
import mobi.alriro.ffplayerlib.frame.VDHeartFramePart;
import mobi.alriro.ffplayerlib.frame.VDRoseFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;

public class LoveMananger extends EffectItemMananger implements WBManager {
    /**
     * Holds the single shared instance; it stays null until the first getInstance call and nothing
     * here resets it.
     */
    private static LoveMananger itemManager;
    private List<WBRes> resList;
    /**
     * Read by every builder method, so each created item gets the same context.
     */
    private Context context;

    private LoveMananger(Context context) {
        // Must be assigned before the list is filled, because the builders read this field; moved
        // below them, every item would get a null context.
        this.context = context;
        resList = new ArrayList<WBRes>();
        // A Class as the third argument selects the TouchAnimRes overload rather than the
        // GifFrameRes one taking a String frame path. The five-argument form used from Love3 on
        // additionally records a buy name and attaches purchase material.
        resList.add(initAssetsItem("Love1","frame/icon/img_frame_27.webp", VDCandyFramePart.class));
        resList.add(initAssetsItem("Love2","frame/icon/img_frame_28.webp", VDRoseFramePart.class));
        resList.add(initAssetsItem("Love3","frame/icon/img_frame_29.webp", VDHeartFramePart.class,"buy_filter", Color.parseColor("#F6E072")));
        resList.add(initAssetsItem("Beach1","frame/icon/img_frame_30.webp", SurfingFramePart.class,"buy_filter", Color.parseColor("#F6E072")));
        resList.add(initAssetsItem("Beach2","frame/icon/img_frame_31.webp", BeachFramePart.class,"buy_filter", Color.parseColor("#F6E072")));
    }

    /**
     * Creates the instance on the first call only; the context passed then is the one all items
     * keep, and context arguments on later calls have no effect.
     */
    public static LoveMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new LoveMananger(context);
        }
        return itemManager;
    }

    /**
     * Free GifFrameRes builder: icon comes from assets and its colour is the fixed "#FB3A4D",
     * which Color.parseColor turns into 0xFFFB3A4D (full alpha for the six-digit form).
     */
    private GifFrameRes initAssetsItem(String name,String assetsFileName,String framePath) {
        GifFrameRes item = new GifFrameRes();

        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(assetsFileName);
        item.setFramePath(framePath);
        item.setColorIcon(Color.parseColor("#FB3A4D"));

        return item;
    }

    /**
     * Same as the free GifFrameRes builder above, but also flags the item as new through
     * setIsNewValue(true).
     */
    private GifFrameRes initNewAssetsItem(String name,String assetsFileName,String framePath) {
        GifFrameRes item = new GifFrameRes();

        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(assetsFileName);
        item.setFramePath(framePath);
        item.setIsNewValue(true);
        item.setColorIcon(Color.parseColor("#FB3A4D"));

        return item;
    }

    /**
     * Decided by List.contains, which compares the argument with equals against each of the five
     * built items.
     */
    public boolean contains(WBRes item) {
        return resList.contains(item);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        // Index is a list position from 0 to getCount() - 1; anything outside that makes
        // ArrayList.get throw IndexOutOfBoundsException.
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
     * Paid GifFrameRes builder: asks the BuyMaterialManager singleton to create material for
     * buyName and attaches it. It does not record the buy name itself, unlike the paid
     * TouchAnimRes builders below.
     */
    private GifFrameRes initAssetsItem( String name, String assetsFileName, String framePath, String buyName, int color) {
        GifFrameRes item = new GifFrameRes();

        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(assetsFileName);
        item.setFramePath(framePath);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        item.setColorIcon(Color.parseColor("#FB3A4D"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }

    /**
     * Paid GifFrameRes builder that also flags the item as new.
     */
    private GifFrameRes initNewAssetsItem( String name, String assetsFileName, String framePath, String buyName, int color) {
        GifFrameRes item = new GifFrameRes();

        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(assetsFileName);
        item.setFramePath(framePath);
        item.setIsNewValue(true);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        item.setColorIcon(Color.parseColor("#FB3A4D"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }

    /**
     * Free TouchAnimRes builder that stores the animation class instead of a frame path; the
     * constructor uses it for Love1 and Love2.
     */
    private TouchAnimRes initAssetsItem(String name,String assetsFileName,Class animClass){
        TouchAnimRes touchAnimRes=new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(animClass);
        touchAnimRes.setIconFileName(assetsFileName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setColorIcon(Color.parseColor("#FB3A4D"));
        return touchAnimRes;
    }
    /**
     * Free TouchAnimRes builder with the new flag set.
     */
    private TouchAnimRes initNewAssetsItem(String name,String assetsFileName,Class animClass){
        TouchAnimRes touchAnimRes=new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(animClass);
        touchAnimRes.setIconFileName(assetsFileName);
        touchAnimRes.setIsNewValue(true);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setColorIcon(Color.parseColor("#FB3A4D"));
        return touchAnimRes;
    }

    /**
     * Paid TouchAnimRes builder: stores buyName on the item and attaches material created for it.
     * The constructor uses it with "buy_filter" for Love3, Beach1 and Beach2.
     */
    private TouchAnimRes initAssetsItem(String name, String assetsFileName, Class animClass, String buyName, int color) {
        TouchAnimRes touchAnimRes=new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(animClass);
        touchAnimRes.setIconFileName(assetsFileName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);


        touchAnimRes.setBuyName(buyName);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        touchAnimRes.setColorIcon(Color.parseColor("#FB3A4D"));
        touchAnimRes.setBuyMaterial(buyMaterial);
        return touchAnimRes;
    }
    /**
     * Paid TouchAnimRes builder that also flags the item as new.
     */
    private TouchAnimRes initNewAssetsItem(String name, String assetsFileName, Class animClass, String buyName, int color) {
        TouchAnimRes touchAnimRes=new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(animClass);
        touchAnimRes.setIconFileName(assetsFileName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setIsNewValue(true);

        touchAnimRes.setBuyName(buyName);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        touchAnimRes.setColorIcon(Color.parseColor("#FB3A4D"));
        touchAnimRes.setBuyMaterial(buyMaterial);
        return touchAnimRes;
    }

}
