package vn.soltarix.mediapicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import video.editor.daily.widgets.CircleImageView;

/**
 * Grid thumbnail of the picker; subclasses draw the selected state over the image.
 */
public class PickerImageView extends CircleImageView {

    public PickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSelected(canvas);
    }

    protected void drawSelected(Canvas canvas) {
    }
}
