/*
 * Draws an image button beside a track and hit-tests taps against it. update fills one rectangle
 * that serves as both the drawable's bounds and the isClick area, so it must run first; an empty
 * rectangle contains no point. The field sizes read VideoTrackConfig.context, which init must set
 * before construction.
 */
package mobi.alriro.videotracks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import mobi.alriro.lib.sysutillib.DensityUtil;

public class AddVideoButton {
	protected Context context = VideoTrackConfig.context;
	protected int width = DensityUtil.dip2px(context, 20);
	protected int height = DensityUtil.dip2px(context, 30);
	private Rect drawPartRect = new Rect();
	private int leftPadding = DensityUtil.dip2px(context, 6);
	private Paint paint = new Paint();
	private Drawable drawable ;
	
	public AddVideoButton() {
		paint.setColor(Color.parseColor("#757575"));
		paint.setStyle(Paint.Style.FILL);
		drawable = context.getResources().getDrawable(R.mipmap.img_addvideo);
	}

	public void draw(Canvas canvas) {
		drawable.draw(canvas);
	}

	public int getWidth() {
		return width;
	}

	public boolean isClick(float x, float y) {
		return drawPartRect.contains((int) x, (int) y);
	}

	public void setAlpha(int alp) {
		drawable.setAlpha(alp);
	}
	
	
	/**
	 * Centres the button in the row after the padding: leftPadding 6, width 20, height 30, left
	 * 100, rcHeight 50 and topMobile 10 px give the rectangle (106, 20, 126, 50).
	 */
	public void update(float left, float rcHeight, float topMobile) {
		left = left + leftPadding;
		int phoneHeight = height;
		drawPartRect.set((int) left, (int)(topMobile + (rcHeight - phoneHeight) / 2), (int) left + width,
				(int)(topMobile + (rcHeight - phoneHeight) / 2) + phoneHeight);
		
		drawable.setBounds(drawPartRect);
	}
}
