package com.example.materialshop.ui.activity;

import android.text.TextUtils;

import com.example.materialshop.bean.MaterialBitmapGroup;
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

/**
 * Works out the local status of solneNexList from the database and stores it with setStatus
 * before completing. It never emits a value.
 */
class StickerDetailSubscriber implements ObservableOnSubscribe<SolneNexList> {
    final StickerDetailActivity activity;
    @Override
    public void subscribe(ObservableEmitter<SolneNexList> emitter) throws Exception {
        MaterialGroup db_group = DaoManager.getInstance().load(MaterialGroup.class,
                Long.valueOf(activity.solneNexList.getId()));
        // Status stays 0 when no group row exists for the id, or when the group is not type "14"
        // with non-empty JSON.
        int status = 0;
        if (db_group != null) {
            QueryBuilder<MaterialInfo> builder = DaoManager.getInstance().getMaterialInfoDao().queryBuilder();
            List<MaterialInfo> infoList = null;
            if (null != builder) {
                // Counts the info rows saved for this group. infoList stays null if no query
                // builder is returned.
                builder.where(MaterialInfoDao.Properties.GroupId.eq(db_group.getGroupId()));
                infoList = builder.list();
            }
            MaterialBitmapGroup bp_group = null;
            if (db_group.getGroupType().equals("14")) {
                String json = db_group.getJson();
                if (!TextUtils.isEmpty(json)) {
                    bp_group = JsonUtils.fromJson(json, MaterialBitmapGroup.class);
                }
            }
            if (null != bp_group) {
                boolean isPrePicLoad = activity.isGroupReady(bp_group);
                // Status 3 needs an insert time above zero, a bought group for which isGroupReady
                // is false, and a row count equal to the count string. For example, count "12"
                // needs 12 rows.
                if (db_group.getInsertTime() > 0 && !isPrePicLoad && infoList != null && bp_group.isBuy()
                        && bp_group.isBuy() && infoList.size() > 0
                        && activity.solneNexList.getCount().equals(infoList.size() + "")) {
                    status = 3;
                } else if ((!isPrePicLoad || !activity.solneNexList.getPermission().equals("02"))
                        && !isPrePicLoad && bp_group.isBuy()) {
                    // Reached when the group is bought and isGroupReady is false, but the insert
                    // time or row count check for 3 failed.
                    status = 4;
                }
                // The database group is attached only when its JSON parsed into a bitmap group.
                activity.solneNexList.setMaterialGroup(db_group);
            }
        }
        // Set on every path, including 0 when nothing matched, so the observer always reads a
        // fresh status.
        activity.solneNexList.setStatus(status);
        emitter.onComplete();
    }

    StickerDetailSubscriber(StickerDetailActivity activity) {
        this.activity = activity;
    }
}
