/*
 * Full-screen failure notice that ignores back presses and outside touches, so it closes only
 * through its OK button or a direct dismiss call. Each dismissal, including the one made by the
 * button, reports onDismiss to the listener when one is set. The button then also calls onClick.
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

public class DownloadFailedDialog extends DialogFragment {
    private View      rootView;
    private TextView  okLabel;
    private View      okButton;
    Listener  listener;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        // Both are turned off so that the OK button, which also calls listener.onClick, is the
        // only way a user can close the dialog.
        getDialog().setCancelable(false);
        rootView = inflater.inflate(R.layout.dialog_down_load_failed, container, false);
        okLabel = (TextView) rootView.findViewById(R.id.txt_ok);
        okButton = rootView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new DismissClickListener(this));
        return rootView;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dismissal before setListener has been called reports nothing.
        if (listener!=null)
        listener.onDismiss();
    }
    
    public void setListener(Listener listener) {
        this.listener = listener;
    }
    
    public interface Listener {
        void onDismiss();
        
        void onClick();
    }
}
