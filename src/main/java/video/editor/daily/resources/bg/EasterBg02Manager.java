/*
 * Builds a fixed catalogue of four tiled backgrounds from app assets, and answers lookups on it by
 * position, name and object. getInstance creates one shared instance on first use. Its constructor
 * first stores the Context and then fills the list through the initAssetItem helpers, which copy
 * that Context into each resource. Items "1" and "2" are plain tiles. Items "3" and "4" use the
 * overload that attaches the "buy_bg" purchase name and a BuyMaterial. All helpers here apply one
 * common icon color string.
 */
package video.editor.daily.resources.bg;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.BlurBackgroundRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.BgColorImageRes;
import video.editor.daily.resources.BgImageRes;
import video.editor.daily.resources.BgResType;
import video.editor.daily.resources.BgTileImageRes;
import video.editor.daily.resources.EffectItemMananger;

public class EasterBg02Manager extends EffectItemMananger implements WBManager {

    private Context context;
    private static EasterBg02Manager bgImageManager;
    private List<WBRes> resList = new ArrayList<WBRes>();

    /**
     * Assigning context first matters because every helper reads this field when building a
     * resource; filling the list earlier would leave each item with a null context.
     */
    private EasterBg02Manager(Context context){
        this.context = context;

        resList.add(initAssetItem("1", "bg/easter_2_01.webp","bg/easter_2_01.webp",BgResType.TILE));
        resList.add(initAssetItem("2", "bg/easter_2_02.webp","bg/easter_2_02.webp",BgResType.TILE));
        // Passing TILE makes the helper create a BgTileImageRes, and this overload also records
        // buy name "buy_bg" and a BuyMaterial for it.
        resList.add(initAssetItem("3", "bg/easter_2_03.webp","bg/easter_2_03.webp",BgResType.TILE,"buy_bg", Color.parseColor("#ff83db")));
        resList.add(initAssetItem("4", "bg/easter_2_04.webp","bg/easter_2_04.webp",BgResType.TILE,"buy_bg", Color.parseColor("#ff83db")));

    }

    /**
     * Gives false for every name, independent of the list contents.
     */
    @Override
    public boolean isRes(String name) {
        return false;
    }

    /**
     * Creates the shared instance on first call only; a Context passed on later calls has no
     * effect.
     */
    public static EasterBg02Manager getInstance(Context context) {
        if (bgImageManager == null) {
            bgImageManager = new EasterBg02Manager(context);
        }
        return bgImageManager;
    }

    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Index order is the constructor's add order, so 0 is "1" and 3 is "4"; indexes outside
     * 0..getCount()-1 make ArrayList throw IndexOutOfBoundsException.
     */
    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    public int indexOf(WBRes effectRes) {
        return resList.indexOf(effectRes);
    }

    /**
     * Walks the list in order and returns the first name match, or null when nothing matches; "2"
     * returns bg/easter_2_02.webp, while "9" returns null.
     */
    @Override
    public WBRes getRes(String effectName) {
        for (int i = 0; i < resList.size(); i++) {
            WBRes res = resList.get(i);
            if (res.getName().compareTo(effectName) == 0) {
                return res;
            }
        }
        return null;
    }

    /**
     * Only BgResType.IMAGE produces a plain BgImageRes; TILE, COLOR or any other value produces a
     * BgTileImageRes, with icon and image read from assets.
     */
    protected BgImageRes initAssetItem(String name, String iconFileName, String imageFileName, BgResType effectType) {

        BgImageRes res;
        if (effectType == BgResType.IMAGE) {
            res = new BgImageRes();
        } else {
            res = new BgTileImageRes();
        }

        res.setContext(context);
        res.setName(name);
        res.setIconFileName(iconFileName);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setBgType(effectType);
        res.setImageFileName(imageFileName);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setColorIcon(Color.parseColor("#84D43F"));
        return res;
    }

    protected BgImageRes initNewAssetItem(String name, String iconFileName, String imageFileName, BgResType effectType) {

        BgImageRes res;
        if (effectType == BgResType.IMAGE) {
            res = new BgImageRes();
        } else {
            res = new BgTileImageRes();
        }

        res.setContext(context);
        res.setName(name);
        res.setIconFileName(iconFileName);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setBgType(effectType);
        res.setIsNewValue(true);
        res.setImageFileName(imageFileName);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setColorIcon(Color.parseColor("#84D43F"));
        return res;
    }


    protected BgImageRes initAssetItem(String name, String iconFileName, String imageFileName, BgResType effectType, String buyName, int color) {

        BgImageRes res;
        if (effectType == BgResType.IMAGE) {
            res = new BgImageRes();
        } else {
            res = new BgTileImageRes();
        }

        res.setContext(context);
        res.setName(name);
        res.setIconFileName(iconFileName);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setBgType(effectType);
        res.setImageFileName(imageFileName);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setBuyName(buyName);
        // A BuyMaterial is requested from the BuyMaterialManager singleton for every item built by
        // this overload, keyed by buyName.
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        res.setColorIcon(Color.parseColor("#84D43F"));
        res.setBuyMaterial(buyMaterial);
        return res;
    }

    /**
     * Reuses the purchasable overload and then sets the new flag; the repeated icon color equals
     * the one already applied.
     */
    protected BgImageRes initNewAssetItem(String name, String iconFileName, String imageFileName, BgResType effectType, String buyName, int color) {
        BgImageRes res = initAssetItem(name,iconFileName,imageFileName,effectType,buyName,color);
        res.setIsNewValue(true);
        res.setColorIcon(Color.parseColor("#84D43F"));
        return res;
    }

    /**
     * Creates a blur background entry that has only an asset icon, with no image file or bgType
     * set.
     */
    protected BlurBackgroundRes initAssetItem(String name, String iconFileName) {
        BlurBackgroundRes res = new BlurBackgroundRes();
        res.setContext(context);
        res.setName(name);
        res.setIconFileName(iconFileName);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setColorIcon(Color.parseColor("#84D43F"));
        return res;
    }


    /**
     * Solid-color entry: the color argument is stored on the resource, bgType is forced to COLOR,
     * and the icon is loaded from assets.
     */
    protected BgImageRes initAssetItem(String name, String iconFileName, int color){
        BgColorImageRes res = new BgColorImageRes();
        res.setContext(context);
        res.setName(name);
        res.setColor(color);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconFileName);
        res.setBgType(BgResType.COLOR);
        res.setColorIcon(Color.parseColor("#84D43F"));
        return res;
    }
}
