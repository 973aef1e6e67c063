/*
 * Bottom toolbar for single-photo editing, with five labelled buttons (time, mirror, flip, rotate,
 * copy) in a horizontal scroll view. It applies the app font to the labels and forwards one click
 * listener to all the buttons. On the first size change in the process, it plays a
 * scroll-out-and-back animation.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class SinglePhotoEditView extends FrameLayout{
	private View buttonsLayout;
	private HorizontalScrollView bottomScroll;
	private int buttonWidth;
	private Handler handler=new Handler();
	/**
	 * Static, so the scroll animation plays once per loaded class, not once per view instance.
	 */
	private static boolean isScroll=true;

	public SinglePhotoEditView(Context context) {
		super(context);
		iniView();
	}

	private void iniView() {
		((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_single_photo_edit, this, true);
		// Holds the screen width in pixels taken at construction, not a per-button width; it is
		// the minimum width of both the scroll view and the button row.
		buttonWidth = DensityUtil.getScreenWidth(getContext());
		bottomScroll=(HorizontalScrollView)findViewById(R.id.hor_scroll_view);
		bottomScroll.setMinimumWidth(buttonWidth);
		buttonsLayout = findViewById(R.id.crop_pic_bottom_btn_ll);
		buttonsLayout.setMinimumWidth(buttonWidth);
		setTextface(R.id.txt_time_bottom);
		setTextface(R.id.txt_mirror_bottom);
		setTextface(R.id.txt_filp_bottom);
		setTextface(R.id.txt_rotate_bottom);
		setTextface(R.id.txt_copy_bottom);
	}

	private void setTextface(int id){
		TextView textView=((TextView) findViewById(id));
		textView.setTypeface(RightVideoApplication.TextFont);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// If the screen is now narrower than at construction, the row keeps the wider original
		// width and overflows the scroll view; otherwise it stretches to the current screen width.
		if(DensityUtil.getScreenWidth(getContext())<buttonWidth){
			buttonsLayout.getLayoutParams().width = buttonWidth;
			buttonsLayout.requestLayout();
		}else{
			buttonsLayout.getLayoutParams().width = DensityUtil.getScreenWidth(getContext());
			buttonsLayout.requestLayout();
		}
		if(isScroll){
			isScroll=false;
			// The distance passes the pixel width through dip2px again, so it can exceed the
			// scroll range; smoothScrollBy clamps to that range. The second post, 1.3 s later,
			// scrolls back by the same amount.
			handler.postDelayed(new Runnable() {
				public void run() {
					bottomScroll.smoothScrollBy(DensityUtil.dip2px(getContext(), buttonWidth), 0);
				}
			},1000);
			handler.postDelayed(new Runnable() {
				public void run() {
					bottomScroll.smoothScrollBy(-DensityUtil.dip2px(getContext(), buttonWidth), 0);
				}
			},2300);
		}
	}
	@Override
	public void setOnClickListener(OnClickListener l) {
		// One listener serves the container and all five buttons, so callers must tell them apart
		// by view id.
		super.setOnClickListener(l);
		findViewById(R.id.crop_selected_time_btn).setOnClickListener(l);
		findViewById(R.id.crop_selected_mirror_btn).setOnClickListener(l);
		findViewById(R.id.crop_selected_filp_btn).setOnClickListener(l);
		findViewById(R.id.crop_selected_rotate_btn).setOnClickListener(l);
		findViewById(R.id.crop_selected_copy_btn).setOnClickListener(l);
	}
}
