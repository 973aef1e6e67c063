/*
 * Supplies six patterned and image backgrounds as a single shared instance built on the first
 * getInstance call. Entries 1 and 2 are tiled, 3 and 4 are full images, and 5 and 6 are tiled
 * entries tied to the "buy_bg" purchase material. Callers read them by position through getCount
 * and getRes(int), or by name through getRes(String), which returns the first exact match or null.
 * The factory helpers mirror BgColorManager's but give every entry this manager's own icon tint.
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

public class BgCoolManager  extends EffectItemMananger implements WBManager {
    private List<WBRes> resList = new ArrayList<WBRes>();
    private Context context;
    /**
     * Single shared instance, created lazily on the first getInstance call and kept for the life
     * of the process.
     */
    private static BgCoolManager bgImageManager;

    /**
     * Entry order fixes positions, so the entry named "n" sits at index n - 1.
     */
    private BgCoolManager(Context context){
        this.context = context;


        // TILE goes to the non-IMAGE path in initAssetItem and becomes a BgTileImageRes; entries 3
        // and 4 pass IMAGE and become plain BgImageRes.
        resList.add(initAssetItem("1","bg/icon/06.jpg","bg/img_bg_06.jpg",BgResType.TILE));
        resList.add(initAssetItem("2","bg/icon/07.jpg","bg/img_bg_07.jpg",BgResType.TILE));
        resList.add(initAssetItem("3","bg/icon/08.jpg","bg/img_bg_01.webp",BgResType.IMAGE));
        resList.add(initAssetItem("4","bg/icon/09.jpg","bg/img_bg_02.jpg",BgResType.IMAGE));

        // These two go through the purchasable overload, so each gets buy name "buy_bg" and a
        // BuyMaterial from BuyMaterialManager; both point at the same purchase name.
        resList.add(initAssetItem("5","bg/expense08.jpg","bg/expense08.jpg",BgResType.TILE, "buy_bg",Color.parseColor("#FF85DC")));
        resList.add(initAssetItem("6","bg/expense09.webp","bg/expense09.webp",BgResType.TILE, "buy_bg",Color.parseColor("#FF85DC")));

    }
    /**
     * The context from the first call is the one every entry keeps; later calls return the
     * existing instance unchanged.
     */
    public static BgCoolManager getInstance(Context context) {
        if (bgImageManager == null) {
            bgImageManager = new BgCoolManager(context);
        }
        return bgImageManager;
    }

    /**
     * Relies on equals, so it finds the objects that getRes handed out.
     */
    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int position) {
        return resList.get(position);
    }

    public int indexOf(WBRes res) {
        return resList.indexOf(res);
    }

    /**
     * Any type other than BgResType.IMAGE produces a BgTileImageRes; both icon and image are read
     * from assets.
     */
    protected BgImageRes initAssetItem(String resName,String iconFile,String fileName,BgResType bgType) {
        BgImageRes asset=null;
        if(bgType == BgResType.IMAGE){
            asset = new BgImageRes();
        }else{
            asset = new BgTileImageRes();
        }
        asset.setContext(context);
        asset.setName(resName);
        asset.setIconFileName(iconFile);
        asset.setIconType(WBRes.LocationType.ASSERT);
        asset.setBgType(bgType);
        asset.setImageFileName(fileName);
        asset.setImageType(WBRes.LocationType.ASSERT);
        asset.setColorIcon(Color.parseColor("#8B572A"));
        return asset;
    }
    /**
     * Identical to initAssetItem with four arguments apart from marking the entry as new.
     */
    protected BgImageRes initNewAssetItem(String resName,String iconFile,String fileName,BgResType bgType) {
        BgImageRes asset=null;
        if(bgType == BgResType.IMAGE){
            asset = new BgImageRes();
        }else{
            asset = new BgTileImageRes();
        }
        asset.setContext(context);
        asset.setName(resName);
        asset.setIconFileName(iconFile);
        asset.setIconType(WBRes.LocationType.ASSERT);
        asset.setBgType(bgType);
        asset.setIsNewValue(true);
        asset.setImageFileName(fileName);
        asset.setImageType(WBRes.LocationType.ASSERT);
        asset.setColorIcon(Color.parseColor("#8B572A"));
        return asset;
    }
    /**
     * Links the entry to purchase data: the buy name is stored and a BuyMaterial is created for it
     * through the BuyMaterialManager singleton.
     */
    protected BgImageRes initAssetItem(String resName, String iconFile, String fileName, BgResType bgType, String buymaterialname, int width) {
        BgImageRes asset=null;
        if(bgType == BgResType.IMAGE){
            asset = new BgImageRes();
        }else{
            asset = new BgTileImageRes();
        }
        asset.setContext(context);
        asset.setName(resName);
        asset.setIconFileName(iconFile);
        asset.setIconType(WBRes.LocationType.ASSERT);
        asset.setBgType(bgType);
        asset.setImageFileName(fileName);
        asset.setImageType(WBRes.LocationType.ASSERT);
        //购买相关信息
        asset.setBuyName(buymaterialname);
        BuyMaterial bm = BuyMaterialManager.getInstance().createBuyMaterial(buymaterialname);
        asset.setColorIcon(Color.parseColor("#8B572A"));
        asset.setBuyMaterial(bm);
        return asset;
    }
    /**
     * Delegates to the purchasable overload, which already set the icon tint, and only adds the
     * new flag.
     */
    protected BgImageRes initNewAssetItem(String resName, String iconFile, String fileName, BgResType bgType, String buymaterialname, int width) {
        BgImageRes asset=initAssetItem(
                resName, iconFile,fileName, bgType,buymaterialname, width);
        asset.setIsNewValue(true);
        return asset;
    }
    /**
     * A blur background stores just a name and an asset icon; no image file is set.
     */
    protected BlurBackgroundRes initAssetItem(String resName, String iconFile) {
        BlurBackgroundRes asset=null;
        asset = new BlurBackgroundRes();
        asset.setContext(context);
        asset.setName(resName);
        asset.setIconFileName(iconFile);
        asset.setIconType(WBRes.LocationType.ASSERT);
        asset.setColorIcon(Color.parseColor("#8B572A"));
        return asset;
    }
    /**
     * Solid-colour entry: the colour value is stored directly and the type is always
     * BgResType.COLOR, whatever the caller passes elsewhere.
     */
    protected BgImageRes initAssetItem(String resName, String iconFile,int color) {
        BgColorImageRes asset=null;
        asset = new BgColorImageRes();
        asset.setContext(context);
        asset.setName(resName);
        asset.setColor(color);
        asset.setIconType(WBRes.LocationType.ASSERT);
        asset.setImageType(WBRes.LocationType.ASSERT);
        asset.setIconFileName(iconFile);
        asset.setBgType(BgResType.COLOR);
        asset.setColorIcon(Color.parseColor("#8B572A"));
        return asset;
    }

    @Override
    public boolean isRes(String s) {
        return false;
    }

    /**
     * Returns the first entry whose name equals s exactly, e.g. "5" gives the first "buy_bg" tile
     * at index 4; an unknown name returns null and a null s throws NullPointerException.
     */
    @Override
    public WBRes getRes(String s) {
        WBRes res;
        for (int i = 0; i < resList.size(); i++) {
            res = resList.get(i);
            if (res.getName().compareTo(s) == 0) {
                return res;
            }
        }
        return null;
    }
}
