/*
 * Two-step rating dialog that first asks whether the user likes the app, then branches into a
 * rate, feedback or share step. The layout is chosen by the running package, the good-review text
 * inserts the app's display name, and an animated star is loaded through Fresco. The current step
 * lives in action; the positive and negative listeners read it, switch it, and report outcomes to
 * the static RateManager, which also holds this dialog as its current one. A Suggest start shows
 * the feedback box at once.
 */
package mobi.alriro.lib.rate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;
import java.util.Random;

import mobi.alriro.lib.rate.AppNames2;
import mobi.alriro.lib.rate.R;
import mobi.alriro.lib.rate.RateCallback;
import mobi.alriro.lib.rate.RateManager;
import mobi.alriro.lib.rate.widget.ShareListener;

public class RateDialog extends Dialog {

    /**
     * Steps of the flow: Like is the opening question, Rate and Share follow a positive answer,
     * and Suggest follows a negative one.
     */
    public enum RateAction {Like, Rate, Suggest, Share}

    private RateAction action = RateAction.Like;

    private LinearLayout feedbackInputLayout;
    private LinearLayout reviewLayout;
    private TextView mindText;
    private EditText feedbackEdit;
    private SimpleDraweeView movingStar;
    /**
     * These flags pick what a positive Like answer leads to; with these initial values it goes to
     * the rate branch.
     */
    private boolean showRateOption = true;
    private boolean showShareOption = false;
    private Context appContext;

    private RateCallback feedbackListener;
    private ShareListener shareListener;

    public RateDialog(Context context, RateAction act,RateCallback listener) {
        this(context, act, listener, null);
    }

    public RateDialog(Context context, RateAction act, RateCallback listener, ShareListener shareListener) {
        super(context, R.style.dialog);
        this.appContext = context;
        action = act;
        this.feedbackListener = listener;
        this.shareListener = shareListener;
        // Fresco must be initialized before a SimpleDraweeView is inflated, so this runs before
        // onCreate sets the content view.
        Fresco.initialize(appContext);
    }

    private void updateMindText() {
        String appName = AppNames2.getAppName(appContext.getPackageName());
        // The resource is used as a format string and receives the display name from AppNames2.
        String goodText = String.format(appContext.getString(R.string.rate_good_review), appName);
        mindText.setText(goodText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String packageName = getContext().getApplicationContext().getPackageName();
        Log.i("packageName","包名："+packageName);
        // Three packages get their own layout; every layout must contain each view id looked up
        // below.
        if ("videoeditor.vlogeditor.youtubevlog.vlogstar".equals(packageName)){
            setContentView(R.layout.dialog_rate2_vlogu);
        }else  if ("video.editor.daily".equals(packageName)){
            setContentView(R.layout.dialog_rate2_mago);
        }else  if ("mobi.alriro.mymovie".equals(packageName)){
            setContentView(R.layout.dialog_rate2_mymovie);
        }else {
            setContentView(R.layout.dialog_rate2);}

        feedbackInputLayout = (LinearLayout) findViewById(R.id.rate_feedback_input_linear);
        reviewLayout = (LinearLayout) findViewById(R.id.rate_provide_review_linear);

        TextView button1 = (TextView) findViewById(R.id.rate_submit_tv);
        button1.setOnClickListener(new PositiveClickListener());
        TextView button2 = (TextView) findViewById(R.id.rate_cancel_tv);
        button2.setOnClickListener(new NegativeClickListener());
        feedbackEdit = (EditText) findViewById(R.id.rate_feedback_et);

        movingStar = (SimpleDraweeView) findViewById(R.id.img_moving_star);

        mindText = (TextView) findViewById(R.id.rate_mind_tv);
        updateMindText();

        findViewById(R.id.rate_bad_review_rl).setOnClickListener(new NegativeClickListener());
        findViewById(R.id.rate_good_review_rl).setOnClickListener(new PositiveClickListener());

        final TextView textrateTv=(TextView) findViewById(R.id.bad_rate_tv);
        final String language = Locale.getDefault().getLanguage();
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // For language codes in and ru, the bad-review label is moved 60dp right and 15dp down,
        // converted to pixels for this screen, replacing the params the layout gave it.
        if("in".equals(language)||"ru".equals(language)){
            params.leftMargin= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,60, getContext().getResources().getDisplayMetrics());
            params.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,15, getContext().getResources().getDisplayMetrics());
            textrateTv.setLayoutParams(params);
        }

        // This only has an effect when the dialog was opened with Suggest; setCancelable(false)
        // then stops back presses and outside taps from closing it, so it ends only through its
        // buttons.
        showFeedbackInput();
        setCancelable(false);

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("res://"+appContext.getPackageName()+"/"+R.drawable.pf1))
                .build();
        movingStar.setController(controller);
    }

    private void showFeedbackInput() {
        if (action == RateAction.Suggest) {
            reviewLayout.setVisibility(View.GONE);
            feedbackInputLayout.setVisibility(View.VISIBLE);
        }
    }

    private class PositiveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A positive Like answer records the like and ends the Like step; with share enabled
            // it picks Share or Rate at random with equal odds and stays open.
            if (action == RateAction.Like) {
                if (showShareOption) {
                    int type=new Random().nextInt(2);
                    if(type==0){
                        action = RateAction.Share;
                    }else{
                        action = RateAction.Rate;
                    }
                    showFeedbackInput();
                    RateManager.setLiked(appContext);
                } else if (showRateOption) {
                    action = RateAction.Rate;
                    // setRated opens the store page and dismisses the current dialog before this
                    // cancel.
                    RateManager.setRated(appContext);
                    RateDialog.this.cancel();
                    RateManager.setLiked(appContext);

                } else {
                    RateManager.setLiked(appContext);
                    RateDialog.this.cancel();
                    RateManager.dismissDialog();
                }
                return;
            }

            if (action == RateAction.Rate) {

            }

            // The feedback text goes to the listener, which must be a FeedbackListener for the
            // cast in submitFeedback to work.
            if (action == RateAction.Suggest) {
                String content = feedbackEdit.getText().toString();
                RateManager.submitFeedback(appContext, feedbackListener, content);
                RateDialog.this.cancel();
            }
            if (action == RateAction.Share) {
                // A share outcome is recorded with setNotLiked, which keeps checkAndShow from
                // prompting again.
                shareListener.onShare();
                RateManager.setNotLiked(appContext);
                RateDialog.this.cancel();
            }
        }
    }

    private class NegativeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A negative Like answer switches to the feedback box and records the dislike, keeping
            // the dialog open for input.
            if (action == RateAction.Like) {
                action = RateAction.Suggest;
                showFeedbackInput();
                RateManager.setNotLiked(appContext);
                return;
            }

            if (action == RateAction.Rate) {
                RateManager.markLater(appContext);
                RateDialog.this.cancel();
            }
            if (action == RateAction.Suggest) {
                RateDialog.this.cancel();
                RateManager.dismissDialog();
            }
            if(action == RateAction.Share){
                RateDialog.this.cancel();
            }
        }
    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
