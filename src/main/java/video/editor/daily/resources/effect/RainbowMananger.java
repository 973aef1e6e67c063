/*
 * Builds, once per process, a fixed list of five rainbow and light effects and exposes them by
 * position through WBManager. String-path overloads of initAssetsItem produce GifFrameRes items,
 * and Class overloads produce TouchAnimRes items. The argument types in each constructor call
 * decide which kind an entry becomes. Positions 0 and 1 are free, while positions 2 to 4 carry a
 * buy name and a BuyMaterial from BuyMaterialManager. getCount and getRes(int) read the same list
 * the constructor fills, and getInstance keeps that list for every later caller.
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.RainbowLight02FramePart;
import mobi.alriro.ffplayerlib.frame.RainbowLightFramePart;
import mobi.alriro.ffplayerlib.frame.SunLightFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;

public class RainbowMananger extends EffectItemMananger implements WBManager {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static RainbowMananger itemManager;

    /**
     * Resources in insertion order, which is the position order getRes(int) reports.
     */
    private List<WBRes> resList = null;
    /**
     * Context stamped onto each resource the helpers build.
     */
    private Context context;

    private RainbowMananger(Context context) {
        // Set before the list is filled, because each helper reads this field; otherwise the
        // resources would receive null.
        this.context=context;

        resList=new ArrayList<WBRes>();
        // Position 0 is a free GIF-frame item, chosen by the String path argument.
        resList.add(initAssetsItem("Rainbow1","frame/icon/img_frame_33.webp", "frame/smallbow"));
        // Position 1 is a free TouchAnimRes item, chosen because the third argument is a Class.
        resList.add(initAssetsItem("Rainbow2","frame/icon/img_frame_34.webp", RainbowLightFramePart.class));
        // Positions 2 to 4 use the five-argument overloads and share one buy name; with them
        // getCount() returns 5.
        resList.add(initAssetsItem("Rainbow3","frame/icon/img_frame_32.webp", "frame/bigbow","buy_Frame", Color.parseColor("#E80F0F")));
        resList.add(initAssetsItem("Rainbow4","frame/icon/img_frame_35.webp", RainbowLight02FramePart.class,"buy_Frame", Color.parseColor("#E80F0F")));
        resList.add(initAssetsItem("Rainbow5","frame/icon/img_frame_36.webp", SunLightFramePart.class,"buy_Frame", Color.parseColor("#E80F0F")));
    }

    /**
     * Only the context from the first call is stored; later calls get the existing instance
     * unchanged.
     */
    public static RainbowMananger getInstance (Context context){

        if (itemManager==null){
            itemManager = new RainbowMananger(context);
        }

        return itemManager;
    }


    /**
     * Free GIF-frame item whose icon comes from assets and whose frames are found through
     * framefilePath.
     */
    private GifFrameRes initAssetsItem(String name, String iconFileName, String framefilePath){

        GifFrameRes res = new GifFrameRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconFileName);
        res.setFramePath(framefilePath);
        res.setColorIcon(Color.parseColor("#9F4216"));
        return res;
    }

    /**
     * Same as the three-argument GIF helper, with the new flag set.
     */
    private GifFrameRes initNewAssetsItem(String name, String iconFileName, String framefilePath){

        GifFrameRes res = new GifFrameRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconFileName);
        res.setFramePath(framefilePath);
        res.setIsNewValue(true);
        res.setColorIcon(Color.parseColor("#9F4216"));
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
     * Delegates to List.contains, so it compares with the resources' equals method.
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
        // Positions outside 0..getCount()-1 make ArrayList throw IndexOutOfBoundsException.
        return resList.get(position);
    }

    /**
     * Purchasable GIF item, used for Rainbow3: records the buy name and attaches the BuyMaterial
     * created for it.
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
        res.setColorIcon(Color.parseColor("#9F4216"));
        res.setBuyMaterial(buyM);
        return res;
    }

    /**
     * Purchasable GIF item that is also flagged as new, with the BuyMaterial for strbuyName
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
        res.setColorIcon(Color.parseColor("#9F4216"));
        res.setBuyMaterial(buyM);
        return res;
    }

    /**
     * Free item that refers to its effect through a class, used for Rainbow2.
     */
    private TouchAnimRes initAssetsItem(String name, String iconFileName, Class<?> a_class){

        TouchAnimRes res = new TouchAnimRes();
        res.setContext(context);
        res.setName(name);
        res.setaClass(a_class);
        res.setIconFileName(iconFileName);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setColorIcon(Color.parseColor("#9F4216"));
        return res;
    }

    /**
     * Class-based helper that also sets the new flag.
     */
    private TouchAnimRes initNewAssetsItem(String name, String iconFileName, Class<?>a_class){

        TouchAnimRes res = new TouchAnimRes();
        res.setContext(context);
        res.setName(name);
        res.setaClass(a_class);
        res.setIconFileName(iconFileName);
        res.setIsNewValue(true);
        res.setColorIcon(Color.parseColor("#9F4216"));
        res.setIconType(WBRes.LocationType.ASSERT);

        return res;
    }

    /**
     * Purchasable class-based item, used for Rainbow4 and Rainbow5: sets the buy name and attaches
     * its BuyMaterial.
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
        res.setColorIcon(Color.parseColor("#9F4216"));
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
        res.setColorIcon(Color.parseColor("#9F4216"));
        res.setBuyMaterial(buyM);
        return res;
    }
}
