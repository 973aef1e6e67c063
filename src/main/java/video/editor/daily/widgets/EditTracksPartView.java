/*
 * Inflates the part-editing layout and hands the chosen TimelinePart to its PartOperateView. When
 * the part is a VideoSticker, setPart turns its border on and its alpha animation off. release
 * restores a VideoSticker's border and animation but keeps the part reference.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.resource.VideoSticker;

import video.editor.daily.R;

public class EditTracksPartView extends FrameLayout {
    private PartOperateView partOperateView;
    private TimelinePart part;
    public EditTracksPartView(Context context) {
        super(context);
        iniView();
    }

    /**
     * Both constructors call this, so partOperateView is set before any setter runs.
     */
    private void iniView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_base_part_edit, this, true);

        partOperateView = (PartOperateView) findViewById(R.id.part_operate);

    }

    public EditTracksPartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    public TimelinePart getPart() {
        return part;
    }

    /**
     * For a VideoSticker, undoes the display changes made in setPart. Other part types are left
     * alone, and getPart still returns the same part.
     */
    public void release(){
        if(part instanceof VideoSticker){
            VideoSticker videoSticker=(VideoSticker)part;
            videoSticker.setShowBorder(false);
            videoSticker.setShowAlphaAnim(true);
        }
    }
    /**
     * The part goes to the operate view first, and then the button width is updated for it.
     */
    public void setPart(TimelinePart clipPart) {
        this.part = clipPart;
        partOperateView.setPart(clipPart);
        partOperateView.updateButtonWidth();
        if(part instanceof VideoSticker){
            VideoSticker videoSticker=(VideoSticker)part;
            videoSticker.setShowBorder(true);
            videoSticker.setShowAlphaAnim(false);
        }
    }

    /**
     * Passes the listener on to the inner PartOperateView and stores nothing in this view.
     */
    public void setPartOperateListener(PartOperateView.PartOperateListener listener) {
        partOperateView.setPartOperateListener(listener);
    }
}
