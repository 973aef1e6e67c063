/*
 * A dialog in the custom style with a fixed layout whose single OK button dismisses it.
 */
package com.fentalix.giphy.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fentalix.giphy.R;

/**
 * Tells the user that the picked GIF has no downloadable file.
 */
public class LinkDialog extends Dialog {

    public LinkDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_dialog);
        // Wired in onCreate because the button only exists once the layout has been set.
        findViewById(R.id.btn_link_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
