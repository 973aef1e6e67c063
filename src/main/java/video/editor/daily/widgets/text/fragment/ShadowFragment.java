/*
 * Edits the text shadow of one AnimTextSticker through a direction bar with one dot per step, a
 * none toggle, a glow toggle and a color strip. Both the shadow's on/off state and its direction
 * live in its SHADOWALIGN value, while the glow is encoded in the shadow radius. Each handler
 * writes to the sticker, resyncs the buttons either through updateButtons or directly, and calls
 * onUpdateTextStyle. Most handlers also report shadow on/off to selectListener. initView loads the
 * current direction and color before attaching the direction listener.
 */
package video.editor.daily.widgets.text.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.lib.instatextview.text.TextDrawer;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.widgets.AnimTextStyleView;
import video.editor.daily.widgets.text.ColorItemHeadView;
import video.editor.daily.widgets.text.TextColorSelectView;

public class ShadowFragment extends Fragment {

    private SeekBar directionBar;

    private TextColorSelectView colorSelectView;
    private View noneButton,lightButton;

    private LinearLayout dotLayout;

    private AnimTextSticker textSticker;
    private ColorItemHeadView.OnItemValumeChangeSelectListener selectListener;
    private int position;

    private AnimTextStyleView.AnimTextStyleListener listener;

    /**
     * Adds max + 1 equal-weight cells, one per progress value from 0 to max, each with a 4 dp dot
     * centered in it; a max of 4 gives 5 dots. It reads getMax, so directionBar must already be
     * found.
     */
    private void addDot(){
        for (int i=0;i<=directionBar.getMax();i++){
            FrameLayout frameLayout=new FrameLayout(getContext());
            ImageView dot=new ImageView(getContext());
            dot.setImageResource(R.drawable.shape_seekbar_font_size_dot);
            int p=DensityUtil.dip2px(getContext(),4);
            FrameLayout.LayoutParams flp=new FrameLayout.LayoutParams(p,p);
            flp.gravity= Gravity.CENTER;
            frameLayout.addView(dot,flp);
            LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            llp.weight=1;
            dotLayout.addView(frameLayout,llp);
        }
    }

    private void initView(View view) {
        colorSelectView=view.findViewById(R.id.view_color_select);
        directionBar=view.findViewById(R.id.shadow_direction_bar);
        noneButton=view.findViewById(R.id.btn_text_shadow_none);
        lightButton=view.findViewById(R.id.btn_text_shadow_light);
        dotLayout=view.findViewById(R.id.shadow_dot_ll);
        TextView txt_out_line_title = view.findViewById(R.id.txt_shadow_direction);
        txt_out_line_title.setTypeface(RightVideoApplication.TextFont);
        noneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (textSticker.getShadowAlign()== TextDrawer.SHADOWALIGN.NONE){
                    // Progress p maps to the constant at ordinal p + 1, skipping the first one, so
                    // progress 0 selects values()[1]. Turning the shadow on therefore restores the
                    // direction the bar shows.
                    textSticker.setPaintShadowLayer(TextDrawer.SHADOWALIGN.values()[directionBar.getProgress()+1]);
                    // Selected means a shadow is present, the inverse of the button's name.
                    noneButton.setSelected(true);
                }else {
                    textSticker.setPaintShadowLayer(TextDrawer.SHADOWALIGN.NONE);
                    noneButton.setSelected(false);
                }
                colorSelectView.setNoneSelect(!noneButton.isSelected());
                colorSelectView.invalidate();
                selectListener.onItemValumeChage(position,noneButton.isSelected());
                if (null != listener) {
                    listener.onUpdateTextStyle();
                }
            }
        });
        lightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // a radius of 0.001 marks the glow as off
                if (textSticker.getRadiusShadow()==0.001f){
                    // Turning the glow on uses a 2 dp radius in pixels. The off test compares
                    // against the same 0.001f literal that is stored, so the exact float match
                    // holds.
                    textSticker.setRadiusShadow(DensityUtil.dip2px(getContext(),2));
                    lightButton.setSelected(true);
                }else {
                    textSticker.setRadiusShadow(0.001f);
                    lightButton.setSelected(false);
                }
                if (null != listener) {
                    listener.onUpdateTextStyle();
                }
            }
        });
        colorSelectView.setListener(color -> {
            if (textSticker!=null){
                textSticker.setShadowColor(color);
            }

            // Choosing a color also turns an absent shadow on, using the bar's direction.
            if (textSticker.getShadowAlign()== TextDrawer.SHADOWALIGN.NONE){
                textSticker.setPaintShadowLayer(TextDrawer.SHADOWALIGN.values()[directionBar.getProgress()+1]);
            }

            updateButtons();
            if (null != listener) {
                listener.onUpdateTextStyle();
            }
        });
        addDot();
        updateButtons();
        // ordinal - 1 reverses the progress + 1 mapping: a shadow at ordinal 3 puts the bar at 2.
        // With no shadow, the bar keeps its layout position.
        if (textSticker.getShadowAlign()!= TextDrawer.SHADOWALIGN.NONE){
            directionBar.setProgress(textSticker.getShadowAlign().ordinal()-1);
        }
        // Preselects the palette entry equal to the shadow color. Without a match, the strip keeps
        // its default.
        for (int i = 0; i < TextColorSelectView.colorStrs.length; i++) {
            if (textSticker.getShadowColor() == Color.parseColor(TextColorSelectView.colorStrs[i])) {
                colorSelectView.setSelectPos(i);
                break;
            }
        }

        // Attached after the initial setProgress above, so loading does not write the direction
        // back. Any later move sets a direction and so also turns the shadow on.
        directionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(textSticker!=null){
                    TextDrawer.SHADOWALIGN shadowalign=TextDrawer.SHADOWALIGN.values()[seekBar.getProgress()+1];
                    textSticker.setPaintShadowLayer(shadowalign);
                }
                if (null != listener) {
                    listener.onUpdateTextStyle();
                }
                updateButtons();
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
     * Fields are set directly, not through arguments, so a re-created instance has a null sticker
     * and shows an unwired layout.
     */
    public static ShadowFragment newInstance(AnimTextStyleView.AnimTextStyleListener listener, AnimTextSticker textSticker, int position, ColorItemHeadView.OnItemValumeChangeSelectListener selectListener){
        ShadowFragment fragment=new ShadowFragment();
        fragment.listener=listener;
        fragment.textSticker=textSticker;
        fragment.position=position;
        fragment.selectListener=selectListener;
        return fragment;
    }

    /**
     * Rebuilds both toggles from the sticker and reports shadow on/off. The glow counts as off
     * only at exactly 0.001f, so any other radius selects lightButton.
     */
    private void updateButtons(){
        if (textSticker.getShadowAlign()==TextDrawer.SHADOWALIGN.NONE){
            noneButton.setSelected(false);
            selectListener.onItemValumeChage(position,false);
        }else {
            noneButton.setSelected(true);
            selectListener.onItemValumeChage(position,true);
        }
        colorSelectView.setNoneSelect(!noneButton.isSelected());
        colorSelectView.invalidate();
        if (textSticker.getRadiusShadow()==0.001f){
            lightButton.setSelected(false);
        }else {
            lightButton.setSelected(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_color_item_shadow, container, false);
        if (textSticker==null){
            return view;
        }
        initView(view);
        return view;
    }

}
