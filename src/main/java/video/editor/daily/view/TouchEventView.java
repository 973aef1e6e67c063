/*
 * A blank View that, when enabled and given a listener, forwards touch down, move coordinates and
 * up to TouchListener; otherwise it falls back to View's default touch handling.
 */
package video.editor.daily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TouchEventView extends View {

    private TouchListener touchListener;

    private boolean isTouchEnabled;//为true时由touchListener处理触摸，否则用默认onTouchEvent

    public TouchEventView(Context context) {
        super(context);
    }

    public TouchEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface TouchListener {
        void onDown();
        /**
         * x and y are the event's coordinates within this view.
         */
        void onMove(float x , float y);
        void onUp();
    }

    public boolean isTouchEnabled() {
        return isTouchEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down returns true so later move and up events reach this view; up and other actions
        // return false.
        if (isTouchEnabled && touchListener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchListener.onDown();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touchListener.onMove(event.getX() , event.getY());
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                touchListener.onUp();
            }
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setTouchEnabled(boolean touchEnabled) {
        isTouchEnabled = touchEnabled;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
