/*
 * Edits the background label of one AnimTextSticker through a color strip, a none toggle, an
 * opacity bar and a corner-radius bar. A background color of 0 stands for no background; the none
 * toggle swaps between 0 and the strip's current color. Each edit writes to the sticker, refreshes
 * the controls through updateNoneButton or updateText, and calls onUpdateTextStyle. initView loads
 * the sticker's current values into the controls before attaching the bar listeners.
 */
package video.editor.daily.widgets.text.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.widgets.AnimTextStyleView;
import video.editor.daily.widgets.text.ColorItemHeadView;
import video.editor.daily.widgets.text.TextColorSelectView;

public class LabelFragment extends Fragment {

    private SeekBar seekBar, seekRoundBar;

    private TextView radiusText, opacityText;
    private TextColorSelectView colorSelectView;
    private View noneButton;

    private AnimTextSticker textSticker;
    private ColorItemHeadView.OnItemValumeChangeSelectListener selectListener;
    private int position;

    private AnimTextStyleView.AnimTextStyleListener listener;

    private void initView(View view) {
        seekBar=view.findViewById(R.id.text_bg_alpha_bar);
        seekRoundBar=view.findViewById(R.id.text_bg_round_bar);
        TextView txt_alpha = view.findViewById(R.id.txt_bg_alpha_size);
        txt_alpha.setTypeface(RightVideoApplication.TextFont);
        TextView txt_round = view.findViewById(R.id.txt_bg_round_size);
        txt_round.setTypeface(RightVideoApplication.TextFont);
        radiusText = view.findViewById(R.id.txt_bg_round_number);
        opacityText=view.findViewById(R.id.txt_bg_alpha_number);
        radiusText.setTypeface(RightVideoApplication.TextFont);
        opacityText.setTypeface(RightVideoApplication.TextFont);

        colorSelectView=view.findViewById(R.id.view_color_select);
        // Default palette slot, overridden by the loop below when the current background color
        // matches a palette entry.
        colorSelectView.setSelectPos(9);
        noneButton=view.findViewById(R.id.btn_text_bg_none);
        noneButton.setOnClickListener(v -> {
            if (textSticker!=null){
                // Restoring the background uses the strip's current color, not the color that was
                // set before it was cleared.
                if (textSticker.getBgColor()==0){
                    textSticker.setBgColor(colorSelectView.getNowColor());
                }else {
                    textSticker.setBgColor(0);
                }
                updateNoneButton();
            }
            if (null != listener) {
                listener.onUpdateTextStyle();
            }
        });
        colorSelectView.setListener(color -> {
            if (textSticker!=null){
                // Picking a color turns the background on, since it replaces 0.
                textSticker.setBgColor(color);
            }
            updateNoneButton();
            if (null != listener) {
                listener.onUpdateTextStyle();
            }
        });
        for (int i = 0; i < TextColorSelectView.colorStrs.length; i++) {
            if (textSticker.getBgColor() == Color.parseColor(TextColorSelectView.colorStrs[i])) {
                colorSelectView.setSelectPos(i);
                break;
            }
        }
        // updateNoneButton, called next, sets the same flag again from the button state.
        colorSelectView.setNoneSelect(textSticker.getBgColor()==0);
        updateNoneButton();
        // Progress is set before the listeners below are attached, so loading the current values
        // does not write back to the sticker or trigger a redraw.
        seekBar.setProgress(textSticker.getBgAlpha());
        // The bar works in dp while the sticker stores pixels: at a density of 3, a radius of 30
        // px shows as 10.
        seekRoundBar.setProgress(DensityUtil.px2dip(getContext(),textSticker.getBgRound()));
        updateText();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The bar's progress goes straight into bgAlpha, so it is treated as a 0–255
                // alpha.
                textSticker.setBgAlpha(seekBar.getProgress());
                if (null != listener) {
                    listener.onUpdateTextStyle();
                }

                updateText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekRoundBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Converted back to pixels, so a progress of 10 at density 3 stores 30 px.
                textSticker.setBgRound(DensityUtil.dip2px(getContext(),seekBar.getProgress()));
                if (null != listener) {
                    listener.onUpdateTextStyle();
                }
                updateText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    /**
     * Same field-based wiring as BorderFragment: a re-created instance has no sticker and shows an
     * unwired layout.
     */
    public static LabelFragment newInstance(AnimTextStyleView.AnimTextStyleListener listener, AnimTextSticker textSticker, int position, ColorItemHeadView.OnItemValumeChangeSelectListener selectListener){
        LabelFragment fragment=new LabelFragment();
        fragment.listener=listener;
        fragment.textSticker=textSticker;
        fragment.position=position;
        fragment.selectListener=selectListener;
        return fragment;
    }

    /**
     * noneButton is selected while a background is present, the inverse of its name.
     * selectListener receives true when the background is on.
     */
    private void updateNoneButton(){
        if (textSticker.getBgColor()==0) {
            noneButton.setSelected(false);
        } else {
            noneButton.setSelected(true);
        }
        colorSelectView.setNoneSelect(!noneButton.isSelected());
        selectListener.onItemValumeChage(position,noneButton.isSelected());
        colorSelectView.invalidate();
    }

    private void updateText() {
        // Skips the update when either bar has not been found yet.
        if (seekBar != null && seekRoundBar != null) {

            radiusText.setText(seekRoundBar.getProgress() + "");
            // Alpha is shown as a percentage: progress 128 gives 128/255 × 100 ≈ 50.2, rounded to
            // 50%.
            opacityText.setText(Math.round((float) seekBar.getProgress() / 255 * 100) + "%");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_color_item_bg, container, false);
        if (textSticker==null){
            return view;
        }
        initView(view);
        return view;
    }
}
