/*
 * Tip view showing a fixed image loaded from home/img_effect_tips.webp above a changeable text.
 * The image is loaded when the view is built, passing 4 on low-end phones, 2 on medium ones and no
 * extra argument otherwise, as set by the RightVideoApplication flags. release recycles the
 * image's bitmap, so the view should not be shown afterwards.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lib.image.bitmap.util.BitmapUtil;
import lib.image.bitmap.util.BitmapRecycler;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class FrameSwipeWarnView extends FrameLayout {

    private ImageView image;
    private TextView tips;

    public FrameSwipeWarnView(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view__frame_swipe_warn, this, true);

        image = (ImageView) findViewById(R.id.image);
        tips = (TextView) findViewById(R.id.text_view_1);

        Bitmap bitmap = null;
        if(RightVideoApplication.isLowPhone) {
             bitmap = BitmapUtil.loadBitmap(getResources(), "home/img_effect_tips.webp", 4);
        } else if(RightVideoApplication.isMediumPhone){
             bitmap = BitmapUtil.loadBitmap(getResources(), "home/img_effect_tips.webp", 2);
        } else {
             bitmap = BitmapUtil.loadBitmap(getResources(), "home/img_effect_tips.webp");
        }

        image.setImageBitmap(bitmap);
    }

    public void release() {
        BitmapRecycler.recycle(image);
    }

    /**
     * txt is a string resource id, passed to TextView.setText(int).
     */
    public void setWarnText(int txt) {
        tips.setText(txt);
    }
}
