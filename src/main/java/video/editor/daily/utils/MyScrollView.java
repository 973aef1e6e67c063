/*
 * Keeps child views in the top 60dp of the content from losing their touch gestures to scrolling,
 * while gestures that start lower down scroll the view as usual.
 */
package video.editor.daily.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import mobi.alriro.lib.sysutillib.DensityUtil;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context,AttributeSet attrs){
        super(context,attrs);

    }

    // Touches within the top 60dp of the content are never intercepted
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // getY is relative to the view, so adding getScrollY turns it into an offset in the
        // content; the 60dp band therefore scrolls away with the content.
        if (ev.getY()+this.getScrollY() > DensityUtil.dip2px(this.getContext(),60.0F)) {
            return super.onInterceptTouchEvent(ev);
        } else
            return false;
    }
}
