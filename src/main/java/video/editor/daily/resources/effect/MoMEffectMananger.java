/*
 * Provides the Mother's Day effects: five TouchAnimRes items, each tying an animation class to an
 * asset icon tinted with the fixed colour "#FF7197". The private constructor builds them once,
 * getInstance hands out that single instance, and getCount and getRes(int) read the list by
 * position. Mom1 and Mom2 are free. Mom3 to Mom5 come from initAssetItem, which attaches purchase
 * material under the name "buy_touch".
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.MOMLoveFramePart;
import mobi.alriro.ffplayerlib.frame.MoMFlowerFramePart;
import mobi.alriro.ffplayerlib.frame.MotherLoveFramePart;
import mobi.alriro.ffplayerlib.frame.MothersDayFramePart;
import mobi.alriro.ffplayerlib.frame.VDPinkLoveFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;

public class MoMEffectMananger extends EffectItemMananger implements WBManager {

    /**
     * Single shared instance, null until the first getInstance call.
     */
    private static MoMEffectMananger itemManager;
    private List<WBRes> resList;
    /**
     * Read by every builder, so each item gets the context given to the constructor.
     */
    private Context context;

    /**
     * Creates the instance only on the first call; later calls return it unchanged, whatever
     * context they pass.
     */
    public static MoMEffectMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new MoMEffectMananger(context);
        }
        return itemManager;
    }

    private MoMEffectMananger(Context context) {
        // Has to run before the list is filled, since each builder reads this field; otherwise
        // every item would hold a null context.
        this.context = context;
        resList = new ArrayList<WBRes>();
        resList.add(initAssetsItem("Mom1","frame/icon/mom/img_f_momsd_01.webp", MothersDayFramePart.class));
        resList.add(initAssetsItem("Mom2","frame/icon/mom/img_f_momsd_02.webp", MoMFlowerFramePart.class));
        // initAssetItem (singular) is a separate method, not an overload of initAssetsItem. The
        // colour argument parsed here is passed in, but the icon tint comes from the builder's own
        // "#FF7197".
        resList.add(initAssetItem("Mom3","frame/icon/mom/img_f_momsd_03.webp", MotherLoveFramePart.class,"buy_touch", Color.parseColor("#E80F0F")));
        resList.add(initAssetItem("Mom4","frame/icon/mom/img_f_momsd_04.webp", VDPinkLoveFramePart.class,"buy_touch", Color.parseColor("#E80F0F")));
        resList.add(initAssetItem("Mom5","frame/icon/mom/img_f_momsd_05.webp", MOMLoveFramePart.class,"buy_touch", Color.parseColor("#E80F0F")));

    }
    /**
     * Paid builder: stores buyName, asks the BuyMaterialManager singleton to create the matching
     * material, and attaches it. It returns the TouchAnimRes typed as WBRes.
     */
    private WBRes initAssetItem(String name, String assetsFileName, Class animClass, String buyName, int color) {
        TouchAnimRes touchAnimRes=new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(animClass);
        touchAnimRes.setIconFileName(assetsFileName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);


        touchAnimRes.setBuyName(buyName);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        touchAnimRes.setColorIcon(Color.parseColor("#FF7197"));
        touchAnimRes.setBuyMaterial(buyMaterial);
        return touchAnimRes;
    }
    /**
     * Free builder used for Mom1 and Mom2: animation class, icon and tint only.
     */
    private TouchAnimRes initAssetsItem(String name,String assetsFileName,Class animClass){
        TouchAnimRes touchAnimRes=new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(animClass);
        touchAnimRes.setIconFileName(assetsFileName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setColorIcon(Color.parseColor("#FF7197"));
        return touchAnimRes;
    }

    /**
     * Matches by equals through List.contains against the five built items.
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
        // Index must lie from 0 to 4; ArrayList.get throws IndexOutOfBoundsException otherwise.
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
     * Frame-path variant: builds a GifFrameRes that names its frame by a path string instead of an
     * animation class.
     */
    private GifFrameRes initAssetsItem(String name,String assetsFileName,String framePath) {
        GifFrameRes item = new GifFrameRes();

        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(assetsFileName);
        item.setFramePath(framePath);
        item.setColorIcon(Color.parseColor("#FF7197"));
        return item;
    }

    /**
     * Paid frame-path variant: records buyName and attaches material created for it by the
     * BuyMaterialManager singleton.
     */
    private GifFrameRes initAssetsItem( String name, String assetsFileName, String framePath, String buyName, int color) {
        GifFrameRes item = new GifFrameRes();

        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(assetsFileName);
        item.setFramePath(framePath);
        item.setBuyName(buyName);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        item.setColorIcon(Color.parseColor("#FF7197"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }

}
