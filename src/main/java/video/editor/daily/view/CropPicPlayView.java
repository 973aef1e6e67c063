package video.editor.daily.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The slideshow preview of the photo editing screen.
 */
public class CropPicPlayView extends PicPlayView {

    public CropPicPlayView(Context context) {
        super(context);
    }

    public CropPicPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
