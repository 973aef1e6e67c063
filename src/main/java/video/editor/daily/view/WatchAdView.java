/*
 * Inflates a bar with two buttons and turns taps on them into calls on a single listener. The
 * open_ad button calls onClickWatchAd and the cancel_ad button calls onClickCancleAd. Until
 * setWatchAdlister is given a listener, or after it is set to null, taps do nothing.
 */
package video.editor.daily.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import video.editor.daily.R;

public class WatchAdView extends FrameLayout {
    private RelativeLayout watchAdView;
    private FrameLayout watchAd;
    private FrameLayout cancelWahchAd;
    public WatchAdView(Context context) {
        super(context);
        initLayout();
    }
    /**
     * Receives both button callbacks. It is read at tap time, so it may be set or replaced after
     * the view is built.
     */
    private WatchAdinterface watchAdlister;

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_watchad, this, true);

        watchAdView =  findViewById(R.id.rl_watch_ad);
        watchAd =  findViewById(R.id.open_ad);
        cancelWahchAd =  findViewById(R.id.cancel_ad);
        watchAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (watchAdlister!=null)watchAdlister.onClickWatchAd();
            }
        });
        cancelWahchAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (watchAdlister!=null)watchAdlister.onClickCancleAd();
            }
        });
    }

    public void setWatchAdlister(WatchAdinterface watchAdlister) {
        this.watchAdlister = watchAdlister;
    }

    /**
     * Implemented by the host. Each tap fires exactly one of these methods, the one matching the
     * button that was tapped.
     */
    public interface WatchAdinterface{
        void onClickWatchAd();
        void onClickCancleAd();
    }


}
