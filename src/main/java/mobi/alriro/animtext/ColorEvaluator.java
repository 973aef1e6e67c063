/*
 * Interpolates red, green and blue linearly between two colours given as strings Color.parseColor
 * accepts; alpha is dropped.
 */
package mobi.alriro.animtext;

import android.animation.TypeEvaluator;
import android.graphics.Color;

/**
 * 颜色渐变：在两个"#RRGGBB"颜色之间按比例取色，结果也是"#RRGGBB"
 */
public class ColorEvaluator implements TypeEvaluator<String> {

	@Override
	public String evaluate(float fraction, String startValue, String endValue) {
		int start = Color.parseColor(startValue);
		int end = Color.parseColor(endValue);
		// Truncates toward zero, e.g. red from 0 to 255 at 0.5 gives 127.
		int red = (int) (Color.red(start) + fraction * (Color.red(end) - Color.red(start)));
		int green = (int) (Color.green(start) + fraction * (Color.green(end) - Color.green(start)));
		int blue = (int) (Color.blue(start) + fraction * (Color.blue(end) - Color.blue(start)));
		return String.format("#%02X%02X%02X", red, green, blue);
	}
}
