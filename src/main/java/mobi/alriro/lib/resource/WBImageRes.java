package mobi.alriro.lib.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import lib.image.bitmap.util.BitmapUtil;

/**
 * A resource with an image besides its icon, found the same ways as the icon.
 */
public class WBImageRes extends WBRes {
    protected String imageFileName;
    protected LocationType imageType;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    /**
     * The image from the assets, or from the device for CACHE; null when nothing is set.
     */
    public Bitmap getLocalImageBitmap() {
        if (imageFileName == null) {
            return null;
        }
        if (imageType == LocationType.ASSERT) {
            return BitmapUtil.loadBitmap(getResources(), imageFileName);
        }
        if (imageType == LocationType.CACHE) {
            return getSDImageBitmap();
        }
        return null;
    }

    public Bitmap getSDImageBitmap() {
        return BitmapFactory.decodeFile(imageFileName);
    }
}
