/*
 * Both public methods build a path spanning the bitmap's full bounds, either an oval or a parsed
 * shape scaled to it, and pass it to clip. clip returns a new bitmap and recycles the input, so
 * callers must use only the returned one.
 */
package mobi.alriro.cutoutlayout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import graphics.path.xml.parser.ShapePath;

/**
 * Turns a rectangular crop into an oval or a shape: the pixels outside become transparent.
 */
public class CropImage {

    public static Bitmap toOvalBitmap(Bitmap bitmap) {
        Path path = new Path();
        path.addOval(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), Path.Direction.CW);
        return clip(bitmap, path);
    }

    public static Bitmap toShapeBitmap(Context context, Bitmap bitmap, ShapePath shapePath) {
        return clip(bitmap, shapePath.getPath(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight())));
    }

    private static Bitmap clip(Bitmap bitmap, Path path) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Paints the path opaque on the still transparent output first, which gives the next draw
        // a mask.
        canvas.drawPath(path, paint);
        // SRC_IN keeps each source pixel only as far as the mask is opaque there. A 200x100 oval
        // leaves the four corners transparent, and the anti-aliased edges stay partly transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        bitmap.recycle();
        return output;
    }
}
