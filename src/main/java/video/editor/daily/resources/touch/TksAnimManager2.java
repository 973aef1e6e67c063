/*
 * Supplies an ordered list of four touch-animation items whose icons come from the
 * touchanim/02_thanks asset folder, each a TouchAnimRes that links a name, an icon and an
 * animation class. getInstance creates the single instance on first use, and the constructor fills
 * resList once; getCount and getRes(int) expose it by position. "Leaf" and "Toast" carry no
 * purchase data, while "Pumpkin" and "Hazelnut" carry the "buy_touch_tg_2020" purchase name and a
 * record made from it. All four come from the plain builders, so they share the "#F58D25" icon
 * color.
 */
package video.editor.daily.resources.touch;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.HazelnutAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.LeafAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.TksDayPumpkinAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.TksDayTurkeyAnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;
import video.editor.daily.resources.TouchAnimRes;

public class TksAnimManager2 extends EffectItemMananger implements WBManager {

    /**
     * Shared instance; once created, getInstance returns it on every call.
     */
    private static TksAnimManager2 itemManager;
    /**
     * Context from the first getInstance call, passed into each item as it is built.
     */
    private Context context;
    /**
     * Items in display order, populated only in the constructor.
     */
    private List<WBRes> resList;
    private TksAnimManager2(Context context ) {
        this.context=context;

        resList =new ArrayList<>();


        // The first two entries come from the three-argument builder and have no purchase name or
        // record.
        resList.add(initAssetItem("Leaf", "touchanim/02_thanks/img_touch_01_leaf.png", LeafAnimPart.class));
        resList.add(initAssetItem("Toast", "touchanim/02_thanks/img_touch_02_toast.png", TksDayTurkeyAnimPart.class));
        // The four-argument builder adds the purchase name and a BuyMaterial created from it.
        resList.add(initAssetItem("Pumpkin", "touchanim/02_thanks/img_touch_03_pumpkin.png", TksDayPumpkinAnimPart.class, "buy_touch_tg_2020"));
        resList.add(initAssetItem("Hazelnut", "touchanim/02_thanks/img_touch_04_hazelnut.png", HazelnutAnimPart.class, "buy_touch_tg_2020"));
    }

    /**
     * Builds the instance only when none exists yet; later callers' contexts are not used.
     */
    public static TksAnimManager2 getInstance(Context context){
        if(itemManager==null){
            itemManager=new TksAnimManager2(context);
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
     * Uses the list's equals-based search against the four items built in the constructor.
     */
    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Position matches constructor order, so 0 is "Leaf" and 3 is "Hazelnut"; values outside 0 to
     * 3 make ArrayList.get throw IndexOutOfBoundsException.
     */
    @Override
    public WBRes getRes(int position) {
        return resList.get(position);
    }


    /**
     * Icon is read from assets; Color.parseColor("#F58D25") yields 0xFFF58D25, since six hex
     * digits are made fully opaque.
     */
    private WBRes initAssetItem(String name,String iconFile,Class aClass){
        TouchAnimRes effectItem=new TouchAnimRes();
        effectItem.setContext(this.context);
        effectItem.setName(name);
        effectItem.setaClass(aClass);
        effectItem.setIconFileName(iconFile);
        effectItem.setIconType(WBRes.LocationType.ASSERT);
        effectItem.setColorIcon(Color.parseColor("#F58D25"));
        return effectItem;
    }

    /**
     * Sets the new flag to true and switches the color to "#8B083E".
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
     * Same "#F58D25" color as the plain builder, plus the purchase name and the BuyMaterial that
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
        effectItem.setColorIcon(Color.parseColor("#F58D25"));
        return effectItem;
    }


    /**
     * Purchase fields together with the new flag, colored "#8B083E".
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
     * Purchase fields without the new flag, yet colored "#8B083E" rather than "#F58D25".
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
