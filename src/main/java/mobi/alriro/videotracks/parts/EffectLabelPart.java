/*
 * Draws an effect clip as a coloured track piece with an icon and the effect's name, and retimes
 * the clip when its edges are dragged. Each instance picks one of five colours at random for its
 * track, its thumbs and an 80%-opaque background. setPart finds the label and icon by searching
 * VideoTrackConfig.resourceManager for the resource that matches a filter, touch-animation or
 * frame part. draw then paints them clipped inside the clip. For touch-animation parts,
 * changeStartTime and changeEndTime rebuild the touch data across the new span.
 */
package mobi.alriro.videotracks.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.Random;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.frame.FramePart;
import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.ffplayerlib.resource.FilterRes;
import video.editor.daily.resources.GifFrameRes;
import video.editor.daily.resources.TouchAnimRes;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.VideoTrackConfig;
import mobi.alriro.videotracks.R;

/**
 * 轨道上带图标和文字标签的特效片段
 */
public class EffectLabelPart extends LabeledTrackPart {
    private Paint textPaint;
    private Drawable icon;
    private Rect iconBounds;
    private RectF clipBounds;
    /**
     * Read from VideoTrackConfig when the object is created, so that config must be set before any
     * instance exists.
     */
    private Context context = VideoTrackConfig.context;

    private String labelText;
    private int iconWidth;
    private int iconHeight;
    private static String[] colors = new String[]{
            "#70c6ff",
            "#fd62ff",
            "#ffe57d",
            "#ff93a2",
            "#4cfcd5",
    };
    private static Random random = new Random();
    /**
     * Chosen once per instance, so neighbouring clips can share a colour.
     */
    private int colorIndex = random.nextInt(colors.length);

    public EffectLabelPart() {
        int color = Color.parseColor(colors[colorIndex]);

        trackPaint.setColor(color);
        thumbPaint.setColor(color);
        //轨道背景
        String s = colors[colorIndex].replace("#", "#CC");
        backgroundPaint.setColor(Color.parseColor(s));

        textPaint = new Paint();
        textPaint.setTypeface(VideoTrackConfig.typeface);
        textPaint.setColor(Color.parseColor("#4A4A4A"));
        textPaint.setTextSize(DensityUtil.dip2px(context, 12));

        iconBounds = new Rect();
        clipBounds = new RectF();
    }



    @Override
    public void changeStartTime(long startTime){
        TimelinePart part = this.part;
        if( part==null){
            return;
        }
        long pe=part.getEndTime();
        // The start may come no closer than minDuration to the end; for example, end 5000 with
        // minDuration 1000 turns a request of 4500 into 4000.
        startTime = pe-startTime<minDuration?part.getEndTime()-minDuration:startTime;
        if (this.part != null) {
            this.part.setStartTime(startTime);
        }
        // touch 类特效按 20ms 间隔重新生成触摸数据
        if(this.part instanceof AbsTouchAnimPart){
            AbsTouchAnimPart tp=(AbsTouchAnimPart) this.part;
            tp.clearAnimTouchData();
            long time = startTime;
            while (time <= pe) {
                tp.touch(0, 0, time);
                time += 20;
            }
        }

    }

    @Override
    public void changeEndTime(long endTime){
        TimelinePart part = this.part;
        if( part==null){
            return ;
        }
        // Mirror rule: the end stays at least start + minDuration.
        long rt=part.getStartTime()+minDuration;
        endTime = rt>endTime? rt: endTime;
        if (this.part != null) {
            this.part.setEndTime(endTime);
        }

        // Same rebuild, reading the start back from the part and running up to the new end.
        if(this.part instanceof AbsTouchAnimPart){
            AbsTouchAnimPart tp=(AbsTouchAnimPart) this.part;
            tp.clearAnimTouchData();
            long st=tp.getStartTime();
            long time = st;
            while (time <= endTime) {
                tp.touch(0, 0, time);
                time += 20;
            }
        }
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // In small mode only the parent's drawing appears, with no icon or label.
        if(isSmall){
            return;
        }

        // Saved so that restoreToCount at the end removes the clip before other parts draw.
        int sc = canvas.save();
        // 文字标签过长，不clip会穿越到其他轨道
        clipBounds.set(
                location.left,
                location.top,
                location.right-DensityUtil.dip2px(context,3),
                location.bottom
        );
        canvas.clipRect(clipBounds);
        // A selected clip shifts its icon and text by selectOffset.
        float offset = isSelect ? selectOffset : 0;
        float left  = location.left + DensityUtil.dip2px(context,8) + offset;
        // The icon sits 8 dp from the left edge and is centred vertically by its own height.
        float top   = location.top + (location.height() - iconHeight)/2f;
        iconBounds.set((int)left, (int)top, (int)left+iconWidth, (int)top + iconHeight);
        if(icon != null){
            icon.setBounds(iconBounds);
            icon.draw(canvas);
        }
        if(labelText != null){
            Rect rect = new Rect();
            textPaint.getTextBounds(labelText, 0, labelText.length(), rect);
            // Subtracting rect.left puts the glyphs' visible left edge 22 dp in, just right of the
            // icon.
            float textLeft = location.left - rect.left + DensityUtil.dip2px(context,22) + offset;
            // getTextBounds measures from the baseline, so rect.top is negative. Subtracting it
            // turns the centred top into a baseline, and the extra 2 dp lowers the text slightly.
            float textTop = location.top + (location.height() - rect.height())/2f -rect.top + DensityUtil.dip2px(context,2);
            canvas.drawText(labelText, textLeft,textTop, textPaint);
        }
        canvas.restoreToCount(sc);
    }

    @Override
    public void setAlpha(int a) {
        super.setAlpha(a);
        if(textPaint != null){
            textPaint.setAlpha(a);
        }
        // icon stays null until setPart meets one of the three supported part types.
        if(icon != null){
            icon.setAlpha(a);
        }
    }


    @Override
    public void setPart(TimelinePart part) {
        super.setPart(part);
        WBManager resourceManager = VideoTrackConfig.resourceManager;
        // Only filter, touch-animation and frame parts get a label and icon; for any other part,
        // draw shows just the parent's drawing.
        if (part instanceof FilterPart) {
            FilterPart filterPart = (FilterPart) part;
            // Filters match on GPU filter type; the first matching resource gives the label and
            // the loop stops.
            for (int i = 0; i < resourceManager.getCount(); i++) {
                if (resourceManager.getRes(i) instanceof FilterRes) {
                    FilterRes filterRes = (FilterRes) resourceManager.getRes(i);
                    if (filterRes.getGpuFilterType() == filterPart.getFilterType()) {
                        labelText = filterRes.getName();
                        break;
                    }
                }
            }
            // The icon is set even when no name matched; labelText then keeps its earlier value,
            // which is null on the first call.
            icon = context.getResources().getDrawable(
                    R.mipmap.img_effect_edittop);
            iconWidth = DensityUtil.dip2px(context,8);
            iconHeight = DensityUtil.dip2px(context,12);
        }else if (part instanceof AbsTouchAnimPart){
            for (int i = 0; i < resourceManager.getCount(); i++) {
                WBRes wbRes = resourceManager.getRes(i);
                if (wbRes instanceof TouchAnimRes) {
                    TouchAnimRes filterRes = (TouchAnimRes) resourceManager.getRes(i);
                    // Touch animations match only when the part's runtime class equals the
                    // resource's class exactly.
                    if (part.getClass() == filterRes.getaClass()) {
                        labelText = wbRes.getName();
                        break;
                    }
                }
            }
            icon = context.getResources().getDrawable(
                    R.mipmap.img_effect_frame_edittop);
            iconWidth = DensityUtil.dip2px(context,11);
            iconHeight = DensityUtil.dip2px(context,13);
        }else if (part instanceof FramePart){
            for (int i = 0; i < resourceManager.getCount(); i++) {
                WBRes wbRes = resourceManager.getRes(i);
                if (wbRes instanceof GifFrameRes) {
                    FramePart framePart = (FramePart) part;
                    GifFrameRes filterRes = (GifFrameRes) resourceManager.getRes(i);
                    // Frames match when the resource's frame path contains the part's path as a
                    // substring; a part with no path gets no label.
                    if(framePart.getPath()!= null && filterRes.getFramePath().contains(framePart.getPath())){
                        labelText = wbRes.getName();
                        break;
                    }
                }
            }
            icon = context.getResources().getDrawable(
                    R.mipmap.img_effect_frame_edittop);
            iconWidth = DensityUtil.dip2px(context,11);
            iconHeight = DensityUtil.dip2px(context,13);
        }

    }


}
