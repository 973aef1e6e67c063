// Stand-in for the multitouch gesture-detector library's rotation detector: reports the change of
// the angle between the first two pointers, in degrees, on each move.
package mobi.alriro.ffplayerlib.player;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGestureDetector {

    public interface OnRotateListener {
        void onRotate(float degrees);
    }

    private final OnRotateListener listener;
    private float lastAngle = Float.NaN;

    public RotateGestureDetector(Context context, OnRotateListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() < 2 || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
                || event.getActionMasked() == MotionEvent.ACTION_UP) {
            lastAngle = Float.NaN;
            return false;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        if (!Float.isNaN(lastAngle) && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            listener.onRotate(angle - lastAngle);
        }
        lastAngle = angle;
        return true;
    }
}
