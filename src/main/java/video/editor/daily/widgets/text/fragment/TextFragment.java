/*
 * Edits the size, opacity and colour of one AnimTextSticker from a panel with a colour row and two
 * seek bars. newInstance hands in the sticker, a style listener, a position and a head-item
 * listener. onCreateView inflates the layout, and only when a sticker is present does initView
 * bind the controls, seed them from the sticker's current values and attach listeners. Every
 * change is written straight to the sticker and then reported through onUpdateTextStyle. Colour
 * changes also tell the head-item listener whether the colour equals the tenth colorStrs entry.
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
import mobi.alriro.ffplayerlib.resource.StickerShowState;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.widgets.AnimTextStyleView;
import video.editor.daily.widgets.text.ColorItemHeadView;
import video.editor.daily.widgets.text.TextColorSelectView;

public class TextFragment extends Fragment {
    private TextColorSelectView colorSelectView;
    private AnimTextSticker textSticker;
    private SeekBar seekBar, alphaBar;
    private TextView sizeText, opacityText;
    private int minTextSize;
    private AnimTextStyleView.AnimTextStyleListener listener;
    private ColorItemHeadView.OnItemValumeChangeSelectListener selectListener;
    /**
     * Index passed back unchanged with every onItemValumeChage call, so the head-item listener can
     * tell which item this panel belongs to.
     */
    private int position;

    private void initView(View view) {
        colorSelectView = view.findViewById(R.id.view_color_select);
        colorSelectView.setSelectPos(0);
        seekBar = view.findViewById(R.id.text_size_bar);
        alphaBar = view.findViewById(R.id.text_alpha_bar);
        sizeText = view.findViewById(R.id.txt_font_size_number);
        opacityText = view.findViewById(R.id.txt_alpha_size_number);
        sizeText.setTypeface(RightVideoApplication.TextFont);
        opacityText.setTypeface(RightVideoApplication.TextFont);

        TextView txt_font_size = view.findViewById(R.id.txt_font_size);
        txt_font_size.setTypeface(RightVideoApplication.TextFont);

        TextView txt_alpha_size = view.findViewById(R.id.txt_alpha_size);
        txt_alpha_size.setTypeface(RightVideoApplication.TextFont);

        // Writes the picked colour, notifies the style listener, then moves the palette selection
        // to the first colorStrs entry whose parsed value equals the sticker's colour.
        colorSelectView.setListener(color1 -> {
            if (textSticker != null) {
                textSticker.setTextColor(color1);
            }
            if (listener != null) {
                listener.onUpdateTextStyle();
            }

            for (int i = 0; i < TextColorSelectView.colorStrs.length; i++) {
                if (textSticker.getTextColor() == Color.parseColor(TextColorSelectView.colorStrs[i])) {
                    colorSelectView.setSelectPos(i);
                    break;
                }
            }
            // Reports false when the sticker colour equals colorStrs[9] and true for any other
            // colour, including colours outside the palette.
            if (textSticker.getTextColor() == Color.parseColor(TextColorSelectView.colorStrs[9])) {
                selectListener.onItemValumeChage(position, false);
            } else
                selectListener.onItemValumeChage(position, true);
        });
        // Sizes are kept as a 9 dp minimum plus an offset. The bar stores the offset in tenths of
        // a dp, so an offset of 5 dp seeds a progress of 50.
        minTextSize = DensityUtil.dip2px(getContext(), 9f);
        int progress = DensityUtil.px2dip(getContext(), textSticker.getTextSize() - minTextSize) * 10;
        seekBar.setProgress(progress);
        alphaBar.setProgress(textSticker.getTextAlpha());
        updateText();
        // Initial sync of the palette. If no entry matches the sticker colour, the selection stays
        // at 0 as set above.
        for (int i = 0; i < TextColorSelectView.colorStrs.length; i++) {
            if (textSticker.getTextColor() == Color.parseColor(TextColorSelectView.colorStrs[i])) {
                colorSelectView.setSelectPos(i);
                break;
            }
        }
        if (textSticker.getTextColor() == Color.parseColor(TextColorSelectView.colorStrs[9])) {
            selectListener.onItemValumeChage(position, false);
        } else
            selectListener.onItemValumeChage(position, true);
        // Listeners are attached only after the bars are seeded, so the setProgress calls above do
        // not write back to the sticker or fire callbacks.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textSticker != null) {
                    int old_width = textSticker.getWidth();
                    int old_height = textSticker.getHeight();
                    // Converts the progress back to pixels: a progress of 50 gives 9 dp plus 5 dp,
                    // converted to px.
                    textSticker.adjustTextSize(minTextSize + DensityUtil.dip2px(getContext(), seekBar.getProgress() / 10f));
                    // Without keyframes, the stored transform is shifted by half the change in
                    // size. This keeps the sticker's centre in place instead of letting it grow
                    // from its top-left corner.
                    if (!textSticker.isEnableKeyframe()) {
                        int new_width = textSticker.getWidth();
                        int new_height = textSticker.getHeight();
                        StickerShowState old_state = textSticker.getNowSelectKeyframe();
                        // Falls back to the location at index 0 when no keyframe is selected. If
                        // that is null too, no shift is applied.
                        if (old_state == null)
                            old_state = textSticker.getPreviousStickerLocation(0);
                        if (old_state != null) {
                            float[] values = new float[9];
                            old_state.matrix.getValues(values);
                            float transX = values[0];
                            float transY = values[4];
                            float max = (new_width - old_width) / 2f;
                            float may = (new_height - old_height) / 2f;
                            // The shift is scaled by entries 0 and 4 of the matrix. For example,
                            // if the width grows from 200 to 240 and entry 0 is 1.5, then max is
                            // 20 and the x shift is -30.
                            old_state.matrix.postTranslate(-max * transX, -may * transY);
                        }
                    }
                    updateText();
                }
                if (listener != null) {
                    listener.onUpdateTextStyle();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar's progress is used directly as the sticker alpha; updateText shows it as
                // a percentage.
                textSticker.setTextAlpha(seekBar.getProgress());
                updateText();
                if (listener != null) {
                    listener.onUpdateTextStyle();
                }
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
     * Dependencies are set on fields rather than in an arguments Bundle. If the system recreates
     * this fragment they come back null, and onCreateView then skips initView.
     */
    public static TextFragment newInstance(AnimTextStyleView.AnimTextStyleListener listener, AnimTextSticker textSticker, int position,
                                           ColorItemHeadView.OnItemValumeChangeSelectListener selectListener) {
        TextFragment textFragment = new TextFragment();
        textFragment.listener = listener;
        textFragment.position = position;
        textFragment.textSticker = textSticker;
        textFragment.selectListener = selectListener;
        return textFragment;
    }

    private void updateText() {
        // Returns until initView has bound the bars.
        if (seekBar == null || alphaBar == null)
            return;
        // Displays (progress + 100) / 10 with integer division, so a progress of 50 shows "15" and
        // 55 also shows "15".
        sizeText.setText((seekBar.getProgress() + 100) / 10 + "");
        // Maps alpha 0–255 to a rounded percent: 128 gives 50.196, shown as "50%".
        opacityText.setText(Math.round(alphaBar.getProgress() / 255f * 100) + "%");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmetn_text_color, container, false);
        // Without a sticker the bare layout is returned, with no controls bound or listeners
        // attached.
        if (textSticker == null)
            return view;
        initView(view);
        return view;
    }
}
