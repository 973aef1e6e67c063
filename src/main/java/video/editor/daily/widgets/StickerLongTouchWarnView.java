/*
 * Shows an illustration image inside its inflated layout. The image is loaded with an extra
 * argument of 4 on low-tier phones, 2 on medium-tier phones and none otherwise. release() hands
 * the image view to BitmapRecycler.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import lib.image.bitmap.util.BitmapUtil;
import lib.image.bitmap.util.BitmapRecycler;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class StickerLongTouchWarnView extends FrameLayout{
	private ImageView image;

	public StickerLongTouchWarnView(Context context) {
		super(context);
		iniView();
	}
	
	
	private void iniView(){
		((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_sticker_long_touch_warn, this, true);
		image = (ImageView) findViewById(R.id.image);
		Bitmap iconBitmap;
		// Low tier is checked first, so a device flagged as both low and medium gets 4.
		if(RightVideoApplication.isLowPhone){
			iconBitmap = BitmapUtil.loadBitmap(getResources(),"home/long_touch.webp", 4);
		}else if(RightVideoApplication.isMediumPhone){
			iconBitmap = BitmapUtil.loadBitmap(getResources(),"home/long_touch.webp", 2);
		}else{
			iconBitmap = BitmapUtil.loadBitmap(getResources(),"home/long_touch.webp");
		}
		image.setImageBitmap(iconBitmap);
	}
	
	/**
	 * The view never calls this itself; its owner must.
	 */
	public void release(){
		BitmapRecycler.recycle(image);
	}

}
