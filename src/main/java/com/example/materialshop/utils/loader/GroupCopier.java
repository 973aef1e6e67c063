/*
 * Prepares a material group for storage. The source group gets a fresh insert time and a JSON
 * snapshot of its purchase window, and a plain MaterialGroup copy carrying that JSON and the key
 * fields is returned.
 */
package com.example.materialshop.utils.loader;

import com.example.materialshop.bean.MaterialBgGroup;
import com.example.materialshop.bean.MaterialBitmapGroup;
import com.example.materialshop.bean.MaterialGroup;
import com.example.materialshop.utils.common.JsonUtils;

public class GroupCopier {

    public static MaterialGroup copyGroup(MaterialGroup group) {

        long timeStamp = System.currentTimeMillis();

        // Mutates the caller's group: its insert time becomes now plus 100 ms, and that value is
        // copied to the result.
        group.setInsertTime(timeStamp + 100);

        MaterialGroup groupNew = new MaterialGroup();

        if (group instanceof MaterialBitmapGroup) {

            MaterialBitmapGroup mbgNew = (MaterialBitmapGroup) ((MaterialBitmapGroup)
                    group).clone();

            // Material lists are cleared in the clone so the JSON holds only group-level fields.
            // startTime keeps an earlier positive value, else now; BgGroupMerger later reads
            // startTime and useDays back from such JSON.
            mbgNew.setStickerMaterialDtos(null);
            mbgNew.setStickerMaterial(null);
            mbgNew.setUseDays(typeCodeOf(group.getPermission()));
            mbgNew.setStartTime(mbgNew.getStartTime() > 0 ? mbgNew
                    .getStartTime() : timeStamp);
            group.setJson(JsonUtils.toJson(mbgNew));

        } else if (group instanceof MaterialBgGroup) {

            MaterialBgGroup mbgNew = (MaterialBgGroup) ((MaterialBgGroup) group)
                    .clone();

            mbgNew.setStickerMaterialDtos(null);
            mbgNew.setStickerMaterial(null);
            mbgNew.setUseDays(typeCodeOf(group.getPermission()));
            mbgNew.setStartTime(mbgNew.getStartTime() > 0 ? mbgNew
                    .getStartTime() : timeStamp);
            group.setJson(JsonUtils.toJson(mbgNew));
        }

        // A group of neither subclass keeps whatever JSON it already had.
        groupNew.setJson(group.getJson());
        groupNew.setInsertTime(group.getInsertTime());
        groupNew.setGroupName(group.getGroupName());
        groupNew.setGroupId(group.getGroupId());
        groupNew.setIconUrl(group.getIconUrl());
        groupNew.setGroupType(group.getGroupType());
        return groupNew;
    }

    /**
     * 获取购买方式值
     *
     * @param type 购买方式
     * @return 天数
     */
    public static int typeCodeOf(String type) {
        // Switching on a null String throws NullPointerException, so permission must be set; for
        // example, "02" gives 14 and an unknown code gives 0.
        switch (type) {
            case "01":
                return 5;
            case "02":
                return 14;
            default:
                return 0;
        }
    }
}
