/*
 * Draws a time ruler strip whose ticks sit at x positions given by a TimeConverter, plus two
 * rounded pills that show the play time and the total duration. update picks the tick level from
 * the scale, setVisibleRange turns the visible pixel span into a time window, and draw paints only
 * the ticks inside that window. draw does nothing until setProxy is called, and update should
 * precede setVisibleRange because the window is widened by the chosen interval.
 */
package mobi.alriro.videotracks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import mobi.alriro.lib.sysutillib.DensityUtil;

public class TimeRuler {
	protected Context context = VideoTrackConfig.context;

	protected float height = DensityUtil.dip2px(context, 24f);
	protected float lineHeight = DensityUtil.dip2px(context, 5f);
	private float lineWidth = DensityUtil.dip2px(context, 2f);
	private float dotSize = DensityUtil.dip2px(context, 1f);// 点大小
	protected Paint paint = new Paint();
	protected Paint paintMask;
	protected Paint timePaint;
	protected Paint rectPaint;

	private long timeInterval = 10 * 1000;// 时间刻度
	/**
	 * Both stay 0 until setVisibleRange runs, so only the tick at time 0 is drawn before then.
	 */
	private long visibleSTime, visibleETime;// 可见时间范围
	/**
	 * Nine ascending levels from 1 second to 1 hour; draw uses the index to pick the label form,
	 * mm:ss from index 4 and H:mm:ss at index 8.
	 */
	private long[] timeLevels = new long[] { 1 * 1000, 5 * 1000, 10 * 1000, 30 * 1000, 60 * 1000, 5 * 60 * 1000, 10 * 60 * 1000, 30 * 60 * 1000, 60 * 60 * 1000 };// 时间刻度
	private int timeLevelIndex;
	protected long duration;
	protected SimpleDateFormat formatter1, formatter2, formatter3;

	public TimeRuler() {
		paint.setColor(Color.parseColor("#7B7B7B"));
		paint.setStrokeWidth(lineWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setTextSize(DensityUtil.dip2px(context, 12));
		paint.setTypeface(VideoTrackConfig.boldTypeface);

		paintMask = new Paint();
		paintMask.setColor(Color.parseColor("#272727"));
		paintMask.setStyle(Paint.Style.FILL);

		timePaint = new Paint();
		timePaint.setColor(Color.parseColor("#4E4E4E"));
		timePaint.setTextSize(DensityUtil.dip2px(context, 11));
		timePaint.setStyle(Paint.Style.FILL);
		timePaint.setTypeface(VideoTrackConfig.boldTypeface);

		rectPaint = new Paint();
		rectPaint.setColor(Color.parseColor("#414141"));
		rectPaint.setStyle(Paint.Style.FILL);

		// A 12-hour offset leaves minutes and seconds unchanged, while H:mm:ss needs GMT so that a
		// duration's hour count starts at 0.
		formatter1 = new SimpleDateFormat("ss", Locale.US);
		formatter1.setTimeZone(TimeZone.getTimeZone("GMT+12:00"));

		formatter2 = new SimpleDateFormat("mm:ss", Locale.US);
		formatter2.setTimeZone(TimeZone.getTimeZone("GMT+12:00"));

		formatter3 = new SimpleDateFormat("H:mm:ss", Locale.US);
		formatter3.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
	}

	public static interface TimeConverter {
		double time2pix(double time);

		long pix2time(double pixel);
	}

	private float pxTimeScale;
	private float trackWidth;// 轨道宽度
	protected TimeConverter proxy;

	private void drawTextTime(Canvas canvas, String timeText, double center) {
		Rect boundsRect = new Rect();
		paint.getTextBounds(timeText, 0, timeText.length(), boundsRect);
		// Centres the label vertically and paints a mask the size of the text first, hiding dots
		// or lines beneath it. With height 24, bounds height 10 and bounds top −9, the box starts
		// at 7 and the baseline is 16.
		float top = (height - boundsRect.height()) / 2;
		float left = (float) (center - boundsRect.width() / 2f);
		canvas.drawRect(new RectF(left, top, left + boundsRect.width(), top + boundsRect.height()), paintMask);
		float baseline = (height - boundsRect.height()) / 2 - boundsRect.top;
		canvas.drawText(timeText, (float) (center - boundsRect.width() / 2f), baseline, paint);
	}

	public void draw(Canvas canvas) {
		if (proxy == null) {
			return;
		}

		// Sparse case, where at most 4 intervals fit: 45 s at 10 s gives ticks 0 to 40. Each is
		// labelled Ns below level 4, mm:ss from level 4 and H:mm:ss at level 8.
		if ((int) (duration / timeInterval) <= 4) {
			for (long time = 0; time < duration; time += timeInterval) {
				if (visibleSTime > time || time > visibleETime) {
					continue;
				}
				double x = proxy.time2pix(time);
				if (time == 0) {
					drawTextTime(canvas, "0s", x);
				} else {
					if (timeLevelIndex >= 8) {
						String text = "" + formatter3.format(time);
						drawTextTime(canvas, text, x);
					} else if (timeLevelIndex >= 4) {
						String text = "" + formatter2.format(time);
						drawTextTime(canvas, text, x);
					} else {
						String text = "" + (time / 1000) + "s";
						drawTextTime(canvas, text, x);
					}
				}
			}
		} else {
			// Dense case: ticks of the chosen level are only dots, unless the level is 30 minutes
			// or 1 hour, which get labels.
			for (long time = 0; time < duration; time += timeInterval) {
				if (visibleSTime > time || time > visibleETime) {
					continue;
				}
				double x = proxy.time2pix(time);
				if (timeLevelIndex == 8) {
					if (time == 0) {
						drawTextTime(canvas, "0s", x);
					} else {
						String text = "" + formatter3.format(time);
						drawTextTime(canvas, text, x);
					}
				} else if (timeLevelIndex == 7) {
					if (time != 0) {
						String text = "" + formatter2.format(time);
						drawTextTime(canvas, text, x);
					}
				} else {
					canvas.drawPoint((float) x, height / 2, paint);
				}
			}
			// Overlays every coarser level on top: 5-second lines, 10-second labels and
			// minute-level labels. Once a 10-second label is drawn, useLine turns off and
			// 30-second lines are skipped, so those lines appear only when the loop starts at
			// level 3.
			if (timeLevelIndex < 8) {
				float top = (height - lineHeight) / 2;

				boolean useLine = true;
				for (int i = timeLevelIndex + 1; i < timeLevels.length; i++) {
					long level = timeLevels[i];
					for (long time = 0; time < duration; time += level) {
						if (visibleSTime > time || time > visibleETime) {
							continue;
						}
						double x = proxy.time2pix(time);
						if (time == 0) {
							drawTextTime(canvas, "0s", x);
						} else {
							if (i >= 8) {
								String text = "" + formatter3.format(time);
								drawTextTime(canvas, text, x);
							} else if (i >= 4) {
								String text = "" + formatter2.format(time);
								drawTextTime(canvas, text, x);
							} else if (i == 2) {
								// The ss pattern keeps only the seconds field, so 70 s is labelled
								// 10s beside the minute labels.
								String text = "" + formatter1.format(time) + "s";
								drawTextTime(canvas, text, x);
								useLine = false;
							} else {
								if (useLine) {
									canvas.drawLine((float) x, top, (float) x, top + lineHeight, paint);
								}
							}
						}
					}
				}
			}
		}
	}

	public void drawPlayTime(Canvas canvas, long time) {
		String timeText;
		// Uses mm:ss below one hour and H:mm:ss otherwise. The play-time pill is centred on the
		// canvas in a light fill, and the duration pill sits 30dp from the right edge in a dark
		// fill.
		if (duration < 3600 * 1000) {
			timeText = "" + formatter2.format(time);
		} else {
			timeText = "" + formatter3.format(time);
		}
		rectPaint.setColor(Color.parseColor("#EBEBEB"));
		timePaint.setColor(Color.parseColor("#4e4e4e"));
		drawPlayTime(canvas, timeText, canvas.getWidth() / 2f);
		if (duration < 3600 * 1000) {
			timeText = "" + formatter2.format(duration);
		} else {
			timeText = "" + formatter3.format(duration);
		}
		rectPaint.setColor(Color.parseColor("#414141"));
		timePaint.setColor(Color.parseColor("#DBDBDB"));
		drawPlayTime(canvas, timeText, canvas.getWidth() - DensityUtil.dip2px(context, 30));
	}

	public float getHeight() {
		return height;
	}

	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		paintMask.setAlpha(alpha);
		timePaint.setAlpha(alpha);
		rectPaint.setAlpha(alpha);
	}

	public void setProxy(TimeConverter proxy) {
		this.proxy = proxy;
	}

	/**
	 * Widens the window by one interval on each side, so ticks whose labels straddle an edge are
	 * still drawn.
	 */
	public void setVisibleRange(float sPixel, float ePixel) {

		if (proxy != null) {
			visibleSTime = proxy.pix2time(sPixel) - timeInterval;
			visibleETime = proxy.pix2time(ePixel) + timeInterval;
		}
	}

	public void update(float pxTimeScale, float trackWidth, long duration) {
		this.pxTimeScale = pxTimeScale;
		this.trackWidth = trackWidth;
		this.duration = duration;

		// 一个刻度20dp
		long interval;
		// Taking pxTimeScale as pixels per second, this is the time that 20dp spans, rounded to
		// whole seconds: 40 px at 10 px/s gives 4,000 ms, so the 5-second level (index 1) is
		// chosen.
		interval = Math.round(DensityUtil.dip2px(context, 20) / pxTimeScale) * 1000;
		// 没有合适的刻度时保持原来的刻度
		for (int i = 0; i < timeLevels.length; i++) {
			if (interval <= timeLevels[i]) {
				interval = timeLevels[i];
				timeInterval = interval;
				timeLevelIndex = i;
				break;
			}
		}
	}

	public void drawPlayTime(Canvas canvas, String timeText, float center) {
		Rect boundsRect = new Rect();
		float width;
		float height2 = DensityUtil.dip2px(context, 14);

		if (duration < 3600 * 1000) {
			width = DensityUtil.dip2px(context, 44);
		} else {
			width = DensityUtil.dip2px(context, 60);
		}
		// The pill is 14dp high and centred in the strip, and wider for the H:mm:ss form; the text
		// x subtracts bounds.left to offset the glyphs' left bearing.
		float top = (height - height2) / 2;
		float left = center - width / 2;
		float rx = DensityUtil.dip2px(context, 84);
		float ry = DensityUtil.dip2px(context, 84);
		canvas.drawRoundRect(new RectF(left, top, left + width, top + height2), rx, ry, rectPaint);

		timePaint.getTextBounds(timeText, 0, timeText.length(), boundsRect);
		float baseline = (height - boundsRect.height()) / 2 - boundsRect.top;
		canvas.drawText(timeText, center - boundsRect.width() / 2f - boundsRect.left, baseline, timePaint);
	}

}
