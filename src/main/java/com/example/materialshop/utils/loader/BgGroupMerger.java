/*
 * Merges the server's background groups with what the local greenDAO database holds, running on an
 * IO thread. Each server group gets a local file path, the purchase state saved in its local
 * group's JSON, and per-material download flags from stored resources. Locally saved background
 * groups that the server no longer lists, and that have a positive insert time, are rebuilt from
 * their JSON and material rows and appended. The list passed to the constructor is edited in place
 * and returned.
 */
package com.example.materialshop.utils.loader;

import android.content.Context;
import android.text.TextUtils;

import com.example.materialshop.bean.MaterialBg;
import com.example.materialshop.bean.MaterialBgGroup;
import com.example.materialshop.bean.MaterialGroup;
import com.example.solnenex.bean.MaterialInfo;
import com.example.solnenex.bean.Resource;
import com.example.materialshop.utils.DaoManager;
import com.example.materialshop.utils.GroupUtils;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.cache.CacheManager;
import com.solnenex.database.greenDao.db.DaoSession;
import com.solnenex.database.greenDao.db.MaterialInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.functions.Function;

class BgGroupMerger implements Function<List<MaterialBgGroup>, Object> {
    private final BackgroundLoader loader;
    /**
     * This is the constructor's list, which apply edits in place, appends to and returns.
     */
    private final List groups;
    private final Context context;

    BgGroupMerger(BackgroundLoader loader, List groups, Context context) {
        this.loader = loader;
        this.groups = groups;
        this.context = context;
    }

    @Override
    public Object apply(List<MaterialBgGroup> materialBgGroups) throws Exception {

        //本地数据
        DaoSession session =
                DaoManager.getDaoSession();

        //contact local data
        List<MaterialGroup> groupList =
                session.getMaterialGroupDao().loadAll();

        // With no local groups, the else branch only sets the path and a zero insert time on each
        // server group.
        if (groupList != null && groupList.size() > 0) {

            int len = groupList.size();
            List<MaterialGroup> backGroups = new ArrayList<>();
            for (int i = 0; i < len; i++) {

                MaterialGroup materialGroup = groupList.get(i);
                // Keeps only local groups of type "01", the type BackgroundLoader requests; other
                // types are never re-added.
                if (materialGroup.getGroupType().equals("01")) {

                    backGroups.add(materialGroup);
                }
            }

            // Server groups are keyed by group id here, so the later loop can find local groups
            // the server did not return.
            HashMap<Object, MaterialBgGroup> map = new HashMap<>();

            int size = groups.size();

            for (int i = 0; i < size; i++) {

                map.put(((MaterialBgGroup) groups.get(i)).getGroupId(), (MaterialBgGroup) groups.get
                        (i));

                MaterialBgGroup bgGroup = (MaterialBgGroup) groups.get(i);

                List<MaterialBg> materialBgs =
                        bgGroup.getStickerMaterialDtos();

                // The path is the group-name image directory plus the groupId and ".0"; for
                // example, id 12 gives .../12.0.
                bgGroup.setPath(CacheManager.getExternalCache().getBgImageDir(context, bgGroup.getGroupName()).toString() + "/" + bgGroup.getGroupId() + ".0");

                ((MaterialBgGroup) groups.get(i)).setPath(bgGroup.getPath());

                ((MaterialBgGroup) groups.get(i)).setInsertTime(Long.valueOf("0"));

                // The default insert time is 0. A stored local group replaces it and supplies the
                // buy, startTime and useDays saved in its JSON, and the timeout is recomputed from
                // them.
                MaterialGroup localGroup = session.getMaterialGroupDao().load(bgGroup.getGroupId());

                if (localGroup != null) {

                    ((MaterialBgGroup) groups.get(i)).setInsertTime(localGroup.getInsertTime());

                    String json = localGroup.getJson();

                    if (!TextUtils.isEmpty(json)) {

                        MaterialBgGroup bgGroupx = JsonUtils.fromJson(json, MaterialBgGroup.class);

                        bgGroup.setTimeOut(GroupUtils.isTimeOut(bgGroupx.getStartTime(), bgGroupx
                                .getUseDays()));

                        bgGroup.setBuy(bgGroupx.isBuy());

                        bgGroup.setStartTime(bgGroupx.getStartTime());

                        bgGroup.setUseDays(bgGroupx.getUseDays());
                    }
                }

                // Counts materials whose resource exists locally. downAll is set only when every
                // one does: 3 of 3 found sets it, 2 of 3 leaves it, and an empty list (0 == 0)
                // sets it.
                int downAll = 0;

                int msize = materialBgs.size();

                for (int j = 0; j < msize; j++) {

                    Resource resource = materialBgs.get(j).getResourceDto();

                    Resource resourceResult = session.getResourceDao().load(resource.getResourceId());

                    if (resourceResult != null) {

                        // Copies the stored download state onto the server's resource object;
                        // resources missing locally keep the server's value.
                        bgGroup.getStickerMaterialDtos().get(j).getResourceDto()
                                .setDownState(resourceResult.isDownState());

                        downAll++;
                    }
                }

                if (downAll == msize) {

                    ((MaterialBgGroup) groups.get(i)).setDownAll(true);
                }

                ((MaterialBgGroup) groups.get(i)).setTimeOut(bgGroup.isTimeOut());

                ((MaterialBgGroup) groups.get(i)).setStartTime(bgGroup.getStartTime());

                ((MaterialBgGroup) groups.get(i)).setBuy(bgGroup.isBuy());

                ((MaterialBgGroup) groups.get(i)).setUseDays(bgGroup.getUseDays());
            }

            int backLen = backGroups.size();

            for (int i = 0; i < backLen; i++) {

                int outLen = 0;

                MaterialGroup materialGroup = backGroups.get(i);

                // This local group is absent from the server list, and it is rebuilt only from
                // non-empty JSON and only when its insert time is positive.
                if (map.get(materialGroup.getGroupId()) == null) {

                    String json = materialGroup.getJson();

                    if (!TextUtils.isEmpty(json)) {

                        MaterialBgGroup bgGroup = JsonUtils.fromJson(json, MaterialBgGroup.class);

                        bgGroup.setTimeOut(GroupUtils.isTimeOut(bgGroup.getStartTime(), bgGroup
                                .getUseDays()));

                        bgGroup.setInsertTime(materialGroup.getInsertTime());

                        if (materialGroup.getInsertTime() > 0) {

                            // Rebuilds its materials from MaterialInfo rows with the same group
                            // id, skipping rows with empty JSON and attaching a stored Resource
                            // where one exists.
                            QueryBuilder<MaterialInfo> qb2 = DaoManager.getDaoSession().getMaterialInfoDao()
                                    .queryBuilder();

                            qb2.where(MaterialInfoDao.Properties.GroupId.eq(bgGroup.getGroupId()));

                            List<MaterialInfo> infoList = qb2.list();

                            List<MaterialBg> coverList = new ArrayList<>();

                            for (MaterialInfo info : infoList) {

                                if (!TextUtils.isEmpty(info.getJson())) {

                                    MaterialBg mb = JsonUtils.fromJson(info.getJson(), MaterialBg
                                            .class);

                                    Resource resource = session.getResourceDao().load(mb.getResourceId());

                                    if (resource != null) {

                                        mb.setResourceDto(resource);

                                        outLen++;
                                    }

                                    coverList.add(mb);
                                }

                                bgGroup.setStickerMaterialDtos(coverList);
                            }

                            // outLen counts covers that have a stored resource, so downAll needs
                            // all of them; with no info rows both counts are 0 and downAll is set.
                            if (outLen == coverList.size()) {

                                bgGroup.setDownAll(true);
                            }
                            // Appended after the server groups, so the returned list keeps server
                            // groups first.
                            groups.add(bgGroup);
                        }

                    }
                }
            }
        } else {

            for (int i = 0; i < groups.size(); i++) {

                MaterialBgGroup bgGroup = (MaterialBgGroup) groups.get(i);

                bgGroup.setPath(CacheManager.getExternalCache().getBgImageDir(context, bgGroup.getGroupName()).toString() + "/" + bgGroup.getGroupId() + ".0");

                ((MaterialBgGroup) groups.get(i)).setPath(bgGroup.getPath());

                ((MaterialBgGroup) groups.get(i)).setInsertTime(Long.valueOf("0"));

            }
        }

        return groups;
    }
}
