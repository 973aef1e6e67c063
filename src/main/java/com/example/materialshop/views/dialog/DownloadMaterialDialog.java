/*
 * Full-screen prompt whose texts depend on the "dialogStyle" argument and whose two buttons map to
 * downloadAll and clearAll on the listener. A button click sets clicked before dismissing, so
 * onDismiss reports only closes caused by an outside touch, the back key or a direct dismiss call.
 */
package com.example.materialshop.views.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.materialshop.R;

public class DownloadMaterialDialog extends DialogFragment {
    
    /**
     * Argument key read in onCreateView. Missing arguments or a missing key keep style 1.
     */
    public final String styleKey = "dialogStyle";
    private View      rootView;
    private TextView  okLabel;
    private TextView  cancelLabel;
    private View      okButton;
    private View      cancelButton;
    private TextView  titleLabel;
    /**
     * Picks the texts in onCreateView: 1 gives the download-material title, 2 the download-failed
     * title and 3 the network-error title. Styles 2 and 3 share the same button labels, and any
     * other value keeps the layout's own texts.
     */
    private int       style      = 1;
    Listener          listener;
    boolean           clicked    = false;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        rootView = inflater.inflate(R.layout.dialog_down_load_material, container, false);
        okLabel = (TextView) rootView.findViewById(R.id.txt_ok);
        cancelLabel = (TextView) rootView.findViewById(R.id.txt_no);
        okButton = rootView.findViewById(R.id.btn_ok);
        cancelButton = rootView.findViewById(R.id.btn_no);
        titleLabel = (TextView) rootView.findViewById(R.id.txt_download_reminder);
        if (getArguments() != null) {
            style = getArguments().getInt(styleKey, 1);
        }
    
        if (style == 1) {
            titleLabel.setText(R.string.download_material_title);
            cancelLabel.setText(R.string.no_clear_all);
            okLabel.setText(R.string.ok_download);
        } else if (style == 2) {
            titleLabel.setText(R.string.download_failed);
            cancelLabel.setText(R.string.clear_the_rest);
            okLabel.setText(R.string.ok_try_again);
        } else if (style == 3) {
            titleLabel.setText(R.string.net_work_error);
            cancelLabel.setText(R.string.clear_the_rest);
            okLabel.setText(R.string.ok_try_again);
        }
        // The buttons keep the same actions in every style; only their labels change.
        okButton.setOnClickListener(new DownloadAllClickListener(this));
        cancelButton.setOnClickListener(new ClearAllClickListener(this));
        return rootView;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // clicked tells a button close from other dismissals, so the listener gets exactly one
        // callback per close.
        if (listener != null && !clicked) listener.onDismiss();
    }
    
    public void setListener(Listener listener) {
        this.listener = listener;
    }
    
    public interface Listener {
        void onDismiss();
        
        void downloadAll();
        
        void clearAll();
    }
}
