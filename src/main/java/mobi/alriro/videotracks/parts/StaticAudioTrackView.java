/*
 * Serves as an AudioTrackView that cannot be moved vertically, is never shown as selected, and
 * never reports a thumb hit, so it cannot be trimmed by dragging its ends. setAlpha changes only
 * the fill paint's alpha, and initOverlay is a no-op. The other overrides just delegate to
 * AudioTrackView.
 */
package mobi.alriro.videotracks.parts;

import android.graphics.Canvas;

import mobi.alriro.ffplayerlib.core.TimelinePart;

public class StaticAudioTrackView extends AudioTrackView {

    public StaticAudioTrackView(){
        // Clears the inherited flag so that vertical dragging is turned off for this track.
        this.isMoveVertical = false;
    }
    
    @Override
    public void draw(Canvas canvas) {
    	
        super.draw(canvas);

    }

    @Override
    public void setAlpha(int alpha) {
        // The superclass version is not called, so only the bar fill fades.
        this.trackPaint.setAlpha(alpha);
    }

    @Override
    public void setPart(TimelinePart part) {
    	
        super.setPart(part);

    }

    @Override
    public void setSelect(boolean select) {
        // Always passes false, so the selected state and its thumbs are never shown.
        super.setSelect(false);
    }
    
    
    @Override
    public synchronized void postLeftMobile(float x) {
    	super.postLeftMobile(x);
    }

    
    @Override
    public synchronized void postLocationData(float left, float right, float top, float bottom) {
    	super.postLocationData(left, right, top, bottom);
    }
    

    @Override
    public synchronized void postRightMobile(float x) {
    	super.postRightMobile(x);
    }

    
    @Override
    public synchronized void postTopMobile(float y) {
    	super.postTopMobile(y);
    }
    
    
    @Override
    public synchronized void setLocation(float x, float y) {
    	super.setLocation(x, y);
    }
    
    
    @Override
    public void setPxTimeScale(float pxTimeScale) {
    	super.setPxTimeScale(pxTimeScale);
    }
    
    
    @Override
    public void update() {
    	super.update();
    }

    @Override
    public boolean selectLeftThumb(float x, float y) {
        // With no thumb hits at either end, start and end cannot be dragged.
        return false;
    }

    @Override
    public boolean selectRightThumb(float x, float y) {
        return false;
    }

    /**
     * 空实现，不创建波形overlay
     */
    public void initOverlay(long duration) {

    }
}
