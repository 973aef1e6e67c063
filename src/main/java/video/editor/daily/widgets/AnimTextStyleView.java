/*
 * Hosts the text-sticker style editor: a bottom bar switches one panel at a time (font, animation,
 * color, spacing) into the text_style_fl container, and back and edit taps go to an
 * AnimTextStyleListener. Each panel is created lazily the first time it is picked, then reused and
 * bound again to the same sticker and listener. The constructor turns on the sticker's border,
 * default animation state and size button, and release turns them off, so the two calls belong
 * together. selectView holds the panel on screen, and the entry animation plays only when no panel
 * was shown before.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.animtext.resources.AnimTextRes;
import mobi.alriro.ffplayerlib.core.VideoProject;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.widgets.text.BaseLayout;
import video.editor.daily.widgets.text.BaseTextAnimView;
import video.editor.daily.widgets.text.BaseTextFontView;
import video.editor.daily.widgets.text.ColorItemHeadView;
import video.editor.daily.widgets.text.ColorItemSpacingView;

/**
 * 文字动画显示编辑类
 */
public class AnimTextStyleView extends FrameLayout {
    private AnimTextSticker animTextSticker;
    private ColorItemHeadView headView;
    private BaseTextFontView fontView;
    private BaseTextAnimView animView;
    private ColorItemSpacingView spacingView;
    private BaseLayout selectView;
    private AnimTextBottomView animTextBottomView;
    private FrameLayout layout;

    public AnimTextStyleView(Context context, AnimTextSticker animTextSticker, VideoProject videoProject) {
        super(context);
        this.animTextSticker = animTextSticker;
        this.videoProject = videoProject;

        // iniView must run before any panel is added, because it looks up the container and the
        // bottom bar that the panel methods use.
        iniView();
        animTextSticker.setShowBorder(true);
        animTextSticker.setShowAnimDefaultState(true);
        animTextSticker.setShowSizeButton(true);
    }

    private void addAnimView() {
        // Read before delSameContent and the selectView assignment below; it is true only for the
        // first panel shown since construction or since release.
        boolean firstShow = selectView == null;
        // Returns false when the animation panel is already on screen, so a repeated tap on its
        // button does nothing.
        if (delSameContent(animView)) {
            if (animView == null) {
                animView = new BaseTextAnimView(getContext());
                animView.setVideoProject(videoProject);
            }
            animView.setTextSticker(animTextSticker);
            // The listener is bound again each time the panel is switched in, so a listener set
            // after the panel was created reaches it on the next switch.
            animView.setBaseTextEditListener(listener);
            layout.removeAllViews();
            selectView = animView;
            if (firstShow) {
                setShowAnimToView(selectView);
            }
            layout.addView(animView);
        }
    }

    //移除不需要的页面
    private boolean delSameContent(View view) {
        // With no panel selected there is nothing to remove; otherwise the container is cleared
        // unless the requested view is already the selected one.
        if (selectView != null) {
            if (selectView == view) {
                return false;
            } else {
                layout.removeAllViews();
            }
        }
        return true;
    }

    private void addHeadView() {
        boolean firstShow = selectView == null;
        if (delSameContent(headView)) {
            if (headView == null) {
                headView = new ColorItemHeadView(getContext());
            }

            headView.setBaseTextEditListener(listener);
            layout.removeAllViews();
            selectView = headView;
            if (firstShow) {
                setShowAnimToView(selectView);
            }
            layout.addView(headView);
        }
        // Runs even when the color panel was already selected, so picking it again still binds the
        // sticker again; headView is non-null here because delSameContent returns true whenever
        // headView is null.
        headView.setTextSticker(animTextSticker);
    }

    private void addFontView() {
        boolean firstShow = selectView == null;
        if (delSameContent(fontView)) {
            if (fontView == null) {
                fontView = new BaseTextFontView(getContext());
            }
            fontView.setTextSticker(animTextSticker);
            fontView.setBaseTextEditListener(listener);
            layout.removeAllViews();
            selectView = fontView;
            if (firstShow) {
                setShowAnimToView(selectView);
            }
            layout.addView(fontView);
        }
    }

    private void addSpacingView() {
        boolean firstShow = selectView == null;
        if (delSameContent(spacingView)) {
            if (spacingView == null) {
                spacingView = new ColorItemSpacingView(getContext());
            }
            spacingView.setTextSticker(animTextSticker);
            spacingView.setBaseTextEditListener(listener);
            layout.removeAllViews();
            selectView = spacingView;
            if (firstShow) {
                setShowAnimToView(selectView);
            }
            layout.addView(spacingView);
        }
    }

    private void iniView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_anim_text_stype, this, true);
        animTextBottomView = findViewById(R.id.anim_text_bottom_view);
        layout = findViewById(R.id.text_style_fl);
        // Dispatches on the id of the view handed to the callback; ids not listed here are
        // ignored.
        animTextBottomView.setOnClickListener(v -> {
            if (v.getId() == R.id.bottom_back) {//取消
                if (listener != null) {
                    listener.onBack();
                }
            } else if (v.getId() == R.id.bottom_typeface) {//点击字体
                addFontView();
            } else if (v.getId() == R.id.bottom_anim) {//点击动画
                addAnimView();
            } else if (v.getId() == R.id.bottom_color) {//颜色
                addHeadView();
            } else if (v.getId() == R.id.bottom_setting) {//设置
                addSpacingView();
            } else if (v.getId() == R.id.bottom_key) {//点击编辑
                if (listener != null) {
                    // onClickKey fires first, then onClickNum with a fixed name.
                    listener.onClickKey();
                    listener.onClickNum("reEdite");
                }
            }
        });
        // An empty click listener makes the root clickable, so taps on blank areas are consumed
        // here rather than passing to views beneath.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    private void setShowAnimToView(View view) {
        if (view != null) {
            // The entry animation is applied only when this application-wide flag is set;
            // clearAnimation first drops any animation still attached from an earlier show.
            if (RightVideoApplication.isMediumPhone) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.show_anim);
                view.clearAnimation();
                view.setAnimation(animation);
            }
        }
    }

    /**
     * Opens the color panel as the first selection, which counts as a first show because no panel
     * is selected yet.
     */
    public void firstSelect() {
        addHeadView();
    }

    public AnimTextSticker getAnimTextSticker() {
        return animTextSticker;
    }


    /**
     * Clearing selectView makes the next panel switch count as a first show again; of the panels,
     * only headView has its own release called.
     */
    public void release() {
        if (animTextSticker != null) {
            animTextSticker.setShowBorder(false);
            animTextSticker.setShowAnimDefaultState(false);
            animTextSticker.setShowSizeButton(false);
        }
        if (selectView != null) {
            selectView = null;
        }
        if (headView != null) {
            headView.release();
        }

    }

    public interface AnimTextStyleListener {
        void onBack();

        void onClickNum(String name);

        void onUpdateTextStyle();

        void onStartPreviewAnim(AnimTextSticker animTextSticker, boolean showLastFrame, AnimTextRes res);

        void onClickAnimt(String name);

        void onClickKey();
    }

    private AnimTextStyleListener listener;
    private VideoProject videoProject;

    /**
     * The listener is called right away with onUpdateTextStyle, so it must not be null; panels
     * already created keep the old listener until they are next switched in.
     */
    public void setListener(AnimTextStyleListener listener) {
        this.listener = listener;
        listener.onUpdateTextStyle();

    }
}
