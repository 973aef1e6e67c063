/*
 * Presents a dialog of export resolutions from 320p to 1080p and writes the chosen resolution and
 * bitrate into the VideoProject. For each DpiType, onCreate computes a frame size matching the
 * project's aspect ratio and asks an EncoderSizeChecker whether the encoder accepts it. It calls
 * showMbps and sets button visibility for every level that passes, so the last passing level
 * decides the final layout. It then sets the bitrate 63% of the way from minMbps to that level's
 * maxMbps and marks the button named by the constructor's name. setOnClickListener,
 * setSelectQuality and setTips all need onCreate to have run.
 */
package video.editor.daily.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.alriro.ffplayerlib.codec.EncoderSizeChecker;
import mobi.alriro.ffplayerlib.core.DpiType;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.activity.SysConfig;
import video.editor.daily.application.RightVideoApplication;

public class VideoQualityDialog extends Dialog {
	private TextView txt320p, txt480p, txt640p, txt720p, txt1080p;
	private RelativeLayout btn320p, btn480p, btn640p, btn720p, btn1080p;
	private VideoProject videoProject;
	private float bitQualityScale;
	private int maxMbps;
	/**
	 * Lower end of the bitrate range. The quality set on the project is minMbps + (maxMbps −
	 * minMbps) × bitQualityScale.
	 */
	private int minMbps = 100000;
	private float nowMbps;
	private String name;
	private TextView txt_dialog_quality;

	public VideoQualityDialog(Context context, VideoProject videoProject,
			int themeResId, String name) {
		super(context, themeResId);
		// Stays 1.0 through onCreate's loop, so each showMbps call there sets the quality to
		// exactly that level's maxMbps.
		bitQualityScale = 1.0f;
		this.videoProject = videoProject;
		this.name = name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_video_quality);
		btn320p = (RelativeLayout) findViewById(R.id.btn_320p);
		btn480p = (RelativeLayout) findViewById(R.id.btn_480p);
		btn640p = (RelativeLayout) findViewById(R.id.btn_640p);
		btn720p = (RelativeLayout) findViewById(R.id.btn_720p);
		btn1080p = (RelativeLayout) findViewById(R.id.btn_1080p);
		txt320p = (TextView) findViewById(R.id.btn_320p_txt);
		txt480p = (TextView) findViewById(R.id.btn_480p_txt);
		txt640p = (TextView) findViewById(R.id.btn_640p_txt);
		txt720p = (TextView) findViewById(R.id.btn_720p_txt);
		txt1080p = (TextView) findViewById(R.id.btn_1080p_txt);
		txt_dialog_quality = (TextView) findViewById(R.id.txt_dialog_quality);
		txt320p.setTypeface(RightVideoApplication.TextFont);
		txt480p.setTypeface(RightVideoApplication.TextFont);
		txt640p.setTypeface(RightVideoApplication.TextFont);
		txt720p.setTypeface(RightVideoApplication.TextFont);
		txt1080p.setTypeface(RightVideoApplication.TextFont);
		txt_dialog_quality.setTypeface(RightVideoApplication.TextFont);
		if (SysConfig.isChina) {
			txt_dialog_quality.getPaint().setFakeBoldText(true);
		}

		// Index i is tied to the branches 0..4 (DPI_320..DPI_1080), so reordering DpiType changes
		// which branch fires. A later supported level overwrites maxMbps and the visibility set by
		// an earlier one.
		int dpi_level_len = DpiType.values().length;
		EncoderSizeChecker sizeChecker = new EncoderSizeChecker();
		for (int i = 0; i < dpi_level_len; i++) {
			DpiType dpiLevel = DpiType.values()[i];
			int height = 0;
			int width = 0;
			// Example: pixels 720 with scale 1.778 gives width 1280, height 720; with scale 0.5625
			// it gives width 720, height round(720 / 0.5625) = 1280.
			if (this.videoProject.getVideoScale() > 1) {
				width = Math.round(dpiLevel.pixels * videoProject.getVideoScale());
				height = dpiLevel.pixels;
			} else {
				height = Math
						.round(dpiLevel.pixels / videoProject.getVideoScale());
				width = dpiLevel.pixels;
			}
			// align the height down to a multiple of 16
			if (height % 16 > 0) {
				// Example: 1080 % 16 = 8, so height becomes 67 * 16 = 1072.
				height = (int) Math.abs(height / 16f) * 16;
			}
			// Besides its index and encoder support, each level above 320p needs a screen wider
			// than 320, 480, 640 or 960 px. The 320p branch shows only 320p, 480p shows 320p and
			// 480p, and 640p shows 320p to 640p. The 720p branch shows 480p to 720p, and 1080p
			// shows 640p to 1080p.
			if (i == 0 && sizeChecker.isSupported(width, height)) {
				showMbps(DpiType.DPI_320);
				btn320p.setVisibility(View.VISIBLE);

				btn480p.setVisibility(View.GONE);
				findViewById(R.id.btn_480p_line).setVisibility(View.GONE);

				btn640p.setVisibility(View.GONE);
				findViewById(R.id.btn_640p_line).setVisibility(View.GONE);

				btn720p.setVisibility(View.GONE);
				findViewById(R.id.btn_720p_line).setVisibility(View.GONE);

				btn1080p.setVisibility(View.GONE);
				findViewById(R.id.btn_1080p_line).setVisibility(View.GONE);
			} else if (DensityUtil.getScreenWidth(getContext()) > 320 && i == 1
					&& sizeChecker.isSupported(width, height)) {
				showMbps(DpiType.DPI_480);

				btn480p.setVisibility(View.VISIBLE);
				findViewById(R.id.btn_480p_line).setVisibility(View.VISIBLE);

				btn320p.setVisibility(View.VISIBLE);
				findViewById(R.id.btn_640p_line).setVisibility(View.GONE);

				btn720p.setVisibility(View.GONE);
				findViewById(R.id.btn_720p_line).setVisibility(View.GONE);

				btn1080p.setVisibility(View.GONE);
				findViewById(R.id.btn_1080p_line).setVisibility(View.GONE);
			} else if (DensityUtil.getScreenWidth(getContext()) > (2 * 240)
					&& i == 2 && sizeChecker.isSupported(width, height)) {
				showMbps(DpiType.DPI_640);

				btn480p.setVisibility(View.VISIBLE);
				findViewById(R.id.btn_480p_line).setVisibility(View.VISIBLE);

				btn320p.setVisibility(View.VISIBLE);

				btn640p.setVisibility(View.VISIBLE);
				findViewById(R.id.btn_640p_line).setVisibility(View.VISIBLE);

				btn1080p.setVisibility(View.GONE);
				findViewById(R.id.btn_1080p_line).setVisibility(View.GONE);

				btn720p.setVisibility(View.GONE);
				findViewById(R.id.btn_720p_line).setVisibility(View.GONE);
			} else if (DensityUtil.getScreenWidth(getContext()) > 640
					&& i == 3
					&& sizeChecker.isSupported(width, height)) {
				showMbps(DpiType.DPI_720);

				findViewById(R.id.btn_1080p_line).setVisibility(View.GONE);

				btn320p.setVisibility(View.GONE);
				btn480p.setVisibility(View.VISIBLE);
				findViewById(R.id.btn_480p_line).setVisibility(View.VISIBLE);

				btn720p.setVisibility(View.VISIBLE);
				findViewById(R.id.btn_720p_line).setVisibility(View.VISIBLE);

				btn640p.setVisibility(View.VISIBLE);
				findViewById(R.id.btn_640p_line).setVisibility(View.VISIBLE);

				btn1080p.setVisibility(View.GONE);
				findViewById(R.id.btn_1080p_line).setVisibility(View.GONE);

			} else if (DensityUtil.getScreenWidth(getContext()) > (4 * 240)
					&& i == 4
					&& sizeChecker.isSupported(width, height)) {
				showMbps(DpiType.DPI_1080);

				btn1080p.setVisibility(View.VISIBLE);
				findViewById(R.id.btn_1080p_line).setVisibility(View.VISIBLE);

				btn640p.setVisibility(View.VISIBLE);
				findViewById(R.id.btn_640p_line).setVisibility(View.VISIBLE);

				btn720p.setVisibility(View.VISIBLE);
				findViewById(R.id.btn_720p_line).setVisibility(View.VISIBLE);

				btn480p.setVisibility(View.GONE);
				findViewById(R.id.btn_480p_line).setVisibility(View.GONE);

				btn320p.setVisibility(View.GONE);
			}
		}
		// Releases the checker once every level has been probed.
		sizeChecker.release();
		// Example: for a last matched maxMbps of 1100000, nowMbps = 100000 + 1000000 × 0.63 =
		// 730000. If no level matched, maxMbps is still 0 and the result is 37000.
		bitQualityScale = 0.63f;
		nowMbps = (maxMbps - minMbps) * bitQualityScale;
		nowMbps += minMbps;
		if (videoProject != null) {
			videoProject.setVideoQuality(Math.round(nowMbps));
			videoProject.setSpeedLevel(4);
		}
		// Runs after the loop, so the preselection applies to the final button visibility.
		setTips(name);
	}

	/**
	 * The buttons are assigned in onCreate, so call this only after the dialog has been created or
	 * shown. The divider lines and the title get no listener.
	 */
	public void setOnClickListener(android.view.View.OnClickListener l) {
		btn320p.setOnClickListener(l);
		btn480p.setOnClickListener(l);
		btn640p.setOnClickListener(l);
		btn720p.setOnClickListener(l);
		btn1080p.setOnClickListener(l);

	}

	/**
	 * Clears all five buttons and then selects v, so passing a view that is not one of them leaves
	 * no button selected.
	 */
	public void setSelectQuality(View v) {
		btn320p.setSelected(false);
		btn480p.setSelected(false);
		btn640p.setSelected(false);
		btn720p.setSelected(false);
		btn1080p.setSelected(false);
		v.setSelected(true);
	}

	/**
	 * Matches only the exact, case-sensitive labels "320P" to "1080P". Any other string clears
	 * every selection, while null returns before clearing.
	 */
	public void setTips(String p) {
		if (p == null) {
			return;
		}
		btn320p.setSelected(false);
		btn480p.setSelected(false);
		btn640p.setSelected(false);
		btn720p.setSelected(false);
		btn1080p.setSelected(false);
		if (p.equals("320P")) {
			btn320p.setSelected(true);
		} else if (p.equals("480P")) {
			btn480p.setSelected(true);
		} else if (p.equals("640P")) {
			btn640p.setSelected(true);
		} else if (p.equals("720P")) {
			btn720p.setSelected(true);
		} else if (p.equals("1080P")) {
			btn1080p.setSelected(true);
		}
	}

	/**
	 * Called from onCreate's loop for each passing level, so the last such level's bitrate and dpi
	 * remain on the project. It uses whatever bitQualityScale is current.
	 */
	public void showMbps(DpiType dpiLevel) {
		maxMbps = dpiLevel.maxMbps;
		nowMbps = (maxMbps - minMbps) * bitQualityScale;
		nowMbps += minMbps;
		if (this.videoProject != null) {
			this.videoProject.setVideoQuality(Math.round(nowMbps));
			this.videoProject.setDpi(dpiLevel);
		}
	}

}
