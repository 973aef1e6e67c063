/*
 * Builds the fixed list of video filter effects and serves them by index through WBManager. Each
 * effect is a FilterRes that pairs an asset icon with a GPUFilterType. getInstance creates one
 * instance lazily, and the constructor fills the whole list, so the order of the add calls is the
 * index order. Items built with the six-argument initAssetsItem carry the "buy_filter" purchase
 * key, a BuyMaterial from the BuyMaterialManager singleton and an icon color; the other items
 * carry none of these.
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

public class FilterItemMananger extends EffectItemMananger implements WBManager {
    /**
     * Filled only in the constructor, with 33 items, and never changed anywhere else in this
     * class, so getCount stays constant for the life of the instance.
     */
    private List<WBRes> resList = new ArrayList<>();

    /**
     * The context is not kept in a field; it is handed straight to each item. Because the
     * constructor runs only once, the context from the first getInstance call is the one every
     * item receives.
     */
    private FilterItemMananger(Context context) {

        // Index 0. Free items like this one set no icon color, buy name or BuyMaterial.
        resList.add(initAssetsItem(context, "Psychedlic", "filter/icon/img_effect_psychedelic.webp",
                GPUFilterType.PSYCHEDLIC));

        // Index 1 and the first paid entry: it gets the buy name "buy_filter" and its own icon
        // color.
        resList.add(initAssetsItem(context, "Hue Sat", "filter/icon/hue.webp",
                GPUFilterType.HUE_SATURATION,
                "buy_filter", Color.parseColor("#FF6600")));

        resList.add(initAssetsItem(context, "Solarize", "filter/icon/solarize.webp",
                GPUFilterType.SOLARIZE));

        resList.add(initAssetsItem(context, "Rainbow", "filter/icon/img_effect_icon_10.webp",
                GPUFilterType.VIDEO_RAINBOW));

        resList.add(initAssetsItem(context, "Glitch", "filter/icon/img_effect_icon_11.webp",
                GPUFilterType.VIDEO_GLITCHER));

        resList.add(initAssetsItem(context, "Surge", "filter/icon/img_effect_19.webp",
                GPUFilterType.X_WARP));

        resList.add(initAssetsItem(context, "Disco", "filter/icon/img_effect_disco.webp",
                GPUFilterType.DISCO));

        resList.add(initAssetsItem(context, "Spooky", "filter/icon/img_effect_spooky.webp",
                GPUFilterType.SPOOKY,
                "buy_filter", Color.parseColor("#F6E072")));

        resList.add(initAssetsItem(context, "Ink", "filter/icon/img_effect_ink.webp",
                GPUFilterType.VIDED_MEIT,
                "buy_filter", Color.parseColor("#F6E072")));

        resList.add(initAssetsItem(context, "RGB", "filter/icon/img_effect_icon_08.webp",
                GPUFilterType.VIDEO_RGB,
                "buy_filter", Color.parseColor("#F6E072")));

        resList.add(initAssetsItem(context, "Blur", "filter/icon/img_blur.webp",
                GPUFilterType.VIDEO_BLUR,
                "buy_filter", Color.parseColor("#ff83db")));

        resList.add(initAssetsItem(context, "Sobel1", "filter/icon/img_effect_sobel1.webp",
                GPUFilterType.VIDEO_SOBELW_EDGE));

        resList.add(initAssetsItem(context, "Sobel2", "filter/icon/img_effect_sobel2.webp",
                GPUFilterType.VIDEO_SOBEL_EDGE));

        resList.add(initAssetsItem(context, "SwirlB", "filter/icon/img_touch.webp",
                GPUFilterType.VIDEO_SWIRL_BULGE_ANIM,
                "buy_filter", Color.parseColor("#ff83db")));

        resList.add(initAssetsItem(context, "Zoom", "filter/icon/img_effect_zoom_icon.webp",
                GPUFilterType.SCALE_ANIM,
                "buy_filter", Color.parseColor("#50E3C2")));

        resList.add(initAssetsItem(context, "Wave", "filter/icon/img_effect_18.webp",
                GPUFilterType.WARP_RGB,
                "buy_filter", Color.parseColor("#FF6600")));

        // The name "Rainbow" is also used at index 3 with VIDEO_RAINBOW, while this entry at index
        // 16 uses VIDEO_RAINBOW_HOR. Names therefore do not identify an item uniquely; position
        // does.
        resList.add(initAssetsItem(context, "Rainbow", "filter/icon/img_effect_rainbow02.webp",
                GPUFilterType.VIDEO_RAINBOW_HOR,
                "buy_filter", Color.parseColor("#FF6DD5")));

        resList.add(initAssetsItem(context, "Zoom Blue", "filter/icon/img_effect_glitch_icon.webp",
                GPUFilterType.ZOOM_BLUE,
                "buy_filter", Color.parseColor("#FF6600")));

        resList.add(initAssetsItem(context, "Bad TV", "filter/icon/img_effect_icon_09.webp",
                GPUFilterType.VIDEO_BAD_TV,
                "buy_filter", Color.parseColor("#FF6600")));


        // Index 19 and free again. From here on, free and paid entries alternate in groups.
        resList.add(initAssetsItem(context, "Gary", "filter/icon/img_effect_icon_06.webp",
                GPUFilterType.VIDEO_GRAY));

        resList.add(initAssetsItem(context, "Blood", "filter/icon/img_effect_blood_icon.webp",
                GPUFilterType.RED_COLOR_INVERT, "buy_filter", Color.parseColor("#50E3C2")));

        resList.add(initAssetsItem(context, "Ghost", "filter/icon/img_effect_ghost_icon.webp",
                GPUFilterType.DEVIL, "buy_filter", Color.parseColor("#50E3C2")));

        resList.add(initAssetsItem(context, "Light", "filter/icon/img_effect_light_icon.webp",
                GPUFilterType.LIGHTNING, "buy_filter", Color.parseColor("#50E3C2")));

        resList.add(initAssetsItem(context, "X ray", "filter/icon/img_effect_x_ray_icon.webp",
                GPUFilterType.INVERT_FLASH, "buy_filter", Color.parseColor("#50E3C2")));

        resList.add(initAssetsItem(context, "Shake", "filter/icon/img_effect_icon_12.webp",
                GPUFilterType.VIDEO_SHADER));


        resList.add(initAssetsItem(context, "Big1", "filter/icon/img_effect_icon_05.webp",
                GPUFilterType.VIDEO_BIG1));

        resList.add(initAssetsItem(context, "Scanlines", "filter/icon/img_effect_icon_14.webp",
                GPUFilterType.VIDEO_SCANLINES));

        resList.add(initAssetsItem(context, "Wobble", "filter/icon/img_effect_icon_15.webp",
                GPUFilterType.VIDEO_WOBBLE));

        resList.add(initAssetsItem(context, "Duotone", "filter/icon/img_effect_icon_16.webp",
                GPUFilterType.VIDEO_DUOTONE));


        resList.add(initAssetsItem(context, "Mirror", "filter/icon/img_effect_icon_01.webp",
                GPUFilterType.RIGHT_MIRROR));

        resList.add(initAssetsItem(context, "Big2", "filter/icon/img_effect_icon_03.webp",
                GPUFilterType.VIDEO_BIG2));

        resList.add(initAssetsItem(context, "Invert", "filter/icon/img_effect_icon_04.webp",
                GPUFilterType.VIDEO_INVERT));

        // Last item, at index 32, so valid indices run from 0 to 32 and getCount returns 33.
        resList.add(initAssetsItem(context, "Spotlight", "filter/icon/img_effect_icon_07.webp",
                GPUFilterType.SPOTLIGHT));
    }

    /**
     * Null until the first getInstance call. After that it holds the single instance for all later
     * callers.
     */
    private static FilterItemMananger itemManager;

    /**
     * Builds the list on the first call only. A context passed on any later call is never used.
     */
    public static FilterItemMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new FilterItemMananger(context);
        }
        return itemManager;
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
     * Uses List.contains, which compares with equals, so the result depends on how the items
     * define equality rather than on their index.
     */
    public boolean contains(WBRes wbRes) {
        return resList.contains(wbRes);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Backed by ArrayList.get, so an index outside 0 to getCount() - 1 throws
     * IndexOutOfBoundsException. For example, getRes(16) returns the second "Rainbow" entry.
     */
    @Override
    public WBRes getRes(int i) {
        return resList.get(i);
    }

    /**
     * Paid variant: sets the buy name, asks BuyMaterialManager to create the matching BuyMaterial,
     * then attaches it along with the icon color. Every paid entry in the constructor passes
     * "buy_filter", so all of them share one purchase key and differ only in name, icon, color and
     * filter type.
     */
    protected FilterRes initAssetsItem(Context context, String name, String iconFileName,
                                       GPUFilterType gpuFilterType, String buyName, int iconColor) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(name);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(iconFileName);
        filterRes.setGpuFilterType(gpuFilterType);
        filterRes.setBuyName(buyName);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        filterRes.setColorIcon(iconColor);
        filterRes.setBuyMaterial(buyMaterial);
        return filterRes;
    }
  /**
   * Same steps as the paid initAssetsItem, with one addition: it also calls setIsNewValue(true)
   * before the purchase data is attached.
   */
  protected FilterRes initNewAssetsItem(Context context, String name, String iconFileName,
                                       GPUFilterType gpuFilterType, String buyName, int iconColor) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(name);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(iconFileName);
        filterRes.setGpuFilterType(gpuFilterType);
        filterRes.setIsNewValue(true);
        filterRes.setBuyName(buyName);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buyName);
        filterRes.setColorIcon(iconColor);
        filterRes.setBuyMaterial(buyMaterial);
        return filterRes;
    }
    /**
     * Free variant: sets only the name, the asset icon location and the filter type. No buy name,
     * BuyMaterial or icon color is set, so those stay at the FilterRes defaults.
     */
    protected FilterRes initAssetsItem(Context context, String name, String iconFileName,
                                       GPUFilterType gpuFilterType) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(name);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(iconFileName);
        filterRes.setGpuFilterType(gpuFilterType);
        return filterRes;
    }
    /**
     * Free variant that also calls setIsNewValue(true). It matches the four-argument
     * initAssetsItem in every other field.
     */
    protected FilterRes initNewAssetsItem(Context context, String name, String iconFileName,
                                       GPUFilterType gpuFilterType) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(name);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(iconFileName);
        filterRes.setGpuFilterType(gpuFilterType);
        filterRes.setIsNewValue(true);
        return filterRes;
    }
}
