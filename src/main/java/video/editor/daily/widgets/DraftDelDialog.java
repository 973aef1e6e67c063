/*
 * Shows a dialog with a title, a reminder message and two buttons, all drawn in the application
 * font. Views are found in onCreate, so the text setters and setOnClickListener work only once the
 * dialog has been created or shown. Before that the fields are null. One listener serves both
 * buttons.
 */
package video.editor.daily.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class DraftDelDialog extends Dialog {

    private TextView exitReminderText;
    private TextView txt_exit_title;
    private TextView txt_exit_cancel;
    private TextView txt_exit_ok;
    private FrameLayout btn_exit_ok;
    private FrameLayout btn_exit_cancel;

    public DraftDelDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_draft_del);
        // The reminder line is the only view this dialog has that DraftBadDialog lacks.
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
    }

    /**
     * Replaces the reminder message with the caller's text.
     */
    public void setReminderContext(String content) {
        exitReminderText.setText(content);
    }

    public void setTitleContext(String title) {
        txt_exit_title.setText(title);
    }

    /**
     * The same listener goes on both buttons, so it has to check the clicked view's id to choose
     * between OK and cancel.
     */
    public void setOnClickListener(View.OnClickListener listener){
        btn_exit_ok.setOnClickListener(listener);
        btn_exit_cancel.setOnClickListener(listener);
    }
}
