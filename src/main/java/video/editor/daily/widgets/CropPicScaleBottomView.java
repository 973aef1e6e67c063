/*
 * Shows five canvas-ratio buttons (original, 1:1, 4:5, 16:9 and 9:16) and highlights one of them
 * at a time. The last choice is kept in the static selectedPos, so a newly built picker highlights
 * the ratio chosen in any earlier instance. The buttons only react once setOnClickListener is
 * called. Each button then forwards the click to the caller's listener and afterwards moves the
 * highlight and updates selectedPos.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class CropPicScaleBottomView extends FrameLayout{
    /**
     * Values 1 to 5 map to original, 1:1, 4:5, 16:9 and 9:16. The default 1 highlights original,
     * and so does any value outside that range.
     */
    public static int selectedPos = 1;

    private View cOriButton;
    private View c11Button;
    private View c45Button;
    private View c169Button;
    private View c916Button;

    public CropPicScaleBottomView(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_crop_pic_bottom_scale, this, true);
        cOriButton = findViewById(R.id.btn_canvas_ori);
        c11Button = findViewById(R.id.btn_canvas_11);
        c45Button = findViewById(R.id.btn_canvas_45);
        c169Button = findViewById(R.id.btn_canvas_169);
        c916Button = findViewById(R.id.btn_canvas_916);

        selectView(getSelectedView(selectedPos));

        setTypeface();
    }

    private View getSelectedView(int pos){
        switch (pos){
            case 1:
                return cOriButton;
            case 2:
                return c11Button;
            case 3:
                return c45Button;
            case 4:
                return c169Button;
            case 5:
                return c916Button;
            default:
                return cOriButton;
        }
    }

    /**
     * Clears all five buttons first, so exactly one stays selected.
     */
    private void selectView(View view) {
        cOriButton.setSelected(false);
        c11Button.setSelected(false);
        c45Button.setSelected(false);
        c169Button.setSelected(false);
        c916Button.setSelected(false);

        view.setSelected(true);
    }

    private void setTypeface() {
        TextView tv;

        tv = findViewById(R.id.tv_original);
        tv.setTypeface(RightVideoApplication.TextFont);

        tv = findViewById(R.id.tv_1_1);
        tv.setTypeface(RightVideoApplication.TextFont);

        tv = findViewById(R.id.tv_4_5);
        tv.setTypeface(RightVideoApplication.TextFont);

        tv = findViewById(R.id.tv_16_9);
        tv.setTypeface(RightVideoApplication.TextFont);

        tv = findViewById(R.id.tv_9_16);
        tv.setTypeface(RightVideoApplication.TextFont);
    }

    @Override
    public void setOnClickListener(final View.OnClickListener l){
        super.setOnClickListener(l);

        findViewById(R.id.btn_canvas_ori).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);
                selectView(cOriButton);
                selectedPos = 1;
            }
        });

        findViewById(R.id.btn_canvas_11).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);
                selectView(c11Button);
                selectedPos = 2;
            }
        });

        findViewById(R.id.btn_canvas_45).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);
                selectView(c45Button);
                selectedPos = 3;
            }
        });

        findViewById(R.id.btn_canvas_169).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);
                selectView(c169Button);
                selectedPos = 4;
            }
        });

        findViewById(R.id.btn_canvas_916).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);
                selectView(c916Button);
                selectedPos = 5;
            }
        });
    }
}
