/*
 * Bottom bar for editing a photo part, with time, copy, delete, mirror and rotate buttons plus a
 * back image, all inflated from one layout. The listener given to setOnClickListener is shared by
 * the root and by each of those views, so the caller tells taps apart by view id. The VideoPart is
 * just stored here for the caller through setVideoPart and getVideoPart.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

/**
 * 图片片段底部编辑栏的View
 */

public class PhotoEditBottomView extends FrameLayout {

    private VideoPart videoPart;
    private int buttonWidth;
    private HorizontalScrollView bottomScroll;
    private View buttonsLayout;

    public PhotoEditBottomView(Context context, boolean isWorkspacePage) {
        super(context);
        iniView();
    }

    public PhotoEditBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void bottomBarWidth() {
        int btnMinWidth = -DensityUtil.getScreenWidth(getContext()) / (DensityUtil.dip2px(getContext(), 58));
        findViewById(R.id.btn_time).getLayoutParams().width = btnMinWidth;
        findViewById(R.id.btn_copy).getLayoutParams().width = btnMinWidth;
        findViewById(R.id.btn_delete).getLayoutParams().width = btnMinWidth;
        findViewById(R.id.btn_mirror).getLayoutParams().width = btnMinWidth;
        findViewById(R.id.btn_rotate).getLayoutParams().width = btnMinWidth;
    }

    /**
     * Applies the app typeface to each label, then gives the scroll view and its button row a
     * minimum width of the screen width minus 58 dp, with over-scroll effects turned off.
     */
    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_photo_edit, this, true);
        setTextFace(R.id.txt_edit_copy);
        setTextFace(R.id.txt_edit_time);
        setTextFace(R.id.txt_edit_del);
        setTextFace(R.id.txt_edit_mirror);
        setTextFace(R.id.txt_edit_rotate);
        // For example, a 1080 px screen at density 3 gives 1080 - 174 = 906 px.
        buttonWidth = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 58);
        bottomScroll = (HorizontalScrollView) findViewById(R.id.edit_bar_scroll);
        bottomScroll.setMinimumWidth(buttonWidth);
        bottomScroll.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);

        buttonsLayout = findViewById(R.id.edit_bar_layout);
        buttonsLayout.setMinimumWidth(buttonWidth);
        if (DensityUtil.getScreenWidth(getContext()) < buttonWidth) {
            buttonsLayout.getLayoutParams().width = buttonWidth;
            buttonsLayout.requestLayout();
            bottomBarWidth();
        } else {
            // The row takes the full screen width, so the buttons spread across it.
            buttonsLayout.getLayoutParams().width = DensityUtil.getScreenWidth(getContext());
            buttonsLayout.requestLayout();
        }
    }

    public VideoPart getVideoPart() {
        return videoPart;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        findViewById(R.id.btn_time).setOnClickListener(l);
        findViewById(R.id.btn_copy).setOnClickListener(l);
        findViewById(R.id.btn_delete).setOnClickListener(l);
        findViewById(R.id.btn_mirror).setOnClickListener(l);
        findViewById(R.id.btn_rotate).setOnClickListener(l);
        findViewById(R.id.img_edit_back).setOnClickListener(l);
    }

    /**
     * The view must be a TextView, or the cast fails; it receives the app's shared TextFont.
     */
    public void setTextFace(int viewId){
        ((TextView) findViewById(viewId)).setTypeface(RightVideoApplication.TextFont);
    }

    public void setVideoPart(VideoPart videoPart) {
        this.videoPart = videoPart;
    }
}
