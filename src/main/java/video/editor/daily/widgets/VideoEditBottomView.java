/*
 * Inflates the clip edit toolbar, gives each label the app font, and sizes the row of six buttons
 * so the bar either fills the screen or grows wider and scrolls horizontally. The constructor does
 * all layout work through iniView, so the view lookups in the other methods depend on it having
 * run. One click listener serves the root view, the buttons, the bar and the back image.
 * setOnClickListener reads the cut state that changeCutEnable stores, so changeCutEnable must be
 * called first for the cut button to get clicks.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class VideoEditBottomView extends FrameLayout {
	private ImageView cut;
	/**
	 * Read only inside setOnClickListener, so changing it later through changeCutEnable neither
	 * attaches nor detaches the cut button's listener.
	 */
	private boolean IsCanCut;
	private View buttonsLayout;
	private HorizontalScrollView bottomScroll;
	private int buttonWidth;
	private VideoPart videoPart;

	public VideoPart getVideoPart() {
		return videoPart;
	}

	public void setVideoPart(VideoPart videoPart) {
		this.videoPart = videoPart;
	}

	public VideoEditBottomView(Context context, boolean flag) {
		super(context);
		iniView();
	}

	private void bottomBarWidth() {
		// each button takes 1/5.5 of the screen width
		int w = (int) (DensityUtil.getScreenWidth(getContext()) / 5.5);
		findViewById(R.id.btn_cut).getLayoutParams().width = w;
		findViewById(R.id.btn_copy).getLayoutParams().width = w;
		findViewById(R.id.btn_delete).getLayoutParams().width = w;
		findViewById(R.id.btn_mirror).getLayoutParams().width = w;
		findViewById(R.id.btn_rotate).getLayoutParams().width = w;
		findViewById(R.id.btn_time_fx).getLayoutParams().width = w;

	}

	@Override
	public void setOnClickListener(android.view.View.OnClickListener l) {
		super.setOnClickListener(l);
		if(IsCanCut)
			findViewById(R.id.btn_cut).setOnClickListener(l);
		findViewById(R.id.btn_copy).setOnClickListener(l);
		findViewById(R.id.btn_delete).setOnClickListener(l);
		findViewById(R.id.btn_mirror).setOnClickListener(l);
		findViewById(R.id.btn_rotate).setOnClickListener(l);
		findViewById(R.id.btn_time_fx).setOnClickListener(l);
		findViewById(R.id.edit_bar_layout).setOnClickListener(l);
		findViewById(R.id.img_edit_back).setOnClickListener(l);
	}

	private void iniView() {

		LayoutInflater.from(getContext()).inflate(R.layout.video_bottom_trim,
				this, true);
		setTextFace(R.id.txt_edit_copy);
		setTextFace(R.id.txt_edit_cut);
		setTextFace(R.id.txt_edit_del);
		setTextFace(R.id.txt_edit_mirror);
		setTextFace(R.id.txt_edit_rotate);
		setTextFace(R.id.txt_time_fx);
		cut = (ImageView) findViewById(R.id.iv_cut);
		// Width of all six buttons at 1/5.5 of the screen each. For example, a 1100 px screen
		// gives 200 px per button and 1200 px in total.
		buttonWidth = (int) (DensityUtil.getScreenWidth(getContext()) / 5.5 * 6);
		bottomScroll = (HorizontalScrollView) findViewById(R.id.edit_bar_scroll);
		bottomScroll.setMinimumWidth(buttonWidth);
		bottomScroll
				.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
		buttonsLayout = findViewById(R.id.edit_bar_layout);
		buttonsLayout.setMinimumWidth(buttonWidth);
		// If the six buttons need more than the screen width, the bar is widened to that total and
		// each button is fixed at 1/5.5 of the screen, so the row scrolls. Otherwise the bar is
		// set to the screen width.
		if (DensityUtil.getScreenWidth(getContext()) < buttonWidth) {
			buttonsLayout.getLayoutParams().width = buttonWidth;
			buttonsLayout.requestLayout();
			bottomBarWidth();
		} else {
			buttonsLayout.getLayoutParams().width = DensityUtil.getScreenWidth(getContext());
			buttonsLayout.requestLayout();
		}

	}

	/**
	 * 设置能否剪切
	 */
	public void changeCutEnable(boolean iscutable) {
		this.IsCanCut = iscutable;
		// When enabled, the normal split icon is shown unselected; when disabled, the pressed icon
		// is shown selected. The cut button's click listener is not touched here.
		if (iscutable) {
			cut.setImageResource(R.mipmap.img_clip_split);
			cut.setSelected(false);
		} else {
			cut.setImageResource(R.mipmap.img_clip_split_press);
			cut.setSelected(true);
		}
	}

	/**
	 * Must run after the layout is inflated, because the id is looked up among the inflated
	 * children and cast to TextView.
	 */
	public void setTextFace(int id) {
		TextView txt = (TextView) findViewById(id);
		txt.setTypeface(RightVideoApplication.TextFont);
	}

}
