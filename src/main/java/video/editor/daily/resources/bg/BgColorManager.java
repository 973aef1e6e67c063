/*
 * Supplies a fixed palette of solid-colour backgrounds as a process-wide single instance. The
 * first getInstance call builds fourteen BgColorImageRes entries named "1" to "14", each with a
 * colour parsed from a constant and an asset icon. The same instance is then returned on every
 * call. Callers browse the entries by position through getCount and getRes(int), or find one by
 * name with getRes(String). The protected factory methods can also build image, tiled, purchasable
 * and blur backgrounds that share the same icon tint and asset location types.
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

public class BgColorManager  extends EffectItemMananger implements WBManager {
    private List<WBRes> resList = new ArrayList<WBRes>();
    private Context context;
    /**
     * Holds the single shared instance; it is created on the first getInstance call and never
     * replaced.
     */
    private static BgColorManager bgImageManager;

    /**
     * Private so instances come only from getInstance; the add order fixes positions, so the entry
     * named "n" sits at index n - 1.
     */
    private BgColorManager(Context context){
        this.context = context;

        // The first three entries use the 01.png icon and the rest 02.jpg; the colour itself is
        // what distinguishes them.
        resList.add(initAssetItem("1", "bg/icon/01.png",Color.WHITE));
        resList.add(initAssetItem("2","bg/icon/01.png",Color.BLACK));
        // Color.parseColor throws IllegalArgumentException on a malformed string, which would
        // abort construction, so these literals must stay valid #RRGGBB or #AARRGGBB values.
        resList.add(initAssetItem("3","bg/icon/01.png",Color.parseColor("#FFF9E0")));
        resList.add(initAssetItem("4","bg/icon/02.jpg",Color.parseColor("#FFE6E0")));
        resList.add(initAssetItem("5","bg/icon/02.jpg",Color.parseColor("#ECEDC5")));
        resList.add(initAssetItem("6","bg/icon/02.jpg",Color.parseColor("#D2D6E9")));
        resList.add(initAssetItem("7","bg/icon/02.jpg",Color.parseColor("#F2CF46")));
        resList.add(initAssetItem("8","bg/icon/02.jpg",Color.parseColor("#417505")));
        resList.add(initAssetItem("9","bg/icon/02.jpg",Color.parseColor("#E27724")));
        resList.add(initAssetItem("10","bg/icon/02.jpg",Color.parseColor("#F9E8A8")));
        resList.add(initAssetItem("11","bg/icon/02.jpg",Color.parseColor("#B8E986")));
        resList.add(initAssetItem("12","bg/icon/02.jpg",Color.parseColor("#FF85DC")));
        resList.add(initAssetItem("13","bg/icon/02.jpg",Color.parseColor("#FF485A")));
        resList.add(initAssetItem("14","bg/icon/02.jpg",Color.parseColor("#FF6600")));


    }
    /**
     * Only the context passed on the first call is stored; contexts passed later are ignored
     * because the existing instance is returned.
     */
    public static BgColorManager getInstance(Context context) {
        if (bgImageManager == null) {
            bgImageManager = new BgColorManager(context);
        }
        return bgImageManager;
    }

    /**
     * Uses the resources' equals, so it matches the exact objects handed out by getRes unless the
     * resource classes override equals.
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
     * Only BgResType.IMAGE yields a plain BgImageRes; every other type, COLOR included, yields a
     * BgTileImageRes.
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
        asset.setColorIcon(Color.parseColor("#C16B1E"));
        return asset;
    }
    /**
     * Same as the four-argument initAssetItem except that the entry is flagged as new.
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
        asset.setColorIcon(Color.parseColor("#C16B1E"));
        return asset;
    }
    /**
     * Creates a BuyMaterial from BuyMaterialManager for the given name, so entries that share a
     * name share one purchase identifier.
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
        asset.setColorIcon(Color.parseColor("#C16B1E"));
        asset.setBuyMaterial(bm);
        return asset;
    }
    /**
     * Builds through the purchasable overload, then sets the new flag on the result.
     */
    protected BgImageRes initNewAssetItem(String resName, String iconFile, String fileName, BgResType bgType, String buymaterialname, int width) {
        BgImageRes asset=initAssetItem(
                resName, iconFile,fileName, bgType,buymaterialname, width);
        asset.setIsNewValue(true);
        asset.setColorIcon(Color.parseColor("#C16B1E"));
        return asset;
    }
    /**
     * Blur entries carry only a name and an icon, with no image file or image location type.
     */
    protected BlurBackgroundRes initAssetItem(String resName, String iconFile) {
        BlurBackgroundRes asset=null;
        asset = new BlurBackgroundRes();
        asset.setContext(context);
        asset.setName(resName);
        asset.setIconFileName(iconFile);
        asset.setIconType(WBRes.LocationType.ASSERT);
        asset.setColorIcon(Color.parseColor("#C16B1E"));
        return asset;
    }
    /**
     * Declared to return BgImageRes but builds a BgColorImageRes, which the resList entries rely
     * on; the background type is always COLOR.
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
        asset.setColorIcon(Color.parseColor("#C16B1E"));
        return asset;
    }

    @Override
    public boolean isRes(String s) {
        return false;
    }

    /**
     * Linear scan that returns the first entry whose name equals s. For example, "3" returns index
     * 2, and a name not in the list returns null. A null s throws NullPointerException from
     * String.compareTo.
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
