/*
 * Provides an ordered list of three star-style touch-animation items, each a TouchAnimRes linking
 * a name, an asset icon and an animation class. getInstance creates the single instance on first
 * use, and the constructor fills resList once; getCount and getRes(int) expose the items by
 * position. Entry 0 carries no purchase data, while entries 1 and 2 carry the "buy_touch" purchase
 * name and a record made from it. Every builder stamps the same icon color.
 */
package video.editor.daily.resources.touch;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.CDStarAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.ColoursStarAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.StarAnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.TouchAnimRes;

public class StarAnimManager extends EffectItemMananger implements WBManager {

    /**
     * Shared instance; once set, getInstance returns it on every call.
     */
    private static StarAnimManager itemManager;
    /**
     * Context from the first getInstance call, handed to each item as it is built.
     */
    private Context context;
    /**
     * Items in display order, filled only by the constructor.
     */
    private List<WBRes> resList;
    private StarAnimManager(Context context ) {
        this.context=context;

        resList =new ArrayList<>();


        // "Star1" uses the three-argument builder and gets no purchase name or record.
        resList.add(initAssetItem("Star1", "touchanim/icons/img_touch_5.webp", ColoursStarAnimPart.class));
        // These calls match the five-argument overload, which sets the purchase name "buy_touch"
        // and a BuyMaterial created from it.
        resList.add(initAssetItem("Star2", "touchanim/icons/img_touch_4.webp", CDStarAnimPart.class, "buy_touch", Color.parseColor("#E80F0F")));
        resList.add(initAssetItem("Star3", "touchanim/icons/img_touch_6.webp", StarAnimPart.class,"buy_touch", Color.parseColor("#E80F0F")));
    }

    /**
     * Builds the instance only on the first call; the context given on later calls is not used.
     */
    public static StarAnimManager getInstance(Context context){
        if(itemManager==null){
            itemManager=new StarAnimManager(context);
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
     * Matches with the list's equals-based search against the three built items.
     */
    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Position follows constructor order, so 0 is "Star1" and 2 is "Star3"; values outside 0 to 2
     * make ArrayList.get throw IndexOutOfBoundsException.
     */
    @Override
    public WBRes getRes(int position) {
        return resList.get(position);
    }


    /**
     * Icon comes from assets; Color.parseColor("#6F8F85") returns 0xFF6F8F85 because a six-digit
     * code gets full alpha.
     */
    private WBRes initAssetItem(String name,String iconFile,Class aClass){
        TouchAnimRes effectItem=new TouchAnimRes();
        effectItem.setContext(this.context);
        effectItem.setName(name);
        effectItem.setaClass(aClass);
        effectItem.setIconFileName(iconFile);
        effectItem.setIconType(WBRes.LocationType.ASSERT);
        effectItem.setColorIcon(Color.parseColor("#6F8F85"));
        return effectItem;
    }

    /**
     * Like the three-argument builder but with the new flag set to true; here the color is set
     * before the icon type, and the result is the same.
     */
    private WBRes initNewAssetItem(String name,String iconFile,Class aClass){
        TouchAnimRes effectItem=new TouchAnimRes();
        effectItem.setContext(this.context);
        effectItem.setName(name);
        effectItem.setaClass(aClass);
        effectItem.setIconFileName(iconFile);
        effectItem.setIsNewValue(true);
        effectItem.setColorIcon(Color.parseColor("#6F8F85"));
        effectItem.setIconType(WBRes.LocationType.ASSERT);
        return effectItem;
    }

    /**
     * Adds the purchase name and the BuyMaterial that BuyMaterialManager creates from it to the
     * plain item's fields.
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
        effectItem.setColorIcon(Color.parseColor("#6F8F85"));
        return effectItem;
    }


    /**
     * Purchase fields together with the new flag set to true.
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
        effectItem.setColorIcon(Color.parseColor("#6F8F85"));
        effectItem.setBuyMaterial(buyMaterial);
        return effectItem;
    }

    /**
     * Same fields as the four-argument builder, with the created BuyMaterial held in a local
     * before it is attached.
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
        effectItem.setColorIcon(Color.parseColor("#6F8F85"));
        effectItem.setBuyMaterial(buyMaterial);
        return effectItem;
    }
}
