package mobi.alriro.lib.instatextview.resource;

import android.graphics.Bitmap;

import f.a.a.a.g_2;

import mobi.alriro.lib.resource.WBImageRes;

/**
 * 纹理资源
 * 
 */
public class TextureRes extends WBImageRes {

	@Override
	public Bitmap getIconBitmap() {
		// Returns null when no image file name is set, without loading anything.
		Bitmap b = null;
		if (getImageFileName() != null) {
			b = g_2.a(getResources(), imageFileName, 2);
		}
		return b;
	}

}
