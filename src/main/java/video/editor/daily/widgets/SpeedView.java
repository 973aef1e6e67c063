/*
 * Panel for setting a part's playback speed, where seek-bar progress 200 means normal speed.
 * Progress below 200 slows the part and progress above speeds it up, on a scale that depends on
 * whether the part's max speed multiple exceeds 2. setData() must run before any touch, because
 * both bar callbacks read videoPart. Releasing the bar snaps it near 200, writes the speed into
 * the part, refreshes project timings and reports the progress to the listener.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.VideoPart;

import video.editor.daily.R;

public class SpeedView extends FrameLayout {

	private VideoPart videoPart;
	private SeekBar seekBar;
	private int nowFrameNumber;
	private SpeedViewListener listener;
	private VideoProject videoProject;
	private SimpleDateFormat formatter;
	private float speed = 1;
	private TextView playRateText;

	public SpeedView(Context context) {
		super(context);
		iniView();
	}

	/**
	 * Rounds away from zero to two decimals, so a label never shows less than the value; 1.231
	 * gives 1.24.
	 */
	private float arChangeNum(float value) {
		BigDecimal b = new BigDecimal(value);
		return b.setScale(2, BigDecimal.ROUND_UP).floatValue();
	}

	private void iniView() {
		((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_speed,
				this, true);
		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		playRateText = (TextView) findViewById(R.id.play_rate_txt);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			DecimalFormat df=new DecimalFormat("#.00");
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				progress=seekBar.getProgress();
					// Below 200 the label shows a divisor: in wide mode it is (300 - progress) /
					// 100, so progress 100 gives 1/2.00X. In narrow mode it is 1 + (200 -
					// progress) / 200, so progress 100 gives 1/1.50X.
					if (progress < 200) {
						if(videoPart.getMaxSpeedMultiple()>2){
							float speedSroc=(200 - progress+100)/100f;
							speed = 1 / speedSroc;
							playRateText.setText("1/"+String.format(Locale.US, "%.2f", arChangeNum(speedSroc))+"X");
						}else{
							float speedSroc=1+(200 - progress)/200f;
							speed = 1 / speedSroc;
							playRateText.setText("1/"+String.format(Locale.US, "%.2f", arChangeNum(speedSroc))+"X");
						}
					} else {
						if(videoPart.getMaxSpeedMultiple()>2){
							speed = (progress - 200+100) / 100f;
							playRateText.setText(String.format(Locale.US, "%.2f", arChangeNum(speed))+"X");
						}else{
							speed = 1+(progress - 200) / 200f;
							playRateText.setText(String.format(Locale.US, "%.2f", arChangeNum(speed))+"X");
						}
					}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				float progress=seekBar.getProgress();
				// Any release from 181 to 219 snaps to exactly 200, which is 1.00X; setProgress
				// then also fires onProgressChanged.
				if(Math.abs(progress-200)<20){
					progress=200;
					seekBar.setProgress(200);
				}
				if(progress<200){
					if(videoPart.getMaxSpeedMultiple()>2){
						float speedSroc=(200 - progress+100)/100f;
						speed = 1 / speedSroc;
						playRateText.setText("1/"+String.format(Locale.US, "%.2f", arChangeNum(speedSroc))+"X");
					}else{
						float speedSroc=1+(200 - progress)/200f;
						speed = 1 / speedSroc;
						playRateText.setText("1/"+String.format(Locale.US, "%.2f", arChangeNum(speedSroc))+"X");
					}
				}else{
					if(videoPart.getMaxSpeedMultiple()>2){
						speed = (progress - 200+100) / 100f;
						playRateText.setText(String.format(Locale.US, "%.2f", arChangeNum(speed))+"X");
					}else{
						speed = 1+(progress - 200) / 200f;
						playRateText.setText(String.format(Locale.US, "%.2f", arChangeNum(speed))+"X");
					}
				}
				// The speed must be written into the part before the project refreshes timings
				// from it; the listener receives the snapped progress.
				videoPart.setPlaySpeedMultiple(speed);
				videoProject.refreshTimesFrom(videoPart);
				listener.adjustSpeed(seekBar.getProgress());
			}
		});
		formatter = new SimpleDateFormat("mm:ss.SSS", Locale.US);
		// UTC keeps the local zone offset out of the formatted duration.
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
	}

	public void setData(VideoProject videoProject, VideoPart videoPart,
			int nowFrameNumber) {
		this.videoProject = videoProject;
		this.videoPart = videoPart;
		this.nowFrameNumber = nowFrameNumber;
		// Inverts the bar mapping: wide speed 2 gives 100 + 100 * 2 = 300, and narrow speed 0.5
		// gives 200 - (2 - 1) * 200 = 0. A speed of exactly 1 leaves the bar where it was.
		// videoPart is assigned first because setProgress triggers the label callback.
		speed=videoPart.getPlaySpeedMultiple();
		if(speed>1){
			if(videoPart.getMaxSpeedMultiple()>2){
				float p=(speed - 1) / 2f;
				seekBar.setProgress(Math.round(200 +p* 200));
			}else{
				float p=speed - 1;
				seekBar.setProgress(Math.round(200 + p * 200));
			}
		}else if(speed<1){
			if(videoPart.getMaxSpeedMultiple()>2){
				seekBar.setProgress(Math.round(200 - 100 / speed+100));
			}else{
				seekBar.setProgress(Math.round(200 - (1 / speed - 1) * 200));
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setListener(SpeedViewListener listener) {
		this.listener = listener;
	}

	public static interface SpeedViewListener {
		public void moveFrameNumber(int frameNumber);

		public void moveNowTime(String time);

		public void adjustSpeed(int progress);
	}

	private void iniTickView() {
	}

	/**
	 * DateFormat formats a Number as milliseconds since the epoch.
	 */
	public String formatTime(double d) {
		return formatter.format(d);
	}

	/**
	 * Converts a frame index to a proportional time; frame 150 of 300 with a length of 10000 gives
	 * 5000, printed as 00:05.000.
	 */
	public String formatTime(int lofex) {
		double d = (float) lofex / videoPart.getFrameLength()
				* videoPart.getLengthInTime();
		return formatTime(d);
	}

	public void setProgress(double secound) {
	}

	public void release() {
	}
}
