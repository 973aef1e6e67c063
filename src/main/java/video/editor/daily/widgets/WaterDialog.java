/*
 * Shows a fixed-size dialog with two option rows and a close icon. All three share one click
 * handler, and the fonts are set to the application typeface. The views are looked up only when
 * the dialog is created, so setOnClickListener is valid only after show() or create().
 */
package video.editor.daily.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

/**
 * 去掉水印
 */

public class WaterDialog extends Dialog {
    private Context context;
    private RelativeLayout freeGet,clearPro;
    private ImageView imgCancel;
    public WaterDialog(Context context) {
        super(context, R.style.dialog);
        this.context= context;
    }

    private void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The content is added with a fixed 294×250dp size instead of wrap or match sizing.
        View view = inflater.inflate(R.layout.view_remove_water, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                DensityUtil.dip2px(context, 294),
                DensityUtil.dip2px(context, 250));

        addContentView(view, layoutParams);

        // The freeGet field holds get_water_pro_rl and clearPro holds get_water_free_rl. Because
        // one listener serves all three, the handler tells them apart by view id.
        freeGet=(RelativeLayout)findViewById(R.id.get_water_pro_rl);
        clearPro=(RelativeLayout)findViewById(R.id.get_water_free_rl);
        imgCancel=(ImageView)findViewById(R.id.img_cancel);

        setTypeface();
    }

    private void setTypeface(){
        TextView mTitle=(TextView)findViewById(R.id.tv_dialog_video_free);
        // Uses the shared TextFont static, which must be set on the application before the dialog
        // is created.
        mTitle.setTypeface(RightVideoApplication.TextFont);

        TextView txtTitle=(TextView)findViewById(R.id.txt_water_tips);
        txtTitle.setTypeface(RightVideoApplication.TextFont);
        txtTitle=(TextView)findViewById(R.id.txt_water_price);
        txtTitle.setTypeface(RightVideoApplication.TextFont);
        txtTitle=(TextView)findViewById(R.id.txt_free_remove);
        txtTitle.setTypeface(RightVideoApplication.TextFont);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.initLayout();
    }


    public void setOnClickListener(View.OnClickListener listener){
        freeGet.setOnClickListener(listener);
        clearPro.setOnClickListener(listener);
        imgCancel.setOnClickListener(listener);
    }
}
