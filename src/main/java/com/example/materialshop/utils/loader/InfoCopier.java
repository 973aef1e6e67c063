/*
 * Builds a fresh MaterialInfo for storage from a bitmap, font or background material. It saves a
 * clone as JSON without its resource and copies the key columns. Fonts are also marked bought with
 * a 14-day use window, fields that FontLoader later checks.
 */
package com.example.materialshop.utils.loader;

import com.example.materialshop.bean.MaterialBg;
import com.example.materialshop.bean.MaterialBitmap;
import com.example.materialshop.bean.MaterialFont;
import com.example.solnenex.bean.MaterialInfo;
import com.example.materialshop.utils.common.JsonUtils;

public class InfoCopier {

    public static MaterialInfo copyInfo(MaterialInfo info) {

        MaterialInfo infoNew = new MaterialInfo();

        long timeStamp = System.currentTimeMillis();

        if (info instanceof MaterialBitmap) {

            MaterialBitmap mbNew = (MaterialBitmap)
                    ((MaterialBitmap) info).clone();
            // The resource is dropped from the JSON, but its id is still copied to resourceId
            // below.
            mbNew.setResourceDto(null);
            infoNew.setJson(JsonUtils.toJson(mbNew));

        } else if (info instanceof MaterialFont) {

            MaterialFont mfNew = (MaterialFont)
                    ((MaterialFont) info).clone();
            mfNew.setResourceDto(null);
            mfNew.setBuy(true);
            // An earlier positive startTime is kept, else now is used. insertTime is startTime
            // plus 100, so a startTime of 5000 gives 5100.
            if (mfNew.getStartTime() > 0) {
                timeStamp = mfNew.getStartTime();
            }
            mfNew.setStartTime(timeStamp);
            mfNew.setUseDays(14);
            mfNew.setInsertTime(timeStamp + 100);
            infoNew.setJson(JsonUtils.toJson(mfNew));

        } else if (info instanceof MaterialBg) {

            MaterialBg mbNew = (MaterialBg)
                    ((MaterialBg) info).clone();
            mbNew.setResourceDto(null);
            infoNew.setJson(JsonUtils.toJson(mbNew));
        }

        // Other subclasses get no JSON, only these columns.
        infoNew.setResourceId(info.getResourceId());
        infoNew.setState(info.getState());
        infoNew.setPath(info.getPath());
        infoNew.setMaterialType(info.getMaterialType());
        infoNew.setGroupName(info.getGroupName());
        infoNew.setGroupId(info.getGroupId());
        infoNew.setMaterialId(info.getMaterialId());
        infoNew.setMaterialPrice(info.getMaterialPrice());
        infoNew.setName(info.getName());
        infoNew.setPermission(info.getPermission());
        return infoNew;
    }
}
