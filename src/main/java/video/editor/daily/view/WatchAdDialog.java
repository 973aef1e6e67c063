/*
 * Asks whether to watch an ad to unlock a resource. The constructor stores the resource and reads
 * its BuyMaterial; onCreate then calls initLayout, which inflates the layout, routes the two
 * buttons to WatchAdinterface, applies the app font and picks the message by which manager holds
 * the resource. Managers are checked in order touch animation, filter, frame, background; the
 * first match wins, and with none the layout's own text stays.
 */
package video.editor.daily.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.resources.bg.BgImageManager;
import video.editor.daily.resources.effect.FilterItemMananger;
import video.editor.daily.resources.effect.FrameItemMananger;
import video.editor.daily.resources.touch.TouchAnimManager;

public class WatchAdDialog extends Dialog {

    private Context context;
    private  TextView topText ;
    private TextView textView;

    private WBRes wbRes;
    private BuyMaterial buyMaterial;
    /**
     * May be null; button taps are then ignored.
     */
    private WatchAdinterface watchAdlister;

    public interface WatchAdinterface{
           void onClickCancelAd();
           void onClickWatchAd();
    }

    public void setWatchAdlister(WatchAdinterface watchAdlister) {
        this.watchAdlister = watchAdlister;
    }

    /**
     * wbRes must be non-null, since getBuyMaterial is called on it at once.
     */
    public WatchAdDialog(Context context, int themeResId, WBRes wbRes) {
        super(context, themeResId);
        this.wbRes = wbRes;
        this.context = context;
        buyMaterial = wbRes.getBuyMaterial();
    }

    private void initLayout() {
        setContentView(R.layout.dialog_cancel_watermark);
        topText = findViewById(R.id.top_text);
        // Agree reports onClickWatchAd; neither button dismisses the dialog itself.
        findViewById(R.id.txt_cancel_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(watchAdlister!=null)watchAdlister.onClickWatchAd();
            }
        });
        // Break reports onClickCancelAd.
        findViewById(R.id.txt_cancel_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(watchAdlister!=null)watchAdlister.onClickCancelAd();
            }
        });
        topText.setTypeface(RightVideoApplication.TextFont);
        ((TextView) findViewById(R.id.txt_cancel_agree)).setTypeface(RightVideoApplication.TextFont);
        ((TextView) findViewById(R.id.txt_cancel_break)).setTypeface(RightVideoApplication.TextFont);
        textView = findViewById(R.id.text_view);
        textView.setTypeface(RightVideoApplication.TextFont);
        TouchAnimManager touchAnimManager = TouchAnimManager.getInstance(context);
        FrameItemMananger frameItemMananger = FrameItemMananger.getInstance(context);
        FilterItemMananger filterItemMananger = FilterItemMananger.getInstance(context);
        BgImageManager bgImageManager = BgImageManager.getInstance(context);
        //判断资源类型
        if(touchAnimManager.contains(wbRes)){
            textView.setText(R.string.watch_ad_touch_title);
        }else if(filterItemMananger.contains(wbRes)){
            textView.setText(R.string.watch_ad_effect_title);
        }else if(frameItemMananger.contains(wbRes)){
            textView.setText(R.string.watch_ad_frame_title);
        }else if(bgImageManager.contains(wbRes)){
            textView.setText(R.string.watch_ad_bg_title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(dialog -> {
            if(listener != null)listener.onDismiss(dialog);
        });
    }

}
