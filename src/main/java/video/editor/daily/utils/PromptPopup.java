/*
 * Shows a one-line tip bubble, with an optional arrow above or below the text, placed relative to
 * an anchor view and closed automatically after a delay. The constructor builds one PopupWindow
 * that both show methods reuse, and any show call made while it is visible is ignored. Each show
 * method sets the arrows and text, asks a calculatePopWindowPos overload for screen coordinates,
 * and posts a delayed dismiss on the shared handler. hidePopup cancels those pending dismisses and
 * closes the bubble at once.
 */
package video.editor.daily.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.activity.SysConfig;
import video.editor.daily.application.RightVideoApplication;

public class PromptPopup {

    private View popView;
    private View topView;
    private View bottomView;
    private TextView textView;
    private PopupWindow mPopupWindow;
    /**
     * Bound to the Looper of the thread that constructs the popup, so the delayed dismiss tasks
     * run on that thread.
     */
    private Handler handler = new Handler();

    public PromptPopup(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        popView = inflater.inflate(R.layout.view_prompt_popup,null);

        textView = (TextView) popView.findViewById(R.id.text_view);
        textView.setTypeface(RightVideoApplication.TextFont);
        topView = popView.findViewById(R.id.top_arrow);
        bottomView = popView.findViewById(R.id.bottom_arrow);
        // The 400px starting width is replaced by WRAP_CONTENT a few lines below, so the bubble
        // sizes itself to its text.
        mPopupWindow = new PopupWindow(popView,400,LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same as the full overload, with the bubble closing after 3200 ms.
     */
    public void showPopup(View anchor, boolean top, boolean bottom, int stringID, int dy){
        this.showPopup(anchor,top,bottom,stringID,dy, 3200);
    }

    /**
     * top and bottom show or hide the arrow views, dy sets the vertical placement described in
     * calculatePopWindowPos, and delay is the time in ms before auto-dismiss. While the bubble is
     * visible the call does nothing, so a second tip never replaces the first.
     */
    public void showPopup(final View anchor, boolean top, boolean bottom, int stringID, int dy, long delay){
        if(!mPopupWindow.isShowing()) {
            if (top) {
                topView.setVisibility(View.VISIBLE);
            } else {
                topView.setVisibility(View.GONE);
            }
            if (bottom) {
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
            }
            textView.setText(stringID);
            int[] pos = calculatePopWindowPos(anchor, dy);
            mPopupWindow.setAnimationStyle(R.style.pop_animation);
            mPopupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, pos[0], pos[1]);

            // The task checks isShowing because hidePopup may already have closed the bubble; an
            // exception from dismiss is logged and not rethrown.
            handler.postDelayed(() -> {
                if (mPopupWindow.isShowing()) {
                    try {
                        mPopupWindow.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, delay);
        }
    }

    /**
     * Makes the edit_prompt_icons row of the inflated layout visible; nothing here hides it again,
     * so it shows for every later tip from this instance.
     */
    public void setShowEidtIcons(){
        popView.findViewById(R.id.edit_prompt_icons).setVisibility(View.VISIBLE);
    }

    /**
     * Like showPopup, but the bubble is centred on the absolute screen x dx instead of on the
     * anchor, and it always closes after 3000 ms.
     */
    public void showLeftPopup(final View anchor, boolean top, boolean bottom, int stringID, int dx, int dy){
        if(!mPopupWindow.isShowing()) {
            if (top) {
                topView.setVisibility(View.VISIBLE);
            } else {
                topView.setVisibility(View.GONE);
            }
            if (bottom) {
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
            }
            textView.setText(stringID);
            int[] pos = calculatePopWindowPos(anchor, dx, dy);
            mPopupWindow.setAnimationStyle(R.style.pop_animation);
            mPopupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, pos[0], pos[1]);

            handler.postDelayed(() -> {
                if (mPopupWindow.isShowing()) {
                    try {
                        mPopupWindow.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 3000);
        }
    }

    public void hidePopup(){
        // Passing null removes every pending auto-dismiss on this handler, so an old timer cannot
        // close a bubble that is shown later.
        handler.removeCallbacksAndMessages(null);
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            try{
                mPopupWindow.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the top-left screen position for showAtLocation, centring the bubble horizontally on
     * the anchor and placing it vertically from the anchor's top edge.
     */
    private int[] calculatePopWindowPos(final View anchor, final int dy) {
        final int[] pos = new int[2];
        final int windowPos[] = new int[2];
        final int screenWidth;
        final int screenHeight;
        final int windowHeight;
        final int windowWidth;
        screenHeight = DensityUtil.getScreenHeight(anchor.getContext());
        screenWidth = DensityUtil.getScreenWidth(anchor.getContext());
        // Measuring first gives the bubble's size for the current text and arrows before it
        // appears.
        popView.measure(screenWidth,screenHeight);
        windowHeight = popView.getMeasuredHeight();
        windowWidth = popView.getMeasuredWidth();
        anchor.getLocationOnScreen(windowPos);
        // Left edge that puts the bubble's centre on the anchor's midpoint. For example, an anchor
        // at x=100 and 80 wide, with a bubble 300 wide, gives 100+40-150 = -10.
        int dx = windowPos[0] + anchor.getWidth() / 2 - windowWidth / 2;

        // Keep the bottom arrow pointing at the anchor's center when the popup hits a screen edge
        int bottomArrowSize = DensityUtil.dip2px(anchor.getContext(),10.0F);
        if(dx < 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bottomArrowSize, bottomArrowSize);
            // The margin assumes the bubble sits flush with the left screen edge, so the arrow's
            // left margin is the anchor centre minus half the arrow. With centre 140 and a 30px
            // arrow this gives 125.
            params.leftMargin = windowPos[0] + anchor.getWidth() / 2 - bottomArrowSize / 2;
            bottomView.setLayoutParams(params);
        }else if(dx + windowWidth > screenWidth){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bottomArrowSize, bottomArrowSize);
            // The anchor centre lies screenWidth minus centre from the right edge, so from the
            // bubble's left edge it is windowWidth minus that distance. For a screen 1080 wide,
            // centre 1040, bubble 300 and arrow 30: 300-40-15 = 245.
            params.leftMargin =  windowWidth - (screenWidth - (windowPos[0] + anchor.getWidth() / 2)) - bottomArrowSize / 2;
            bottomView.setLayoutParams(params);
        }else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bottomArrowSize, bottomArrowSize);
            params.gravity = Gravity.CENTER;
            bottomView.setLayoutParams(params);
        }

        pos[0] =  dx;
        // A negative dy puts the bubble's top |dy| below the anchor's top; otherwise the bubble's
        // bottom sits dy above the anchor's top. With the anchor top at 500 and a bubble 120 high,
        // dy=-20 gives 520 and dy=20 gives 360.
        if(dy < 0){
            pos[1] = windowPos[1] - dy;
        }else {
            pos[1] = windowPos[1] - windowHeight - dy;
        }
        // On notch screens the bubble is raised by a further 30dp.
        if (SysConfig.isNotchScreen){
            pos[1] = pos[1] - DensityUtil.dip2px(anchor.getContext(),30.0F);
        }

        return pos;
    }

    /**
     * Overload for showLeftPopup. dx is an absolute screen x that becomes the bubble's centre, and
     * the anchor supplies only its top. The arrow is always centred, and dy is added, so a
     * positive value moves the bubble down. For example, dx=540 and a bubble 300 wide give a left
     * edge of 390.
     */
    private int[] calculatePopWindowPos(final View anchor, final int dx , final int dy) {
        final int[] pos = new int[2];
        final int windowPos[] = new int[2];
        final int screenWidth;
        final int screenHeight;
        final int windowHeight;
        final int windowWidth;
        screenHeight = DensityUtil.getScreenHeight(anchor.getContext());
        screenWidth = DensityUtil.getScreenWidth(anchor.getContext());
        popView.measure(screenWidth,screenHeight);
        windowHeight = popView.getMeasuredHeight();
        windowWidth = popView.getMeasuredWidth();
        anchor.getLocationOnScreen(windowPos);
        int wdx = dx - windowWidth / 2;

        int bottomArrowSize = DensityUtil.dip2px(anchor.getContext(),10.0F);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bottomArrowSize, bottomArrowSize);
        params.gravity = Gravity.CENTER;
        bottomView.setLayoutParams(params);

        pos[0] =  wdx;
        pos[1] = windowPos[1] - windowHeight + dy;

        if (SysConfig.isNotchScreen){
            pos[1] = pos[1] - DensityUtil.dip2px(anchor.getContext(),30.0F);
        }

        return pos;
    }

}
