/*
 * Builds a fixed catalog of five background resources once and serves them by position or by name.
 * getInstance creates the single instance on its first call. The private constructor fills resList
 * through the initAssetItem builders, which pick the resource class from BgResType, point icon and
 * image at asset paths, and attach purchase data to items given a buy name. After construction the
 * list is only read, so list positions and the string names "1" to "5" stay in step. Every
 * builder's last icon-color step sets the same fixed value.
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

public class BgILoveManager extends EffectItemMananger implements WBManager {

    /**
     * Shared instance, created lazily; it stays null until the first getInstance call.
     */
    private static BgILoveManager bgImageManager;
    /**
     * Context from the first getInstance call; it is handed to every resource built here.
     */
    private Context context;
    /**
     * Entries in insertion order, so index i holds the item named by the number i+1 (getRes(0) is
     * item "1").
     */
    private List<WBRes> resList = new ArrayList<>();

    private BgILoveManager(Context context) {
        this.context = context;
        // The first three entries are free tiles whose icon and full image are separate asset
        // files.
        resList.add(initAssetItem("1", "bg/icon/03.jpg", "bg/img_bg_03.jpg", BgResType.TILE));
        resList.add(initAssetItem("2", "bg/icon/04.jpg", "bg/img_bg_04.jpg", BgResType.TILE));
        resList.add(initAssetItem("3", "bg/icon/05.jpg", "bg/img_bg_05.jpg", BgResType.TILE));

        // Entries "4" and "5" use one asset file as both icon and image, and carry the "buy_bg"
        // purchase name.
        resList.add(initAssetItem("4", "bg/valentine06.webp", "bg/valentine06.webp", BgResType.TILE, "buy_bg", Color.parseColor("#ff83db")));
        resList.add(initAssetItem("5", "bg/valentine07.webp", "bg/valentine07.webp", BgResType.TILE, "buy_bg", Color.parseColor("#ff83db")));
    }

    /**
     * Later calls ignore their context argument and return the instance built from the first one.
     */
    public static BgILoveManager getInstance(Context context) {
        if (bgImageManager == null) {
            bgImageManager = new BgILoveManager(context);
        }
        return bgImageManager;
    }

    /**
     * Membership uses List.contains, which compares entries with equals.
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
        // The index must lie in 0..getCount()-1, which is 0..4 here; otherwise List.get throws
        // IndexOutOfBoundsException.
        return resList.get(index);
    }

    /**
     * Returns -1 when res is not in the list.
     */
    public int indexOf(WBRes res) {
        return resList.indexOf(res);
    }

    /**
     * Only BgResType.IMAGE yields a plain BgImageRes; any other type, including the TILE used by
     * the constructor, yields a BgTileImageRes. Both the icon and the image are marked as
     * asset-located.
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
        bmrp.setColorIcon(Color.parseColor("#FF9090"));
        return bmrp;
    }

    /**
     * Same steps as the four-argument initAssetItem, plus the resource is flagged as new.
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
        bmrp.setColorIcon(Color.parseColor("#FF9090"));
        return bmrp;
    }

    /**
     * Scans in list order and stops at the first item whose name compares equal. tmp is reset to
     * null after each miss, so a failed search returns null. Example: "3" breaks at index 2, while
     * "9" runs the loop to the end and returns null.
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
     * Answers false for any name, without consulting resList.
     */
    @Override
    public boolean isRes(String name) {

        return false;
    }

    /**
     * Records the purchase name and attaches the BuyMaterial that BuyMaterialManager creates for
     * it, besides the usual asset icon and image setup.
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
        bmrp.setColorIcon(Color.parseColor("#FF9090"));
        return bmrp;
    }


    /**
     * Builds through the six-argument initAssetItem, then flags the result as new and applies the
     * fixed icon color again.
     */
    protected BgImageRes initNewAssetItem(String name, String iconFileName, String imageFileName, BgResType bgType,String buyname,int color) {
        BgImageRes bmrp=initAssetItem(name, iconFileName, imageFileName, bgType,buyname,color);

        bmrp.setIsNewValue(true);
        bmrp.setColorIcon(Color.parseColor("#FF9090"));
        return bmrp;
    }

    /**
     * Builds a blur background that carries only a name and an asset icon, with no image file and
     * no BgResType.
     */
    protected BlurBackgroundRes initAssetItem(String name, String iconFileName) {
        BlurBackgroundRes bmrp;

        bmrp = new BlurBackgroundRes();

        bmrp.setContext(context);
        bmrp.setName(name);
        bmrp.setIconFileName(iconFileName);
        bmrp.setIconType(WBRes.LocationType.ASSERT);

        bmrp.setColorIcon(Color.parseColor("#FF9090"));
        return bmrp;
    }

    /**
     * Creates a BgColorImageRes holding the given color and typed BgResType.COLOR, so it is backed
     * by a color value rather than a named image file.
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
        bmrp.setColorIcon(Color.parseColor("#FF9090"));
        return bmrp;
    }
}
