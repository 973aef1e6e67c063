/*
 * Supplies an ordered list of two touch-animation items, both named "2021" and told apart only by
 * icon and animation class. getInstance creates the single instance on first use, and its
 * constructor fills resList once; getCount and getRes(int) then expose the items by position.
 * Entry 0 carries no purchase data, while entry 1 carries the "buy_touch_tg_2020" purchase name
 * and a record made from it. Items from the plain builders take one icon color, and items from the
 * builders that set the new flag or take an int take another.
 */
package video.editor.daily.resources.touch;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.NewYearsDay2020_Touch01AnimPart;
import mobi.alriro.ffplayerlib.touchsticker.NewYearsDay2020_Touch02AnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.TouchAnimRes;

public class NewYearManager extends EffectItemMananger implements WBManager {

    /**
     * Shared instance, created on the first getInstance call and returned unchanged by every later
     * call.
     */
    private static NewYearManager itemManager;
    /**
     * Context from the first getInstance call, passed to each item built here.
     */
    private Context context;
    /**
     * Items in display order; written only in the constructor.
     */
    private List<WBRes> resList;

    private NewYearManager(Context context ) {
        this.context=context;

        resList =new ArrayList<>();

        // Both entries share the name "2021", so the name cannot identify an item; use its
        // position or the item itself.
        resList.add(initAssetItem("2021", "touchanim/newyear/img_touch_201.png", NewYearsDay2020_Touch02AnimPart.class));
        // The four-argument builder attaches the purchase name and a BuyMaterial created from it.
        resList.add(initAssetItem("2021", "touchanim/newyear/img_touch_202.png", NewYearsDay2020_Touch01AnimPart.class,  "buy_touch_tg_2020"));
    }

    /**
     * Builds the instance only when none exists yet; a context given on a later call is not used.
     */
    public static NewYearManager getInstance(Context context){
        if(itemManager==null){
            itemManager=new NewYearManager(context);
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
     * Uses the list's equals-based search over the two items built in the constructor.
     */
    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Position 0 is the entry without purchase data and 1 the one with purchase data; any other
     * value makes ArrayList.get throw IndexOutOfBoundsException.
     */
    @Override
    public WBRes getRes(int position) {
        return resList.get(position);
    }


    /**
     * Icon comes from assets; Color.parseColor("#417505") yields 0xFF417505, since a six-digit
     * code is made fully opaque.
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
     * Sets the new flag to true and uses the "#8B083E" color instead of the plain items' color.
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
     * Same color as the three-argument builder, plus the purchase name and the BuyMaterial that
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
     * Purchase fields plus the new flag, colored "#8B083E".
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
     * Purchase fields without the new flag, but with the "#8B083E" color rather than the plain
     * "#417505".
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
