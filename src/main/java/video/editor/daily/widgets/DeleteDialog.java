/*
 * Shows a confirmation dialog with a title, a reminder text and OK and cancel buttons, all in the
 * app font. Its views are looked up in onCreate, which Dialog runs on the first show or create, so
 * setOnClickListener, setReminderContext and setTitleContext only work after that. Both buttons
 * share one listener, which tells them apart by view id.
 */
package video.editor.daily.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.activity.SysConfig;
import video.editor.daily.application.RightVideoApplication;

public class DeleteDialog extends Dialog {
    private TextView txt_exit_cancel;
    private TextView txt_exit_ok;
    private FrameLayout btn_exit_ok;
    private FrameLayout btn_exit_cancel;
    private TextView exitReminderText;//提示语句
    private TextView txt_exit_title;

    public DeleteDialog(Context context) {
        // Uses the app's dialog style resource.
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_del_sticker_group);

        exitReminderText = findViewById(R.id.txt_exit_reminder);
        txt_exit_title = findViewById(R.id.txt_exit_title);
        txt_exit_cancel = findViewById(R.id.txt_exit_cancel);
        txt_exit_ok = findViewById(R.id.txt_exit_ok);
        btn_exit_ok = findViewById(R.id.btn_exit_ok);
        btn_exit_cancel = findViewById(R.id.btn_exit_cancel);

        exitReminderText.setTypeface(RightVideoApplication.TextFont);
        txt_exit_title.setTypeface(RightVideoApplication.TextFont);
        txt_exit_cancel.setTypeface(RightVideoApplication.TextFont);
        txt_exit_ok.setTypeface(RightVideoApplication.TextFont);

        // Under the Chinese configuration, the title is given a fixed width of 200 dp converted to
        // pixels and centred, instead of the width from its layout.
        if (SysConfig.isChina) {
            LinearLayout.LayoutParams lp;
            //中文
            lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 200.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            txt_exit_title.setLayoutParams(lp);
        }
    }

    /**
     * Nothing here dismisses the dialog, so the listener must do that if it is needed.
     */
    public void setOnClickListener(View.OnClickListener l) {
        btn_exit_ok.setOnClickListener(l);
        btn_exit_cancel.setOnClickListener(l);
    }

    /**
     * Needs onCreate to have run first, otherwise the text view is still unset.
     */
    public void setReminderContext(String txt) {
        exitReminderText.setText(txt);
    }

    public void setTitleContext(String context) {
        txt_exit_title.setText(context);
    }
}
