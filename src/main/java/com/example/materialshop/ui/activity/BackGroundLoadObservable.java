/*
 * Works out the download status of the activity's background group from the local database, writes
 * it into shopList, and completes without emitting an item. It reads the stored MaterialGroup and
 * its MaterialInfo rows, and parses the group JSON only for group type "01". It then combines that
 * with isGroupValid and with the shopList count and permission. The status reaches the observer
 * only through shopList, so the observer must read it in onComplete.
 */
package com.example.materialshop.ui.activity;

import android.text.TextUtils;

import com.example.materialshop.bean.MaterialBgGroup;
import com.example.materialshop.bean.MaterialGroup;
import com.example.solnenex.bean.MaterialInfo;
import com.example.solnenex.bean.SolneNexList;
import com.example.materialshop.utils.DaoManager;
import com.example.materialshop.utils.common.JsonUtils;
import com.solnenex.database.greenDao.db.MaterialInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class BackGroundLoadObservable implements ObservableOnSubscribe<SolneNexList> {

    final BackGroundDetailActivity activity;

    BackGroundLoadObservable(BackGroundDetailActivity backGroundDetailActivity) {
        this.activity = backGroundDetailActivity;
    }

    @Override
    public void subscribe(ObservableEmitter<SolneNexList> emitter) throws Exception {
        MaterialBgGroup materialBgGroup;
        MaterialGroup unique = DaoManager.getDaoSession().load(MaterialGroup.class, this.activity.shopList.getId());
        int status = 0;
        if (unique != null) {
            List<MaterialInfo> list = null;
            QueryBuilder<MaterialInfo> queryBuilder = DaoManager.getDaoSession().getMaterialInfoDao().queryBuilder();
            if (queryBuilder != null) {
                queryBuilder.where(MaterialInfoDao.Properties.GroupId.eq(unique.getGroupId()));
                list = queryBuilder.list();
            }
            if (unique.getGroupType().equals("01")) {
                String jsonStr = unique.getJson();
                if (!TextUtils.isEmpty(jsonStr)) {
                    materialBgGroup = JsonUtils.fromJson(jsonStr, MaterialBgGroup.class);
                } else {
                    materialBgGroup = null;
                }
            } else {
                materialBgGroup = null;
            }
            Long insertTime = unique.getInsertTime();
            if (materialBgGroup != null) {
                boolean groupReady = this.activity.isGroupValid(materialBgGroup);
                // Status 3 needs every condition: insertTime above 0, isGroupValid false, a
                // non-empty row list, downAll set, and a count string equal to the row count, e.g.
                // count "5" with 5 rows. Failing that with isGroupValid false and downAll set
                // gives 4. The other two branches keep 0.
                if (insertTime > 0 && !groupReady && list != null && list.size() > 0 && materialBgGroup.isDownAll() && this.activity.shopList.getCount().equals("" + list.size())) {
                    //已下载
                    status = 3;
                } else if (groupReady && this.activity.shopList.getPermission().equals("02")) {
                } else if (groupReady || !materialBgGroup.isDownAll()) {
                    //未下载
                } else {
                    //需重新下载
                    status = 4;
                }
                // The stored group is attached only when its JSON parsed into a MaterialBgGroup.
                this.activity.shopList.setMaterialGroup(unique);
            }
        }
        // Runs even when no row exists, so a missing group, another group type or empty JSON
        // leaves status 0.
        this.activity.shopList.setStatus(status);
        emitter.onComplete();
    }
}
