/*
 * Shows a music part as a 30dp bar with a note icon and the music name. Trimming edits the wrapped
 * AddMusicPart through setTimeRange, with minTotalTime as the shortest length. draw() adds the
 * icon and label, clipped, on top of the base drawing.
 */
package video.editor.daily.tracks.tracks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import mobi.alriro.ffplayerlib.core.AddMusicPart;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.VideoTrackConfig;

import video.editor.daily.R;

public class MyMusicTrackPart extends MyTouchTrackPartHolder {
    private Drawable musicIcon;
    protected Context context = VideoTrackConfig.context;
    private Rect iconRect;
    private String musicName;
    private Paint textPaint;
    private int iconWidth;
    private int iconHeight;
    private RectF clipRect;

    public MyMusicTrackPart() {
        paint.setColor(Color.parseColor("#6885FF"));
        thumbLinePaint.setColor(Color.parseColor("#6885FF"));
        smallPaint.setColor(Color.parseColor("#CCFFCF9D"));
        textPaint = new Paint();
        textPaint.setTypeface(VideoTrackConfig.typeface);
        textPaint.setColor(Color.parseColor("#EEEEEE"));
        textPaint.setTextSize(DensityUtil.dip2px(context, 12));

        musicIcon = context.getResources().getDrawable(R.mipmap.img_music_edittop);
        iconRect = new Rect();
        clipRect = new RectF();

        iconWidth = DensityUtil.dip2px(context, 11);
        iconHeight = DensityUtil.dip2px(context, 12);

        trackHeight = DensityUtil.dip2px(context, 30);
    }

    @Override
    public void changeStartTime(long value) {
        // Only an AddMusicPart is trimmed; other parts are left unchanged. The start is clamped to
        // at most end minus minTotalTime, and setTimeRange keeps the current end.
        TimelinePart part1 = part;
        if (part1 instanceof AddMusicPart) {
            AddMusicPart p = (AddMusicPart) part1;
            long time = p.getEndTime();
            long value1 = value;
            long _minStartTime = time;
            // 判断值
            if (_minStartTime - value1 < minTotalTime) {
                value1 = _minStartTime - minTotalTime;
            }

            p.setTimeRange(value1, p.getEndTime());
        }
    }

    @Override
    public void changeEndTime(long value) {
        // Same rule at the other end: the new end is raised to at least start plus minTotalTime.
        TimelinePart part1 = part;
        if (part1 instanceof AddMusicPart) {
            AddMusicPart p = (AddMusicPart) part1;
            long value1 = value;
            long _minStartTime = p.getStartTime();
            //先判断
            if (value1 - _minStartTime < minTotalTime) {
                value1 = _minStartTime + minTotalTime;
            }

            p.setTimeRange(p.getStartTime(), value1);
        }

    }

    @Override
    public void setSmall(boolean small) {
        // The argument is ignored and false is always passed on.
        super.setSmall(false);
    }

    @Override
    public void setPart(TimelinePart part) {
        super.setPart(part);

        if (part instanceof AddMusicPart) {
            AddMusicPart p = (AddMusicPart) part;
            // Without a music resource musicName keeps its value, and draw() skips the text while
            // it is null.
            if (p.getMusicRes() != null)
                musicName = p.getMusicRes().getMusicName();
        }
    }

    /**
     * y轴位置，依赖位置，非固定
     */
    @Override
    public float getTopValue() {
        return super.getTopValue();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (!isSmall) {
            // restoreToCount with this count undoes the clip below.
            int count = canvas.save();

            // Clipping 3dp short of the right edge keeps the icon and a long name from spilling
            // past the part's end.
            clipRect.set(location.left, location.top,
                    location.right - DensityUtil.dip2px(context, 3), location.bottom);
            canvas.clipRect(clipRect);

            // iconLeftMagin applies only while selected and shifts both the icon and the name
            // right.
            float left = isSelect ? iconLeftMagin : 0;
            float x = location.left + DensityUtil.dip2px(context, 8) + left;
            float y = location.top + (location.height() - iconHeight) / 2;
            iconRect.set((int) x, (int) y, (int) x + iconWidth, (int) y + iconHeight);
            musicIcon.setBounds(iconRect);
            musicIcon.draw(canvas);

            if (musicName != null) {
                Rect bounds = new Rect();
                textPaint.getTextBounds(musicName, 0, musicName.length(), bounds);
                x = location.left - bounds.left + DensityUtil.dip2px(context, 22) + left;
                // The baseline centres the glyph bounds in the part's height and is then 2dp
                // lower; x starts 22dp in, past the icon that sits 8dp in.
                y = location.top + (location.height() - bounds.height()) / 2 - bounds.top + DensityUtil.dip2px(context, 2);
                canvas.drawText(musicName, x, y, textPaint);
            }

            canvas.restoreToCount(count);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // The text and icon fade together with the bar.
        super.setAlpha(alpha);

        textPaint.setAlpha(alpha);
        musicIcon.setAlpha(alpha);
    }
}
