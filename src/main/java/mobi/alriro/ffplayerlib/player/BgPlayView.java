/*
 * Paints the player's background through a GPUImage view. Setting a color background swaps in a
 * pass-through filter and uploads a small bitmap filled with that color. Setting a blur background
 * forwards its radius to setBgBlurSize. Every background change ends with a render request, and
 * frame callbacks from the player do nothing except ask for a redraw on update.
 */
package mobi.alriro.ffplayerlib.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;

import java.nio.ByteBuffer;

import mobi.alriro.ffplayerlib.core.Rotation2;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.BlurBackgroundRes;
import mobi.alriro.ffplayerlib.resource.ColorBackgroundRes;
import mobi.alriro.lib.filter.gpu.GPUImageView;
import mobi.alriro.lib.filter.gpu.normal.GPUImageNoFilter;

public class BgPlayView extends GPUImageView implements FrameListener {

	private BackgroundRes backgroundRes;
	/**
	 * Holds the last color background that was applied, so setting the same object again reuses
	 * the existing bitmap.
	 */
	private BackgroundRes previousBackgroundRes;
	private Bitmap backgroundBitmap;


	private float bgScale;
	private float topScale;


	public BackgroundRes getBackgroundRes() {
		return backgroundRes;
	}

	public void setBackgroundRes(BackgroundRes backgroundRes) {
		// The old value is kept only if it was a color background. With the check below, this
		// skips rebuilding the bitmap when the same color object is set twice.
		if(this.backgroundRes instanceof ColorBackgroundRes){
			previousBackgroundRes = this.backgroundRes;
		}
		this.backgroundRes = backgroundRes;
			//切换到虚化
			if (backgroundRes instanceof BlurBackgroundRes) {
				setBgBlurSize(((BlurBackgroundRes) backgroundRes).getBlurRadius());
			}else
			//切换到颜色
			if (backgroundRes instanceof ColorBackgroundRes) {
				setFilter(new GPUImageNoFilter());
				// This is a reference comparison, so a different ColorBackgroundRes object with an
				// equal color still rebuilds the bitmap.
				if(previousBackgroundRes != backgroundRes){
					previousBackgroundRes = backgroundRes;

					// The previous bitmap is recycled before it is replaced, so its pixel memory
					// is freed instead of waiting for garbage collection.
					if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
						backgroundBitmap.recycle();
					}
					// Every pixel of this bitmap gets the same color, so a 60x60 bitmap with
					// 16-bit pixels is enough.
					Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_4444);
					Canvas canvas = new Canvas(bitmap);
					canvas.drawColor(((ColorBackgroundRes) backgroundRes).getColor());

					backgroundBitmap = bitmap;
				}
				// Checked again because the bitmap is reused when the color object is unchanged,
				// and a recycled bitmap can't be uploaded.
				if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
					mGPUImage.setImage(backgroundBitmap);
				}
			}

		mGPUImage.requestRender();
	}

	public void setBgScale(float bgScale) {
		this.bgScale = bgScale;
	}

	public void setTopScale(float topScale) {
		this.topScale = topScale;
	}

	private Handler handler = new Handler();
	private Rotation2 rotation = Rotation2.ROTATE_0;
	
	private float widthScale = 1.0f;
	private float heightScale = 1.0f;
	private float alpha=1.0f;
	private float scale = 1.0f;
	
	public BgPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The renderer's surface texture is created as soon as the view is built.
		mGPUImage.getRenderer().createSurfaceTexture();// 创建surface
	}

	public void setBgBlurSize(int size){
	}

	@Override
	public void update() {
		mGPUImage.requestRender();
	}

	@Override
	public void onFrameBuffers(ByteBuffer[] buffers, int linesize, int width,
			int height) {
	}

	@Override
	public void onBitmapReady(Bitmap bitmap) {
	
	}

}
