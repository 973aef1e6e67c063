/*
 * Two-button confirmation dialog with a title, whose views are bound in onCreate. Callers set
 * text, typeface and click handlers through the setters only after the dialog has been shown,
 * since those fields are null until onCreate runs.
 */
package mobi.alriro.lib.rate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

import mobi.alriro.lib.rate.R;

public class ExitDialog2 extends Dialog {

	private TextView txt_title, txt_ok, txt_cancel;
	private FrameLayout btn_ok, btn_cancel;

	public ExitDialog2(Context context) {
		super(context, R.style.dialog);
	}

	public void setTitle(int resId, Typeface typeface) {
		txt_title.setText(resId);
		txt_title.setTypeface(typeface);
	}

	public void setOkButton(int resId, Typeface typeface, View.OnClickListener listener) {
		txt_ok.setText(resId);
		txt_ok.setTypeface(typeface);
		btn_ok.setOnClickListener(listener);
	}

	public void setCancelButton(int resId, Typeface typeface, View.OnClickListener listener) {
		txt_cancel.setText(resId);
		txt_cancel.setTypeface(typeface);
		btn_cancel.setOnClickListener(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must provide the five ids looked up below, or the casts and later setters
		// fail.
		setContentView(R.layout.dialog_exit);
		
		txt_title = (TextView)findViewById(R.id.txt_exit_title);
		txt_cancel = (TextView)findViewById(R.id.txt_exit_cancel);
		txt_ok = (TextView)findViewById(R.id.txt_exit_ok);
		btn_ok = (FrameLayout)findViewById(R.id.btn_exit_ok);
		btn_cancel = (FrameLayout)findViewById(R.id.btn_exit_cancel);
	
		
		// Ripple backgrounds are applied only on API 21 and above, where that drawable type
		// exists.
		if (Build.VERSION.SDK_INT >= 21) {  
			btn_cancel.setBackgroundResource(R.drawable.ripple_bg);
			btn_ok.setBackgroundResource(R.drawable.ripple_bg);
		}

		// The Korean locale gets a smaller title size of 15sp.
		if("ko".equals(Locale.getDefault().getLanguage())){
			txt_title.setTextSize(15);
		}
	}
}
