/*
 * ImageView that holds a sticker bitmap and an image file path, placed inside a RelativeLayout by
 * a location rectangle that is converted into layout params.
 */
package mobi.alriro.lib.collage.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class StickerImageLayout extends ImageView implements LayoutElement {
    private Bitmap bitmap;
    public StickerImageLayout(Context context) {
        super(context);
    }
    protected RectF locationRect;
    private String name=null;
    private void applyLayoutParams()
    {
        // Width and height are truncated, while the margins are rounded: a left edge of 10.6 gives
        // a margin of 11, and a width of 99.9 gives 99. locationRect must be set before this
        // method runs.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) locationRect.width(), (int) locationRect.height());
        layoutParams.leftMargin = (int) (locationRect.left +0.5f);
        layoutParams.topMargin = (int) (locationRect.top +0.5f);

        Log.i("MyData"," rect "+locationRect.toString());
        setLayoutParams(layoutParams);
    }
    public Bitmap getBitmap() {
        return bitmap;
    }
    public String getImagePathFile(){return imagePathFile;}
    public RectF getLocationRect() {
        return locationRect;
    }
    private String imagePathFile;
    public void setImagePathFile(String path){imagePathFile=path;}
    @Override
    public String getName() {
        return null;
    }

    public void setName(String name) {
    }

    @Override
    public void setLocationRect(RectF rect) {
        // The rect is copied, so later changes to the caller's RectF do not move the view.
        locationRect = new RectF(rect);
        applyLayoutParams();
    }

    @Override
    public void copyLocationTo(RectF rect) {
        // A null target is ignored.
        if (rect != null)
            rect.set(locationRect);
    }

}
