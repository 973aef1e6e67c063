/*
 * Builds, once per process, a fixed list of five asset-backed GifFrameRes items and serves them by
 * position through the WBManager interface. The private constructor fills the list in display
 * order through the initAssetsItem overloads, which copy the stored Context onto each resource.
 * getInstance creates the single instance on its first call and returns it from then on. getCount
 * and getRes(int) read that same list, so valid positions run from 0 to getCount() - 1. Items
 * built with a buy name also carry a BuyMaterial obtained from BuyMaterialManager.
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

public class OpenItemMananger extends EffectItemMananger implements WBManager {
    /**
     * Single shared instance, created lazily by getInstance and kept as long as the class is
     * loaded.
     */
    private static OpenItemMananger itemManager;

    /**
     * Resources in the order the constructor adds them; this insertion order is the position order
     * getRes(int) uses.
     */
    private List<WBRes> resList = null;
    /**
     * Context given to every resource the helpers build, so it has to be set before the list is
     * filled.
     */
    private Context context;

    private OpenItemMananger(Context context) {
        // Assigned first because every initAssetsItem call below reads this field; moving it after
        // the adds would give each resource a null context.
        this.context=context;

        resList=new ArrayList<WBRes>();
        // Position 0, the only entry here built without a buy name, so it has no BuyMaterial
        // attached.
        resList.add(initAssetsItem("MovieSense","frame/icon/img_frame_54.webp", "film_screen"));

        // Positions 1 to 4 all use the same buy name, so each asks BuyMaterialManager for material
        // under one key; after these four adds getCount() returns 5.
        resList.add(initAssetsItem("Closing1","frame/icon/img_frame_50.webp", "close_screen","buy_Frame", Color.parseColor("#84B9F0")));
        resList.add(initAssetsItem("Closing2","frame/icon/img_frame_53.webp", "close2_screen","buy_Frame", Color.parseColor("#84B9F0")));
        resList.add(initAssetsItem("Opening1","frame/icon/img_frame_52.webp", "open2_screen","buy_Frame", Color.parseColor("#84B9F0")));
        resList.add(initAssetsItem("Opening2","frame/icon/img_frame_51.webp", "open_screen","buy_Frame", Color.parseColor("#84B9F0")));


    }

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static OpenItemMananger getInstance (Context context){

        if (itemManager==null){
            itemManager = new OpenItemMananger(context);
        }

        return itemManager;
    }


    /**
     * Builds a GifFrameRes whose icon is read from assets and whose frame data is found through
     * framefilePath, with no purchase data attached.
     */
    private GifFrameRes initAssetsItem(String name, String iconFileName, String framefilePath){

        GifFrameRes res = new GifFrameRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconFileName);
        res.setFramePath(framefilePath);
        res.setColorIcon(Color.parseColor("#000000"));
        return res;
    }

    /**
     * Same as the three-argument initAssetsItem, but the resource is also flagged as new.
     */
    private GifFrameRes initNewAssetsItem(String name, String iconFileName, String framefilePath){

        GifFrameRes res = new GifFrameRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconFileName);
        res.setFramePath(framefilePath);
        res.setIsNewValue(true);
        res.setColorIcon(Color.parseColor("#000000"));
        return res;
    }

    @Override
    public WBRes getRes(String assetsFile) {
        return null;
    }

    @Override
    public boolean isRes(String filePath) {
        return false;
    }

    /**
     * Membership test through List.contains, so it matches by the resources' equals method.
     */
    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int position) {
        // The position must lie in 0..getCount()-1, otherwise ArrayList throws
        // IndexOutOfBoundsException.
        return resList.get(position);
    }

    /**
     * Purchasable variant: stores strbuyName on the resource and attaches the BuyMaterial that
     * BuyMaterialManager creates for that name.
     */
    private GifFrameRes initAssetsItem(String name, String iconFileName, String framefilePath,String strbuyName,int color){

        GifFrameRes res = new GifFrameRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconFileName);
        res.setFramePath(framefilePath);
        res.setBuyName(strbuyName);
        BuyMaterial buyM= BuyMaterialManager.getInstance().createBuyMaterial(strbuyName);
        res.setColorIcon(Color.parseColor("#000000"));
        res.setBuyMaterial(buyM);
        return res;
    }

    /**
     * Purchasable variant that is also flagged as new, with the BuyMaterial for strbuyName
     * attached.
     */
    private GifFrameRes initNewAssetsItem(String name, String iconFileName, String framefilePath,String strbuyName,int color){

        GifFrameRes res = new GifFrameRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconFileName);
        res.setFramePath(framefilePath);
        res.setIsNewValue(true);
        BuyMaterial buyM= BuyMaterialManager.getInstance().createBuyMaterial(strbuyName);
        res.setColorIcon(Color.parseColor("#000000"));
        res.setBuyMaterial(buyM);
        return res;
    }

    /**
     * Builds a TouchAnimRes that refers to its effect through the given class instead of an asset
     * path.
     */
    private TouchAnimRes initAssetsItem(String name, String iconFileName, Class<?> a_class){

        TouchAnimRes res = new TouchAnimRes();
        res.setContext(context);
        res.setName(name);
        res.setaClass(a_class);
        res.setIconFileName(iconFileName);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setColorIcon(Color.parseColor("#000000"));
        return res;
    }

    /**
     * Class-based variant that is also flagged as new.
     */
    private TouchAnimRes initNewAssetsItem(String name, String iconFileName, Class<?>a_class){

        TouchAnimRes res = new TouchAnimRes();
        res.setContext(context);
        res.setName(name);
        res.setaClass(a_class);
        res.setIconFileName(iconFileName);
        res.setIsNewValue(true);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setColorIcon(Color.parseColor("#000000"));
        return res;
    }

    /**
     * Class-based purchasable variant: sets the buy name and attaches the BuyMaterial created for
     * it.
     */
    private TouchAnimRes initAssetsItem(String name, String iconFileName, Class<?> a_class,String strBuy_name,int color){

        TouchAnimRes res = new TouchAnimRes();
        res.setContext(context);
        res.setName(name);
        res.setaClass(a_class);
        res.setIconFileName(iconFileName);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setBuyName(strBuy_name);
        BuyMaterial buyM= BuyMaterialManager.getInstance().createBuyMaterial(strBuy_name);
        res.setColorIcon(Color.parseColor("#000000"));
        res.setBuyMaterial(buyM);
        return res;
    }

    /**
     * Class-based purchasable variant that is also flagged as new.
     */
    private TouchAnimRes initNewAssetsItem(String name, String iconFileName, Class<?>a_class,String strBuy_name,int color){

        TouchAnimRes res = new TouchAnimRes();
        res.setContext(context);
        res.setName(name);
        res.setaClass(a_class);
        res.setIconFileName(iconFileName);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIsNewValue(true);
        res.setBuyName(strBuy_name);
        BuyMaterial buyM= BuyMaterialManager.getInstance().createBuyMaterial(strBuy_name);
        res.setColorIcon(Color.parseColor("#000000"));
        res.setBuyMaterial(buyM);
        return res;
    }
}
