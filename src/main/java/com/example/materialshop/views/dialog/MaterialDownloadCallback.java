/*
 * OkGo file callback for one material download in DownLoadingDialog. onError adds the entry to
 * failedMaterials. onFinish, which OkGo calls after both success and error, counts the entry. If a
 * file exists at the dialog's target path, it then records the resource and gives the entry its
 * new path and material id.
 */
package com.example.materialshop.views.dialog;

import com.example.solnenex.bean.MaterialInfo;
import com.example.materialshop.utils.cache.FileUtils3;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;

class MaterialDownloadCallback extends FileCallback {
    
    final MaterialInfo info;
    final int          index;
    final DownLoadingDialog owner;
    
    MaterialDownloadCallback(DownLoadingDialog owner, String path, String name, MaterialInfo info, int index) {
        // path is the directory and name the file name that the download is written to.
        super(path, name);
        this.owner = owner;
        this.info = info;
        this.index = index;
    }
    
    @Override
    public void onError(Response<File> response) {
        super.onError(response);
        owner.failedMaterials.add(owner.materials.get(index));
    }
    
    @Override
    public void onSuccess(Response<File> response) {
    
    }
    
    @Override
    public void onStart(Request<File, ? extends Request> request) {
        super.onStart(request);
    }
    
    @Override
    public void onFinish() {
        super.onFinish();
        owner.updateProgress();
        String path = owner.buildTargetPath(info);
        if (FileUtils3.exists(path)) {
            owner.saveResource(info);
            owner.materials.get(index).setNewPath(path);
            owner.materials.get(index).setMaterialId(info.getMaterialId());
            owner.downloadedInfos.add(info);
        }
    }
}
