/*
 * Serializable description of one material group: id, type, name, translated names, price,
 * permission, a json string, icon address, labels, a local path, insert time, and a list of
 * MaterialInfo items. It has one constructor for every field but the item list, an empty
 * constructor, and plain accessors. The nested DownloadCallback turns an OkGo file download into
 * one ResultCallback report. That report is either an error, or the group's path once the download
 * finishes.
 */
package com.example.materialshop.bean;

import android.util.Log;

import com.example.materialshop.utils.callback.ResultCallback;
import com.example.solnenex.bean.MaterialInfo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.List;

public class MaterialGroup extends BaseMaterial {




    /**
     * Has only a setter in this class, and is left out of the full constructor, so it stays null
     * until setStickerMaterial runs.
     */
    private List<MaterialInfo> stickerMaterial;


    /**
     * A boxed Long, so it may be null. Unboxing a null id into a long throws a
     * NullPointerException.
     */
    private Long groupId;

    private String groupType;

    private String groupName;

    private String groupTranslateNames;

    private String groupPrice;

    private String permission;

    private String json;

    private String iconUrl;

    private String labels;

    private String path;

    private Long insertTime;

    /**
     * Parameter order differs from the field order: groupPrice comes before groupType. Swapping
     * those two string arguments compiles, but it stores each value in the wrong field.
     */
    public MaterialGroup(Long groupId, String groupName,  String groupTranslateNames, String groupPrice, String groupType,
                         String permission,  String json, String iconUrl, String labels,
                         String path,Long insertTime) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupTranslateNames = groupTranslateNames;
        this.groupPrice = groupPrice;
        this.groupType = groupType;
        this.permission = permission;
        this.json = json;
        this.iconUrl = iconUrl;
        this.labels = labels;
        this.path = path;
        this.insertTime=insertTime;
    }

    public void setStickerMaterial(List<MaterialInfo> stickerMaterial) {
        this.stickerMaterial = stickerMaterial;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public String getGroupTranslateNames() {
        return groupTranslateNames;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public Long getInsertTime() {
        return insertTime;
    }

    public String getJson() {
        return json;
    }

    public String getLabels() {
        return labels;
    }

    public String getPath() {
        return path;
    }

    public String getPermission() {
        return permission;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setInsertTime(Long insertTime) {
        this.insertTime = insertTime;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public MaterialGroup() {
    }

    public void setGroupTranslateNames(String groupTranslateNames) {
        this.groupTranslateNames = groupTranslateNames;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    /**
     * Static nested class, so it takes the group explicitly. Both listener and group must be
     * non-null, because onError and onFinish use them without checks.
     */
    static class DownloadCallback extends FileCallback {
        ResultCallback listener;
        MaterialGroup group;
        /**
         * Set by onError, so that onFinish, which also runs after a failed download, skips the
         * success report.
         */
        private boolean failed;

        DownloadCallback(MaterialGroup group, ResultCallback listener) {
            this.listener = listener;
            this.group=group;
        }

        @Override
        public void onError(Response<File> response) {
            super.onError(response);
            failed = true;
            listener.onError();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Example: a failed download sets failed and calls listener.onError, then onFinish
            // returns here. The listener sees exactly one callback, and without the flag it would
            // also get onSuccess.
            if (failed) {
                return;
            }
            // Reports the path already stored on the group, not the File in the response, so that
            // path must be set before the download starts.
            listener.onSuccess(group.getPath());
        }

        @Override
        public void onSuccess(Response<File> response) {
            // Only logs. The success report waits for onFinish, so onError and onSuccess reporting
            // share one place.
            Log.e("MM","下载成功");
        }
    }
}
