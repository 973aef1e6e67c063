package video.editor.daily.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.lib.view.layout.ZoomCircleLayout;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

/**
 * Shows an editable text preset with defaultTag and a copy button inside a ZoomCircleLayout. The
 * layout appears through a circular clip that grows from its centre and disappears as the circle
 * shrinks. The box size and clip centre come from the screen width. The reveal starts 100 ms after
 * construction, and endAnimation runs it in reverse and hides the box. A click listener given to
 * this view is also set on the root area and the copy button, and getTag returns the text as
 * edited.
 */
public class TagDialog extends FrameLayout {

    /**
     * Static and mutable, so every new dialog starts with its current value.
     */
    public static String defaultTag = "@clipcraftdemo\n@reelmakerdemo #clipcraftdemo #funimate \n#musically #videooftheday\n#video #love #bestoftheday\n#happiness #cool #family\n#like4like #followme";

    private ZoomCircleLayout dialogContent;
    private EditText content;
    private FrameLayout btnCopy;

    public TagDialog(Context context) {
        this(context,null);
    }

    public TagDialog(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TagDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_tag_dialog,this,true);

        TextView title = findViewById(R.id.txt_dialog_title);

        content = findViewById(R.id.txt_dialog_content);
        content.setText(defaultTag);
        // Puts the cursor after the preset text.
        content.setSelection(defaultTag.length());

        TextView copy = findViewById(R.id.txt_dialog_copy);

        dialogContent = findViewById(R.id.content);

        btnCopy = findViewById(R.id.btn_dialog_copy);

        title.setTypeface(RightVideoApplication.TextFont);
        content.setTypeface(RightVideoApplication.TextFont);
        copy.setTypeface(RightVideoApplication.TextFont);

        LayoutParams params = (LayoutParams) dialogContent.getLayoutParams();
        // For example, a 1080 px screen gives a width of 870 and a height of 870 * 1.1034, which
        // truncates to 959.
        params.width = (int) (DensityUtil.getScreenWidth(getContext()) * 0.806f);
        params.height = (int) (params.width * 1.1034f);

        dialogContent.setLayoutParams(params);
        dialogContent.setClipOutLines(true);
        // Setting even a null listener makes the box clickable, so taps inside it are consumed and
        // do not reach the listener on root_dialog.
        dialogContent.setOnClickListener(null);
        // The centre is recomputed from the screen width instead of from params. For a 1080 px
        // screen it is (435, 480), about half the box size on each axis.
        dialogContent.setClipCenter((int) (DensityUtil.getScreenWidth(getContext()) * 0.806f) / 2
                , (int) (DensityUtil.getScreenWidth(getContext()) * 0.806f * 1.1034f) / 2);


        // The Handler without arguments posts to the Looper of the thread that builds the view, so
        // construction must happen on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        },100);
    }

    private void startAnimation(){
        dialogContent.setVisibility(VISIBLE);
        // The radius grows to 1.2 times the screen width. That is well past the box's
        // half-diagonal of about 0.6 times the width, so the whole box is uncovered before the
        // animation ends.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, (int) (DensityUtil.getScreenWidth(getContext()) * 1.2f));
        valueAnimator.setDuration(getDelay());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                dialogContent.setClipRadius(value);
            }
        });
        valueAnimator.setTarget(dialogContent);
        valueAnimator.start();
    }

    public void endAnimation(){
        ValueAnimator valueAnimator = ValueAnimator.ofInt((int) (DensityUtil.getScreenWidth(getContext()) * 1.2f), 0);
        valueAnimator.setDuration(getDelay());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                dialogContent.setClipRadius(value);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a finished animation hides the box, and INVISIBLE still keeps its layout
                // space. A cancelled shrink leaves it visible.
                dialogContent.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setTarget(dialogContent);
        valueAnimator.start();
    }

    /**
     * One listener serves this view, the root area and the copy button, so it must tell them apart
     * by the clicked view.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        findViewById(R.id.root_dialog).setOnClickListener(l);
        btnCopy.setOnClickListener(l);
    }

    /**
     * Duration in milliseconds for both the opening and the closing animation.
     */
    public int getDelay(){
        return 500;
    }


    @Override
    public String getTag(){
        return content.getText().toString();
    }
}
