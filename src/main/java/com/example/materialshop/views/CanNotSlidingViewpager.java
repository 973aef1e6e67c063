/*
 * A ViewPager whose swipe paging can be switched off; while the flag is false it neither
 * intercepts nor handles touches, but page changes made in code still work.
 */
package com.example.materialshop.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * setScrollble(false) 时手指不能左右滑动翻页，只能由代码切换。
 */
public class CanNotSlidingViewpager extends ViewPager {

    private boolean scrollble = true;

    public CanNotSlidingViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: with paging off the superclass is never asked, so touches stay with the
        // child views.
        return scrollble && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here makes the pager ignore drag gestures.
        return scrollble && super.onTouchEvent(ev);
    }
}
