/*
 * Row of small dot views, one per page; the dot for the current page is the only one whose
 * selected state is cleared.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;

public class HomeDraftsTabStrip extends LinearLayout{
    private List<View> tabList = new ArrayList<>();
    public HomeDraftsTabStrip(Context context) {
        super(context);
    }
    /**
     * Each dot is 5dp square with a 1dp margin on both sides, so neighbouring dots sit 2dp apart.
     * tabList keeps the dots in the same order as the child views.
     */
    private void addWhiteDotView(){
        View view = new View(getContext());
        view.setBackground(getContext().getResources().getDrawable(R.drawable.shape_home_drafts_tab_dot_selector));
        int size = DensityUtil.dip2px(getContext(), 5.0F);
        int margin = DensityUtil.dip2px(getContext(), 1.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size,size);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        addView(view,layoutParams);
        tabList.add(view);
    }
    /**
     * Rebuilds the strip from scratch; a pageSize of 0 leaves it empty.
     */
    public void initialize(int pageSize){
        removeAllViews();
        if(tabList.size() > 0){
            tabList.clear();
        }
        for (int i = 0;i< pageSize;i++){
            addWhiteDotView();
        }
        selectTap(0);
    }
    public void selectTap(int index){
        // Every dot is marked selected first. An out-of-range index, such as 4 with four dots,
        // returns below and leaves all dots selected.
        for (View tab:tabList){
            tab.setSelected(true);
        }
        if(index < 0 || index>=tabList.size()){
            return;
        }
        tabList.get(index).setSelected(false);
    }

    public HomeDraftsTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
