/*
 * Shows a dialog with a title and two buttons, all drawn in the application font. Its views are
 * bound in onCreate, which the Dialog runs when it is first created or shown. setTitleContext and
 * setOnClickListener therefore need onCreate to have run, or they hit null fields.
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

public class DraftBadDialog extends Dialog {
    private TextView txt_exit_title;
    private TextView txt_exit_cancel;
    private TextView txt_exit_ok;
    private FrameLayout btn_exit_ok;
    private FrameLayout btn_exit_cancel;

    public DraftBadDialog(Context context) {
        // Applies the R.style.dialog theme to every instance.
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_draft_bad);
        txt_exit_title = findViewById(R.id.txt_exit_title);
        txt_exit_cancel = findViewById(R.id.txt_exit_cancel);
        txt_exit_ok = findViewById(R.id.txt_exit_ok);
        btn_exit_ok = findViewById(R.id.btn_exit_ok);
        btn_exit_cancel = findViewById(R.id.btn_exit_cancel);
        txt_exit_title.setTypeface(RightVideoApplication.TextFont);
        txt_exit_cancel.setTypeface(RightVideoApplication.TextFont);
        txt_exit_ok.setTypeface(RightVideoApplication.TextFont);
    }

    /**
     * Sets only the title. The button labels keep the text from the layout.
     */
    public void setTitleContext(String title) {
        txt_exit_title.setText(title);
    }

    /**
     * Gives the OK and cancel buttons the same listener, so the caller tells them apart by the
     * clicked view.
     */
    public void setOnClickListener(View.OnClickListener listener){
        btn_exit_ok.setOnClickListener(listener);
        btn_exit_cancel.setOnClickListener(listener);
    }
}
