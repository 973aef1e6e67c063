/*
 * Supplies the mirror effect list: seven GPU filter items, each pairing an asset icon with a
 * GPUFilterType that selects the mirror or kaleidoscope mode. The private constructor builds them
 * in display order, and getInstance keeps one shared instance, so getCount and getRes(int) always
 * reflect the same seven entries. No context field is kept; the context goes straight into each
 * builder call. Both string lookups always miss, and every builder tints the icon with the fixed
 * colour "#FE856B".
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

public class MirrorMananger extends EffectItemMananger implements WBManager {
    /**
     * Single shared instance, null until getInstance first runs.
     */
    private static MirrorMananger itemManager;

    private List<WBRes> resList;

    /**
     * The context is used only while building the items and is not stored on the manager.
     */
    private MirrorMananger(Context context) {
        resList = new ArrayList<WBRes>();

        // The four-argument overload builds the free items: Left, Right, Up and Down carry no buy
        // name or purchase material.
        resList.add(initAssetsItem(context,"Left","filter/icon/img_effects_02mirror_right.webp",GPUFilterType.LEFT_MIRROR));
        resList.add(initAssetsItem(context,"Right","filter/icon/img_effects_01mirror_left.webp",GPUFilterType.RIGHT_MIRROR));
        resList.add(initAssetsItem(context,"Up","filter/icon/img_effects_03mirror_up.webp",GPUFilterType.TOP_MIRROR));
        resList.add(initAssetsItem(context,"Down","filter/icon/img_effects_04mirror_down.webp",GPUFilterType.BOTTOM_MIRROR));

        // With the String placed before the GPUFilterType, this call selects the five-argument
        // overload, which records "buy_name" as the buy name. Unlike the six-argument overload, it
        // creates no BuyMaterial.
        resList.add(initAssetsItem(context,"Mirror1","filter/icon/img_effects_05mirror_mirror1_vip.webp", "buy_name",GPUFilterType.FOUR_RIGHT_MIRROR));
        resList.add(initAssetsItem(context,"Mirror2","filter/icon/img_effects_06mirror_mirror2_vip.webp", "buy_name",GPUFilterType.FOUR_LEFT_MIRROR));
        resList.add(initAssetsItem(context, "Spin","filter/icon/img_effects_07mirror_spin_vip.webp","buy_name", GPUFilterType.BASE_KALEIDOSCOPE));

    }

    /**
     * Lazily creates the instance; the context from the first call is the one the items keep, and
     * later context arguments are ignored.
     */
    public static MirrorMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new MirrorMananger(context);
        }
        return itemManager;
    }

    /**
     * Uses List.contains, so the match is by equals against the seven built items.
     */
    public boolean contains(WBRes item) {
        return resList.contains(item);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        // Valid indices are 0 to 6 here; any other value makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return resList.get(index);
    }

    @Override
    public WBRes getRes(String s) {
        return null;
    }

    @Override
    public boolean isRes(String s) {
        return false;
    }

    /**
     * Paid builder: records buyName, then asks the BuyMaterialManager singleton to create material
     * for that name and attaches it to the item.
     */
    protected FilterRes initAssetsItem( Context context,String name, String assetsFileName, GPUFilterType gpuFilterType,String buyName,int inType) {
        FilterRes item = new FilterRes();

        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(assetsFileName);

        item.setGpuFilterType(gpuFilterType);

        item.setBuyName(buyName);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        item.setColorIcon(Color.parseColor("#FE856B"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }

    /**
     * Paid builder that also flags the item as new.
     */
    protected FilterRes initNewAssetsItem( Context context,String name, String assetsFileName, GPUFilterType gpuFilterType,String buyName,int inType) {
        FilterRes item = new FilterRes();

        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(assetsFileName);

        item.setGpuFilterType(gpuFilterType);
        item.setIsNewValue(true);
        item.setBuyName(buyName);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        item.setColorIcon(Color.parseColor("#FE856B"));
        item.setBuyMaterial(buyMaterial);
        return item;
    }

    /**
     * Free builder: sets only the icon, the filter type and the fixed tint.
     */
    protected FilterRes initAssetsItem( Context context,String name, String assetsFileName, GPUFilterType gpuFilterType) {
        FilterRes item = new FilterRes();

        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(assetsFileName);
        item.setGpuFilterType(gpuFilterType);
        item.setColorIcon(Color.parseColor("#FE856B"));
        return item;
    }

    /**
     * Free builder with the new flag set.
     */
    protected FilterRes initNewAssetsItem( Context context,String name, String assetsFileName, GPUFilterType gpuFilterType) {
        FilterRes item = new FilterRes();

        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(assetsFileName);
        item.setGpuFilterType(gpuFilterType);
        item.setIsNewValue(true);
        item.setColorIcon(Color.parseColor("#FE856B"));
        return item;
    }

    /**
     * Records the buy name but attaches no BuyMaterial. The argument order (buyName before the
     * filter type) is what tells this overload apart from the six-argument one at the call site.
     */
    protected FilterRes initAssetsItem( Context context,String name, String assetsFileName,  String buyName,GPUFilterType gpuFilterType) {
        FilterRes item = new FilterRes();

        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(assetsFileName);
        item.setBuyName(buyName);
        item.setGpuFilterType(gpuFilterType);
        item.setColorIcon(Color.parseColor("#FE856B"));
        return item;
    }

}
