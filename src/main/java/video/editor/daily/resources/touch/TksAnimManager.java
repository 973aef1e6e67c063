/*
 * Builds and serves an ordered list of four touch-animation items, each a TouchAnimRes linking a
 * name, an asset icon from the touchanim/01_thanks folder and an animation class. getInstance
 * creates the single instance on first use, and its constructor fills resList once; getCount and
 * getRes(int) then read it by position. The first two entries carry no purchase data, while the
 * last two carry the "buy_touch_tg_2020" purchase name and a record made from it. All four listed
 * items come from the plain builders and so share one icon color.
 */
package video.editor.daily.resources.touch;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.FeatherAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.LeafageAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.TksDayLeaf01AnimPart;
import mobi.alriro.ffplayerlib.touchsticker.TksDayLeafAnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.TouchAnimRes;

public class TksAnimManager extends EffectItemMananger implements WBManager {

    /**
     * Shared instance, created on the first getInstance call and returned unchanged afterwards.
     */
    private static TksAnimManager itemManager;
    /**
     * Context from the first getInstance call, given to every item built here.
     */
    private Context context;
    /**
     * Items in display order; written only in the constructor, so the count stays at four.
     */
    private List<WBRes> resList;
    private TksAnimManager(Context context ) {
        this.context=context;

        resList =new ArrayList<>();
        // "FALL" and "Wild" use the three-argument builder and get no purchase name or record.
        resList.add(initAssetItem("FALL", "touchanim/01_thanks/img_effect_11_falling.png", LeafageAnimPart.class));
        resList.add(initAssetItem("Wild", "touchanim/01_thanks/img_effect_12_wild.png", TksDayLeaf01AnimPart.class));
        // The four-argument builder adds the purchase name and a BuyMaterial created from it.
        resList.add(initAssetItem("Feather", "touchanim/01_thanks/img_effect_13_feather.png", FeatherAnimPart.class, "buy_touch_tg_2020"));
        resList.add(initAssetItem("Autumn", "touchanim/01_thanks/img_effect_14_autumn.png", TksDayLeafAnimPart.class, "buy_touch_tg_2020"));
    }

    /**
     * Creates the instance only when none exists; any context passed later is not used.
     */
    public static TksAnimManager getInstance(Context context){
        if(itemManager==null){
            itemManager=new TksAnimManager(context);
        }
        return itemManager;
    }

    @Override
    public WBRes getRes(String key) {
        return null;
    }

    @Override
    public boolean isRes(String key) {
        return false;
    }

    /**
     * Relies on the list's equals-based search over the four built items.
     */
    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Index follows constructor order, for example 0 is "FALL" and 3 is "Autumn"; values outside 0
     * to 3 make ArrayList.get throw IndexOutOfBoundsException.
     */
    @Override
    public WBRes getRes(int position) {
        return resList.get(position);
    }


    /**
     * Asset-based icon with color Color.parseColor("#417505"), which is 0xFF417505 because a
     * six-digit code gets full alpha.
     */
    private WBRes initAssetItem(String name,String iconFile,Class aClass){
        TouchAnimRes effectItem=new TouchAnimRes();
        effectItem.setContext(this.context);
        effectItem.setName(name);
        effectItem.setaClass(aClass);
        effectItem.setIconFileName(iconFile);
        effectItem.setIconType(WBRes.LocationType.ASSERT);
        effectItem.setColorIcon(Color.parseColor("#417505"));
        return effectItem;
    }

    /**
     * Sets the new flag to true and uses "#8B083E" instead of the plain color.
     */
    private WBRes initNewAssetItem(String name,String iconFile,Class aClass){
        TouchAnimRes effectItem=new TouchAnimRes();
        effectItem.setContext(this.context);
        effectItem.setName(name);
        effectItem.setaClass(aClass);
        effectItem.setIconFileName(iconFile);
        effectItem.setIsNewValue(true);
        effectItem.setIconType(WBRes.LocationType.ASSERT);
        effectItem.setColorIcon(Color.parseColor("#8B083E"));
        return effectItem;
    }

    /**
     * Keeps the plain "#417505" color and adds the purchase name plus the BuyMaterial that
     * BuyMaterialManager creates for it.
     */
    private WBRes initAssetItem(String name,String iconFile,Class aClass,String buyName){
        TouchAnimRes effectItem=new TouchAnimRes();
        effectItem.setContext(this.context);
        effectItem.setName(name);
        effectItem.setaClass(aClass);
        effectItem.setIconFileName(iconFile);
        effectItem.setIconType(WBRes.LocationType.ASSERT);
        effectItem.setBuyName(buyName);
        effectItem.setBuyMaterial(BuyMaterialManager.getInstance().createBuyMaterial(buyName));
        effectItem.setColorIcon(Color.parseColor("#417505"));
        return effectItem;
    }


    /**
     * Purchase fields with the new flag set, colored "#8B083E".
     */
    private WBRes initNewAssetItem(String name,String iconFile,Class aClass,String buyName,int onlyID){
        TouchAnimRes effectItem=new TouchAnimRes();
        effectItem.setContext(this.context);
        effectItem.setName(name);
        effectItem.setaClass(aClass);
        effectItem.setIconFileName(iconFile);
        effectItem.setIconType(WBRes.LocationType.ASSERT);
        effectItem.setIsNewValue(true);
        effectItem.setBuyName(buyName);
        BuyMaterial buyMaterial=BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        effectItem.setColorIcon(Color.parseColor("#8B083E"));
        effectItem.setBuyMaterial(buyMaterial);
        return effectItem;
    }

    /**
     * Purchase fields without the new flag, colored "#8B083E" rather than the four-argument
     * builder's "#417505".
     */
    private WBRes initAssetItem(String name,String iconFile,Class aClass,String buyName,int onlyID){
        TouchAnimRes effectItem=new TouchAnimRes();
        effectItem.setContext(this.context);
        effectItem.setName(name);
        effectItem.setaClass(aClass);
        effectItem.setIconFileName(iconFile);
        effectItem.setIconType(WBRes.LocationType.ASSERT);
        effectItem.setBuyName(buyName);
        BuyMaterial buyMaterial=BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        effectItem.setColorIcon(Color.parseColor("#8B083E"));
        effectItem.setBuyMaterial(buyMaterial);
        return effectItem;
    }
}
