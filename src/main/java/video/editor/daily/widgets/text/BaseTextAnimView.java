/*
 * Hosts the animation picker. It loads every resource from the BaseTextAnimManager singleton into
 * a six-column grid. When a cell is tapped, it swaps the sticker's animation for that resource's
 * class over the project's total duration and restyles the sticker. It then tells the style
 * listener to preview the sticker and passes it the animation's name. The sticker and project come
 * in through setters, and both must be set before any tap because the tap handler dereferences
 * them. Setting the sticker also moves the grid's selection to the cell whose class matches the
 * sticker's current animation.
 */
package video.editor.daily.widgets.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.animtext.resources.AnimTextRes;
import mobi.alriro.ffplayerlib.core.VideoProject;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.resources.BaseTextAnimManager;
import video.editor.daily.widgets.AnimTextStyleView;

/**
 文字变色页面
 */
public class BaseTextAnimView extends BaseLayout {

    private AnimTextStyleView.AnimTextStyleListener baseTextEditListener;
    private RecyclerView baseRecyclerView;
    private BaseTextAnimAdapter baseTextAnimAdapter;
    private AnimTextSticker textSticker;
    private VideoProject videoProject;
    public BaseTextAnimView(@NonNull Context context) {
        super(context);
        iniView();
    }


    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_base_text_anim_color, this, true);
        // A click listener, even an empty one, makes the panel consume taps so they do not fall
        // through to views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

         baseRecyclerView=findViewById(R.id.recycler_view);
        TextView textView=findViewById(R.id.text_base);
        textView.setTypeface( RightVideoApplication.TextFont);
        baseRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),6));
        baseRecyclerView.setNestedScrollingEnabled(false);
        BaseTextAnimManager textAnimManager=BaseTextAnimManager.getInstance(getContext());

        List<AnimTextRes> list=new ArrayList<>();
        for (int i=0;i<textAnimManager.getCount();i++){
            // Each entry is cast to AnimTextRes, so every resource the manager returns here must
            // be of that type.
            list.add((AnimTextRes) textAnimManager.getRes(i));
        }
       baseTextAnimAdapter=new BaseTextAnimAdapter(getContext(),list);
        baseRecyclerView.setAdapter(baseTextAnimAdapter);
        // The listener field is already set at this point, because field initializers run before
        // the constructor body that calls iniView.
        baseTextAnimAdapter.setListener(listener);

    }
    private BaseTextAnimAdapter.BaseTextAnimAdapterListener listener=new BaseTextAnimAdapter.BaseTextAnimAdapterListener() {
        @Override
        public void onSelectAnim(AnimTextRes animTextRes) {
            textSticker.changeAnimation(animTextRes.getAnimClass(),videoProject.getTotalDuration());
            textSticker.updateTextStyle();
            if (baseTextEditListener != null) {

                baseTextEditListener.onStartPreviewAnim(textSticker, false,animTextRes);
                baseTextEditListener.onClickAnimt(animTextRes.getName());
            }

        }
    };
    /*
    设置文字编辑参数
     */
    public void setBaseTextEditListener(AnimTextStyleView.AnimTextStyleListener baseTextEditListener) {

        this.baseTextEditListener = baseTextEditListener;
    }

    public void setTextSticker(AnimTextSticker textSticker) {
        this.textSticker = textSticker;
        baseTextAnimAdapter.setSelectedSticker(textSticker);
    }

    public void setVideoProject(VideoProject videoProject) {

        this.videoProject = videoProject;
    }

    public BaseTextAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }
}
