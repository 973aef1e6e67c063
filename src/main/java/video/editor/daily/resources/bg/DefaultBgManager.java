/*
 * Offers one default background, a blur entry named "Blur" with the bg/icon/blur.jpg icon, through
 * the same singleton and lookup methods as the other background managers. getInstance builds the
 * instance once, and the constructor adds only that entry. So getCount is 1, getRes(0) and
 * getRes("Blur") return it, and any other index throws. The tile, image, purchase and color
 * builders are also present and all set the same fixed icon color, but only the blur builder feeds
 * the list.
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

public class DefaultBgManager extends EffectItemMananger implements WBManager {

    /**
     * Lazily created shared instance; null before the first getInstance call.
     */
    private static DefaultBgManager bgImageManager;
    /**
     * Context from the first getInstance call, set on every resource this class builds.
     */
    private Context context;
    /**
     * Holds exactly one entry after construction.
     */
    private List<WBRes> resList = new ArrayList<>();

    private DefaultBgManager(Context context) {
        this.context = context;
        // The two-argument overload returns a BlurBackgroundRes, and it can enter this List<WBRes>
        // because that class is a WBRes.
        resList.add(initAssetItem("Blur","bg/icon/blur.jpg"));
    }

    /**
     * Only the first call's context is used; later calls get the same instance back.
     */
    public static DefaultBgManager getInstance(Context context) {
        if (bgImageManager == null) {
            bgImageManager = new DefaultBgManager(context);
        }
        return bgImageManager;
    }

    /**
     * Membership is decided by List.contains through equals.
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
        // Only index 0 is valid; any other index makes List.get throw IndexOutOfBoundsException.
        return resList.get(index);
    }

    /**
     * Gives 0 for the blur entry and -1 for anything absent.
     */
    public int indexOf(WBRes res) {
        return resList.indexOf(res);
    }

    /**
     * IMAGE gives a plain BgImageRes; any other BgResType gives a BgTileImageRes. Both are
     * asset-located and share the class's fixed icon color.
     */
    protected BgImageRes initAssetItem(String name, String iconFileName,String imageFileName, BgResType bgType) {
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
        bmrp.setColorIcon(Color.parseColor("#C16B1E"));
        return bmrp;
    }

    /**
     * Same as the four-argument builder, with the new flag set.
     */
    protected BgImageRes initNewAssetItem(String name, String iconFileName,String imageFileName, BgResType bgType) {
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
        bmrp.setColorIcon(Color.parseColor("#C16B1E"));
        return bmrp;
    }

    /**
     * Linear search that breaks at the first equal name and clears tmp on each miss. Example:
     * "Blur" matches index 0, while "blur" fails the comparison and returns null.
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
     * Returns false for every name.
     */
    @Override
    public boolean isRes(String name) {

        return false;
    }

    /**
     * Sets the buy name and the BuyMaterial from BuyMaterialManager on top of the asset setup; the
     * icon color is the class's fixed value.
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
        bmrp.setColorIcon(Color.parseColor("#C16B1E"));
        bmrp.setBuyMaterial(mtl);
        return bmrp;
    }


    /**
     * Delegates to the purchase builder, then flags the item as new and reapplies the fixed icon
     * color.
     */
    protected BgImageRes initNewAssetItem(String name, String iconFileName, String imageFileName, BgResType bgType,String buyname,int color) {
        BgImageRes bmrp=initAssetItem(name, iconFileName, imageFileName, bgType,buyname,color);

        bmrp.setIsNewValue(true);
        bmrp.setColorIcon(Color.parseColor("#C16B1E"));
        return bmrp;
    }

    /**
     * Builds the blur resource used by the constructor: a name, an asset icon and the fixed icon
     * color, with no image path or BgResType.
     */
    protected BlurBackgroundRes initAssetItem(String name, String iconFileName) {
        BlurBackgroundRes bmrp;

        bmrp = new BlurBackgroundRes();

        bmrp.setContext(context);
        bmrp.setName(name);
        bmrp.setIconFileName(iconFileName);
        bmrp.setIconType(WBRes.LocationType.ASSERT);

        bmrp.setColorIcon(Color.parseColor("#C16B1E"));
        return bmrp;
    }

    /**
     * Produces a BgColorImageRes backed by the given color and typed COLOR, with an asset icon and
     * the fixed icon color.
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
        bmrp.setColorIcon(Color.parseColor("#C16B1E"));
        return bmrp;
    }
}
