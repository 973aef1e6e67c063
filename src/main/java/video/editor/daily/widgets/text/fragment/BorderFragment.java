/*
 * Shows the border options for one AnimTextSticker: a none button that toggles the border, and a
 * color strip that enables it with the picked color. Each change is written straight to the
 * sticker and mirrored in both controls. It is reported to selectListener as (position, border in
 * use) where the handler reaches that call, and followed by onUpdateTextStyle so the style view
 * redraws.
 */
package video.editor.daily.widgets.text.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import mobi.alriro.animtext.AnimTextSticker;

import video.editor.daily.R;
import video.editor.daily.widgets.AnimTextStyleView;
import video.editor.daily.widgets.text.ColorItemHeadView;
import video.editor.daily.widgets.text.TextColorSelectView;

public class BorderFragment extends Fragment {


    private TextColorSelectView borderSelectView;
    private View noneButton;

    private AnimTextSticker textSticker;
    private ColorItemHeadView.OnItemValumeChangeSelectListener selectListener;
    private int position;

    private AnimTextStyleView.AnimTextStyleListener listener;

    private void initView(View view) {
        borderSelectView=view.findViewById(R.id.view_border_select);
        noneButton=view.findViewById(R.id.btn_text_border_none);
        noneButton.setOnClickListener(v -> {
            if (textSticker!=null){
                // Toggling also resets the color to white, so turning the border back on here
                // always shows a white border.
                textSticker.setUseBorder(!textSticker.isUseBorder());
                textSticker.setBorderColor(Color.WHITE);
                // The none button's selected state is the inverse of useBorder: selected means no
                // border.
                noneButton.setSelected(!textSticker.isUseBorder());
                borderSelectView.setNoneSelect(!textSticker.isUseBorder());
                borderSelectView.invalidate();
                selectListener.onItemValumeChage(position,textSticker.isUseBorder());
            }
            if (null != listener) {
                listener.onUpdateTextStyle();
            }
        });
        // Preselects the palette entry equal to the current border color. With no match, the view
        // keeps its default selection.
        for (int i = 0; i < TextColorSelectView.colorStrs.length; i++) {
            if (textSticker.getBorderColor() == Color.parseColor(TextColorSelectView.colorStrs[i])) {
                borderSelectView.setSelectPos(i);
                break;
            }
        }
        noneButton.setSelected(!textSticker.isUseBorder());
        borderSelectView.setNoneSelect(!textSticker.isUseBorder());
        borderSelectView.invalidate();
        // Reports the starting state once, so selectListener learns it before any tap.
        selectListener.onItemValumeChage(position,textSticker.isUseBorder());
        borderSelectView.setListener(color -> {
            if (textSticker!=null){
                // Picking any color turns the border on, even if it was off.
                textSticker.setUseBorder(true);
                noneButton.setSelected(!textSticker.isUseBorder());
                borderSelectView.setNoneSelect(!textSticker.isUseBorder());
                borderSelectView.invalidate();
                textSticker.setBorderColor(color);
            }
            if (null != listener) {
                listener.onUpdateTextStyle();
            }
            selectListener.onItemValumeChage(position,textSticker.isUseBorder());

        });

    }
    /**
     * The arguments go into fields rather than a Bundle. A fragment the framework re-creates
     * therefore has a null textSticker, and onCreateView skips the wiring.
     */
    public static BorderFragment newInstance(AnimTextStyleView.AnimTextStyleListener listener, AnimTextSticker textSticker, int position, ColorItemHeadView.OnItemValumeChangeSelectListener selectListener){
        BorderFragment fragment=new BorderFragment();
        fragment.listener=listener;
        fragment.textSticker=textSticker;
        fragment.position=position;
        fragment.selectListener=selectListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmetn_text_border, container, false);
        if (textSticker==null){
            return view;
        }
        initView(view);
        return view;
    }
}
