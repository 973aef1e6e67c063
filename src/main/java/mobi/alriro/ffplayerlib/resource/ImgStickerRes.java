/*
 * An image sticker resource. It records an add time and decodes its icon file as a reduced bitmap.
 */
package mobi.alriro.ffplayerlib.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 静态图片贴纸; 自制贴纸记录添加时间, 图标就是图片文件
 */
public class ImgStickerRes extends VideoStickerRes {
    private long addTime;

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public Bitmap getDiyIconBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sample size 4 decodes at a quarter of the width and height, which is one sixteenth of
        // the pixels. BitmapFactory returns null when the file cannot be decoded.
        options.inSampleSize = 4;
        return BitmapFactory.decodeFile(iconFileName, options);
    }
}
