/*
 * Supplies a texture resource whose icon is decoded from its image file, or null when no file name
 * is set.
 */
package mobi.alriro.lib.instatextview.resource;

import android.graphics.Bitmap;

import lib.image.bitmap.util.BitmapUtil;

import mobi.alriro.lib.resource.WBImageRes;

/**
 * 纹理资源
 * 
 */
public class TextureRes extends WBImageRes {

	@Override
	public Bitmap getIconBitmap() {
		Bitmap b = null;
		if (getImageFileName() != null) {
			b = BitmapUtil.loadBitmap(getResources(), imageFileName, 2);
		}
		return b;
	}

}
