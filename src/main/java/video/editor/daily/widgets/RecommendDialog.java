/*
 * Shows a two-button recommendation dialog that uses the application's shared font. The confirm
 * button gets a listener only when the dialog is built with MYCOLLAGE_TYPE; it then opens another
 * app's home activity through AppHelper and closes the dialog. The cancel button always just
 * closes it. The constructor stores the type and onCreate reads it, so the type has to be chosen
 * before the dialog is first shown.
 */
package video.editor.daily.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.tools.utils.launch.AppHelper;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class RecommendDialog extends Dialog {

    /**
     * These are looked up in onCreate and are null until then.
     */
    private TextView txt_exit_ok, txt_exit_cancel, txt_exit_title;

    public static final int MYCOLLAGE_TYPE = 1;

    /**
     * Any value other than MYCOLLAGE_TYPE leaves the confirm label without a click listener, so
     * tapping it does nothing.
     */
    private int type;

    public RecommendDialog(Context context, int type) {
        super(context, R.style.dialog);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend);
        txt_exit_title = (TextView) findViewById(R.id.txt_exit_title);
        txt_exit_cancel = (TextView) findViewById(R.id.txt_exit_cancel);
        txt_exit_ok = (TextView) findViewById(R.id.txt_exit_ok);
        txt_exit_title.setTypeface(RightVideoApplication.TextFont);
        txt_exit_cancel.setTypeface(RightVideoApplication.TextFont);
        txt_exit_ok.setTypeface(RightVideoApplication.TextFont);
        // The cancel listener below is set whatever the type, so the dialog can always be closed.
        if (type == MYCOLLAGE_TYPE) {
            txt_exit_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the recommended app's home activity
                    AppHelper.openApp(getContext(),"videoeditor.vlogeditor.youtubevlog.vlogstar","videoeditor.vlogeditor.youtubevlog.vlogstar.activity.HomeActivity");
                    dismiss();
                }
            });
        }
        txt_exit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
