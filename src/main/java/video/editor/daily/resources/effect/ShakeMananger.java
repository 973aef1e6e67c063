/*
 * Builds, once per process, a list of six video filters, each a FilterRes tied to one
 * GPUFilterType, and serves them by position through WBManager. The constructor passes its Context
 * straight into each helper rather than keeping it in a field. The first three entries are free,
 * and the last three carry a buy name and a BuyMaterial from BuyMaterialManager. getInstance keeps
 * the first instance, and getCount and getRes(int) index into its list.
 */
package video.editor.daily.resources.effect;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.FilterRes;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.EffectItemMananger;

public class  ShakeMananger extends EffectItemMananger implements WBManager {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static ShakeMananger itemManager;

    /**
     * Filters in insertion order, which is the position order getRes(int) returns.
     */
    private List<WBRes> resList = null;

    private ShakeMananger(Context context) {
        // No Context field is kept here; the constructor's argument goes directly into each helper
        // call.
        resList=new ArrayList<WBRes>();
        // Positions 0 to 2 are free filters; the GPUFilterType stored on each FilterRes selects
        // its effect.
        resList.add(initAssetsItem(context,"Spooky", "filter/icon/img_effect_22.webp",GPUFilterType.SPOOKY));
        resList.add(initAssetsItem(context,"Big1", "filter/icon/img_effect_26.webp",GPUFilterType.VIDEO_BIG2));
        resList.add(initAssetsItem(context,"Zoom Blue", "filter/icon/img_effect_27.webp",GPUFilterType.ZOOM_BLUE));
        // Positions 3 to 5 take the six-argument overload and attach purchase data under one buy
        // name; getCount() then returns 6.
        resList.add(initAssetsItem(context,"Disco", "filter/icon/img_effect_23.webp",GPUFilterType.DISCO,"buy_filter", Color.parseColor("#F6E072")));
        resList.add(initAssetsItem(context,"Blur", "filter/icon/img_effect_24.webp",GPUFilterType.VIDEO_BLUR,"buy_filter", Color.parseColor("#ff83db")));
        resList.add(initAssetsItem(context,"Shake", "filter/icon/img_effect_25.webp",GPUFilterType.VIDEO_SHADER,"buy_filter", Color.parseColor("#F6E072")));
    }

    /**
     * The context from the first call builds the list, and later calls return that instance
     * without using their argument.
     */
    public static ShakeMananger getInstance (Context context){

        if (itemManager==null){
            itemManager = new ShakeMananger(context);
        }

        return itemManager;
    }

    /**
     * Uses List.contains, so matching follows the resources' equals method.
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
        // Out-of-range positions throw IndexOutOfBoundsException from ArrayList.
        return resList.get(position);
    }

    /**
     * Purchasable filter: sets the filter type and buy name, then attaches the BuyMaterial created
     * for that name.
     */
    protected FilterRes initAssetsItem(Context context,String name, String iconFileName, GPUFilterType type,String strbuyName,int color){

        FilterRes res = new FilterRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconFileName);
        res.setGpuFilterType(type);
        res.setBuyName(strbuyName);
        BuyMaterial buyM= BuyMaterialManager.getInstance().createBuyMaterial(strbuyName);
        res.setColorIcon(Color.parseColor("#5CBAFE"));
        res.setBuyMaterial(buyM);
        return res;
    }

    /**
     * Purchasable filter that is also flagged as new.
     */
    protected FilterRes initNewAssetsItem(Context context,String name, String iconFileName, GPUFilterType type,String strbuyName,int color){

        FilterRes res = new FilterRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconFileName);
        res.setGpuFilterType(type);
        res.setIsNewValue(true);
        res.setBuyName(strbuyName);
        BuyMaterial buyM= BuyMaterialManager.getInstance().createBuyMaterial(strbuyName);
        res.setColorIcon(Color.parseColor("#5CBAFE"));
        res.setBuyMaterial(buyM);
        return res;
    }

    /**
     * Free filter with its icon read from assets and its effect chosen by type.
     */
    protected FilterRes initAssetsItem(Context context,String name, String iconFileName, GPUFilterType type){

        FilterRes res = new FilterRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconFileName);
        res.setGpuFilterType(type);
        res.setColorIcon(Color.parseColor("#5CBAFE"));
        return res;
    }

    /**
     * Free filter flagged as new.
     */
    protected FilterRes initNewAssetsItem(Context context,String name, String iconFileName, GPUFilterType type){

        FilterRes res = new FilterRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconFileName);
        res.setGpuFilterType(type);
        res.setIsNewValue(true);
        res.setColorIcon(Color.parseColor("#5CBAFE"));
        return res;
    }

    @Override
    public WBRes getRes(String assetsFile) {
        return null;
    }

    @Override
    public boolean isRes(String filePath) {
        return false;
    }
}
