/*
 * Hosts the font picker as a three-column grid backed by TextFontAdapter. Each position maps to
 * the typeface at the same index in InstaTextView's font list. Tapping a font applies it to the
 * sticker, records it in EventManager, restyles the sticker and notifies the style listener.
 * Setting a sticker selects its current font and scrolls to it. Refreshing the list reloads the
 * adapter and falls back to the font at index 2.
 */
package video.editor.daily.widgets.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.lib.instatextview.textview.InstaTextView;

import video.editor.daily.R;
import video.editor.daily.event.EventManager;
import video.editor.daily.widgets.AnimTextStyleView;

/**
 * 字体对应页面
 */
public class BaseTextFontView extends BaseLayout {
    private RecyclerView fontList;
    private TextFontAdapter fontAdapter;
    private GridLayoutManager gridLayoutManager;
    private AnimTextStyleView.AnimTextStyleListener listener;
    private AnimTextSticker textSticker;
    public BaseTextFontView(@NonNull Context context) {
        super(context);
        iniView();
    }


    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_base_text_font_color, this, true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        fontList=findViewById(R.id.recycler_view);
       gridLayoutManager=new GridLayoutManager(getContext(),3);
       fontList.setLayoutManager(gridLayoutManager);

       fontAdapter=new TextFontAdapter(getContext(),this);
       fontList.setAdapter(fontAdapter);
       fontAdapter.setOnItemPositionListener(position -> {
           // Relies on the adapter's positions lining up with getTfList, and on a sticker having
           // been set before any tap.
           textSticker.setTypeface(InstaTextView.getTfList().get(position));
           EventManager.getEventManagerInstance().setAnimTypeface(InstaTextView.getTfList().get(position));
           textSticker.updateTextStyle();

           if (listener != null) {
               listener.onUpdateTextStyle();
           }

       });
    }
    /*
    设置文字编辑参数
     */
    public void setBaseTextEditListener(AnimTextStyleView.AnimTextStyleListener listener) {

        this.listener = listener;
    }

    public void setTextSticker(AnimTextSticker textSticker) {
        this.textSticker = textSticker;
        // The index also counts null entries, so it stays aligned with the adapter's positions
        // even when some typefaces are missing.
        int i=0;
        for (Typeface typeface:InstaTextView.getTfList()){


            if(typeface!=null) {
                // Compared by identity, so only the exact Typeface object held in the list
                // matches; a font not in the list leaves the selection as it was.
                if (textSticker.getTypeface() == typeface){
                    //选中这个字体并刷新
                    fontAdapter.setSelection(i);
                    gridLayoutManager.scrollToPosition(fontAdapter.getSelectionItem());
                }
        }

            i++;
        }

    }


    /*
    刷新字体列表
     */
    public void refreshFontList() {
        //刷新字体列表
       if(fontAdapter!=null){
        fontAdapter.refreshData();
        //设置默认选中位置2之后更新状态
        if(fontAdapter.getItemCount()>0) {
            // Index 2 is the default, so the font list needs at least three entries and a sticker
            // must already be set.
            fontAdapter.setSelection(2);
            textSticker.setTypeface(InstaTextView.getTfList().get(2));

            textSticker.updateTextStyle();


            if (listener != null) {
                listener.onUpdateTextStyle();
            }

        }
       }

    }

    public BaseTextFontView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }
}
