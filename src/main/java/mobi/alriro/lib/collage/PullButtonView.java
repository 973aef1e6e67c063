/*
 * Places an image button inside a RelativeLayout by writing margins of x and y minus halfSize / 2
 * into its existing layout params.
 */
package mobi.alriro.lib.collage;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PullButtonView extends ImageView {

	private float halfSize;

	public PullButtonView(Context context) {
			super(context);
			CollageConfig.getInstance().dpToPx(50.0F);
			throw null;
	}

	public void setPosition(float x, float y) {
		// The cast needs a RelativeLayout parent; the params object is changed in place.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		layoutParams.leftMargin = (int) (x - halfSize / 2f);
		layoutParams.topMargin = (int) (y - halfSize / 2f);
	}


}
