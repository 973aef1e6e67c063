/*
 * Holds the fixed, ordered list of effect groups shown to the user. Each group is an
 * EffectGroupRes that pairs an asset icon, an asset mask image, a highlight color and the
 * singleton manager of that group's effect items. One shared instance is built on first request
 * with the application context and reused afterwards. The list never changes after construction,
 * so positions stay stable for the app's lifetime, and callers read groups by index through
 * getCount and getRes.
 */
package video.editor.daily.resources;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.effect.BlackMananger;
import video.editor.daily.resources.effect.ChristmasMananger;
import video.editor.daily.resources.effect.DearMananger;
import video.editor.daily.resources.effect.EasterMananger;
import video.editor.daily.resources.effect.EasterEffect02Mananger;
import video.editor.daily.resources.effect.HWMananger;
import video.editor.daily.resources.effect.NewYearMananger;
import video.editor.daily.resources.effect.SpiderMananger;
import video.editor.daily.resources.effect.Spider2Mananger;
import video.editor.daily.resources.effect.TerrorMananger;
import video.editor.daily.resources.effect.TksMananger;
import video.editor.daily.resources.effect.TksMananger2;
import video.editor.daily.resources.effect.ColorfulMananger;
import video.editor.daily.resources.effect.FlimMananger;
import video.editor.daily.resources.effect.GhostMananger;
import video.editor.daily.resources.effect.GifMananger;
import video.editor.daily.resources.effect.GlitchMananger;
import video.editor.daily.resources.effect.HearItemMananger;
import video.editor.daily.resources.effect.LoveMananger;
import video.editor.daily.resources.effect.MirrorMananger;
import video.editor.daily.resources.effect.MoMEffectMananger;
import video.editor.daily.resources.effect.OpenItemMananger;
import video.editor.daily.resources.effect.RainMananger;
import video.editor.daily.resources.effect.RainbowMananger;
import video.editor.daily.resources.effect.ShakeMananger;
import video.editor.daily.resources.effect.SnowMananger;
import video.editor.daily.resources.effect.TwoMananger;
import video.editor.daily.resources.effect.ValentinesEffectManager;
import video.editor.daily.resources.effect.WaveMananger;

public class EffectGroupManager implements WBManager {

    /**
     * Filled once in the constructor; insertion order is the order in which groups are exposed by
     * index.
     */
    private List<EffectGroupRes> groupResList;

    /**
     * The shared instance, created lazily by getInstance.
     */
    private static EffectGroupManager effectGroupManager;;
    private Context context;

    /**
     * Creates the instance on the first call only; later calls ignore their context argument and
     * return the same object. Building with the application context means the shared instance
     * holds no activity.
     */
    public static EffectGroupManager getInstance(Context context){
        if(effectGroupManager == null){
            effectGroupManager = new EffectGroupManager(context.getApplicationContext());
        }
        return effectGroupManager;
    }


    /**
     * Private, so every caller goes through getInstance.
     */
    private EffectGroupManager(Context context) {
        this.context = context;

        groupResList = new ArrayList<>();

        // Each row passes the group name, its icon asset path, its mask asset path, the group's
        // item manager obtained through that manager's own getInstance, and a color parsed from a
        // "#RRGGBB" string into an ARGB int. Building the group list therefore calls getInstance
        // on all 29 item managers up front. Reordering these rows changes which group any stored
        // index points to.
        groupResList.add(initResItem(context,"VALENTINE", "effect_group/14.webp","mask/img_frame_snow_pressed.webp",ValentinesEffectManager.getInstance(context), Color.parseColor("#764DA2")));
        groupResList.add(initResItem(context,"SNOW", "effect_group/14.webp","mask/img_frame_snow_pressed.webp",SnowMananger.getInstance(context), Color.parseColor("#674415")));
        groupResList.add(initResItem(context,"MIRROR", "effect_group/img_effects_mirror_icon.webp","mask/img_frame_spider_pressed.webp",MirrorMananger.getInstance(context), Color.parseColor("#FE856B")));
        // Masks are shared between groups: HEART, HONEY, THANKS and THANKS2 all use the heart
        // mask, and MIRROR, SPIDER and SPIDER2 all use the spider mask.
        groupResList.add(initResItem(context,"HEART", "effect_group/01.webp","mask/img_frame_heart_pressed.webp",HearItemMananger.getInstance(context), Color.parseColor("#FF9D47")));
        groupResList.add(initResItem(context,"GRID", "effect_group/03.webp","mask/img_frame_grid_pressed.webp",TwoMananger.getInstance(context), Color.parseColor("#AD5900")));
        groupResList.add(initResItem(context,"WAVE", "effect_group/10.webp","mask/img_frame_wave_pressed.webp", WaveMananger.getInstance(context), Color.parseColor("#FF9306")));
        groupResList.add(initResItem(context,"GLITCH", "effect_group/04.webp","mask/img_frame_glitch_pressed.webp",GlitchMananger.getInstance(context), Color.parseColor("#FFCD00")));
        groupResList.add(initResItem(context,"COLORFUL", "effect_group/05.webp","mask/img_frame_colorful_pressed.webp",ColorfulMananger.getInstance(context), Color.parseColor("#FF85DC")));
        groupResList.add(initResItem(context,"CLOSING", "effect_group/06.webp","mask/img_frame_closing_pressed.webp",OpenItemMananger.getInstance(context), Color.parseColor("#000000")));
        groupResList.add(initResItem(context,"RAINBOW", "effect_group/07.webp","mask/img_frame_rainbow_pressed.webp",RainbowMananger.getInstance(context), Color.parseColor("#9F4216")));
        groupResList.add(initResItem(context,"HONEY", "effect_group/mom.webp","mask/img_frame_heart_pressed.webp",MoMEffectMananger.getInstance(context), Color.parseColor("#FF7197")));
        groupResList.add(initResItem(context,"GIF", "effect_group/08.webp","mask/img_frame_motion_pressed.webp",GifMananger.getInstance(context), Color.parseColor("#F6E072")));
        groupResList.add(initResItem(context,"LOVE", "effect_group/02.webp","mask/img_frame_love_pressed.webp",LoveMananger.getInstance(context), Color.parseColor("#FB3A4D")));

        // The rows from FILM onward follow the same pattern and continue the same index order, so
        // FILM sits at index 13.
        groupResList.add(initResItem(context,"FILM", "effect_group/09.webp","mask/img_frame_film_pressed.webp",FlimMananger.getInstance(context), Color.parseColor("#84B9F0")));
        groupResList.add(initResItem(context,"SHAKE", "effect_group/11.webp","mask/img_frame_shake_pressed.webp",ShakeMananger.getInstance(context), Color.parseColor("#5CBAFE")));
        groupResList.add(initResItem(context,"GHOST", "effect_group/12.webp","mask/img_frame_ghost_pressed.webp",GhostMananger.getInstance(context), Color.parseColor("#F84D67")));
        groupResList.add(initResItem(context,"RAIN", "effect_group/13.webp","mask/img_frame_rain_pressed.webp",RainMananger.getInstance(context), Color.parseColor("#12385F")));
        groupResList.add(initResItem(context,"BLACK", "effect_group/15.webp","mask/img_frame_black_pressed.webp",BlackMananger.getInstance(context), Color.parseColor("#4A4A4A")));
        // CHRISTMAS through THANKS2 each reuse a mask file already used by a group above rather
        // than having one of their own.
        groupResList.add(initResItem(context,"CHRISTMAS", "effect_group/christmas.webp","mask/img_frame_snow_pressed.webp",ChristmasMananger.getInstance(context), Color.parseColor("#2E7D32")));
        groupResList.add(initResItem(context,"DEAR", "effect_group/dear.webp","mask/img_frame_love_pressed.webp",DearMananger.getInstance(context), Color.parseColor("#C2185B")));
        groupResList.add(initResItem(context,"EASTER", "effect_group/easter.webp","mask/img_frame_rainbow_pressed.webp",EasterMananger.getInstance(context), Color.parseColor("#F9A825")));
        groupResList.add(initResItem(context,"EASTER2", "effect_group/easter_02.webp","mask/img_frame_rainbow_pressed.webp",EasterEffect02Mananger.getInstance(context), Color.parseColor("#7CB342")));
        groupResList.add(initResItem(context,"HALLOWEEN", "effect_group/halloween.webp","mask/img_frame_ghost_pressed.webp",HWMananger.getInstance(context), Color.parseColor("#E65100")));
        groupResList.add(initResItem(context,"NEWYEAR", "effect_group/new_year.webp","mask/img_frame_colorful_pressed.webp",NewYearMananger.getInstance(context), Color.parseColor("#D32F2F")));
        groupResList.add(initResItem(context,"SPIDER", "effect_group/spider.webp","mask/img_frame_spider_pressed.webp",SpiderMananger.getInstance(context), Color.parseColor("#37474F")));
        groupResList.add(initResItem(context,"SPIDER2", "effect_group/spider_02.webp","mask/img_frame_spider_pressed.webp",Spider2Mananger.getInstance(context), Color.parseColor("#5D4037")));
        groupResList.add(initResItem(context,"TERROR", "effect_group/terror.webp","mask/img_frame_ghost_pressed.webp",TerrorMananger.getInstance(context), Color.parseColor("#4A148C")));
        groupResList.add(initResItem(context,"THANKS", "effect_group/thanks.webp","mask/img_frame_heart_pressed.webp",TksMananger.getInstance(context), Color.parseColor("#BF360C")));
        groupResList.add(initResItem(context,"THANKS2", "effect_group/thanks_02.webp","mask/img_frame_heart_pressed.webp",TksMananger2.getInstance(context), Color.parseColor("#8D6E63")));

    }


    /**
     * The icon is marked as an asset and only its path is stored; the mask is also kept as a path
     * and decoded later by EffectGroupRes.getMaskBitmap. The item manager and the color are stored
     * exactly as given.
     */
    private EffectGroupRes initResItem(Context context,String name, String iconfileName, String frameFileName, EffectItemMananger stickerAssetsManager, int color) {
        EffectGroupRes stickerGroup = new EffectGroupRes();
        stickerGroup.setContext(context);
        stickerGroup.setName(name);
        stickerGroup.setIconType(WBRes.LocationType.ASSERT);
        stickerGroup.setIconFileName(iconfileName);
        stickerGroup.setEffectManager(stickerAssetsManager);
        stickerGroup.setColorIcon(color);
        stickerGroup.setMaskFileName(frameFileName);
        return stickerGroup;
    }

    /**
     * Always 29, the number of groups added in the constructor.
     */
    @Override
    public int getCount() {
        return groupResList.size();
    }

    @Override
    public WBRes getRes(int index) {
        // An index outside 0 to 28 throws IndexOutOfBoundsException, as List.get does.
        return groupResList.get(index);
    }

    @Override
    public WBRes getRes(String s) {
        // Name lookup yields null here, so callers must use the index form.
        return null;
    }

    @Override
    public boolean isRes(String s) {
        return false;
    }
}
