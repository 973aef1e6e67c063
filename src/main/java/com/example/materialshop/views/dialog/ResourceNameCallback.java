/*
 * Callback for the lookup by resource name, used when an entry has no material id. Success goes to
 * handleResponse with the entry's index, while an error counts the entry and adds it to
 * failedMaterials.
 */
package com.example.materialshop.views.dialog;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

class ResourceNameCallback extends StringCallback {
    
    final int     index;
    final DownLoadingDialog owner;
    
    ResourceNameCallback(DownLoadingDialog owner, int index) {
        this.owner = owner;
        this.index = index;
    }
    
    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        owner.updateProgress();
        owner.failedMaterials.add(owner.materials.get(index));
    }
    
    @Override
    public void onSuccess(Response<String> response) {
        owner.handleResponse(response, index);
    }
}
