/*
 * Builds and serves a fixed, ordered catalogue of five touch-animation items, each a TouchAnimRes
 * that ties a display name, an asset icon path and an animation class together. getInstance
 * creates the single instance on first use, and its constructor fills resList once through the
 * private initAssetItem builders; callers then walk the list with getCount and getRes(int). The
 * first two entries carry no purchase data, while the last three carry the "buy_touch" purchase
 * name and a record made from it. Every builder stamps the same icon color, so entries differ only
 * in name, icon, class and purchase data.
 */
package video.editor.daily.resources.touch;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.MOMHeartAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.MouthAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.MouthColorAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.PetalAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.RoseAnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.TouchAnimRes;

public class MomAnimManager  extends EffectItemMananger implements WBManager{


    /**
     * Shared instance, created on the first getInstance call and returned unchanged by every later
     * call.
     */
    private static MomAnimManager itemManager;
    /**
     * Context from the first getInstance call; each item receives it as it is built.
     */
    private Context context;
    /**
     * Items in display order; filled only in the constructor, so size and order stay fixed for the
     * instance's life.
     */
    private List<WBRes> resList;
    private MomAnimManager(Context context ) {
        this.context=context;

        resList =new ArrayList<>();
        // Entries 0 and 1 go through the three-argument builder and get no purchase name or
        // record.
        resList.add(initAssetItem("Mom", "touchanim/icons/img_touch_31.webp", MOMHeartAnimPart.class));
        resList.add(initAssetItem("Red lips", "touchanim/icons/img_touch_33.webp", MouthColorAnimPart.class));
        // Entries 2 to 4 match the five-argument overload, which also sets the purchase name
        // "buy_touch" and a BuyMaterial created from it.
        resList.add(initAssetItem("Kiss","touchanim/icons/img_touch_32.webp", MouthAnimPart.class,"buy_touch", Color.parseColor("#B18550")));
        resList.add(initAssetItem("Rose", "touchanim/icons/img_touch_34.webp", RoseAnimPart.class,"buy_touch",Color.parseColor("#B18550")));
        resList.add(initAssetItem("Petal", "touchanim/icons/img_touch_35.webp", PetalAnimPart.class,"buy_touch",Color.parseColor("#B18550")));
    }

    /**
     * Returns the one instance, building it only when none exists yet; a context passed on a later
     * call is not used.
     */
    public static MomAnimManager getInstance(Context context){
        if(itemManager==null){
            itemManager=new MomAnimManager(context);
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
     * Searches with the list's equals-based lookup against the items built in the constructor.
     */
    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Position follows constructor order, for example 0 is "Mom" and 4 is "Petal"; any value
     * outside 0 to getCount()-1 makes ArrayList.get throw IndexOutOfBoundsException.
     */
    @Override
    public WBRes getRes(int position) {
        return resList.get(position);
    }


    /**
     * Builds an item with no purchase data whose icon is loaded from assets;
     * Color.parseColor("#B18550") gives the opaque ARGB int 0xFFB18550, because a six-digit code
     * gets full alpha.
     */
    private WBRes initAssetItem(String name,String iconFile,Class aClass){
        TouchAnimRes effectItem=new TouchAnimRes();
        effectItem.setContext(this.context);
        effectItem.setName(name);
        effectItem.setaClass(aClass);
        effectItem.setIconFileName(iconFile);
        effectItem.setIconType(WBRes.LocationType.ASSERT);
        effectItem.setColorIcon(Color.parseColor("#B18550"));
        return effectItem;
    }

    /**
     * Same fields as the three-argument builder, plus the item's new flag set to true.
     */
    private WBRes initNewAssetItem(String name,String iconFile,Class aClass){
        TouchAnimRes effectItem=new TouchAnimRes();
        effectItem.setContext(this.context);
        effectItem.setName(name);
        effectItem.setaClass(aClass);
        effectItem.setIconFileName(iconFile);
        effectItem.setIsNewValue(true);
        effectItem.setIconType(WBRes.LocationType.ASSERT);
        effectItem.setColorIcon(Color.parseColor("#B18550"));
        return effectItem;
    }

    /**
     * Adds to the plain fields the purchase name and a BuyMaterial that BuyMaterialManager creates
     * from that name.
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
        effectItem.setColorIcon(Color.parseColor("#B18550"));
        return effectItem;
    }


    /**
     * Combines the purchase fields with the new flag set to true.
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
        effectItem.setColorIcon(Color.parseColor("#B18550"));
        effectItem.setBuyMaterial(buyMaterial);
        return effectItem;
    }

    /**
     * Sets the same fields as the four-argument builder, holding the created BuyMaterial in a
     * local before it is attached.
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
        effectItem.setColorIcon(Color.parseColor("#B18550"));
        effectItem.setBuyMaterial(buyMaterial);
        return effectItem;
    }
}
