/*
 * Provides two New Year effects. Both are built as TouchAnimRes items that pair an animation class
 * with a PNG icon from assets, and both are flagged as new. The private constructor fills the list
 * once, and getInstance returns the single shared instance, so getCount and getRes(int) read the
 * same two entries. The second item is paid: it carries purchase material named "buy_Frame".
 * Builders that take a colour parameter use it as the icon colour; the others set a fixed tint or
 * none at all.
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.NewYearsDay2020_Frame03FramePart;
import mobi.alriro.ffplayerlib.frame.SwayingLightsFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;

public class NewYearMananger extends EffectItemMananger implements WBManager {
    /**
     * Single shared instance, null until getInstance first runs.
     */
    private static NewYearMananger itemManager;
    private List<WBRes> resList;
    /**
     * Read by every builder, so all items share the constructor's context.
     */
    private Context context;

    private NewYearMananger(Context context) {
        // Assigned before the list is built because the builders read it; otherwise each item
        // would hold a null context.
        this.context = context;
        resList = new ArrayList<WBRes>();
        // Both entries are named "2021", so the name does not tell them apart. Passing a Class as
        // the third argument routes the call to the TouchAnimRes overload, and this free one gets
        // that builder's fixed tint "#FF6600".
        resList.add(initNewAssetsItem("2021","frame/newyear/img_frame_202.png", SwayingLightsFramePart.class));
        // The five-argument call records "buy_Frame" as the buy name and attaches material created
        // for it. It uses the passed colour, "#FF6600" parsed to 0xFFFF6600, which matches the
        // free item's tint.
        resList.add(initNewAssetsItem("2021","frame/newyear/img_frame_201.png", NewYearsDay2020_Frame03FramePart.class, "buy_Frame", Color.parseColor("#FF6600")));

    }

    /**
     * Creates the instance on the first call only; the context given then is the one both items
     * keep.
     */
    public static NewYearMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new NewYearMananger(context);
        }
        return itemManager;
    }

    /**
     * Free GifFrameRes builder with the fixed tint "#B5B5B5".
     */
    private GifFrameRes initAssetsItem(String name,String assetsFileName,String framePath) {
        GifFrameRes item = new GifFrameRes();

        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(assetsFileName);
        item.setFramePath(framePath);
        item.setColorIcon(Color.parseColor("#B5B5B5"));

        return item;
    }

    /**
     * New-flagged GifFrameRes builder; its fixed tint "#4F7300" differs from that of the non-new
     * variant.
     */
    private GifFrameRes initNewAssetsItem(String name,String assetsFileName,String framePath) {
        GifFrameRes item = new GifFrameRes();

        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(assetsFileName);
        item.setFramePath(framePath);
        item.setColorIcon(Color.parseColor("#4F7300"));
        item.setIsNewValue(true);
        return item;
    }

    /**
     * Compares by equals through List.contains against the two built items.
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
        // Only 0 and 1 are valid; ArrayList.get throws IndexOutOfBoundsException for anything
        // else.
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
     * Paid GifFrameRes builder: the caller's colour becomes the icon colour directly. It attaches
     * material for buyName but does not store the buy name on the item.
     */
    private GifFrameRes initAssetsItem( String name, String assetsFileName, String framePath, String buyName, int color) {
        GifFrameRes item = new GifFrameRes();

        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(assetsFileName);
        item.setFramePath(framePath);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        item.setColorIcon(color);
        item.setBuyMaterial(buyMaterial);
        return item;
    }

    /**
     * Paid GifFrameRes builder with the new flag set.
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
        item.setColorIcon(color);
        item.setBuyMaterial(buyMaterial);
        return item;
    }

    /**
     * Free TouchAnimRes builder that sets no icon colour at all.
     */
    private TouchAnimRes initAssetsItem(String name,String assetsFileName,Class animClass){
        TouchAnimRes touchAnimRes=new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(animClass);
        touchAnimRes.setIconFileName(assetsFileName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        return touchAnimRes;
    }
    /**
     * Free, new-flagged TouchAnimRes builder with the fixed tint "#FF6600"; the first list entry
     * comes from here.
     */
    private TouchAnimRes initNewAssetsItem(String name,String assetsFileName,Class animClass){
        TouchAnimRes touchAnimRes=new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(animClass);
        touchAnimRes.setIconFileName(assetsFileName);
        touchAnimRes.setIsNewValue(true);
        touchAnimRes.setColorIcon(Color.parseColor("#FF6600"));
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        return touchAnimRes;
    }

    /**
     * Paid TouchAnimRes builder: stores buyName, attaches the created material, and uses the
     * caller's colour.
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
        touchAnimRes.setColorIcon(color);
        touchAnimRes.setBuyMaterial(buyMaterial);
        return touchAnimRes;
    }
    /**
     * New-flagged paid TouchAnimRes builder; the second list entry comes from here, with
     * "buy_Frame" and "#FF6600".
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
        touchAnimRes.setColorIcon(color);
        touchAnimRes.setBuyMaterial(buyMaterial);
        return touchAnimRes;
    }
}
