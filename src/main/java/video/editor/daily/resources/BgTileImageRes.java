/*
 * Builds a square background bitmap for a tiled background resource by repeating its source image
 * across the whole square, and saves or restores the resource's fields through a
 * BgTileImageMemento. getLocalImageBitmap loads the source, tiles it with a repeating shader and
 * then recycles the source, so callers receive only the new tiled bitmap.
 */
package video.editor.daily.resources;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import lib.image.bitmap.util.BitmapUtil;

import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.lib.resource.WBRes;

import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.mementos.BgTileImageMemento;

public class BgTileImageRes extends BgImageRes {
    @Override
    public Bitmap getLocalImageBitmap() {
        // Side length of the square output in pixels: 800 by default and 600 on phones the
        // application flags as low-end. At two bytes per RGB_565 pixel that is 800*800*2 =
        // 1,280,000 bytes, or 600*600*2 = 720,000 bytes.
        int w = 800;

        if (RightVideoApplication.isLowPhone) {
            w = 600;
        }

        Bitmap originBmp = null;

        // a shop group's tile is a downloaded file (CACHE), a built-in one an asset
        originBmp = imageType == WBRes.LocationType.ASSERT ? BitmapUtil.loadBitmap(getResources(), imageFileName)
                : super.getLocalImageBitmap();

        // RGB_565 has no alpha channel, so any transparency in the source tile comes out opaque in
        // the result.
        Bitmap newBitmap = Bitmap.createBitmap(w, w, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(newBitmap);

        // Fill the square bitmap by repeating the source image
        Paint mPaint = new Paint();
        // If the image failed to load or is already recycled, the paint gets no shader and
        // drawPaint fills the square with the paint's default color.
        if (originBmp != null && !originBmp.isRecycled()) {
            mPaint.setShader(new BitmapShader(originBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        mPaint.setAntiAlias(true);
        c.drawPaint(mPaint);
        // The shader is cleared before the source is recycled so the paint holds no reference to
        // the freed pixels; the source bitmap must not be used after this method returns.
        mPaint.setShader(null);
        if (originBmp != null && !originBmp.isRecycled()) {
            originBmp.recycle();
        }

        return newBitmap;
    }

    @Override
    public ObjectMemento createMemento() {
        // Copies the fields needed to rebuild this resource into a new memento; restoreFromMemento
        // reads the same fields back.
        BgTileImageMemento bgTileImageMemento = new BgTileImageMemento();
        bgTileImageMemento.setName(getName());
        bgTileImageMemento.setFitType(getFitType());
        bgTileImageMemento.setImageFileName(getImageFileName());
        bgTileImageMemento.setBgType(bgTileImageMemento.getBgType());
        bgTileImageMemento.setShowName(getShowName());
        bgTileImageMemento.setImageType(getImageType());
        return bgTileImageMemento;
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        // A memento of any other type is ignored and leaves this resource unchanged.
        if (memento instanceof BgTileImageMemento) {
            BgTileImageMemento bgTileImageMemento = (BgTileImageMemento) memento;
            setName(bgTileImageMemento.getName());
            setImageType(bgTileImageMemento.getImageType());
            setImageFileName(bgTileImageMemento.getImageFileName());
            setFitType(bgTileImageMemento.getFitType());
            setBgType(bgTileImageMemento.getBgType());
            setShowName(bgTileImageMemento.getShowName());
            setImageType(bgTileImageMemento.getImageType());
        }
    }
}
