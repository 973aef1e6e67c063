/*
 * Dialog that lets the user pick an output aspect ratio from five option views that act as a
 * single-choice group. Each click marks its view selected and stores the ratio as width divided by
 * height, written as a string, in select. The default is 9:16. Callers register a confirm listener
 * and then read getSelect. The confirm button only exists after onCreate has run, so
 * setOnConfirmClikListener must come after the dialog has been created.
 */
package video.editor.daily.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class VideoSizeDialog extends Dialog implements View.OnClickListener {

    /**
     * Holds the ratio as String.valueOf of a float. For example, 9/16 gives "0.5625", 4/5 gives
     * "0.8" and 16/9 gives "1.7777778".
     */
    private String select = String.valueOf(9.0f / 16.0f);

    private View cOriButton;
    private View c11Button;
    private View c45Button;
    private View c169Button;
    private View c916Button;
    private TextView btnConfrim;
    private Context context;

    public VideoSizeDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_crop_pic_bottom_scale, null);
        // The content is sized at a fixed 304 by 260 dp.
        addContentView(view, new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 304), DensityUtil.dip2px(context, 260)));

        cOriButton = findViewById(R.id.btn_canvas_ori);
        c11Button = findViewById(R.id.btn_canvas_11);
        c45Button = findViewById(R.id.btn_canvas_45);
        c169Button = findViewById(R.id.btn_canvas_169);
        c916Button = findViewById(R.id.btn_canvas_916);
        btnConfrim = (TextView) findViewById(R.id.btn_video_size_confirm);
        // Marks the default 9:16 option to match the initial value of select.
        selectView(c916Button);
        setTypeface();

        cOriButton.setOnClickListener(v -> {
            selectView(cOriButton);
            // The original-size option stores "0" instead of a ratio.
            select = String.valueOf(0);
        });

        c11Button.setOnClickListener(v -> {
            selectView(c11Button);
            select = String.valueOf(1f);
        });

        c45Button.setOnClickListener(v -> {
            selectView(c45Button);
            select = String.valueOf(4.0f / 5.0f);
        });

        c169Button.setOnClickListener(v -> {
            selectView(c169Button);
            select = String.valueOf(16.0f / 9.0f);
        });

        c916Button.setOnClickListener(v -> {
            selectView(c916Button);
            select = String.valueOf(9.0f / 16.0f);
        });
        String language = Locale.getDefault().getLanguage();
        // Russian and Spanish locales get smaller title and button text.
        if ("ru".equals(language) || "es".equals(language)){
            TextView tvButton = (TextView) findViewById(R.id.btn_video_size_confirm);
            TextView tvTitle = (TextView) findViewById(R.id.tv_dialog_video_size);
            tvButton.setTextSize(13f);
            tvTitle.setTextSize(16f);
        }
    }

    /**
     * Relies on btnConfrim, which is assigned in onCreate.
     */
    public void setOnConfirmClikListener(View.OnClickListener onClickListener) {
        btnConfrim.setOnClickListener(onClickListener);
    }

    @Override
    public void onClick(View v) {

    }

    private void selectView(View v) {
        // Clears all five options before marking the clicked one, so at most one stays selected.
        cOriButton.setSelected(false);
        c11Button.setSelected(false);
        c45Button.setSelected(false);
        c169Button.setSelected(false);
        c916Button.setSelected(false);
        v.setSelected(true);
    }


    public String getSelect() {
        return select;
    }

    private void setTypeface(){
        TextView txvTitle=(TextView)findViewById(R.id.tv_dialog_video_size);
        Typeface typeface= RightVideoApplication.TextFont;
        txvTitle.setTypeface(typeface);
        TextView tv_11=(TextView)findViewById(R.id.tv_1_1);
        tv_11.setTypeface(typeface);
        TextView tv_45=(TextView)findViewById(R.id.tv_4_5);
        tv_45.setTypeface(typeface);
        TextView tv_169=(TextView)findViewById(R.id.tv_16_9);
        tv_169.setTypeface(typeface);
        TextView tv_916=(TextView)findViewById(R.id.tv_9_16);
        tv_916.setTypeface(typeface);
        TextView txvBtn=(TextView)findViewById(R.id.btn_video_size_confirm);
        txvBtn.setTypeface(typeface);
    }
}
