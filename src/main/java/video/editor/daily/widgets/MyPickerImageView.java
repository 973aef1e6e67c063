/*
 * Picker image that, when selected, fills itself with a fixed tint and draws its number centred on
 * top. It also carries the Uri set by the caller.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;

import vn.soltarix.mediapicker.widget.PickerImageView;

public class MyPickerImageView extends PickerImageView {

    private Paint paint = new Paint();
    private Rect rect;

    private Uri uri;
    private int paintSize;
    /**
     * The value drawn as text in the selected overlay; it starts at 0 until set.
     */
    private int number;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }


    public MyPickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        rect = new Rect();
    }

    @Override
    protected void drawSelected(Canvas canvas) {
        if (isSelected()) {
            canvas.drawColor(Color.parseColor("#994285F4"));
            // Text size follows the view width: a view 200px wide uses 100px text.
            paint.setTextSize(getWidth() / 2);
            String s = number + "";
            paint.getTextBounds(s, 0, s.length(), rect);

            // Integer division centres the measured bounds: with width 200 and bounds width 56, tX
            // is 72. Subtracting rect.left and rect.top moves from the box corner to the text
            // origin, since top is negative above the baseline.
            float tX = (getWidth() - rect.width()) / 2;
            float tY = (getHeight() - rect.height()) / 2;
            canvas.drawText(number + "", tX - rect.left, tY - rect.top, paint);
        }
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
