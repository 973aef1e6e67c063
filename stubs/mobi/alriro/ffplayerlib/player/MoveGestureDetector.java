// Stand-in for the multitouch gesture-detector library's move detector: reports how far the first
// pointer moved since the previous event.
package mobi.alriro.ffplayerlib.player;

import android.content.Context;
import android.view.MotionEvent;

public class MoveGestureDetector {

    public interface OnMoveListener {
        void onMove(float dx, float dy);
    }

    private final OnMoveListener listener;
    private float lastX, lastY;

    public MoveGestureDetector(Context context, OnMoveListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            listener.onMove(event.getX() - lastX, event.getY() - lastY);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
