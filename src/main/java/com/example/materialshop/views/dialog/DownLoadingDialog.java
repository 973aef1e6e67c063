/*
 * Full-screen dialog that resolves and installs each ErrorMaterial in the "list" argument and
 * shows a percentage as each one finishes. onCreateView binds the views and sends one lookup per
 * entry, by material id or, when that is empty, by resource name. Each lookup callback calls
 * handleResponse, which reuses a file already on disk, copies it from the app assets, or downloads
 * it. Each path ends in updateProgress, which counts finished entries and, once all are counted,
 * posts NotifySuccessRunnable to report the results. The helper classes read and write the
 * package-private lists and the cancelled flag directly.
 */
package com.example.materialshop.views.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.materialshop.R;
import com.example.materialshop.bean.ErrorMaterial;
import com.example.solnenex.bean.MaterialInfo;
import com.example.solnenex.bean.MaterialInfoEntity;
import com.example.solnenex.bean.Resource;
import com.example.materialshop.utils.DaoManager;
import com.example.materialshop.utils.ToastUtil;
import com.example.materialshop.utils.common.FileNameUtils;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.cache.CacheManager;
import com.example.materialshop.utils.cache.FileUtils2;
import com.example.materialshop.utils.cache.FileUtils3;
import com.example.materialshop.utils.loader.ResourceUrls;
import com.example.materialshop.utils.net.ApiUrls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DownLoadingDialog extends DialogFragment {
    
    /**
     * Replaced by the "list" argument in loadArguments. Callbacks address entries by their index
     * here, so the list must not be reordered while requests are outstanding.
     */
    List<ErrorMaterial> materials        = new ArrayList<>();
    /**
     * Entries whose lookup or download reported an error. They are passed as unDownloaded to
     * downLoadSuccess.
     */
    List<ErrorMaterial> failedMaterials  = new ArrayList<>();
    /**
     * MaterialInfo records whose file was written from the assets, or was found after a download.
     */
    List<MaterialInfo>  downloadedInfos  = new ArrayList<>();
    private TextView    progressText;
    private ProgressBar progressBar;
    private TextView    cancelLabel;
    private View        okButton;
    private View        rootView;
    private Handler     handler          = new Handler();
    /**
     * Count of finished entries. It is a float so that progress / materials.size() divides without
     * truncation.
     */
    private float       progress         = 0;
    Listener listener;
    private final String tag = "DownLoadingDialog";
    /**
     * Set by a cancel click or once success has been reported. After that, updateProgress ignores
     * late callbacks.
     */
    boolean      cancelled = false;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        rootView = inflater.inflate(R.layout.dialog_down_loading, container, false);
        bindViews();
        // loadArguments sends the requests, so the progress views must already be bound by
        // bindViews.
        loadArguments();
        return rootView;
    }
    
    final void updateProgress() {
        if (!cancelled) {
            progress += 1;
            // Example: with 4 materials, the third finished entry gives 3 / 4 * 100 = 75, shown as
            // "75%".
            int p = (int) ((progress / materials.size()) * 100);
            progressBar.setProgress(p);
            progressText.setText(p + "%");
            // every material has been handled: report the result shortly after
            if (progress >= materials.size()) {
                handler.postDelayed(new NotifySuccessRunnable(this), 500);
            }
        }
    }
    
    private void requestByResourceName(String resource_name, int index) {
        // Every request carries the same tag, so CancelClickListener can stop them all with
        // OkGo.cancelTag. The index travels with the callback to match the response to its entry.
        GetRequest request = (GetRequest) OkGo.get(ApiUrls.RESOURCE_BY_NAME).tag(tag);
        request.params("resourceName", resource_name, new boolean[0]);
        request.execute(new ResourceNameCallback(this, index));
    }
    
    private void loadArguments() {
        // State is reset before new requests go out, so a recreated view starts counting from
        // zero.
        progress = 0;
        downloadedInfos.clear();
        failedMaterials.clear();
        if (getArguments() != null) {
            // Unchecked cast: the argument must hold a serializable List of ErrorMaterial. A null
            // or empty list sends no requests, so the progress never moves.
            materials = (List<ErrorMaterial>) getArguments().getSerializable("list");
            if (materials != null && materials.size() > 0) {
                for (int i = 0; i < materials.size(); i++) {
                    ErrorMaterial m = materials.get(i);
                    // TextUtils.isEmpty treats a null id and an empty id alike, and both fall back
                    // to the lookup by resource name.
                    if (TextUtils.isEmpty(m.getMaterialId())) {
                        requestByResourceName(m.getResourceName(), i);
                    } else {
                        requestById(m.getMaterialId(), i);
                    }
                }
            }
        }
    }
    
    final void saveResource(MaterialInfo info) {
        // Looked up by resource id. An existing Resource row only has its down state set to true.
        // Otherwise the MaterialInfo and its ResourceDto are both inserted, with the state already
        // set to true.
        Resource resource = DaoManager.getInstance().load(Resource.class, info.getResourceId());
        if (resource != null) {
            resource.setDownState(true);
            DaoManager.getInstance().update(resource);
        } else {
            DaoManager.getInstance().insert(info);
            info.getResourceDto().setDownState(true);
            DaoManager.getInstance().insert(info.getResourceDto());
        }
    }
    
    private void bindViews() {
        cancelLabel = (TextView) rootView.findViewById(R.id.txt_no);
        progressText = (TextView) rootView.findViewById(R.id.tv_down_load_progress);
        progressBar = (ProgressBar) rootView.findViewById(R.id.download_progress);
        okButton = rootView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new CancelClickListener(this));
    }
    
    private void requestById(String material_id, int index) {
        GetRequest request = (GetRequest) OkGo.get(ApiUrls.MATERIAL_BY_ID).tag(tag);
        request.params("materialId", material_id, new boolean[0]);
        request.execute(new MaterialLookupCallback(this, index));
    }
    
    void handleResponse(Response<String> response, int index) {
        MaterialInfoEntity entity = JsonUtils.fromJson(response.body(), MaterialInfoEntity.class);
        // Only a parsed body whose code is the string "200" counts as found. Any other body shows
        // a toast and counts the entry as finished without adding it to failedMaterials.
        if (entity != null && "200".equals(entity.getCode())) {
            MaterialInfo info = entity.getData();
            Resource resource = DaoManager.getInstance().load(Resource.class, info.getResourceId());
            // Three cases. A Resource marked downloaded whose file exists is reused, and only its
            // new path is set, with no material id and no downloadedInfos entry. An entry flagged
            // isExist is copied from the assets. Anything else is downloaded.
            if (resource != null && resource.isDownloaded() && FileUtils3.exists(buildTargetPath(info))) {
                materials.get(index).setNewPath(buildTargetPath(info));
                updateProgress();
            } else if (materials.get(index).isExist()) {
                installFromAssets(index, info);
            } else {
                downloadFile(info, index);
            }
        } else {
            ToastUtil.show(getActivity(), R.string.the_resource_was_not_found);
            updateProgress();
        }
    }
    
    private void installFromAssets(int index, MaterialInfo info) {
        try {
            // getOldPath is opened as a path inside the app's assets.
            InputStream inputStream = getActivity().getAssets().open(materials.get(index).getOldPath());
            String target = buildTargetPath(info);
            // Only a successful write records the resource and updates the entry. A failed write
            // or an IOException leaves the entry out of both downloadedInfos and failedMaterials,
            // and finally still counts it.
            if (FileUtils2.writeStream(target, inputStream)) {
                saveResource(info);
                materials.get(index).setNewPath(target);
                materials.get(index).setMaterialId(info.getMaterialId());
                downloadedInfos.add(info);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            updateProgress();
        }
    }
    
    private void downloadFile(MaterialInfo info, int index) {
        // The content url becomes a full picture url. The file is saved in the group's source
        // directory, named after the url's file name plus ".0".
        GetRequest request = (GetRequest) OkGo.get(ResourceUrls.toPictureUrl(info.getResourceDto().getContentUrl())).tag(tag);
        String     file    = CacheManager.getExternalCache().getSourceDir(getActivity(), info.getGroupName()).toString();
        request.execute(new MaterialDownloadCallback(this, file.toString(), FileNameUtils.getFileName(info.getResourceDto().getContentUrl()) + ".0", info, index));
    }
    
    /**
     * Local path where a resource is expected, built from the content url's file name, the group
     * name and the source type. It is used both to test for an existing file and as the new path
     * stored on the entry.
     */
    String buildTargetPath(MaterialInfo info) {
        return CacheManager.getExternalCache().getImageFilePath(getActivity(), FileNameUtils.getFileName(info.getResourceDto().getContentUrl()), info.getGroupName(), info.getResourceDto().getSourceType());
    }
    
    public void setListener(Listener listener) {
        this.listener = listener;
    }
    
    /**
     * onCancel gets the entries and what was installed so far. downLoadSuccess also gets the
     * entries that failed.
     */
    public interface Listener {
        
        void onCancel(List<ErrorMaterial> allMaterials, List<MaterialInfo> downloadedInfos);
        
        void downLoadSuccess(List<ErrorMaterial> all, List<ErrorMaterial> unDownloaded, List<MaterialInfo> downloadedInfos);
    }
}
