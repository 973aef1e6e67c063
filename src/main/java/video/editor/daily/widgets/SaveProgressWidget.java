/*
 * Draws a progress arc that can also spin. setProgress stores a value in thousandths of a circle.
 * start launches a background thread that, every 20ms, posts a 2-degree rotation plus a redraw to
 * the main thread through the Handler; this goes on until stop clears isRun. setProgress does not
 * redraw by itself, so a new value shows on the next invalidate, which happens continuously while
 * the arc spins.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import mobi.alriro.lib.sysutillib.DensityUtil;

public class SaveProgressWidget extends View {

    private Paint paint;
    private int strokeWidth;
    private int progress;

    private float canvasAngle;
    private boolean isRun;
    /**
     * Created on the thread that builds the view, normally the UI thread, so the posted runnables
     * change canvasAngle and call invalidate on that thread.
     */
    private Handler handler=new Handler();

    public SaveProgressWidget(Context context) {
        super(context);
        iniView();
    }

    public SaveProgressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView(){
        paint=new Paint();
        // A 3dp stroke, which onDraw also uses as an inset.
        strokeWidth= DensityUtil.dip2px(getContext(),3);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.parseColor("#FF00CA"));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.rotate(canvasAngle,getWidth()/2,getHeight()/2);
        // progress is in thousandths of a full circle
        int mProgress = Math.round(((float)progress/(float)1000)*360);
        // The rectangle is inset by the stroke width on every side, so the stroke is not cut off
        // at the view edges.
        RectF rf = new RectF(strokeWidth, strokeWidth, getWidth()-strokeWidth, getHeight()-strokeWidth);
        // For example, progress 250 gives 0.25 × 360 = 90 degrees, a quarter arc starting from the
        // rotated zero angle.
        canvas.drawArc(rf, 0, mProgress, false, paint);
    }

    public void setProgress(int progress){
        this.progress=progress;
    }

    /**
     * Each call starts another thread. Calling it twice without stop leaves two loops posting
     * rotations, so the arc spins at double speed.
     */
    public void start(){
        isRun = true;
        new Thread(){
            @Override
            public void run() {
                while (isRun){
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Adds 2 degrees every 20ms, about 100 degrees per second, and resets
                            // to 0 once past 360.
                            canvasAngle+=2;
                            if(canvasAngle>360){
                                canvasAngle=0;
                            }
                            invalidate();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * The loop checks isRun once per tick, so one more rotation may still be posted after stop.
     */
    public void stop(){
        isRun=false;
    }
}
