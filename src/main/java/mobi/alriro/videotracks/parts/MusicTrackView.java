/*
 * Draws a music or audio clip: the superclass draws the body, then in non-small mode an icon
 * chosen by part type and the music name are drawn inside a clip region. An optional WaveformPart
 * overlay, built by initOverlay, receives every layout, scale, selection, part and alpha change
 * passed to this view, so it stays aligned with the clip. Until initOverlay is called, every
 * forwarding call and drawOverlay skip the overlay. musicName is read from the part in setPart and
 * drawn on each frame.
 */
package mobi.alriro.videotracks.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import mobi.alriro.ffplayerlib.core.AddMusicPart;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.ExtractedAudioPart;
import mobi.alriro.ffplayerlib.part.RecorderAudioPart;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.VideoTrackConfig;
import mobi.alriro.videotracks.R;

/**
 * 音乐part对应的view，可以添加自己的波形
 */
@Deprecated
public class MusicTrackView extends LabeledTrackPart {
    /**
     * Read from the static config when the view is created, and the constructor uses it at once
     * for resources, so it must be set before any instance is made.
     */
    protected Context context = VideoTrackConfig.context;
    protected Paint paint;

    protected Drawable musicIcon, recordingIcon, extractedIcon;
    /**
     * Sizes are converted from dp to px once; all three icons share iconHeight, but each has its
     * own width.
     */
    protected int musicIconWidth, iconHeight;

    /**
     * Reused on every draw so that no rectangles are allocated per frame.
     */
    protected Rect iconBounds = null;
    protected RectF clipBounds = null;
    protected String musicName;

    private WaveformPart overlay;
    private int recordingIconWidth;
    private int extractedIconWidth;

    public MusicTrackView() {
        fillPaint.setColor(Color.parseColor("#FFCF9D"));
        borderPaint.setColor(Color.parseColor("#FFCF9D"));
        smallLinePaint.setColor(Color.parseColor("#CCFFCF9D"));
        
        paint = new Paint();
        paint.setTypeface(VideoTrackConfig.typeface);

        paint.setColor(Color.parseColor("#4A4A4A"));
        paint.setTextSize(DensityUtil.dip2px(context, 12f));

        musicIcon = context.getResources().getDrawable(R.mipmap.img_music_edittop);
        recordingIcon = context.getResources().getDrawable(R.mipmap.img_music_recording_icon);
        extractedIcon = context.getResources().getDrawable(R.mipmap.icon_music_extracted);

        iconBounds = new Rect();
        clipBounds = new RectF();
        musicIconWidth = DensityUtil.dip2px(context, 11);
        iconHeight = DensityUtil.dip2px(context, 12);

        recordingIconWidth = DensityUtil.dip2px(context, 8.7f);
        extractedIconWidth = DensityUtil.dip2px(context, 11.1f);
    }

    /**
     * 初始化波形overlay
     */
    public void initOverlay(long duration) {
        // Replaces any earlier overlay and starts it with the current location.
        overlay = new WaveformPart(duration, location);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (!isSmall) {
            int c = canvas.save();
            // The clip stops 3dp short of the right edge so that a long name is cut off before the
            // end of the clip.
            clipBounds.set(location.left, location.top, location.right - DensityUtil.dip2px(context, 3), location.bottom);
            canvas.clipRect(clipBounds);
            float offset = 0;
            if (isSelect) {
                offset = selectOffset;
            }
            float x = this.location.left + DensityUtil.dip2px(context, 8) + offset;
            // The icon is centred vertically, e.g. a location height of 40 with iconHeight 12 puts
            // it 14 px below the top.
            float y = this.location.top + (this.location.height() - iconHeight) / 2f;
            // The recording icon is tried first, then the extracted icon, and any other part gets
            // the music icon.
            if (part instanceof RecorderAudioPart) {
                iconBounds.set((int) x, (int) y, (int) x + recordingIconWidth, (int) y + iconHeight);
                recordingIcon.setBounds(iconBounds);
                recordingIcon.draw(canvas);
            } else if (part instanceof ExtractedAudioPart) {
                iconBounds.set((int) x, (int) y, (int) x + extractedIconWidth, (int) y + iconHeight);
                extractedIcon.setBounds(iconBounds);
                extractedIcon.draw(canvas);
            } else {
                iconBounds.set((int) x, (int) y, (int) x + musicIconWidth, (int) y + iconHeight);
                musicIcon.setBounds(iconBounds);
                musicIcon.draw(canvas);
            }
            if (musicName != null) {
                Rect rect = new Rect();
                paint.getTextBounds(musicName, 0, musicName.length(), rect);
                // Subtracting rect.left makes the ink start 22dp from the left; for the baseline,
                // the text box is centred, rect.top is subtracted (it is negative above the
                // baseline), and 2dp are added, e.g. height 40 with rect.top -10 and rect height
                // 12 gives top + 14 + 10 + 2dp.
                float startx = this.location.left - rect.left + DensityUtil.dip2px(context, 22) + offset;
                float starty = this.location.top + (this.location.height() - rect.height()) / 2f - rect.top + DensityUtil.dip2px(context, 2);
                canvas.drawText(musicName, startx, starty, paint);
            }
            // Restoring drops the clip so that later drawing is not confined to this clip's
            // bounds.
            canvas.restoreToCount(c);

        }
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        if (overlay != null) {
            overlay.draw(canvas);
        }
    }

    public void clearOverlay() {
        if (overlay != null) {
            // Has the overlay reload its samples, and does nothing before initOverlay.
            overlay.reloadSamples();
        }
    }

    @Override
    public void movePart(float x, float y) {
    	super.movePart(x, y);
    	if(overlay!=null) {
    		// After a move, the overlay is handed the updated location so the waveform follows the
    		// clip.
    		overlay.updateLayout(location);
    	}
    }
    
    @Override
    public synchronized void postLeftMobile(float x) {
    	super.postLeftMobile(x);
    	if(overlay!=null) {
    		overlay.postLeftMobile(x);
    	}
    }
    
    @Override
    public synchronized void postLocationData(float left, float right, float top, float bottom) {
    	super.postLocationData(left, right, top, bottom);
    	if(overlay!=null) {
    		overlay.postLocationData(left, right, top, bottom);
    	}
    }
    
    @Override
    public synchronized void postRightMobile(float x) {
    	super.postRightMobile(x);
    	if(overlay!=null) {
    		overlay.postRightMobile(x);
    	}
    }
    
    @Override
    public synchronized void postTopMobile(float y) {
    	super.postTopMobile(y);
    	if(overlay!=null) {
    		overlay.postTopMobile(y);
    	}
    }
    
    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        // Alpha goes to all three icons, not just the one drawn for the current part, so switching
        // parts keeps the same fade.
        paint.setAlpha(alpha);

        musicIcon.setAlpha(alpha);
        recordingIcon.setAlpha(alpha);
        extractedIcon.setAlpha(alpha);

        if(overlay!=null) {
        	overlay.setAlpha(alpha);
        }
    }
    
    @Override
    public synchronized void setLocation(float x, float y) {
    	super.setLocation(x, y);
    	if(overlay!=null) {
    		overlay.setLocation(x, y);
    	}
    }
    
    @Override
    public void setMove(boolean move) {
    	super.setMove(move);
        if(overlay!=null) {
    		// While the view is moving, the waveform is drawn at 55 of 255; on release it goes
    		// back to 255, not to the last setAlpha value.
    		if(isMove) {
        		overlay.setAlpha(55);
        	}else {
        		overlay.setAlpha(255);
        	}
    	}
    }

    @Override
    public void setPart(TimelinePart part) {
    	super.setPart(part);
    	// A name from AudioPart is read after the AddMusicPart name, so it wins when both apply;
    	// for any other part, musicName keeps its previous value.
    	if(part instanceof AddMusicPart) {
    		AddMusicPart amp=(AddMusicPart) part;
    		if(amp.getMusicRes()!=null)
    			musicName=amp.getMusicRes().getMusicName();
    	}
    	if(part instanceof AudioPart) {
    		musicName=((AudioPart)part).getMusicName();
    	}
    	if(overlay!=null) {
    		overlay.setPart(part);
    	}
    	
    }
    
    @Override
    public void setPxTimeScale(float pxTimeScale) {
    	super.setPxTimeScale(pxTimeScale);
    	if(overlay!=null) {
    		overlay.setPxTimeScale(pxTimeScale);
    	}
    }
    
    @Override
    public void setSelect(boolean isSelect) {
    	super.setSelect(isSelect);
    	if(overlay!=null) {
    		overlay.setSelect(isSelect);
    	}
    }
    
    @Override
    public void update() {
    	super.update();
    	if(overlay!=null) {
    		overlay.updateLayout(location);
    	}
    }

}
