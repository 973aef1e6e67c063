/*
 * Builds, once per process, a fixed list of six frame effects and serves them by position through
 * WBManager. The constructor mixes two kinds of item. Overloads taking a String path produce
 * GifFrameRes, and those taking a Class produce TouchAnimRes; Java picks the overload from the
 * static type of the third argument. The first four entries are added without a buy name and the
 * last two with one, so getRes(0) to getRes(3) carry no BuyMaterial while getRes(4) and getRes(5)
 * do. Every item gets the same icon color, which is set inside the helpers.
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.JellyfishFramePart;
import mobi.alriro.ffplayerlib.frame.LightningFramePart;
import mobi.alriro.ffplayerlib.frame.StarryFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;

public class RainMananger extends EffectItemMananger implements WBManager {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static RainMananger itemManager;

    /**
     * Resources in insertion order; index i here is position i for getRes(int).
     */
    private List<WBRes> resList = null;
    /**
     * Context copied onto each resource by the helpers; it is read during construction.
     */
    private Context context;

    private RainMananger(Context context) {
        // Must come before the adds, because the helpers read this field when they build each
        // resource.
        this.context=context;

        resList=new ArrayList<WBRes>();
        // A String third argument selects the GifFrameRes overload; this is position 0.
        resList.add(initAssetsItem("Drop","frame/icon/img_frame_16.webp", "frame/water"));
        // A Class third argument selects the TouchAnimRes overload instead, so this entry refers
        // to its effect by class rather than by path.
        resList.add(initAssetsItem("Starry","frame/icon/img_frame_17.webp", StarryFramePart.class));
        resList.add(initAssetsItem("2","frame/icon/img_frame_18.webp", "frame/gif/13.webp"));
        resList.add(initAssetsItem("Jellyfish","frame/icon/img_frame_20.webp", JellyfishFramePart.class));

        // Positions 4 and 5 use the five-argument overloads, which attach purchase data under the
        // shared buy name; getCount() is then 6.
        resList.add(initAssetsItem("Rain","frame/icon/img_frame_15.webp", "frame/rain","buy_Frame", Color.parseColor("#ff83db")));
        resList.add(initAssetsItem("Flash","frame/icon/img_frame_19.webp", LightningFramePart.class,"buy_Frame", Color.parseColor("#ff83db")));
    }

    /**
     * The first caller's context is kept; later calls ignore their argument and return the same
     * instance.
     */
    public static RainMananger getInstance (Context context){

        if (itemManager==null){
            itemManager = new RainMananger(context);
        }

        return itemManager;
    }


    /**
     * Free GIF-frame item: its icon is loaded from assets and its frames are found through
     * framefilePath.
     */
    private GifFrameRes initAssetsItem(String name, String iconFileName, String framefilePath){

        GifFrameRes res = new GifFrameRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconFileName);
        res.setFramePath(framefilePath);
        res.setColorIcon(Color.parseColor("#12385F"));
        return res;
    }

    /**
     * Same as the three-argument GIF helper, but the resource is also flagged as new.
     */
    private GifFrameRes initNewAssetsItem(String name, String iconFileName, String framefilePath){

        GifFrameRes res = new GifFrameRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconFileName);
        res.setFramePath(framefilePath);
        res.setIsNewValue(true);
        res.setColorIcon(Color.parseColor("#12385F"));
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
     * Uses List.contains, so matching follows the resources' equals method.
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
        // Out-of-range positions throw IndexOutOfBoundsException from ArrayList.
        return resList.get(position);
    }

    /**
     * Purchasable GIF item: records the buy name and attaches the BuyMaterial that
     * BuyMaterialManager creates for it.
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
        res.setColorIcon(Color.parseColor("#12385F"));
        res.setBuyMaterial(buyM);
        return res;
    }

    /**
     * Purchasable GIF item flagged as new, with the BuyMaterial for strbuyName attached.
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
        res.setColorIcon(Color.parseColor("#12385F"));
        res.setBuyMaterial(buyM);
        return res;
    }

    /**
     * Free item that refers to its effect by class; the Starry and Jellyfish entries come through
     * here.
     */
    private TouchAnimRes initAssetsItem(String name, String iconFileName, Class<?> a_class){

        TouchAnimRes res = new TouchAnimRes();
        res.setContext(context);
        res.setName(name);
        res.setaClass(a_class);
        res.setIconFileName(iconFileName);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setColorIcon(Color.parseColor("#12385F"));
        return res;
    }

    /**
     * Class-based helper that also flags the resource as new.
     */
    private TouchAnimRes initNewAssetsItem(String name, String iconFileName, Class<?>a_class){

        TouchAnimRes res = new TouchAnimRes();
        res.setContext(context);
        res.setName(name);
        res.setaClass(a_class);
        res.setIconFileName(iconFileName);
        res.setIsNewValue(true);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setColorIcon(Color.parseColor("#12385F"));
        return res;
    }

    /**
     * Purchasable class-based item, used for the Flash entry: sets the buy name and attaches the
     * matching BuyMaterial.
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
        res.setColorIcon(Color.parseColor("#12385F"));
        res.setBuyMaterial(buyM);
        return res;
    }

    /**
     * Purchasable class-based item that is also flagged as new.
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
        res.setColorIcon(Color.parseColor("#12385F"));
        res.setBuyMaterial(buyM);
        return res;
    }
}
