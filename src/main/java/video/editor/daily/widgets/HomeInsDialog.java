/*
 * Dialog with a title and two buttons; the caller sets each label's text, font and click handler
 * by string resource id.
 */
package video.editor.daily.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import video.editor.daily.R;

public class HomeInsDialog extends Dialog {

    private TextView txt_exit_title;
    private TextView txt_exit_cancel;
    private TextView txt_exit_ok;

    public HomeInsDialog(Context context) {
        super(context, R.style.dialog);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_instagram);
        txt_exit_title = findViewById(R.id.txt_exit_title);
        txt_exit_cancel = findViewById(R.id.txt_exit_cancel);
        txt_exit_ok = findViewById(R.id.txt_exit_ok);
    }

    /**
     * The text views are looked up in onCreate, which runs when the dialog is first created or
     * shown. These setters must be called after that, because before it the fields are null.
     */
    public void setBtnCancelListener(int strId, Typeface tf,final View.OnClickListener clickListener) {
        txt_exit_cancel.setText(strId);
        txt_exit_cancel.setTypeface(tf);
        // The handler replaces any earlier one on this view, and a click on a TextView does not
        // dismiss the dialog by itself.
        txt_exit_cancel.setOnClickListener(clickListener);
    }

    public void setBtnOkListener(int strId, Typeface tf,final View.OnClickListener clickListener) {

        txt_exit_ok.setText(strId);
        txt_exit_ok.setTypeface(tf);
        txt_exit_ok.setOnClickListener(clickListener);

    }

    public void setExitTitle(int strId,Typeface tf) {
        txt_exit_title.setText(strId);
        txt_exit_title.setTypeface(tf);
    }
}
