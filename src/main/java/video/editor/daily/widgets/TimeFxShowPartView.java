/*
 * Paints a translucent band across the view's width for each part whose speed multiple isn't 1, in
 * one colour below 1 and another above. Parts are placed end to end in list order by their
 * lengths. A white playhead line at playTime is drawn last. videoProject is stored but never read
 * in onDraw.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.VideoPart;

/**
 * 显示已经加了时间特效的片段：慢放紫色，快放蓝色
 */
public class TimeFxShowPartView extends View {
    private int slowColor = Color.parseColor("#9013FE");
    private int fastColor = Color.parseColor("#00BBFF");
    private VideoProject videoProject;
    private List<VideoPart> partList;
    private long totalTime;
    private long playTime;
    private Paint paint = new Paint();

    public TimeFxShowPartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoProject(VideoProject videoProject) {
        this.videoProject = videoProject;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        invalidate();
    }

    public void setPartList(List<VideoPart> partList) {
        this.partList = partList;
        invalidate();
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (partList == null || totalTime <= 0) {
            return;
        }
        // Pixels per unit of time. For example, a 500 px view over 10000 gives 0.05.
        float scale = (float) getWidth() / totalTime;
        long start = 0;
        for (VideoPart part : partList) {
            // Each part starts where the one before it ended, so the list's order and lengths
            // alone fix the positions.
            long end = start + (long) part.getLengthInTime();
            if (part.getPlaySpeedMultiple() != 1.0F) {
                paint.setColor(part.getPlaySpeedMultiple() < 1.0F ? slowColor : fastColor);
                // The alpha is set after setColor, which would otherwise reset it to the colour's
                // own.
                paint.setAlpha(120);
                canvas.drawRect(start * scale, 0, end * scale, getHeight(), paint);
            }
            start = end;
        }
        paint.setColor(Color.WHITE);
        // setColor(WHITE) restores full alpha. The line is 2 px wide, centred on the play
        // position.
        canvas.drawRect(playTime * scale - 1, 0, playTime * scale + 1, getHeight(), paint);
    }
}
