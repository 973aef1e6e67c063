/*
 * Supplies five holiday tile backgrounds from the bg/christmas asset folder, built once and served
 * by index or by name. getInstance creates the single instance. The constructor uses the
 * four-argument builder for "1" to "3" and the purchase builder, tagged "buy_tg", for "4" and "5".
 * Each builder wraps the asset paths in a BgTileImageRes unless the type is IMAGE, and stamps a
 * fixed icon color. The plain and purchase builders end with one color value and the new, blur and
 * color builders with another, so all five listed items share the first value.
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

public class ChristmasManager extends EffectItemMananger implements WBManager {

    /**
     * Shared instance, null until getInstance first runs.
     */
    private static ChristmasManager bgImageManager;
    /**
     * The context captured on the first getInstance call, passed to each resource built here.
     */
    private Context context;
    /**
     * Insertion order defines the indices: "1" is at 0 and "5" at 4.
     */
    private List<WBRes> resList = new ArrayList<>();

    private ChristmasManager(Context context) {
        this.context = context;
        // Free tiles; one PNG serves as both icon and image.
        resList.add(initAssetItem("1", "bg/christmas/img_christmas_bg1.png", "bg/christmas/img_christmas_bg1.png", BgResType.TILE));
        resList.add(initAssetItem("2", "bg/christmas/img_christmas_bg2.png", "bg/christmas/img_christmas_bg2.png", BgResType.TILE));
        resList.add(initAssetItem("3", "bg/christmas/img_christmas_bg3.png", "bg/christmas/img_christmas_bg3.png", BgResType.TILE));

        // Paid tiles linked to the "buy_tg" purchase name, so BuyMaterialManager supplies their
        // BuyMaterial.
        resList.add(initAssetItem("4", "bg/christmas/img_christmas_bg4.png", "bg/christmas/img_christmas_bg4.png", BgResType.TILE, "buy_tg", Color.parseColor("#E0372F")));
        resList.add(initAssetItem("5", "bg/christmas/img_christmas_bg5.png", "bg/christmas/img_christmas_bg5.png", BgResType.TILE, "buy_tg", Color.parseColor("#E0372F")));
    }

    /**
     * Later calls return the first instance and ignore the context they pass.
     */
    public static ChristmasManager getInstance(Context context) {
        if (bgImageManager == null) {
            bgImageManager = new ChristmasManager(context);
        }
        return bgImageManager;
    }

    /**
     * Relies on List.contains and therefore on WBRes equals.
     */
    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        // Accepts 0..4 here; a value outside getCount() makes List.get throw
        // IndexOutOfBoundsException.
        return resList.get(index);
    }

    /**
     * Returns -1 when res is absent.
     */
    public int indexOf(WBRes res) {
        return resList.indexOf(res);
    }

    /**
     * Only IMAGE gives a plain BgImageRes; TILE and every other type give a BgTileImageRes. Both
     * paths are asset-located, and the icon color is the value shared by all listed items.
     */
    protected BgImageRes initAssetItem(String name, String iconFileName, String imageFileName, BgResType bgType) {
        BgImageRes bmrp;
        if (bgType == BgResType.IMAGE) {
            bmrp = new BgImageRes();
        } else {
            bmrp = new BgTileImageRes();
        }
        bmrp.setContext(context);
        bmrp.setName(name);
        bmrp.setIconFileName(iconFileName);
        bmrp.setIconType(WBRes.LocationType.ASSERT);

        bmrp.setBgType(bgType);
        bmrp.setImageFileName(imageFileName);
        bmrp.setImageType(WBRes.LocationType.ASSERT);
        bmrp.setColorIcon(Color.parseColor("#E0372F"));
        return bmrp;
    }

    /**
     * Like the four-argument builder, but flags the item as new and uses the second fixed icon
     * color.
     */
    protected BgImageRes initNewAssetItem(String name, String iconFileName, String imageFileName, BgResType bgType) {
        BgImageRes bmrp;
        if (bgType == BgResType.IMAGE) {
            bmrp = new BgImageRes();
        } else {
            bmrp = new BgTileImageRes();
        }
        bmrp.setContext(context);
        bmrp.setName(name);
        bmrp.setIconFileName(iconFileName);
        bmrp.setIconType(WBRes.LocationType.ASSERT);

        bmrp.setBgType(bgType);
        bmrp.setIsNewValue(true);
        bmrp.setImageFileName(imageFileName);
        bmrp.setImageType(WBRes.LocationType.ASSERT);
        bmrp.setColorIcon(Color.parseColor("#2F2F2F"));
        return bmrp;
    }

    /**
     * Walks the list in order and returns the first item whose name compares equal. tmp is cleared
     * after each miss, so an unknown name returns null. Example: "5" is found at index 4, while
     * "6" returns null.
     */
    @Override
    public WBRes getRes(String name) {
        WBRes tmp = null;
        for (int i = 0; i < resList.size(); i++) {
            tmp = resList.get(i);
            if (tmp.getName().compareTo(name) == 0)
                break;
            tmp = null;
        }
        return tmp;
    }

    /**
     * Returns false for any name without looking at resList.
     */
    @Override
    public boolean isRes(String name) {

        return false;
    }

    /**
     * Stores the buy name and its BuyMaterial on top of the asset setup. The icon color that
     * remains is the fixed value from the last setColorIcon call.
     */
    protected BgImageRes initAssetItem(String name, String iconFileName, String imageFileName, BgResType bgType,String buyname,int color) {
        BgImageRes bmrp;
        if (bgType == BgResType.IMAGE) {
            bmrp = new BgImageRes();
        } else {
            bmrp = new BgTileImageRes();
        }
        bmrp.setContext(context);
        bmrp.setName(name);
        bmrp.setIconFileName(iconFileName);
        bmrp.setIconType(WBRes.LocationType.ASSERT);

        bmrp.setBgType(bgType);
        bmrp.setImageFileName(imageFileName);
        bmrp.setImageType(WBRes.LocationType.ASSERT);

        bmrp.setBuyName(buyname);
        BuyMaterial mtl = BuyMaterialManager.getInstance().createBuyMaterial(buyname);
        bmrp.setColorIcon(color);
        bmrp.setBuyMaterial(mtl);
        bmrp.setColorIcon(Color.parseColor("#E0372F"));
        return bmrp;
    }


    /**
     * Reuses the purchase builder, then marks the item new and sets the second fixed icon color.
     */
    protected BgImageRes initNewAssetItem(String name, String iconFileName, String imageFileName, BgResType bgType,String buyname,int color) {
        BgImageRes bmrp=initAssetItem(name, iconFileName, imageFileName, bgType,buyname,color);

        bmrp.setIsNewValue(true);
        bmrp.setColorIcon(Color.parseColor("#2F2F2F"));
        return bmrp;
    }

    /**
     * Blur backgrounds get only a name, an asset icon and the second fixed icon color.
     */
    protected BlurBackgroundRes initAssetItem(String name, String iconFileName) {
        BlurBackgroundRes bmrp;
        bmrp = new BlurBackgroundRes();
        bmrp.setContext(context);
        bmrp.setName(name);
        bmrp.setIconFileName(iconFileName);
        bmrp.setIconType(WBRes.LocationType.ASSERT);
        bmrp.setColorIcon(Color.parseColor("#2F2F2F"));
        return bmrp;
    }

    /**
     * Wraps the given color in a BgColorImageRes typed COLOR, with an asset icon and the second
     * fixed icon color.
     */
    protected BgImageRes initAssetItem(String name, String iconFileName, int color) {
        BgColorImageRes bmrp;

        bmrp = new BgColorImageRes();

        bmrp.setContext(context);
        bmrp.setName(name);
        bmrp.setColor(color);
        bmrp.setIconType(WBRes.LocationType.ASSERT);
        bmrp.setImageType(WBRes.LocationType.ASSERT);
        bmrp.setIconFileName(iconFileName);
        bmrp.setBgType(BgResType.COLOR);
        bmrp.setColorIcon(Color.parseColor("#2F2F2F"));
        return bmrp;
    }
}
