/*
 * Shows a swipe hint made of a prompt image and a text line set by the caller. The image is loaded
 * with a parameter chosen by the device class, and release() recycles it.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lib.image.bitmap.util.BitmapUtil;
import lib.image.bitmap.util.BitmapRecycler;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class TouchMagicSwipeWarnView extends FrameLayout {

	private ImageView image;
	private TextView tips;

	public TouchMagicSwipeWarnView(Context context) {
		super(context);
		iniView();
	}


	private void iniView() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view__touch_swipe_warn, this, true);
		image = (ImageView) findViewById(R.id.image);
		tips = (TextView) findViewById(R.id.text_view_1);
		Bitmap bitmap;
		// isLowPhone is checked first, so it wins if both device flags are set. Devices with
		// neither flag use the two-argument overload.
		if (RightVideoApplication.isLowPhone) {
			bitmap = BitmapUtil.loadBitmap(getResources(), "home/img_touch_prompt.webp", 4);
		}else if (RightVideoApplication.isMediumPhone){
			bitmap = BitmapUtil.loadBitmap(getResources(), "home/img_touch_prompt.webp", 2);
		}else {
			bitmap=BitmapUtil.loadBitmap(getResources(),"home/img_touch_prompt.webp");
		}
		image.setImageBitmap(bitmap);
	}

	/**
	 * Call this once the view is no longer shown, because the bitmap is recycled through the
	 * ImageView.
	 */
	public void release() {
		BitmapRecycler.recycle(image);
	}

	/**
	 * res is a string resource id, not literal text.
	 */
	public void setWarnText(int res){
		tips.setText(res);
	}

}
