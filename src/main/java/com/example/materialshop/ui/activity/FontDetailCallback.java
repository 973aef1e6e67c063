/*
 * Handles the font detail response. A parsed body with code "200" and data is stored in the
 * activity's font field, then onFontAction runs. onFinish closes the shared loading dialog. Errors
 * go only to the parent handler.
 */
package com.example.materialshop.ui.activity;

import com.example.materialshop.bean.MaterialFontEntity;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.views.dialog.LoadingDialogManager;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

class FontDetailCallback extends StringCallback {
    final FontDetailActivity activity;
    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Closing the dialog here rather than in onSuccess means an error response or an
        // unparseable body also ends the loading dialog.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onSuccess(Response<String> response) {
        // onFontAction runs only when the body parses, the code is the string "200" and data is
        // non-null. Any other response leaves font unchanged.
        MaterialFontEntity bean = JsonUtils.fromJson(response.body(), MaterialFontEntity.class);
        if (bean != null) {
            if ("200".equals(bean.getCode())) {
                if (bean.getData() != null) {
                    // The field is assigned before onFontAction is called, so it already holds the
                    // new value when that method runs.
                    activity.font = bean.getData();
                    if (activity.font != null) {
                        activity.onFontAction();
                    }
                }
            }
        }
    }

    FontDetailCallback(FontDetailActivity activity) {
        this.activity = activity;
    }
}
