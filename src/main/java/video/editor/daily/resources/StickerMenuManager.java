/*
 * Builds and holds the sticker group entries shown by a StickerSelectView. The entries are, in
 * order: two fixed groups, each built-in emoji group whose stored preference flag is false, one
 * entry per sticker group loaded by MaterialGroupLoader, and a closing setting entry. initData
 * starts a load when no groups are cached. The load callback calls showData, which rebuilds
 * groupResList and asks the view to refresh its adapter. Loaded groups stay in materialGroups, and
 * the buy-state and rename methods patch them in place, so the next rebuild shows the changes. One
 * instance serves the whole process and keeps the first Context it receives.
 */
package video.editor.daily.resources;

import android.content.Context;

import com.example.materialshop.bean.MaterialBitmap;
import com.example.materialshop.bean.MaterialBitmapGroup;
import com.example.materialshop.bean.MaterialGroup;
import com.example.solnenex.bean.MaterialInfo;
import com.example.solnenex.holder.BitmapGroupHolder;
import com.example.materialshop.utils.CacheDirHolder;
import com.example.materialshop.utils.DaoManager;
import com.example.materialshop.utils.callback.LoadCallback;
import com.example.materialshop.utils.loader.GroupCopier;
import com.example.materialshop.utils.loader.MaterialGroupLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

import org.greenrobot.eventbus.EventBus;

import video.editor.daily.type.StickerTypeEnum;
import video.editor.daily.widgets.StickerSelectView;

public class StickerMenuManager implements WBManager {
    private Context context;
    /**
     * Menu entries in display order. Null until showData first runs, and replaced by a new list on
     * every rebuild.
     */
    private List<StickerGroupRes> groupResList;
    /**
     * The two built-in emoji groups. This same list object is cleared and refilled on every
     * rebuild, whatever their flags say, so it always ends up holding both.
     */
    private List<StickerGroupRes> systemGroupResList = new ArrayList<>();

    private static StickerMenuManager stickerManager;
    /**
     * View last passed to initData. The load callbacks rebuild the menu for it.
     */
    private StickerSelectView stickerSelectView;
    /**
     * Matches the two fixed entries that defaultData always puts first. getTotalDefaultCount adds
     * the flagged system groups to it.
     */
    private int defaultStickerCount = 2;//默认贴纸个数
    /**
     * Groups from the last successful load. showData sorts them in place, and the update methods
     * edit them in place.
     */
    private List<MaterialBitmapGroup> materialGroups;

    private StickerMenuManager(Context context) {
        this.context = context;
    }


    /**
     * Creates the instance on the first call only. Later calls ignore their context argument.
     */
    public static StickerMenuManager getInstance(Context context) {
        if (stickerManager == null) {
            stickerManager = new StickerMenuManager(context);
        }
        return stickerManager;
    }

    /**
     * Starts a rebuild by assigning a fresh groupResList that holds the two fixed groups. It then
     * appends each emoji group whose flag under "systemStickerGroupState" is false. Both emoji
     * groups go into systemGroupResList either way.
     */
    private void defaultData(Context context) {
        groupResList = new ArrayList<>();
        systemGroupResList.clear();
        groupResList.add(initResItem(context, "group1", "stickers/icon_group/img_sticker_giphy.png", StickerTypeEnum.GIPHY));
        groupResList.add(initResItem(context, "group2", "stickers/icon_group/img_diy_sticker.png", StickerTypeEnum.DIY));
        StickerGroupRes systemSticker1 = initResItem(context, "Emoji Mood", "stickers/gif_emoji/icon/img_01.webp", StickerTypeEnum.GIFEMOJI);
        StickerGroupRes systemSticker2 = initResItem(context, "Popular Emoji", "stickers/icon_group/img_qmoji_icon.webp", StickerTypeEnum.QMOJI);

        systemGroupResList.add(systemSticker1);
        systemGroupResList.add(systemSticker2);

        boolean isUnlock = PreferencesUtil.getBoolean(context, "systemStickerGroupState", systemSticker1.getName());
        if (!isUnlock) {
            groupResList.add(systemSticker1);
        }
        boolean isUnlock2 = PreferencesUtil.getBoolean(context, "systemStickerGroupState", systemSticker2.getName());
        if (!isUnlock2) {
            groupResList.add(systemSticker2);
        }

    }

    /**
     * On success, the result replaces materialGroups and the menu is rebuilt only if a view is
     * attached. On error, the menu is rebuilt from whatever materialGroups already holds. An
     * exception thrown by the load call itself is only printed.
     */
    private void getNetWorkData() {
        try {
            MaterialGroupLoader.getInstance().load(context, new LoadCallback() {
                @Override
                public void onError(String error) {
                    super.onError(error);
                    showData(context, stickerSelectView);
                }

                @Override
                public void onSuccess(Object obj) {
                    materialGroups = (List<MaterialBitmapGroup>) obj;
                    if(null!=stickerSelectView){
                        showData(context, stickerSelectView);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds an asset-icon entry backed by a VideoStickerManager of the given type. The system
     * flag is left unset.
     */
    private StickerGroupRes initResItem(Context context, String name, String iconPath, StickerTypeEnum stickerType) {
        StickerGroupRes item = new StickerGroupRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(iconPath);
        item.setStickerManager(new VideoStickerManager(context, stickerType));
        return item;
    }

    /**
     * Same as the overload above, but this one also sets the system flag.
     */
    private StickerGroupRes initResItem(Context context, String name, String iconPath, StickerTypeEnum stickerType, boolean isSystemGroup) {
        StickerGroupRes item = new StickerGroupRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setIconFileName(iconPath);
        item.setSystem(isSystemGroup);
        item.setStickerManager(new VideoStickerManager(context, stickerType));
        return item;
    }

    /**
     * Builds an entry whose icon is read from the cache location. The entry carries the loaded
     * group rather than a sticker manager.
     */
    private StickerGroupRes initResItemCache(Context context, String name, String iconPath,
                                             StickerTypeEnum stickerType, MaterialGroup group, boolean isSystemGroup) {
        StickerGroupRes item = new StickerGroupRes();
        item.setContext(context);
        item.setName(name);
        item.setIconType(WBRes.LocationType.CACHE);
        item.setIconFileName(iconPath);
        item.setMaterialGroup(group);
        item.setSystem(isSystemGroup);
        return item;
    }

    /**
     * Rebuilds the whole menu. With no loaded groups, it adds a placeholder cache entry with an
     * empty name and a null group, then the setting entry. Otherwise it adds one cache entry per
     * group and ends with setting. Example: two fixed groups, one emoji group with a false flag
     * and three loaded groups give 2 + 1 + 3 + 1 = 7 entries.
     */
    private void showData(Context context, StickerSelectView stickerSelectView) {
        defaultData(context);
        if (materialGroups == null || materialGroups.size() <= 0) {
            groupResList.add(initResItemCache(context, "", "", StickerTypeEnum.SDCARD, null, false));
            groupResList.add(initResItem(context, "setting", "", StickerTypeEnum.SETTING));
        } else {
            // Sorts newest first by comparing o2 to o1, so a group with insert time 1100 comes
            // before one with 900. This reorders materialGroups itself.
            Collections.sort(materialGroups, new Comparator<MaterialGroup>() {
                @Override
                public int compare(MaterialGroup o1, MaterialGroup o2) {
                    return o2.getInsertTime().compareTo(o1.getInsertTime());
                }
            });
            for (int i = 0; i < materialGroups.size(); i++) {
                StickerGroupRes item = initResItemCache(context, materialGroups.get(i).getGroupName(),
                        materialGroups.get(i).getIconUrl(), StickerTypeEnum.SDCARD, materialGroups.get(i), false);
                groupResList.add(item);
            }
            groupResList.add(initResItem(context, "setting", "", StickerTypeEnum.SETTING));
        }
        // The view can still be null when the error callback runs. In that case only the list is
        // rebuilt.
        if (null != stickerSelectView) {
            stickerSelectView.setStickerAdapter();
        }
    }

    /**
     * Stores the view and shows the menu. Groups already loaded are reused without a new request;
     * otherwise a load starts and its callback does the display.
     */
    public void initData(Context context, StickerSelectView stickerSelectView) {
        this.stickerSelectView = stickerSelectView;
        if (materialGroups == null || materialGroups.size() <= 0) {
            getNetWorkData();
        } else {
            showData(context, stickerSelectView);
        }
    }

    /**
     * Forces a reload after setting CacheDirHolder.retryCount to the number of entries placed
     * before the loaded groups.
     */
    public void deleteData() {
        CacheDirHolder.retryCount = getTotalDefaultCount();
        getNetWorkData();
    }

    /**
     * Performs the same reload as deleteData.
     */
    public void moveData() {
        CacheDirHolder.retryCount = getTotalDefaultCount();
        getNetWorkData();
    }


    /**
     * Returns the live list. Each rebuild assigns a new list, so a reference kept from here does
     * not see later rebuilds.
     */
    public List<StickerGroupRes> getGroupResList() {
        return groupResList;
    }

    public List<StickerGroupRes> getSystemGroupResList() {
        return systemGroupResList;
    }

    /**
     * Reads groupResList, which stays null until showData has run once.
     */
    @Override
    public int getCount() {
        return groupResList.size();
    }

    @Override
    public WBRes getRes(int index) {
        return groupResList.get(index);
    }

    /**
     * Name lookup returns null for every name.
     */
    @Override
    public WBRes getRes(String name) {
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }


    /**
     * Copies the group name from data onto every loaded sticker, in every group, whose material id
     * equals data's. All matches are updated, not just the first.
     */
    public void updateData(MaterialBitmap data) {
        if (materialGroups != null && materialGroups.size() > 0) {
            for (int i = 0; i < materialGroups.size(); i++) {
                List<MaterialBitmap> stickerMaterialDtos = materialGroups.get(i).getStickerMaterialDtos();
                if (stickerMaterialDtos != null && stickerMaterialDtos.size() > 0) {
                    for (int j = 0; j < stickerMaterialDtos.size(); j++) {
                        if (stickerMaterialDtos.get(j).getMaterialId().equals(data.getMaterialId())) {
                            MaterialInfo materialInfo = materialGroups.get(i).getStickerMaterialDtos().get(j);
                            materialInfo.setGroupName(data.getGroupName());
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns the loaded group whose id equals the group id of materialInfo, or null when none
     * matches. If several match, the scan keeps the last one.
     */
    public MaterialBitmapGroup getMaterialGroupById(MaterialInfo materialInfo) {
        MaterialBitmapGroup bitmapGroup = null;
        if (materialGroups != null && materialGroups.size() > 0) {
            for (int i = 0; i < materialGroups.size(); i++) {
                if (materialInfo.getGroupId().equals(materialGroups.get(i).getGroupId())) {
                    bitmapGroup = materialGroups.get(i);
                }
            }
        }
        return bitmapGroup;
    }

    /**
     * Marks the loaded group with this id as bought, sets its start time to now, saves it through
     * DaoManager and posts a BitmapGroupHolder event. Ids of zero or less are ignored, and nothing
     * happens when no loaded group matches.
     */
    public void refreshWatchAdSticker(long groupId) {
        if (groupId > 0) {
            int index = -1;
            MaterialBitmapGroup groupData = null;
            if (materialGroups != null && materialGroups.size() > 0) {
                for (int i = 0; i < materialGroups.size(); i++) {
                    if (groupId == materialGroups.get(i).getGroupId()) {
                        groupData = materialGroups.get(i);
                        index = i;
                    }
                }
            }
            if (groupData != null) {
                groupData.setBuy(true);
                long startTime = System.currentTimeMillis();
                groupData.setStartTime(startTime);
                // The default insert time is 100 ms after the start time, e.g. a start of 1000
                // gives 1100. A positive insert time already stored for the group is kept instead,
                // so the group's sort position in showData stays put.
                long insertTime = startTime + 100;
                MaterialGroup materialGroup = DaoManager.getInstance().getMaterialGroupDao().load(groupId);
                if(materialGroup!=null&&materialGroup.getInsertTime()>0){
                    insertTime=materialGroup.getInsertTime();
                }
                groupData.setInsertTime(insertTime);
                // Inserts a row when none was stored; otherwise updates the existing row with the
                // chosen insert time.
                MaterialGroup group = GroupCopier.copyGroup(groupData);
                if (materialGroup == null) {
                    DaoManager.getInstance().insert(group);
                } else {
                    group.setInsertTime(insertTime);
                    DaoManager.getInstance().update(group);
                }
                EventBus.getDefault().post(new BitmapGroupHolder(groupData));
                for (int i = 0; i < materialGroups.size(); i++) {
                    if (index == i) {
                        materialGroups.get(i).setInsertTime(insertTime);
                        materialGroups.get(i).setBuy(true);
                        materialGroups.get(i).setStartTime(groupData.getStartTime());
                    }
                }
            }
        }
    }

    /**
     * Copies insert time, start time, use days and buy state from bitmapGroup onto every loaded
     * group with an equal id. Objects.equals keeps a null id from throwing.
     */
    public void updateMaterialGroupBuyState(MaterialBitmapGroup bitmapGroup) {
        if (materialGroups != null && materialGroups.size() > 0) {
            for (int i = 0; i < materialGroups.size(); i++) {
                if (Objects.equals(bitmapGroup.getGroupId(), materialGroups.get(i).getGroupId())) {
                    materialGroups.get(i).setInsertTime(bitmapGroup.getInsertTime());
                    materialGroups.get(i).setStartTime(bitmapGroup.getStartTime());
                    materialGroups.get(i).setUseDays(bitmapGroup.getUseDays());
                    materialGroups.get(i).setBuy(bitmapGroup.isBuy());
                }
            }
        }
    }

    /**
     * Counts the entries that defaultData places before the loaded groups: the two fixed ones plus
     * each emoji group whose flag is false. The result is 2 to 4; with one flag true it is 3. The
     * two entries are built here only to read their names.
     */
    public int getTotalDefaultCount() {
        int systemCount = 0;
        StickerGroupRes systemSticker1 = initResItem(context, "Emoji Mood", "stickers/gif_emoji/icon/img_01.webp", StickerTypeEnum.GIFEMOJI);
        StickerGroupRes systemSticker2 = initResItem(context, "Popular Emoji", "stickers/icon_group/img_qmoji_icon.webp", StickerTypeEnum.QMOJI);
        boolean isUnlock = PreferencesUtil.getBoolean(context, "systemStickerGroupState", systemSticker1.getName());
        if (!isUnlock) {
            systemCount++;
        }
        boolean isUnlock2 = PreferencesUtil.getBoolean(context, "systemStickerGroupState", systemSticker2.getName());
        if (!isUnlock2) {
            systemCount++;
        }
        return defaultStickerCount + systemCount;
    }

    /**
     * Performs the same reload as deleteData.
     */
    public void refreshSystemData() {
        CacheDirHolder.retryCount = getTotalDefaultCount();
        getNetWorkData();
    }

}
