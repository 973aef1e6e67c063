/*
 * Presents spacing and alignment controls for an animated text sticker and writes every change
 * straight into that sticker. setTextSticker loads the sticker's character and line spacing into
 * two seek bars and then attaches the bar listeners. Four arrow buttons step the sticker's
 * horizontal or vertical gravity one position per click. Three buttons set the text alignment, and
 * their selected state mirrors the sticker's current alignment. After each change the sticker is
 * restyled and the optional AnimTextStyleListener gets onUpdateTextStyle; the click handlers use
 * textSticker without a null check, so setTextSticker must run before any button is clicked.
 */
package video.editor.daily.widgets.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.lib.instatextview.text.TextDrawer;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.widgets.AnimTextStyleView;

public class ColorItemSpacingView extends BaseLayout {

    /**
     * Character spacing, held in tenths of a dip: a progress of 25 stands for 2.5 dip.
     */
    private SeekBar wordBar;
    /**
     * Line spacing, held in whole dips.
     */
    private SeekBar lineBar;
    private TextView wordText;
    private TextView lineText;
    private View bgLeftButton;
    private View bgRightButton;
    private View bgTopButton;
    private View bgBottomButton;
    private View txtLeftButton;
    private View txtCenterButton;
    private View txtRightButton;
    /**
     * Sticker being edited; it is null until setTextSticker is called.
     */
    private AnimTextSticker textSticker;
    /**
     * Told after each change so the owner can redraw or save; it may be null.
     */
    private AnimTextStyleView.AnimTextStyleListener listener;

    public ColorItemSpacingView(Context context) {
        super(context);
        iniView();
    }

    public ColorItemSpacingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    /**
     * Called by both constructors: it inflates the layout into this view, sets the fonts and
     * attaches the button handlers. The seek bar listeners are attached later, in setTextSticker.
     */
    private void iniView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_color_item_spacing, this, true);
        // swallow clicks so they do not reach views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        wordBar = (SeekBar) findViewById(R.id.shadow_word_padding_seek_bar);
        lineBar = (SeekBar) findViewById(R.id.shadow_line_padding_seek_bar);
        ((TextView) findViewById(R.id.txt_spacing_word)).setTypeface(RightVideoApplication.TextFont);
        ((TextView) findViewById(R.id.txt_spacing_line)).setTypeface(RightVideoApplication.TextFont);
        // The two number labels show the current bar values; they are refreshed by updateTexts.
        lineText = (TextView) findViewById(R.id.txt_spacing_line_number);
        wordText = (TextView) findViewById(R.id.txt_spacing_word_number);
        lineText.setTypeface(RightVideoApplication.TextFont);
        wordText.setTypeface(RightVideoApplication.TextFont);
        //bg_align_left
        bgLeftButton = findViewById(R.id.btn_bg_align_left);
        // Only the view is rotated here; the click behaviour does not depend on the rotation.
        bgLeftButton.setRotation(-90);
        bgLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps one position toward the left: RIGHT becomes CENTER_HORIZONTAL, and
                // CENTER_HORIZONTAL becomes LEFT. A sticker already at LEFT, or at any other
                // gravity value, is left unchanged, but the listener is still notified.
                if (textSticker.getHorTextGravity() == Gravity.RIGHT)
                    textSticker.setHorTextGravity(Gravity.CENTER_HORIZONTAL);
                else if (textSticker.getHorTextGravity() == Gravity.CENTER_HORIZONTAL)
                    textSticker.setHorTextGravity(Gravity.LEFT);

                if (listener != null) listener.onUpdateTextStyle();
            }
        });
        //bg_align_right
        bgRightButton = findViewById(R.id.btn_bg_align_right);
        bgRightButton.setRotation(90);
        bgRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the left button: LEFT becomes CENTER_HORIZONTAL, and CENTER_HORIZONTAL
                // becomes RIGHT; RIGHT stays as it is.
                if (textSticker.getHorTextGravity() == Gravity.LEFT)
                    textSticker.setHorTextGravity(Gravity.CENTER_HORIZONTAL);
                else if (textSticker.getHorTextGravity() == Gravity.CENTER_HORIZONTAL)
                    textSticker.setHorTextGravity(Gravity.RIGHT);
                if (listener != null) listener.onUpdateTextStyle();
            }
        });
        //bg_align_top
        bgTopButton = findViewById(R.id.btn_bg_align_top);
        bgTopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Vertical stepping: BOTTOM becomes CENTER_VERTICAL, then CENTER_VERTICAL becomes
                // TOP; at TOP nothing changes.
                if (textSticker.getVerTextGravity() == Gravity.BOTTOM)
                    textSticker.setVerTextGravity(Gravity.CENTER_VERTICAL);
                else if (textSticker.getVerTextGravity() == Gravity.CENTER_VERTICAL)
                    textSticker.setVerTextGravity(Gravity.TOP);
                if (listener != null) listener.onUpdateTextStyle();
            }
        });
        //bg_align_bottom
        bgBottomButton = findViewById(R.id.btn_bg_align_bottom);
        bgBottomButton.setRotation(180);
        bgBottomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // BOTTOM is reached in two clicks from TOP, going through CENTER_VERTICAL.
                if (textSticker.getVerTextGravity() == Gravity.TOP)
                    textSticker.setVerTextGravity(Gravity.CENTER_VERTICAL);
                else if (textSticker.getVerTextGravity() == Gravity.CENTER_VERTICAL)
                    textSticker.setVerTextGravity(Gravity.BOTTOM);
                if (listener != null) listener.onUpdateTextStyle();
            }
        });
        //btn_text_align_left
        txtLeftButton = findViewById(R.id.btn_text_align_left);
        txtLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the gravity buttons, these buttons call updateTextStyle on the sticker
                // themselves before the selection highlight is refreshed.
                textSticker.setTextAlign(TextDrawer.TEXTALIGN.LEFT);
                textSticker.updateTextStyle();
                // Reads the alignment back from the sticker, so exactly one of the three buttons
                // ends up selected.
                updateTxtAlignButton();
                if (listener != null) listener.onUpdateTextStyle();
            }
        });
        //btn_text_align_center
        txtCenterButton = findViewById(R.id.btn_text_align_center);
        txtCenterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textSticker.setTextAlign(TextDrawer.TEXTALIGN.CENTER);
                textSticker.updateTextStyle();
                updateTxtAlignButton();
                if (listener != null) listener.onUpdateTextStyle();
            }
        });
        //btn_text_align_right
        txtRightButton = findViewById(R.id.btn_text_align_right);
        txtRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textSticker.setTextAlign(TextDrawer.TEXTALIGN.RIGHT);
                textSticker.updateTextStyle();
                updateTxtAlignButton();
                if (listener != null) listener.onUpdateTextStyle();
            }
        });


    }

    /**
     * The word label uses integer division, so a progress of 25 shows "2" while the sticker
     * receives 2.5 dip.
     */
    private void updateTexts() {
        lineText.setText(lineBar.getProgress() + "");
        wordText.setText((wordBar.getProgress() / 10) + "");
    }

    /**
     * If the alignment is not LEFT, RIGHT or CENTER, the buttons keep their previous selected
     * state.
     */
    private void updateTxtAlignButton() {
        if (textSticker.getTextAlign() == TextDrawer.TEXTALIGN.LEFT) {
            txtLeftButton.setSelected(true);
            txtRightButton.setSelected(false);
            txtCenterButton.setSelected(false);
        } else if (textSticker.getTextAlign() == TextDrawer.TEXTALIGN.RIGHT) {
            txtLeftButton.setSelected(false);
            txtRightButton.setSelected(true);
            txtCenterButton.setSelected(false);
        } else if (textSticker.getTextAlign() == TextDrawer.TEXTALIGN.CENTER) {
            txtLeftButton.setSelected(false);
            txtRightButton.setSelected(false);
            txtCenterButton.setSelected(true);
        }
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setBaseTextEditListener(AnimTextStyleView.AnimTextStyleListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the sticker's spacing into the bars, then installs the bar listeners. Earlier bar
     * listeners are detached first, so loading the values neither writes them back nor
     * notifies the listener.
     */
    public void setTextSticker(final AnimTextSticker textSticker) {
        this.textSticker = textSticker;
        wordBar.setOnSeekBarChangeListener(null);
        lineBar.setOnSeekBarChangeListener(null);
        // Converts the pixel offset to dips and multiplies by ten to fit the tenths scale. For
        // example, 2.5 dip of spacing gives a progress of 25, rounded as px2dip rounds.
        wordBar.setProgress(DensityUtil.px2dip(getContext(), textSticker.getTextSpaceOffset() * 10));
        lineBar.setProgress(DensityUtil.px2dip(getContext(), textSticker.getLineSpaceOffset()));
        // Refreshes the labels by hand, because the listeners detached above did not fire when the
        // progress was set.
        updateTexts();
        updateTxtAlignButton();
        wordBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textSticker != null) {
                    // Divides by 10.0f so the tenth survives: a progress of 25 is sent to dip2px
                    // as 2.5.
                    textSticker.setTextSpaceOffset(DensityUtil.dip2px(getContext(), wordBar.getProgress() / 10.0f));
                    textSticker.updateTextStyle();
                }
                updateTexts();
                if (listener != null) listener.onUpdateTextStyle();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        lineBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textSticker != null) {
                    // Line spacing uses the progress directly as dips, so a progress of 12 becomes
                    // dip2px(12) pixels.
                    textSticker.setLineSpaceOffset(DensityUtil.dip2px(getContext(), lineBar.getProgress()));
                    textSticker.updateTextStyle();
                }
                updateTexts();
                if (listener != null) listener.onUpdateTextStyle();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
