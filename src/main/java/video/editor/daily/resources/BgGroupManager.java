/*
 * Supplies the list of background groups shown in BgGroupView: sixteen built-in asset groups
 * followed by downloaded groups from the material shop, each an EffectGroupRes wrapping the
 * manager for that group's items. Downloaded groups are fetched through BackgroundLoader into
 * materialGroups, and each fetch callback, success or error, rebuilds groupResList from scratch
 * and refreshes the view stored by initData. The same cached materialGroups also serve lookups by
 * group id and in-place updates of item state and purchase data. The instance is a lazy singleton,
 * so the first context passed to getInstance is the one kept.
 */
package video.editor.daily.resources;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.example.materialshop.bean.MaterialBg;
import com.example.materialshop.bean.MaterialBgGroup;
import com.example.materialshop.bean.MaterialGroup;
import com.example.solnenex.bean.MaterialInfo;
import com.example.materialshop.utils.callback.LoadCallback;
import com.example.materialshop.utils.loader.BackgroundLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.BlurBackgroundRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

import video.editor.daily.resources.bg.BgColorManager;
import video.editor.daily.resources.bg.BgCoolManager;
import video.editor.daily.resources.bg.BgILoveManager;
import video.editor.daily.resources.bg.ChristmasManager;
import video.editor.daily.resources.bg.Easter01Manager;
import video.editor.daily.resources.bg.EasterBg02Manager;
import video.editor.daily.resources.bg.EasterBg03Manager;
import video.editor.daily.resources.bg.EasterBg04Manager;
import video.editor.daily.resources.bg.FreshImageManager;
import video.editor.daily.resources.bg.HalloweenManager;
import video.editor.daily.resources.bg.MoM01Manager;
import video.editor.daily.resources.bg.MoM02Manager;
import video.editor.daily.resources.bg.MoM03Manager;
import video.editor.daily.resources.bg.NewYearManager;
import video.editor.daily.resources.bg.ThanksgivingManager;
import video.editor.daily.resources.bg.DefaultBgManager;
import video.editor.daily.resources.bg.SdcardBgManager;
import video.editor.daily.widgets.BgGroupView;

public class BgGroupManager extends EffectItemMananger implements WBManager {
    /**
     * Null until showData first runs defaultData; getCount and getRes(int) rely on it being built.
     */
    private List<WBRes> groupResList;
    private static BgGroupManager effectGroupManager;
    private Context context;
    /**
     * Groups last delivered by BackgroundLoader; a failed fetch leaves the previous value in
     * place.
     */
    private List<MaterialBgGroup> materialGroups;
    /**
     * View given to initData, refreshed when an asynchronous fetch completes.
     */
    private BgGroupView bgGroupView;

    private BgGroupManager(Context _context) {
        this.context = _context;
    }

    /**
     * Starts a fresh list each time, so calling showData repeatedly does not stack duplicate
     * downloaded entries; all built-in groups share the same pressed mask and pressed color, and
     * BLUR is backed by DefaultBgManager.
     */
    private void defaultData() {
        groupResList = new ArrayList<>();

        groupResList.add(initResItem(context, "BLUR", "bg/icon/blur.jpg", "mask/img_bg_color_pressed.webp", DefaultBgManager.getInstance(context), Color.parseColor("#C16B1E")));
        groupResList.add(initResItem(context, "COLOR", "bg_group/03.webp", "mask/img_bg_color_pressed.webp", BgColorManager.getInstance(context), Color.parseColor("#C16B1E")));
        groupResList.add(initResItem(context, "COOL", "bg_group/cool.webp", "mask/img_bg_color_pressed.webp", BgCoolManager.getInstance(context), Color.parseColor("#C16B1E")));
        groupResList.add(initResItem(context, "ILOVE", "bg_group/i_love.webp", "mask/img_bg_color_pressed.webp", BgILoveManager.getInstance(context), Color.parseColor("#C16B1E")));
        groupResList.add(initResItem(context, "CHRISTMAS", "bg_group/christmas.webp", "mask/img_bg_color_pressed.webp", ChristmasManager.getInstance(context), Color.parseColor("#C16B1E")));
        groupResList.add(initResItem(context, "EASTER", "bg_group/easter_01.webp", "mask/img_bg_color_pressed.webp", Easter01Manager.getInstance(context), Color.parseColor("#C16B1E")));
        groupResList.add(initResItem(context, "EASTER2", "bg_group/easter_02.webp", "mask/img_bg_color_pressed.webp", EasterBg02Manager.getInstance(context), Color.parseColor("#C16B1E")));
        groupResList.add(initResItem(context, "EASTER3", "bg_group/easter_03.webp", "mask/img_bg_color_pressed.webp", EasterBg03Manager.getInstance(context), Color.parseColor("#C16B1E")));
        groupResList.add(initResItem(context, "EASTER4", "bg_group/easter_04.webp", "mask/img_bg_color_pressed.webp", EasterBg04Manager.getInstance(context), Color.parseColor("#C16B1E")));
        groupResList.add(initResItem(context, "FRESH", "bg_group/fresh.webp", "mask/img_bg_color_pressed.webp", FreshImageManager.getInstance(context), Color.parseColor("#C16B1E")));
        groupResList.add(initResItem(context, "HALLOWEEN", "bg_group/halloween.webp", "mask/img_bg_color_pressed.webp", HalloweenManager.getInstance(context), Color.parseColor("#C16B1E")));
        groupResList.add(initResItem(context, "MOM", "bg_group/mom_01.webp", "mask/img_bg_color_pressed.webp", MoM01Manager.getInstance(context), Color.parseColor("#C16B1E")));
        groupResList.add(initResItem(context, "MOM2", "bg_group/mom_02.webp", "mask/img_bg_color_pressed.webp", MoM02Manager.getInstance(context), Color.parseColor("#C16B1E")));
        groupResList.add(initResItem(context, "MOM3", "bg_group/mom_03.webp", "mask/img_bg_color_pressed.webp", MoM03Manager.getInstance(context), Color.parseColor("#C16B1E")));
        groupResList.add(initResItem(context, "NEWYEAR", "bg_group/new_year.webp", "mask/img_bg_color_pressed.webp", NewYearManager.getInstance(context), Color.parseColor("#C16B1E")));
        groupResList.add(initResItem(context, "THANKS", "bg_group/thanksgiving.webp", "mask/img_bg_color_pressed.webp", ThanksgivingManager.getInstance(context), Color.parseColor("#C16B1E")));


    }

    public static BgGroupManager getInstance(Context context) {
        if (effectGroupManager == null)
            effectGroupManager = new BgGroupManager(context);
        return effectGroupManager;
    }

    /**
     * Asynchronous: results arrive later through the callback, which is why the view is kept in a
     * field rather than passed in.
     */
    private void getNetworkData() {
        BackgroundLoader.getInstance().load(context, new LoadCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Cast without checking; a list of another element type would fail only when its
                // items are read as MaterialBgGroup.
                materialGroups = (List<MaterialBgGroup>) data;
                if (bgGroupView != null) {
                    showData(bgGroupView);
                }
            }
            @Override
            public void onError(String msg) {
                // An error still rebuilds the view: with no earlier groups cached it shows the
                // error state, otherwise it shows the groups from the last successful fetch.
                super.onError(msg);
                if (bgGroupView != null) {
                    showData(bgGroupView);
                }
            }
        });

    }

    /**
     * Built-in groups load their icon from assets; compare initSdcardItem, which uses the cache
     * location and attaches the shop group.
     */
    private EffectGroupRes initResItem(Context context, String name, String iconFileName, String maskFileName, EffectItemMananger manager, int colorPressed) {
        EffectGroupRes effectItemRes = new EffectGroupRes();
        effectItemRes.setContext(context);
        effectItemRes.setName(name);
        effectItemRes.setIconType(WBRes.LocationType.ASSERT);
        effectItemRes.setIconFileName(iconFileName);
        effectItemRes.setEffectManager(manager);
        effectItemRes.setColorIcon(colorPressed);
        effectItemRes.setMaskFileName(maskFileName);
        return effectItemRes;
    }

    /**
     * Downloaded groups load their icon from the cache location and carry a clone of the shop
     * group with its item list set to null, so the resource holds group details without the items
     * while the cached group in materialGroups keeps its list.
     */
    private EffectGroupRes initSdcardItem(Context context, String name, String iconFileName, String maskFileName, EffectItemMananger manager, int colorPressed, MaterialBgGroup materialBgGroup) {
        EffectGroupRes effectItemRes = new EffectGroupRes();
        effectItemRes.setContext(context);
        effectItemRes.setName(name);
        effectItemRes.setIconType(WBRes.LocationType.CACHE);
        effectItemRes.setIconFileName(iconFileName);
        effectItemRes.setEffectManager(manager);
        effectItemRes.setColorIcon(colorPressed);
        MaterialBgGroup cloneInfo = (MaterialBgGroup) materialBgGroup.clone();
        cloneInfo.setStickerMaterialDtos(null);
        effectItemRes.setMaterialBgGroup(cloneInfo);
        effectItemRes.setMaskFileName(maskFileName);
        return effectItemRes;
    }


    /**
     * Rebuilds the whole list: built-in groups first, then downloaded groups newest first. An
     * empty or missing download list shows the error state and never calls refreshData, although
     * the built-in list is rebuilt all the same.
     */
    private void showData(BgGroupView effectGroupView) {
        defaultData();
        if (materialGroups == null || materialGroups.size() <= 0) {
            if (effectGroupView != null)
                effectGroupView.showErrorData();
        } else {
            // Sorts the cached list itself by insert time, descending: groups inserted at times
            // 300, 100 and 200 end up ordered 300, 200, 100.
            Collections.sort(materialGroups, new Comparator<MaterialGroup>() {
                @Override
                public int compare(final MaterialGroup object1, final MaterialGroup object2) {
                    Long o1 = object1.getInsertTime();
                    Long o2 = object2.getInsertTime();
                    return o2.compareTo(o1);
                }
            });
            if (materialGroups != null && materialGroups.size() > 0) {
                for (int j = 0; j < materialGroups.size(); j++) {
                    MaterialBgGroup materialBgGroup = materialGroups.get(j);
                    Log.e("MM" ,"getGroupName="+materialBgGroup.getGroupName()+"----- time="+materialBgGroup.getInsertTime()  );
                    // Color.parseColor accepts forms such as #RRGGBB and throws
                    // IllegalArgumentException on text it cannot parse, which would stop the loop.
                    int rgb = Color.parseColor(materialBgGroup.getBgColor());
                    // Each downloaded group gets a new SdcardBgManager holding that group, and the
                    // group's path is passed as the mask file name.
                    groupResList.add(initSdcardItem(context, materialBgGroup.getGroupName(), materialBgGroup.getIconUrl(), materialBgGroup.getPath(), new SdcardBgManager(context, materialBgGroup), rgb, materialBgGroup));
                }
            }
            if (effectGroupView != null) {
                effectGroupView.refreshData();
            }
        }
    }

    @Override
    public int getCount() {
        return groupResList.size();
    }


    /**
     * Scans every group without stopping, so if two groups share the id the later one in the
     * current order wins; returns null when nothing matches or no groups are cached.
     */
    public MaterialBgGroup getMaterialGroupById(MaterialInfo effectInfo) {
        MaterialBgGroup group = null;
        if (materialGroups != null && materialGroups.size() > 0) {
            for (int j = 0; j < materialGroups.size(); j++) {
                if (effectInfo.getGroupId().equals(materialGroups.get(j).getGroupId())) {
                    group = materialGroups.get(j);
                }
            }
        }
        return group;
    }

    @Override
    public WBRes getRes(int i) {
        return groupResList.get(i);
    }

    /**
     * Builds a blur background entry with its icon from assets and a fixed pressed color.
     */
    protected BlurBackgroundRes initAssetItem(String name, String effectFileName) {
        BlurBackgroundRes bgImageRes = new BlurBackgroundRes();
        bgImageRes.setContext(context);
        bgImageRes.setName(name);
        bgImageRes.setIconFileName(effectFileName);
        bgImageRes.setIconType(WBRes.LocationType.ASSERT);
        int colorPressed = Color.parseColor("#77E0FF");
        bgImageRes.setColorIcon(colorPressed);
        return bgImageRes;
    }

    @Override
    public WBRes getRes(String name) {
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

    /**
     * Uses cached groups at once when there are any; otherwise starts a fetch and leaves the view
     * to be filled by the callback.
     */
    public void initData(BgGroupView effectGroupView) {
        this.bgGroupView = effectGroupView ;
        if (materialGroups != null && materialGroups.size() > 0) {
            showData(effectGroupView);
        } else {
            getNetworkData();
        }
    }


    /**
     * Always refetches, even when groups are cached; the view saved by the last initData call is
     * refreshed when the result arrives.
     */
    public void refreshAllData() {
        getNetworkData();
    }

    /**
     * Sets the new state on every item, in every cached group, whose material id equals the given
     * one. Nothing happens when no groups are cached.
     */
    public void updateData(MaterialBg updateEffectInfo, MaterialBgGroup effectGroupInfo) {
        if (materialGroups != null && materialGroups.size() > 0) {
            for (int i = 0, materialGroupsSize = materialGroups.size(); i < materialGroupsSize; i++) {
                List<MaterialBg> materialBgList = materialGroups.get(i).getStickerMaterialDtos();
                if (materialBgList != null && materialBgList.size() > 0) {
                    for (int j = 0, materialByteDanceSize = materialBgList.size(); j < materialByteDanceSize; j++) {
                        if (materialBgList.get(j).getMaterialId().equals(updateEffectInfo.getMaterialId())) {
                            ((MaterialBg) materialGroups.get(i).getStickerMaterialDtos().get(j)).setState(updateEffectInfo.getState());
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies use days, start time, insert time and the buy flag onto each cached group with a
     * matching id; the list is not re-sorted until the next showData, so a new insert time changes
     * the order only then.
     */
    public void updateMaterialGroup(MaterialBgGroup materialGroup) {
        if (materialGroups != null && materialGroups.size() > 0) {
            for (int i = 0, materialGroupsSize = materialGroups.size(); i < materialGroupsSize; i++) {
                if (materialGroup.getGroupId().equals(materialGroups.get(i).getGroupId())) {
                    materialGroups.get(i).setUseDays(materialGroup.getUseDays());
                    materialGroups.get(i).setStartTime(materialGroup.getStartTime());
                    materialGroups.get(i).setInsertTime(materialGroup.getInsertTime());
                    materialGroups.get(i).setBuy(materialGroup.isBuy());
                }
            }
        }
    }

    /**
     * Builds a solid color entry: the COLOR type and the given color let BgColorImageRes render a
     * filled square instead of reading an image file.
     */
    protected BgImageRes initAssetItem(String name, String effectFileName, int color, int colorPressed) {
        BgColorImageRes bgImageRes = new BgColorImageRes();
        bgImageRes.setContext(context);
        bgImageRes.setName(name);
        bgImageRes.setColor(color);
        bgImageRes.setIconType(WBRes.LocationType.ASSERT);
        bgImageRes.setImageType(WBRes.LocationType.ASSERT);
        bgImageRes.setIconFileName(effectFileName);
        bgImageRes.setBgType(BgResType.COLOR);
        bgImageRes.setColorIcon(colorPressed);
        return bgImageRes;
    }
}
