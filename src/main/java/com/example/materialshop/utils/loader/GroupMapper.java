/*
 * An RxJava map step that enriches the server's group list with local greenDAO data and returns
 * that same list after changing it in place. If the local group table is empty, it only gives each
 * server group a cache path and an insert time of 0. Otherwise it copies purchase and timing state
 * from each matching local row's cached JSON and marks download state per resource and per group.
 * It then appends local groups of type "14" that the server did not return, rebuilding their
 * materials from MaterialInfo rows. It runs on the io scheduler set up by
 * MaterialGroupLoader.onDataLoaded.
 */
package com.example.materialshop.utils.loader;

import android.content.Context;
import android.text.TextUtils;

import com.example.materialshop.bean.MaterialBitmap;
import com.example.materialshop.bean.MaterialBitmapGroup;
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

/**
 * Merges server groups with local DB data.
 */
class GroupMapper implements Function<List<MaterialBitmapGroup>, Object> {

    final MaterialGroupLoader loader;
    final List<MaterialBitmapGroup> serverGroups;
    final Context context;

    GroupMapper(MaterialGroupLoader loader, List<MaterialBitmapGroup> serverGroups, Context context) {
        this.loader = loader;
        this.serverGroups = serverGroups;
        this.context = context;
    }

    @Override
    public Object apply(List<MaterialBitmapGroup> entityData) throws Exception {

        // A single DaoSession serves every lookup below, so all reads come from the same database.
        DaoSession daoSession = DaoManager.getDaoSession();

        // Load all local groups from DB
        List<MaterialGroup> materialGroups = daoSession.getMaterialGroupDao().loadAll();
        // With no local groups there is nothing to merge or append, so the server list is returned
        // after paths are set.
        if (materialGroups == null || materialGroups.size() <= 0) {
            // Local DB is empty – return server groups with fresh resource paths
            for (int i = 0; i < serverGroups.size(); i++) {
                MaterialGroup g = serverGroups.get(i);
                // The path is the group's image directory plus "/" + groupId + ".0"; for example,
                // groupId 7 gives "<imageDir>/7.0".
                g.setPath(
                    CacheManager.getExternalCache()
                        .getImageDir(context, serverGroups.get(i).getGroupName())
                        .toString()
                    + "/" + serverGroups.get(i).getGroupId() + ".0"
                );
                serverGroups.get(i).setPath(g.getPath());
                // Every group starts with an insert time of 0; in the merge branch, a local row
                // replaces this with its own insert time.
                serverGroups.get(i).setInsertTime(Long.valueOf("0"));
            }
            return serverGroups;
        }

        // Separate local sticker groups (groupType "14") from other categories
        final List<MaterialGroup> localStickerGroups = new ArrayList<>();
        // Only type "14" local groups are kept as candidates for the append pass at the end.
        int count = materialGroups.size();
        for (int i = 0; i < count; i++) {
            MaterialGroup mg = materialGroups.get(i);
            if (mg.getGroupType().equals("14")) {
                localStickerGroups.add(mg);
            }
        }

        // Build a map of server groups keyed by groupId
        HashMap<Long, MaterialBitmapGroup> serverGroupMap = new HashMap<>();
        int serverCount = serverGroups.size();

        for (int i = 0; i < serverCount; i++) {
            serverGroupMap.put(serverGroups.get(i).getGroupId(), serverGroups.get(i));

            MaterialBitmapGroup serverEntity = serverGroups.get(i);
            List<MaterialBitmap> materialBitmaps = serverEntity.getStickerMaterialDtos();

            // Set cache path
            serverEntity.setPath(
                CacheManager.getExternalCache()
                    .getImageDir(context, serverEntity.getGroupName())
                    .toString()
                + "/" + serverEntity.getGroupId() + ".0"
            );
            serverGroups.get(i).setPath(serverEntity.getPath());
            serverGroups.get(i).setInsertTime(Long.valueOf("0"));

            // Merge with local DB entry
            MaterialGroup localEntity = daoSession.getMaterialGroupDao().load(serverEntity.getGroupId());
            if (localEntity != null) {
                serverGroups.get(i).setInsertTime(localEntity.getInsertTime());

                String cachedJson = localEntity.getJson();
                // The timeout, buy flag, startTime and useDays come from the locally cached JSON
                // and replace the server's values.
                if (!TextUtils.isEmpty(cachedJson)) {
                    // The timeout flag is recomputed from the cached startTime and useDays rather
                    // than taken from the stored flag.
                    MaterialBitmapGroup cached = JsonUtils.fromJson(cachedJson, MaterialBitmapGroup.class);
                    serverEntity.setTimeOut(
                        GroupUtils.isTimeOut(cached.getStartTime(), cached.getUseDays())
                    );
                    serverEntity.setBuy(cached.isBuy());
                    serverEntity.setStartTime(cached.getStartTime());
                    serverEntity.setUseDays(cached.getUseDays());
                }
            }

            // Determine download state for each material in the group
            int downloadedCount = 0;
            // A resource counts as downloaded when it has a row in the resource table, whatever
            // its downState value is. For example, 3 materials with 2 rows leave downAll unset.
            int total = materialBitmaps.size();
            for (int j = 0; j < total; j++) {
                Resource resourceDto = materialBitmaps.get(j).getResourceDto();
                Resource cachedResource = daoSession.getResourceDao().load(resourceDto.getResourceId());
                if (cachedResource != null) {
                    serverEntity.getStickerMaterialDtos().get(j)
                        .getResourceDto().setDownState(cachedResource.isDownState());
                    downloadedCount++;
                }
            }

            // A group with no materials has 0 == 0, so it is also marked downAll.
            if (downloadedCount == total) {
                serverGroups.get(i).setDownAll(true);
            }

            serverGroups.get(i).setTimeOut(serverEntity.isTimeOut());
            serverGroups.get(i).setStartTime(serverEntity.getStartTime());
            serverGroups.get(i).setBuy(serverEntity.isBuy());
            serverGroups.get(i).setUseDays(serverEntity.getUseDays());
        }

        // Add local-only groups that the server no longer returns
        int localCount = localStickerGroups.size();
        for (int i = 0; i < localCount; i++) {
            MaterialGroup localGroup = localStickerGroups.get(i);
            // Groups the server returned were already merged above, so they are not added twice.
            if (serverGroupMap.get(localGroup.getGroupId()) != null) {
                continue; // already in server list
            }

            String cachedJson = localGroup.getJson();
            // Without cached JSON the group cannot be rebuilt, so it is dropped.
            if (TextUtils.isEmpty(cachedJson)) {
                continue;
            }

            MaterialBitmapGroup bitmapGroup = JsonUtils.fromJson(cachedJson, MaterialBitmapGroup.class);
            bitmapGroup.setTimeOut(
                GroupUtils.isTimeOut(bitmapGroup.getStartTime(), bitmapGroup.getUseDays())
            );
            bitmapGroup.setInsertTime(localGroup.getInsertTime());

            // Groups whose insert time is 0 or less are skipped, even though their JSON was
            // already parsed.
            if (localGroup.getInsertTime() <= 0) {
                continue;
            }

            // The group's materials come from MaterialInfo rows with the same groupId, not from
            // the group's own JSON.
            QueryBuilder<MaterialInfo> qb = DaoManager.getDaoSession().getMaterialInfoDao().queryBuilder();
            qb.where(MaterialInfoDao.Properties.GroupId.eq(bitmapGroup.getGroupId()));

            List<MaterialInfo> infoList = qb.list();
            List<MaterialBitmap> bitmaps = new ArrayList<>();

            int downloadedCount = 0;
            for (MaterialInfo mi : infoList) {
                String miJson = mi.getJson();
                // Rows with empty JSON are left out of bitmaps, so they do not count toward the
                // downAll comparison.
                if (!TextUtils.isEmpty(miJson)) {
                    MaterialBitmap bitmap = JsonUtils.fromJson(miJson, MaterialBitmap.class);
                    Resource resource = daoSession.getResourceDao().load(bitmap.getResourceId());
                    // Only materials with a resource row get the stored Resource attached and
                    // count as downloaded.
                    if (resource != null) {
                        bitmap.setResourceDto(resource);
                        downloadedCount++;
                    }
                    bitmaps.add(bitmap);
                }
                // The list is assigned inside the loop, so if the query returns no rows the
                // group's material list is never set; with 0 == 0 it is then still marked downAll.
                bitmapGroup.setStickerMaterialDtos(bitmaps);
            }

            if (downloadedCount == bitmaps.size()) {
                bitmapGroup.setDownAll(true);
            }

            // Local-only groups are appended after all server groups, so server order comes first.
            serverGroups.add(bitmapGroup);
        }

        return serverGroups;
    }
}
