/*
 * Image resource for one GIF frame that keeps a frame file path alongside an icon loaded from app
 * resources or assets.
 */
package video.editor.daily.resources;

import android.graphics.Bitmap;

import lib.image.bitmap.util.BitmapUtil;

import mobi.alriro.lib.resource.WBImageRes;

public class GifFrameRes extends WBImageRes {
    private String framePath;

    public void setFramePath(String framePath) {
        this.framePath = framePath;
    }

    public String getFramePath() {
        return framePath;
    }

    @Override
    public Bitmap getIconBitmap() {

        // There is no icon when neither a file name nor a resource id is set. Assets load with
        // argument 2, and any other location type returns null.
        if (iconFileName == null && iconID == -1) {
            return null;
        } else if (iconType == LocationType.RES) {
            return BitmapUtil.decodeResource(getResources(), iconID);
        } else if (iconType == LocationType.ASSERT) {
            return BitmapUtil.loadBitmap(getResources(), iconFileName,2);
        }
        return null;
    }
}
