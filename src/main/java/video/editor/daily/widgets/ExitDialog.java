/*
 * Confirmation dialog with a reminder text, a title and two buttons, built from dialog_video_exit
 * when the dialog is created. Views are looked up in onCreate, so the text setters and
 * setOnClickListener only work after the dialog has been created, for example after show(). Both
 * buttons share one click listener, which must tell them apart by view id, and all texts use the
 * application's shared typeface.
 */
package video.editor.daily.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.activity.SysConfig;
import video.editor.daily.application.RightVideoApplication;

public class ExitDialog extends Dialog {

    private TextView exitReminderText;

    private TextView txt_exit_title, txt_exit_cancel, txt_exit_ok;
    private FrameLayout btn_exit_ok, btn_exit_cancel;


    public ExitDialog(Context context) {
        // Applies the dialog style; content is set in onCreate, not here.
        super(context, R.style.dialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_exit);

        exitReminderText = (TextView) findViewById(R.id.txt_exit_reminder);
        txt_exit_title = (TextView) findViewById(R.id.txt_exit_title);
        txt_exit_cancel = (TextView) findViewById(R.id.txt_exit_cancel);
        txt_exit_ok = (TextView) findViewById(R.id.txt_exit_ok);

        btn_exit_ok = (FrameLayout) findViewById(R.id.btn_exit_ok);
        btn_exit_cancel = (FrameLayout) findViewById(R.id.btn_exit_cancel);

        // RightVideoApplication.TextFont must be loaded before the dialog is created.
        exitReminderText.setTypeface(RightVideoApplication.TextFont);
        txt_exit_title.setTypeface(RightVideoApplication.TextFont);
        txt_exit_cancel.setTypeface(RightVideoApplication.TextFont);
        txt_exit_ok.setTypeface(RightVideoApplication.TextFont);

        // With SysConfig.isChina the title gets a fixed width of 200 dp, centred inside its linear
        // parent.
        if (SysConfig.isChina) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(getContext(), 200.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            txt_exit_title.setLayoutParams(params);
        }

    }

    public void setReminderContext(String str) {

        exitReminderText.setText(str);

    }

    public void setTitleContext(String str) {

        txt_exit_title.setText(str);

    }

    /**
     * The same listener goes to both the OK and the cancel button.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        btn_exit_ok.setOnClickListener(listener);
        btn_exit_cancel.setOnClickListener(listener);
    }


}
