/*
 * Shows video frames through a GPUImage view and turns touches into move, scale and rotate
 * gestures. onTouchEvent sends single-finger down and move events to a move detector and
 * two-finger events to scale and rotate detectors. ACTION_DOWN and ACTION_UP are reported to an
 * optional PlayVideoTouchListener, and the last touch type goes to a TouchTypeListener on release.
 * Frames, filters, background, blur, vignette and layout are handed to a FilterHolder that wraps
 * the view's renderer, and most setters then request a render.
 */
package mobi.alriro.ffplayerlib.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.nio.ByteBuffer;

import mobi.alriro.lib.filter.gpu.GPUImageView;
import mobi.alriro.lib.filter.gpu.core.GPUImageRenderer;
import mobi.alriro.lib.filter.gpu.father.GPUImageFilter;

public class OESPlayView extends GPUImageView implements FrameListener {

	private float viewWidth,viewHeight;
	

	/**
	 * A value of -1 means no touch start is recorded; both are set back to -1 on ACTION_UP.
	 */
	float touchStartX = -1;
	float touchStartY = -1;
	String touchType ="No touch";
	private boolean touching;

	/**
	 * Field initializers run after the superclass constructor, so mGPUImage and its renderer
	 * already exist here.
	 */
	FilterHolder showVideoHandler = new FilterHolder(mGPUImage.getRenderer(),new VideoHandlerCallback(this));
	PlayVideoTouchListener playVideoTouchListener;


	public float getAutoScaleCrop() {
		return showVideoHandler.getAutoScaleCrop();
	}

	public FilterHolder getShowVideoHandler() {
		return showVideoHandler;
	}

	public String getTouchType() {

		return touchType;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if(e.getAction() == MotionEvent.ACTION_DOWN){
			touching = true;
			// onDown is reported only for a one-finger press, but onUp below is reported on every
			// ACTION_UP.
			if (e.getPointerCount() == 1){
				if(playVideoTouchListener!=null)
					playVideoTouchListener.onDown();
			}
		}
		// Only one-finger down and move events reach the move detector, and only while touching is
		// set.
		if(touching && e.getPointerCount() == 1 && (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE)){
			moveDetector.onTouchEvent(e);
		}
		if (e.getPointerCount() == 2) {
			scaleDetector.onTouchEvent(e);
			rotateDetector.onTouchEvent(e);
			// Once a second finger appears, touching is cleared, so moving stays off for the rest
			// of that gesture until the next ACTION_DOWN.
			touching = false;
		}
		if(e.getAction() == MotionEvent.ACTION_UP){
			touching = false;
			touchStartX = -1;
			touchStartY = -1;
			if(playVideoTouchListener!=null)
				playVideoTouchListener.onUp();
			if (touchTypeListener != null) {
				// The touch type reported is whatever setTouchType last stored; "No touch" if it
				// was never set.
				touchTypeListener.onTouchType(touchType);
			}
		}
		requestRender();
		// Returning true claims the gesture, so the view keeps receiving its later move and up
		// events.
		return true;
	}


	private RotateGestureDetector rotateDetector;
	private MoveGestureDetector moveDetector;
	private ScaleGestureDetector scaleDetector; // 捏合手势

	public OESPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Each detector's listener gets this view, so gesture results can be applied back to it.
		scaleDetector = new ScaleGestureDetector(getContext(),new ScaleGestureListener(this));
		rotateDetector = new RotateGestureDetector(getContext(),new RotateGestureListener(this));
		moveDetector = new MoveGestureDetector(getContext(),new MoveGestureListener(this));

	}
	public void setBgImage(Bitmap bitmap){
		showVideoHandler.setBackgroundBitmap(bitmap);
		mGPUImage.requestRender();
	}


	public void setEffectFilter(GPUImageFilter filter) {
		showVideoHandler.setEffectFilter(filter);
		requestRender();
	}

	public void setListener(TouchTypeListener l) {
		touchTypeListener = l;

	}


	public void setPlayVideoTouchListener(PlayVideoTouchListener playVideoTouchListener) {
		this.playVideoTouchListener = playVideoTouchListener;
	}

	/**
	 * The view itself only ever calls onDown and onUp.
	 */
	public interface PlayVideoTouchListener{

		void onDown();
		void onMove(float dx,float dy);
		void onRotate(float dr);
		void onScale(float ds);
		void onUp();

	}


	private TouchTypeListener touchTypeListener;

	public void setTouchType(String touchType) {
		this.touchType = touchType;
	}
	

	public void setUesBgBlur(boolean bs){
		showVideoHandler.setBlurBackground(bs);
		requestRender();
	}

	public void setUseVignetteFilter(boolean uese){
		showVideoHandler.setUseVignetteFilter(uese);
		requestRender();
	}

	public void setValidHeightScale(float heightScale) {
		showVideoHandler.setValidHeightScale(heightScale);
	}

	public void setValidWidthScale(float widthScale) {
		showVideoHandler.setValidWidthScale(widthScale);
	}

	public void setVideoFilter(GPUImageFilter blendFilter) {
		showVideoHandler.setVideoFilter(blendFilter);
		requestRender();
	}

	@Override
	public void update() {
		showVideoHandler.updateTexture();
		mGPUImage.requestRender();
	}

	public void releaseShowVideo() {

		if (null != showVideoHandler) {
			showVideoHandler.release();
		}
	}

	public void initTexture(GPUImageRenderer.CreateTextureListener createTextureListener) {
		// The listener is registered before the surface texture is created.
		mGPUImage.getRenderer().setCreateTextureListener(createTextureListener);
		mGPUImage.getRenderer().createSurfaceTexture();// 创建surface
		if(mGPUImage != null){
			mGPUImage.requestRender(); // 重绘
		}
	}

	public void setDisplayLayout(float bgOffsetX,float bgOffsetY,float wwidth, float hheight, int imageWidth, int imageHeight, boolean mirror,boolean flip) {
		showVideoHandler.setDisplayLayout(bgOffsetX,bgOffsetY,wwidth, hheight,imageWidth,imageHeight,mirror,flip);
		// The float sizes are compared with the integer layout params and truncated when stored.
		// For example, 720.5 against 720 counts as a change, and 720 is stored.
		if(getLayoutParams().width != wwidth || getLayoutParams().height != hheight){
			getLayoutParams().width = (int) wwidth;
			getLayoutParams().height = (int) hheight;
			setLayoutParams(getLayoutParams());
		}
		// The size is stored so setDisplayOffset can reuse it. Until setDisplayLayout runs, both
		// values are 0.
		viewWidth = wwidth;
		viewHeight = hheight;
		mGPUImage.requestRender();
	}
	public void setDisplayOffset(float offsetX, float offsetY, int imageHeight, boolean mirror, boolean flip) {
		// This reuses the last view size and passes 0 as the image width. Unlike setDisplayLayout,
		// it requests no render.
		showVideoHandler.setDisplayLayout(offsetX,offsetY,viewWidth, viewHeight,0,imageHeight,mirror,flip);
	}


	@Override
	public void onFrameBuffers(ByteBuffer[] buffers, int lineSize, int width, int height) {
		// The player's plane buffers go into the holder, and the render request makes them drawn.
		showVideoHandler.setFrameBuffers(buffers,lineSize,width,height);
		requestRender();
	}

	public void reset() {
		if (showVideoHandler != null) {
			showVideoHandler.reset();
		}
		// The holder is reset right away, while ResetDrawTask is queued with runOnDraw for the
		// renderer's draw pass.
		mGPUImage.getRenderer().runOnDraw(new ResetDrawTask(this));
				mGPUImage.requestRender();
	}


	@Override
	public void onBitmapReady(Bitmap bitmap) {
		
	}

	public interface TouchTypeListener{

		void onTouchType(String touchType);
	}

}
