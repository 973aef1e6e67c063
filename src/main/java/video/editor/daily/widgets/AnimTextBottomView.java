/*
 * Bottom toolbar for editing animated text, with tabs whose icon and label switch to a pressed
 * image and highlight color when selected. Inflating the view gives each label the application's
 * text typeface and starts with the color tab selected. Tabs respond only after
 * setOnClickListener, which sends every tab tap to the same listener before any highlight change.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class AnimTextBottomView extends FrameLayout {
    private TextView txtEdit;
    private TextView txtColor;
    private TextView txtFont;
    private TextView txtAnim;
    private TextView txtSpacing;
    private ImageView imgEdit;
    private ImageView imgColor;
    private ImageView imgFont;
    private ImageView imgAnim;
    private ImageView imgSpacing;

    public AnimTextBottomView(Context context) {
        super(context);
        iniView();
    }

    public AnimTextBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_anim_text_bottom, this, true);
        txtEdit = findViewById(R.id.tv_reedit);
        txtEdit.setTypeface(RightVideoApplication.TextFont);
        txtColor = findViewById(R.id.tv_color);
        txtColor.setTypeface(RightVideoApplication.TextFont);
        txtFont = findViewById(R.id.tv_font);
        txtFont.setTypeface(RightVideoApplication.TextFont);
        txtAnim = findViewById(R.id.tv_anim);
        txtAnim.setTypeface(RightVideoApplication.TextFont);
        txtSpacing = findViewById(R.id.tv_spacing);
        txtSpacing.setTypeface(RightVideoApplication.TextFont);

        imgEdit = findViewById(R.id.image_key);
        imgColor = findViewById(R.id.image_color);
        imgFont = findViewById(R.id.image_typeface);
        imgAnim = findViewById(R.id.image_anim);
        imgSpacing = findViewById(R.id.image_setting);
        // Clearing every highlight first leaves exactly one tab, color, selected at start.
        hideButtonSelects();
        imgColor.setImageResource(R.mipmap.img_text_color_pressed);
        txtColor.setTextColor(0xFFFF00CA);
    }

    /**
     * Resets the color, spacing, font, anim and input tabs to their normal icon and grey label.
     * Callers then mark the single tab that should look selected.
     */
    private void hideButtonSelects(){
        imgColor.setImageResource(R.mipmap.img_text_color);
        imgSpacing.setImageResource(R.mipmap.img_text_spacing);
        imgFont.setImageResource(R.mipmap.img_text_font);
        imgAnim.setImageResource(R.mipmap.img_text_anim);
        imgEdit.setImageResource(R.mipmap.img_text_input);

        txtColor.setTextColor(0xFF333333);
        txtEdit.setTextColor(0xFF333333);
        txtSpacing.setTextColor(0xFF333333);
        txtFont.setTextColor(0xFF333333);
        txtAnim.setTextColor(0xFF333333);
    }

    /**
     * Registers l on the view itself and on each tab. The key and back tabs only forward the tap
     * and leave the highlight unchanged. The anim, color, typeface and setting tabs forward the
     * tap, clear all highlights, then highlight themselves, so l runs before the highlight moves.
     */
    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(l);
        findViewById(R.id.bottom_key).setOnClickListener(v -> l.onClick(v));
        findViewById(R.id.bottom_anim).setOnClickListener(v -> {
            l.onClick(v);
            hideButtonSelects();
            imgAnim.setImageResource(R.mipmap.img_text_anim_pressed);
            txtAnim.setTextColor(0xFFFF00CA);
        });
        findViewById(R.id.bottom_color).setOnClickListener(v -> {
            l.onClick(v);
            hideButtonSelects();
            imgColor.setImageResource(R.mipmap.img_text_color_pressed);
            txtColor.setTextColor(0xFFFF00CA);
        });
        findViewById(R.id.bottom_typeface).setOnClickListener(v -> {
            l.onClick(v);
            hideButtonSelects();
            imgFont.setImageResource(R.mipmap.img_text_font_pressed);
            txtFont.setTextColor(0xFFFF00CA);
        });
        findViewById(R.id.bottom_setting).setOnClickListener(v -> {
            l.onClick(v);
            hideButtonSelects();
            imgSpacing.setImageResource(R.mipmap.img_text_spacing_pressed);
            txtSpacing.setTextColor(0xFFFF00CA);
        });
        findViewById(R.id.bottom_back).setOnClickListener(v -> l.onClick(v));
    }
}
