/*
 * Draws timeline parts as coloured bars across a strip. Each part's start and end times are scaled
 * against totalTime onto viewWidth pixels, and a part whose end is Long.MAX_VALUE stretches to the
 * current playTime. Colours come from a fixed five-colour palette: a part gets one by its position
 * on first draw and then keeps it, remembered by its hash. Callers must set totalTime and
 * viewWidth before drawing, since both start at 0. Only setPlayTime triggers a redraw; adding or
 * removing parts does not.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.alriro.ffplayerlib.core.TimelinePart;

public class ShowPartTimeView extends View {

    private List<TimelinePart> partList;
    private RectF rect;
    private Paint paint;

    private long totalTime;
    private long playTime;

    private int viewWidth;

    /**
     * Keyed by part.hashCode(), so parts with equal hash codes share a colour. Entries stay after
     * ClearPartList or delPart, so a part that is added again keeps its earlier colour.
     */
    private HashMap<Integer, Integer> colorMap;

    /**
     * These colours are applied in order by list position and reused from the start once all five
     * are taken.
     */
    private int[] acolors = {Color.parseColor("#E2FFFC00"), Color.parseColor("#E200FFC6"), Color.parseColor("#E2D400FF"), Color.parseColor("#E2FF75BA"), Color.parseColor("#E200EDFF")};

    public ShowPartTimeView(Context context) {
        super(context);
        partList = new ArrayList<>();
        iniView();
    }

    public ShowPartTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        partList = new ArrayList<>();
        iniView();
    }

    private void iniView() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        rect = new RectF();
        colorMap = new HashMap<>();
    }

    public void ClearPartList() {
        partList.clear();
    }

    public void addPart(TimelinePart part) {
        partList.add(part);
    }

    /**
     * Removes the first element equal to the given part; nothing changes if it is not in the list.
     */
    public void delPart(TimelinePart part) {
        partList.remove(part);
    }

    public int getPartListSize(){
        return partList.size();
    }

    /**
     * Returns the most recently added part, or null when the list is empty.
     */
    public TimelinePart getSelectPart() {
        if (partList != null && partList.size() > 0) {
            return partList.get(partList.size() - 1);
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (partList == null) {
            return;
        }
        int index = 0;
        for (TimelinePart part : partList) {
            // The index wraps around the palette, so the sixth part gets the first colour again.
            // The index only matters for parts that have no colour stored yet.
            if (index >= acolors.length) {
                index = 0;
            }
            Integer it = colorMap.get(part.hashCode());
            if (it == null) {
                colorMap.put(part.hashCode(), acolors[index]);
                paint.setColor(acolors[index]);
            } else {
                paint.setColor(it);
            }
            // For example, a start of 2000 with a totalTime of 10000 and a viewWidth of 500 gives
            // 0.2 × 500 = 100px.
            float startX = (float) ((double) part.getStartTime() / totalTime) * viewWidth;
            float endX;
            // A part without an end yet extends up to the current play time
            if (part.getEndTime() == Long.MAX_VALUE) {
                // For example, a playTime of 4000 on the same scale ends the bar at 200px, so an
                // open part grows as playback advances.
                endX = (float) ((double) playTime / totalTime) * viewWidth;
            } else {
                endX = (float) ((double) part.getEndTime() / totalTime) * viewWidth;
            }
            rect.set(startX, 0, endX, getHeight());
            canvas.drawRect(rect, paint);
            index++;
        }
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
        if (partList == null) {
            return;
        }
        // Each play-time update redraws the strip, which lets open-ended parts follow playback.
        invalidate();
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * This width is in pixels and is set by the caller rather than taken from getWidth, so it
     * fixes the time-to-pixel scale.
     */
    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }
}
