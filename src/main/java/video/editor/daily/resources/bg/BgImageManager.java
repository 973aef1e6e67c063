/*
 * Holds the editor's main list of sixteen image backgrounds and serves them by index or by name.
 * getInstance builds the single instance on first use. The constructor fills resList through
 * initAssetItem overloads that choose the resource class from BgResType and mark the icon and
 * image as asset files. Entries "13" to "16" go through the purchase overload, which records the
 * buy name, attaches a BuyMaterial from BuyMaterialManager and takes the icon color from its
 * argument. The four-argument, blur and color builders set no icon color. The list is only read
 * after construction.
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

public class BgImageManager extends EffectItemMananger implements WBManager {

    /**
     * Shared instance, created lazily; it stays null until getInstance is first called.
     */
    private static BgImageManager bgImageManager;
    /**
     * Context from the first getInstance call; every built resource receives it through
     * setContext.
     */
    private Context context;
    /**
     * Order matters: a position in this list is the index callers pass to getRes(int), and the
     * entry named "n" sits at index n-1.
     */
    private List<WBRes> resList = new ArrayList<>();

    private BgImageManager(Context context) {
        this.context = context;

        // Entries "1" to "5" use the same asset file for the icon and the full image.
        resList.add(initAssetItem("1", "bg/img_easter_bg_01.jpg","bg/img_easter_bg_01.jpg", BgResType.TILE));
        resList.add(initAssetItem("2", "bg/img_easter_bg_02.jpg","bg/img_easter_bg_02.jpg", BgResType.TILE));
        resList.add(initAssetItem("3", "bg/img_easter_bg_03.jpg","bg/img_easter_bg_03.jpg", BgResType.TILE));
        resList.add(initAssetItem("4", "bg/spring_01.jpg","bg/spring_01.jpg", BgResType.TILE));
        resList.add(initAssetItem("5", "bg/spring_02.jpg","bg/spring_02.jpg", BgResType.TILE));

        // From "6" on, the icon comes from bg/icon and the image is a separate file. "11" and "12"
        // are the only IMAGE entries, so they become plain BgImageRes, while every other entry
        // becomes a BgTileImageRes.
        resList.add(initAssetItem("6", "bg/icon/03.jpg", "bg/img_bg_03.jpg",BgResType.TILE));
        resList.add(initAssetItem("7", "bg/icon/04.jpg", "bg/img_bg_04.jpg",BgResType.TILE));
        resList.add(initAssetItem("8", "bg/icon/05.jpg", "bg/img_bg_05.jpg",BgResType.TILE));
        resList.add(initAssetItem("9", "bg/icon/06.jpg", "bg/img_bg_06.jpg",BgResType.TILE));
        resList.add(initAssetItem("10", "bg/icon/07.jpg", "bg/img_bg_07.jpg",BgResType.TILE));
        resList.add(initAssetItem("11", "bg/icon/08.jpg", "bg/img_bg_01.webp",BgResType.IMAGE));
        resList.add(initAssetItem("12", "bg/icon/09.jpg", "bg/img_bg_02.jpg",BgResType.IMAGE));

        // Paid tiles, all under the "buy_bg" purchase name; each entry's last argument becomes its
        // icon color.
        resList.add(initAssetItem("13", "bg/valentine06.webp", "bg/valentine06.webp", BgResType.TILE, "buy_bg", Color.parseColor("#ff83db")));
        resList.add(initAssetItem("14", "bg/valentine07.webp", "bg/valentine07.webp", BgResType.TILE, "buy_bg", Color.parseColor("#ff83db")));
        resList.add(initAssetItem("15", "bg/expense08.jpg", "bg/expense08.jpg", BgResType.TILE, "buy_bg", Color.parseColor("#FF85DC")));
        resList.add(initAssetItem("16", "bg/expense09.webp", "bg/expense09.webp", BgResType.TILE, "buy_bg", Color.parseColor("#FF85DC")));
    }

    /**
     * The context argument matters only on the first call; after that the stored instance is
     * returned unchanged.
     */
    public static BgImageManager getInstance(Context context) {
        if (bgImageManager == null) {
            bgImageManager = new BgImageManager(context);
        }
        return bgImageManager;
    }

    /**
     * Checks membership through List.contains, which relies on equals.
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
        // Valid indices are 0..15 here; any other value makes List.get throw
        // IndexOutOfBoundsException.
        return resList.get(index);
    }

    /**
     * Gives -1 for a resource that is not in resList.
     */
    public int indexOf(WBRes res) {
        return resList.indexOf(res);
    }

    /**
     * The type test covers IMAGE alone; TILE and any other value fall to BgTileImageRes. No icon
     * color is set here.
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

        return bmrp;
    }

    /**
     * Same build as the four-argument initAssetItem, with the new flag set before the image
     * fields.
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

        return bmrp;
    }

    /**
     * Linear scan that breaks on the first name comparing equal and clears tmp after every miss,
     * so no match yields null. Example: getRes("12") stops at index 11 and returns the IMAGE item
     * backed by bg/img_bg_02.jpg, while getRes("17") returns null.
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
     * Returns false for every name; resList is not consulted.
     */
    @Override
    public boolean isRes(String name) {

        return false;
    }

    /**
     * Adds purchase data to the asset setup: the buy name, the BuyMaterial that BuyMaterialManager
     * creates for that name, and the color argument as the icon color.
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

        return bmrp;
    }

    /**
     * Delegates to the purchase builder, so the color and BuyMaterial steps apply too, then flags
     * the item as new.
     */
    protected BgImageRes initNewAssetItem(String name, String iconFileName, String imageFileName, BgResType bgType,String buyname,int color) {
        BgImageRes bmrp=initAssetItem(name, iconFileName, imageFileName, bgType,buyname,color);

        bmrp.setIsNewValue(true);

        return bmrp;
    }

    /**
     * A blur background needs only a name and an asset icon; no image path or BgResType is
     * assigned.
     */
    protected BlurBackgroundRes initAssetItem(String name,String iconFileName) {
        BlurBackgroundRes bmrp;

        bmrp = new BlurBackgroundRes();

        bmrp.setContext(context);
        bmrp.setName(name);
        bmrp.setIconFileName(iconFileName);
        bmrp.setIconType(WBRes.LocationType.ASSERT);
        return bmrp;
    }

    /**
     * Creates a BgColorImageRes whose content is the given color, typed BgResType.COLOR, with the
     * icon read from assets.
     */
    protected BgImageRes initAssetItem(String name,String iconFileName, int color) {
        BgColorImageRes bmrp;

        bmrp = new BgColorImageRes();

        bmrp.setContext(context);
        bmrp.setName(name);
        bmrp.setColor(color);
        bmrp.setIconType(WBRes.LocationType.ASSERT);
        bmrp.setImageType(WBRes.LocationType.ASSERT);
        bmrp.setIconFileName(iconFileName);
        bmrp.setBgType(BgResType.COLOR);
        return bmrp;
    }
}
