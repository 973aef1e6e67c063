/*
 * Shows a confirm/cancel dialog built from the dialog_video_remove layout and applies the shared
 * application font to its four labels. When SysConfig.isChina is set, it also fixes the title's
 * width and centres it. The dialog does not handle clicks itself: a caller passes one listener
 * through setOnClickListener, which is attached to both buttons. That method uses views found in
 * onCreate, so it must be called after the dialog has been created, for example after show();
 * before that the button fields are still null.
 */
package video.editor.daily.widgets;

import android.app.ActionBar;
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

public class RemoveTimeFXDialog extends Dialog {

    private TextView txt_exit_title, txt_exit_cancel, txt_exit_ok, exitReminderText;
    /**
     * The frames around the labels take the clicks, so the whole button area responds and not only
     * the text.
     */
    private FrameLayout btn_exit_ok, btn_exit_cancel;

    public RemoveTimeFXDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_remove);
        exitReminderText = (TextView) findViewById(R.id.txt_exit_reminder);
        txt_exit_title = (TextView) findViewById(R.id.txt_exit_title);
        txt_exit_cancel = (TextView) findViewById(R.id.txt_exit_cancel);
        txt_exit_ok = (TextView) findViewById(R.id.txt_exit_ok);
        btn_exit_ok = (FrameLayout) findViewById(R.id.btn_exit_ok);
        btn_exit_cancel = (FrameLayout) findViewById(R.id.btn_exit_cancel);

        exitReminderText.setTypeface(RightVideoApplication.TextFont);
        txt_exit_title.setTypeface(RightVideoApplication.TextFont);
        txt_exit_cancel.setTypeface(RightVideoApplication.TextFont);
        txt_exit_ok.setTypeface(RightVideoApplication.TextFont);

        if (SysConfig.isChina) {
            // The 200dp width is converted to pixels, and the height follows the content. Using
            // LinearLayout.LayoutParams assumes the title's parent is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 200), ActionBar.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            txt_exit_title.setLayoutParams(layoutParams);
        }

    }

    /**
     * Both buttons get the same listener, so it must tell them apart by view id (R.id.btn_exit_ok
     * or R.id.btn_exit_cancel). Neither button closes the dialog unless the listener calls
     * dismiss().
     */
    public void setOnClickListener(View.OnClickListener listener) {
        btn_exit_ok.setOnClickListener(listener);
        btn_exit_cancel.setOnClickListener(listener);
    }
}
