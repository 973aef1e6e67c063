/*
 * A full-width dialog for typing text that opens with the keyboard shown. Its back and done
 * buttons both go to one listener set by the caller, which gets the clicked view and reads the
 * text with getText.
 */
package mobi.alriro.animtext;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import video.editor.daily.R;

/**
 * 输入文字的对话框：返回和完成两个按钮交给调用者处理
 */
public class EditTextDialog extends Dialog {
	private EditText editText;
	private View.OnClickListener listener;

	public EditTextDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_text_dialog);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		editText = findViewById(R.id.edit_text);
		// The listener is read at click time, so it may be set before or after show; while it is
		// null, clicks do nothing.
		View.OnClickListener click = v -> {
			if (listener != null) {
				listener.onClick(v);
			}
		};
		findViewById(R.id.btn_back).setOnClickListener(click);
		findViewById(R.id.btn_done).setOnClickListener(click);
	}

	/**
	 * Text shown in the box, set after show().
	 */
	public void setText(CharSequence text) {
		// editText exists only after onCreate, which show() triggers. The selection puts the
		// cursor after the text.
		editText.setText(text);
		editText.setSelection(text.length());
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}
}
