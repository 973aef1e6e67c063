/*
 * Supplies a fixed list of 17 touch-effect groups through the WBManager interface. The private
 * constructor builds every entry once. Each entry pairs a display name, an asset icon, a
 * pressed-state mask file, a color and the effect manager singleton behind that group. getInstance
 * creates the single instance on its first call. Callers read entries by position through getCount
 * and getRes(int), and list order is the order the groups appear in. Name lookups always report no
 * match.
 */
package video.editor.daily.resources;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.touch.ColorStarAnimManager;
import video.editor.daily.resources.touch.ChristmasManager;
import video.editor.daily.resources.touch.EasterAnimManager;
import video.editor.daily.resources.touch.Easter02AnimManager;
import video.editor.daily.resources.touch.GlassAnimManager;
import video.editor.daily.resources.touch.HWAnimManager;
import video.editor.daily.resources.touch.NewYearManager;
import video.editor.daily.resources.touch.TksAnimManager;
import video.editor.daily.resources.touch.TksAnimManager2;
import video.editor.daily.resources.touch.FireAnimManager;
import video.editor.daily.resources.touch.FlowerAnimManager;
import video.editor.daily.resources.touch.HeartAnimManager;
import video.editor.daily.resources.touch.LoveAnimManager;
import video.editor.daily.resources.touch.MoM02AnimManager;
import video.editor.daily.resources.touch.MomAnimManager;
import video.editor.daily.resources.touch.StarAnimManager;
import video.editor.daily.resources.touch.ValentinesTouchManager;

public class TouchGroupManager implements WBManager {

    /**
     * Single shared instance. It holds the Context from the first getInstance call.
     */
    private static TouchGroupManager effectGroupManager;

    private Context context;
    /**
     * Effect groups in menu order. The list is filled once and never changed afterwards.
     */
    private List<EffectGroupRes> groupResList;

    private TouchGroupManager(Context context) {
        this.context = context;

        // Several groups share icons or masks; for example, VALENTINE and LOVE both use
        // touch_group/01.webp. The name and effect manager are what tell those entries apart.
        groupResList = new ArrayList<EffectGroupRes>();
        // getInstance is called on each of the 17 effect managers while this instance is built.
        groupResList.add(initResItem(context, "VALENTINE", "touch_group/01.webp", "mask/img_touch_love_pressed.webp", ValentinesTouchManager.getInstance(context), Color.parseColor("#E23E66")));
        groupResList.add(initResItem(context, "LOVE", "touch_group/01.webp", "mask/img_touch_love_pressed.webp", LoveAnimManager.getInstance(context), Color.parseColor("#8B083E")));
        groupResList.add(initResItem(context, "HEART", "touch_group/02.webp", "mask/img_touch_heart_pressed.webp", HeartAnimManager.getInstance(context), Color.parseColor("#6B899B")));
        groupResList.add(initResItem(context, "FLOWER", "touch_group/03.webp", "mask/img_touch_flower_pressed.webp", FlowerAnimManager.getInstance(context), Color.parseColor("#00E0EC")));
        groupResList.add(initResItem(context, "FIRE", "touch_group/04.webp", "mask/img_touch_fire_pressed.webp", FireAnimManager.getInstance(context), Color.parseColor("#A2A7A5")));
        groupResList.add(initResItem(context, "STAR", "touch_group/05.webp", "mask/img_touch_star_pressed.webp", StarAnimManager.getInstance(context), Color.parseColor("#6F8F85")));
        groupResList.add(initResItem(context, "COLORSTAR", "touch_group/06.webp", "mask/img_touch_colorstar_pressed.webp", ColorStarAnimManager.getInstance(context), Color.parseColor("#755050")));
        groupResList.add(initResItem(context, "KISS", "touch_group/08.webp", "mask/img_touch_mom_pressed.webp",MomAnimManager.getInstance(context), Color.parseColor("#B18550")));
        groupResList.add(initResItem(context, "SWEET", "touch_group/mom_02.webp", "mask/img_touch_love_pressed.webp", MoM02AnimManager.getInstance(context), Color.parseColor("#FF8E8E")));
        groupResList.add(initResItem(context, "CHRISTMAS", "touch_group/christmas.webp", "mask/img_touch_colorstar_pressed.webp", ChristmasManager.getInstance(context), Color.parseColor("#2E7D32")));
        groupResList.add(initResItem(context, "EASTER", "touch_group/easter.webp", "mask/img_touch_flower_pressed.webp", EasterAnimManager.getInstance(context), Color.parseColor("#F9A825")));
        groupResList.add(initResItem(context, "EASTER2", "touch_group/easter_02.webp", "mask/img_touch_flower_pressed.webp", Easter02AnimManager.getInstance(context), Color.parseColor("#7CB342")));
        groupResList.add(initResItem(context, "GLASS", "touch_group/glass.webp", "mask/img_touch_star_pressed.webp", GlassAnimManager.getInstance(context), Color.parseColor("#546E7A")));
        groupResList.add(initResItem(context, "HALLOWEEN", "touch_group/halloween.webp", "mask/img_touch_fire_pressed.webp", HWAnimManager.getInstance(context), Color.parseColor("#E65100")));
        groupResList.add(initResItem(context, "NEWYEAR", "touch_group/new_year.webp", "mask/img_touch_colorstar_pressed.webp", NewYearManager.getInstance(context), Color.parseColor("#D32F2F")));
        groupResList.add(initResItem(context, "THANKS", "touch_group/thanks.webp", "mask/img_touch_heart_pressed.webp", TksAnimManager.getInstance(context), Color.parseColor("#BF360C")));
        groupResList.add(initResItem(context, "THANKS2", "touch_group/thanks_02.webp", "mask/img_touch_heart_pressed.webp", TksAnimManager2.getInstance(context), Color.parseColor("#8D6E63")));
    }



    /**
     * Builds the instance on the first call. Later context arguments are ignored.
     */
    public static TouchGroupManager getInstance(Context context) {
        if (effectGroupManager == null) {
            effectGroupManager = new TouchGroupManager(context);
        }
        return effectGroupManager;
    }

    /**
     * Builds one group entry with its icon read from assets. The color, mask file and effect
     * manager are stored on the entry as given.
     */
    private EffectGroupRes initResItem(Context context, String name, String iconPath, String maskFileName,
                                       EffectItemMananger manager, int colorIcon) {
        EffectGroupRes item = new EffectGroupRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(iconPath);
        item.setColorIcon(colorIcon);
        item.setMaskFileName(maskFileName);
        item.setEffectManager(manager);
        return item;
    }

    /**
     * Always 17, since nothing modifies the list after construction.
     */
    @Override
    public int getCount() {
        return groupResList.size();
    }

    /**
     * The index must be 0 to 16; any other value makes List.get throw IndexOutOfBoundsException.
     */
    @Override
    public WBRes getRes(int index) {
        return groupResList.get(index);
    }

    /**
     * Returns null for any name; only positional access returns entries.
     */
    @Override
    public WBRes getRes(String name) {
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }
}
