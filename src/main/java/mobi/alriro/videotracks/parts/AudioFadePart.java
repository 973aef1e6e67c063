/*
 * Draws an audio clip on the music track with fade marks, and keeps its timeline and source times
 * consistent when its edges are dragged. While a thumb is dragged, postLeftThumb and
 * postRightThumb grow originalRect to the widest span the clip has covered. draw paints that span
 * translucently behind the selected clip until cancelShowOriPart clears it. changeStartTime and
 * changeEndTime move the AudioPart's timeline bounds and source bounds together, clamping them
 * against the audio source length and minDuration.
 */
package mobi.alriro.videotracks.parts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.lib.sysutillib.DensityUtil;

/**
 * 带有fade效果标记的音频轨道片段。
 * */
public class AudioFadePart extends MusicTrackView {

     /**
      * Horizontal distance from each end of trackRect to the flat base of its fade mark, set to 7
      * dp in the constructor.
      */
     int edgeInset=0;//边缘的偏移量

     int bottomInset=0;//箭头尖的底部偏移量

     int arrowHeight = 0;//箭头的高度

     /**
      * arrowSpread is where a mark's flat top and bottom edges end, and arrowTipX is how far its
      * point reaches, so the tip sticks out 4 dp past those edges.
      */
     int arrowSpread = 0;  //控制曲线的长度

     int arrowTipX = 0;  //控制尖的出现位置参考

     private Paint fillPaint;

     /**
      * Widest rectangle the clip has covered during the current drag; it is null when no drag
      * outline should show.
      */
     private RectF originalRect;//原始区域

     private Paint fadePaint;
     private Path leftFadePath;
     private Path rightFadePath;

    public AudioFadePart(){
        // Raises the minimum so neither changeStartTime nor changeEndTime can trim the clip below
        // 1000 ms.
        this.minDuration =1000L; //最小宽度1秒
        fillPaint = new Paint();
        // Same colour as the track at about half opacity (125 of 255), used to show originalRect
        // behind the selected clip.
        fillPaint.setColor(trackPaint.getColor());
        fillPaint.setAlpha(125);
        fillPaint.setStyle(Paint.Style.FILL);

        leftFadePath =new Path();
        rightFadePath = new Path();

        fadePaint = new Paint();
        fadePaint.setColor(0xffeeeeee);
        fadePaint.setStyle(Paint.Style.FILL);

        edgeInset= DensityUtil.dip2px(context, 7);
        bottomInset= DensityUtil.dip2px(context, 4);
        arrowHeight= DensityUtil.dip2px(context, 3.5f);
        arrowSpread= DensityUtil.dip2px(context, 13);
        arrowTipX= DensityUtil.dip2px(context, 17);

    }


    @Override
    public void draw(Canvas canvas) {
        // The drag outline is painted only for a full-size, selected clip that has recorded one,
        // and it is painted before super.draw so the track lies on top of it.
        if(!isSmall){
            if(isSelect && originalRect != null){
                float corner = DensityUtil.dip2px(context, 2);
                canvas.drawRoundRect(originalRect,corner,corner,fillPaint);
            }
        }
        super.draw(canvas);
        // Marks are drawn last so they sit above the track drawing.
        drawFadeMarks(canvas);
    }

    private void drawFadeMarks(Canvas canvas){
        if(part instanceof AudioPart){
            AudioPart audioPart = (AudioPart) part;
            // A part with no positive fade-in time gets no marks at either end.
            if(audioPart.getFadeInTime() <=0){
                return;
            }
            // Marks need the clip to be wider than 50 dp and not in small mode, so they do not
            // crowd a narrow clip.
            if(location.width() > DensityUtil.dip2px(context,50) && !isSmall) {
                leftFadePath.reset();
                // Left mark: a band between bottomInset and bottomInset + arrowHeight above the
                // bottom, from edgeInset out to arrowSpread, ending in a point at arrowTipX
                // halfway up that aims toward the clip centre.
                leftFadePath.moveTo(trackRect.left + edgeInset, trackRect.bottom - (bottomInset + arrowHeight));
                leftFadePath.lineTo(trackRect.left + edgeInset + arrowSpread, trackRect.bottom - (bottomInset + arrowHeight));
                leftFadePath.lineTo(trackRect.left + edgeInset + arrowTipX, trackRect.bottom - (bottomInset + arrowHeight / 2f));
                leftFadePath.lineTo(trackRect.left + edgeInset + arrowSpread, trackRect.bottom - (bottomInset));
                leftFadePath.lineTo(trackRect.left + edgeInset, trackRect.bottom - (bottomInset));
                leftFadePath.close();

                rightFadePath.reset();
                // Mirror image of the left mark, measured in from the right edge and pointing
                // left.
                rightFadePath.moveTo(trackRect.right - edgeInset, trackRect.bottom - (bottomInset + arrowHeight));
                rightFadePath.lineTo(trackRect.right - (edgeInset + arrowSpread), trackRect.bottom - (bottomInset + arrowHeight));
                rightFadePath.lineTo(trackRect.right - (edgeInset + arrowTipX), trackRect.bottom - (bottomInset + arrowHeight / 2f));
                rightFadePath.lineTo(trackRect.right - (edgeInset + arrowSpread), trackRect.bottom - (bottomInset));
                rightFadePath.lineTo(trackRect.right - (edgeInset), trackRect.bottom - (bottomInset));
                rightFadePath.close();

                canvas.drawPath(leftFadePath, fadePaint);
                canvas.drawPath(rightFadePath, fadePaint);
            }
        }
    }


    @Override
    public void postLeftThumb(float x) {
        //点住左拖动时执行
        if(originalRect == null){
            // The first drag event copies the current location, and later events only push the
            // left edge further out, so the outline keeps the furthest point reached.
            originalRect = new RectF(location);
        }else{
            if(originalRect.left >location.left){
                originalRect.left = location.left;
            }
        }
        super.postLeftThumb(x);

    }

    @Override
    public void postRightThumb(float x) {
        if(originalRect == null){
            originalRect = new RectF(location);
        }else{
            // Same rule as the left thumb, widening to the right.
            if(originalRect.right <location.right){
                originalRect.right = location.right;
            }
        }
        super.postRightThumb(x);

    }

    @Override
    public void cancelShowOriPart(){
        originalRect = null;
    }

    @Override
    public void changeStartTime(long startTime){
        if(part instanceof  AudioPart){
            AudioPart aPart= (AudioPart) part;
            long ps =aPart.getStartTime();//part.时间轴 开始时间
            long pSs=aPart.getStartSourceTime();//源音频开始时

            // off is the requested shift of the start; the source start moves by the same amount
            // so the audio under the clip stays in place.
            long off=startTime-ps;//偏移量
            // Moving left needs source audio before pSs. For example, ps 5000, pSs 2000 and a
            // request of 2000 give off -3000, which is clamped to -2000, so the start becomes 3000
            // and the source start 0.
            if(off<0){//向左拉伸
                if(pSs>0){
                    if(pSs+off<0){//源音频不够了
                        off= -pSs;//后退到头
                    }
                }else{
                    //左边碰到边界了,不动了。
                    off=0;
                }

            }else if(off>0){
                // 不得小于最小时间
                long pe=aPart.getEndTime();
                // Moving right must leave at least minDuration before the end: with end 6000 and a
                // request of 5500, the start is set to 5000 instead.
                off=(pe-startTime<minDuration?pe-minDuration:startTime)-ps;
            }

            aPart.setStartTime(ps+off);
            aPart.setStartSourceTime(pSs+off);
        }
    }


    @Override
    public void setAlpha(int a) {
        super.setAlpha(a);
        // Fade marks take the same alpha as the track.
        fadePaint.setAlpha(a);
    }

    @Override
    public void setPart(TimelinePart part) {
        super.setPart(part);
        if(part instanceof AudioPart){
            // Keeps musicName in step with the AudioPart that was set.
            musicName = ((AudioPart) part).getMusicName();
        }
    }

    @Override
    public void changeEndTime(long endTime) {
        if (part instanceof AudioPart) {
            AudioPart aPart = (AudioPart) part;
            long pe = aPart.getEndTime();
            long pSe = aPart.getEndSourceTime();

            long off = endTime - pe;
            //源音频的长
            long oriLength = Math.round(aPart.getAudioSource().getDuration());

            // When shrinking, the end stays at least start + minDuration; for example, start 2000
            // and a request of 2500 become 3000.
            if (off < 0) {
                long start=part.getStartTime();//开始时间
                endTime=endTime-start<minDuration?start+minDuration: endTime; //end 不得小于 start时间，不得小于最小时间
                off=endTime-pe;
            } else if (off > 0) {
                // When growing, the source advances getAudioSpeed per timeline unit, so off is
                // limited to what remains of the source. For example, pSe 8000, length 10000,
                // speed 2 and off 2000 become 1000.
                if(pSe < oriLength){
                        if(pSe+off*aPart.getAudioSpeed() > oriLength){
                            off =(long)((oriLength-pSe)/aPart.getAudioSpeed());
                        }
                }else{
                    off=0;
                }
            }

            aPart.setEndTime(pe+off);
            // The end source time is recomputed from the start source time plus
            // getNotSpeedLengthInTime instead of being shifted by off.
            aPart.setEndSourceTime((long)(aPart.getStartSourceTime()+aPart.getNotSpeedLengthInTime()));
        }
    }
}
