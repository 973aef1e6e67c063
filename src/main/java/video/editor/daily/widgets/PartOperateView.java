/*
 * Builds a horizontal, scrollable bar of clip actions (split, delete, copy) plus optional tab
 * buttons, and reports taps to a PartOperateListener with the TimelinePart last passed to setPart.
 * Each part-operation button sits in buttons, and its listener sits at the same index in
 * buttonListeners, so the bar can detach listeners and later reattach them. Tapping a tab selects
 * it through selectButton, which greys and disables the operation buttons and turns the done icon
 * yellow. Tapping the same tab again, or tapping done, restores them. Tab taps are debounced for
 * 500 ms through a shared flag and a Handler, and setCutEnable switches the split button between
 * active and disabled.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.player.PlayerConfig;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

/**
 * 片段操作View
 */

public class PartOperateView extends FrameLayout {
    /**
     * Normal label colour; a selected tab switches to textSelectColor, and a disabled operation
     * button switches to a translucent colour.
     */
    protected int textColor = Color.parseColor("#DCDCDC");
    /**
     * Buttons added through addAPartOperationButton, in the order added; hideOperateButtons and
     * showOperateButtons walk this list.
     */
    protected List<View> buttons;
    /**
     * Listeners appended by addAButton; showOperateButtons finds a button's listener by that
     * button's index in buttons, so both lists must keep the same order and length.
     */
    protected List<OnClickListener> buttonListeners;
    private LinearLayout linearLayout;
    /**
     * Selectable tabs from addAButtonTab and addVolumeButton; selectButton recolours every entry
     * on each change.
     */
    private List<View> buttonTabs;
    private HorizontalScrollView bottomScroll;
    private ImageView doneImage;
    private View splitButton;
    private ImageView splitImageButton;
    private View deleteButton;
    private View moveButton;
    private View copyButton;
    /**
     * Currently selected tab, or null while the operation buttons are active; it drives both the
     * toggle in selectButton and what the done button does.
     */
    private View selectTab;
    private View doneButton;
    private int textSelectColor = Color.parseColor("#FFCF18");
    /**
     * Whether splitting is enabled; while it is false, showOperateButtons leaves the split button
     * without a listener.
     */
    private boolean isCut=true;
    /**
     * Bound to the looper of the thread that constructs the view; used for the 500 ms debounce
     * reset and to run setCutEnable's view changes on that thread.
     */
    private Handler handler=new Handler();
    TimelinePart part;
    /**
     * Width in pixels of one button slot, set by updateButtonWidth; it stays 0 until then, so
     * autoMoveToPosition always scrolls to x = 0 before the first update.
     */
    private float buttonSize;
    //按钮点击事件有效;防止快速点击
    private boolean clickValid=true;

    public PartOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    public PartOperateView(Context context) {
        super(context);
        iniView();
    }

    /**
     * Weight 1 makes the added buttons share the row's width equally. Afterwards copyButton is
     * moved back to the end, so copy stays the last item: after split, delete, copy, adding a tab
     * gives split, delete, tab, copy. While iniView is still creating copy itself, copyButton is
     * null, so nothing moves.
     */
    private void addButtonToLayout(View button) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        linearLayout.addView(button, params);
        if(copyButton!=null && copyButton!=button){
            linearLayout.removeView(copyButton);
            linearLayout.addView(copyButton);
        }
    }

    /**
     * Returns true at most once per 500 ms. The first tap clears clickValid and posts a reset; a
     * second tap 200 ms later returns false and is ignored, while a tap at 600 ms passes.
     */
    private boolean checkClickValid(){
        if(clickValid){
            clickValid=false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickValid=true;
                }
            },500);
            return  true;
        }
        return false;
    }

    /**
     * Inflates the bar, wires the done button and creates the split, delete and copy buttons in
     * that order, then shows them as active. The three lists must exist before the add* calls,
     * because those calls append to them.
     */
    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_part_operate, this, true);

        // An empty listener makes the root clickable, so taps on the bar's gaps are consumed here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        bottomScroll = (HorizontalScrollView) findViewById(R.id.base_text_bar_scroll);
        linearLayout = (LinearLayout) findViewById(R.id.buttons_layout);

        doneButton = findViewById(R.id.btn_done);
        doneImage = (ImageView) findViewById(R.id.img_done);
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs the tab's own handler, which normally calls its listener and
                // toggles selectTab to null. selectButton then receives null, which matches the
                // null selectTab and simply clears again. If the debounce rejected the tab click,
                // selectTab is unchanged, and selectButton deselects it without calling the tab's
                // listener.
                if (PartOperateView.this.selectTab != null) {
                    PartOperateView.this.selectTab.performClick();
                    selectButton(PartOperateView.this.selectTab);
                } else {
                    // With no tab selected, the tap is passed on as onBack.
                    if (partOperateListener != null) {
                        partOperateListener.onBack();
                    }
                }
            }
        });

        buttonTabs = new ArrayList<>();
        buttons = new ArrayList<>();
        buttonListeners = new ArrayList<>();

        splitButton = addAPartOperationButton(R.drawable.btn_part_split_selector, R.string.key_frame_split, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (partOperateListener != null) {
                    partOperateListener.onSplit(part);
                }
            }
        });
        // Kept so setCutEnable can swap the split icon between its active and disabled drawables.
        splitImageButton = splitButton.findViewById(R.id.image_view);

        deleteButton = addAPartOperationButton(R.drawable.btn_edit_delete_selector, R.string.key_frame_delete, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (partOperateListener != null) {
                    partOperateListener.onDelete(part);
                }
            }
        });
        ImageView deleteImage = (ImageView) deleteButton.findViewById(R.id.image_view);
        int pa = DensityUtil.dip2px(getContext(), 1.0f);
        deleteImage.setPadding(pa, pa, pa, pa);

        copyButton = addAPartOperationButton(R.drawable.btn_edit_copy_selector, R.string.key_frame_copy, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (partOperateListener != null) {
                    partOperateListener.onCopy(part);
                }
            }
        });
        ImageView copyImg = (ImageView) copyButton.findViewById(R.id.image_view);
        copyImg.setPadding(0, DensityUtil.dip2px(getContext(), 1.0f), 0, 0);
        // Attaches each operation button's listener from buttonListeners and applies the normal
        // colours; selectButton restores this same state on deselect.
        showOperateButtons();
    }

    /**
     * Passing the tab that is already selected, or null when none is, deselects every tab,
     * re-enables the operation buttons and restores the normal done icon. Any other tab becomes
     * the only selected one and turns textSelectColor, while the operation buttons are greyed and
     * lose their listeners and the done icon turns yellow.
     */
    private void selectButton(View selectButton) {
        if (selectButton == selectTab) {
            for (View buttonTab : buttonTabs) {
                buttonTab.setSelected(false);
                ((TextView) buttonTab.findViewById(R.id.text_view)).setTextColor(textColor);
                // Tabs from addVolumeButton carry a top_text_view; the plain tab layout may have
                // none, hence the null check.
                TextView textView2 = (TextView) buttonTab.findViewById(R.id.top_text_view);
                if (textView2 != null) {
                    textView2.setTextColor(textColor);
                }
            }
            showOperateButtons();
            doneImage.setImageResource(R.drawable.btn_ok_selector);
            this.selectTab = null;
        } else {
            this.selectTab = selectButton;
            for (View buttonTab : buttonTabs) {
                if (buttonTab == selectButton) {
                    buttonTab.setSelected(true);
                    ((TextView) buttonTab.findViewById(R.id.text_view)).setTextColor(textSelectColor);
                    TextView textView2 = (TextView) buttonTab.findViewById(R.id.top_text_view);
                    if (textView2 != null) {
                        textView2.setTextColor(textSelectColor);
                    }
                } else {
                    buttonTab.setSelected(false);
                    ((TextView) buttonTab.findViewById(R.id.text_view)).setTextColor(textColor);
                    TextView textView2 = (TextView) buttonTab.findViewById(R.id.top_text_view);
                    if (textView2 != null) {
                        textView2.setTextColor(textColor);
                    }
                }
            }
            hideOperateButtons();
            doneImage.setImageResource(R.drawable.btn_ok_yellow_selector);
        }
    }

    /**
     * Inflates one icon-and-label cell and adds it to the row. Its listener always goes into
     * buttonListeners, but the view goes into buttons only when called through
     * addAPartOperationButton.
     */
    public View addAButton(int imgId, int textId, OnClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.item_view_part_operate, null, false);
        ((ImageView) frameLayout.findViewById(R.id.image_view)).setImageResource(imgId);
        TextView textView = (TextView) frameLayout.findViewById(R.id.text_view);
        textView.setText(textId);
        textView.setTypeface(RightVideoApplication.TextFont);
        textView.setTextColor(textColor);
        frameLayout.setOnClickListener(listener);
        buttonListeners.add(listener);
        addButtonToLayout(frameLayout);
        return frameLayout;
    }

    /**
     * Like addAButton, but the cell is a selectable tab. Its click is debounced, and only when a
     * listener exists is that listener called and the tab toggled through selectButton. With a
     * null listener the tab never becomes selected.
     */
    public View addAButtonTab(int imgId, int textId, final OnClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.item_view_part_operate, null, false);
        ((ImageView) frameLayout.findViewById(R.id.image_view)).setImageResource(imgId);
        TextView textView = (TextView) frameLayout.findViewById(R.id.text_view);
        textView.setText(textId);
        textView.setTypeface(RightVideoApplication.TextFont);
        frameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!checkClickValid()){
                    return;
                }

                if (listener != null) {
                    listener.onClick(v);
                    selectButton(v);
                }
            }
        });

        addButtonToLayout(frameLayout);
        buttonTabs.add(frameLayout);
        return frameLayout;
    }

    /**
     * Registering the cell in buttons is what makes it grey out and lose its listener while a tab
     * is selected.
     */
    public View addAPartOperationButton(int imgId, int textId, OnClickListener listener) {
        View button = addAButton(imgId, textId, listener);
        buttons.add(button);
        return button;
    }

    /**
     * A tab whose upper line shows the text top instead of an icon. It gets a fixed 50 dp width
     * instead of weight, with the density taken from PlayerConfig.context. It is added directly to
     * the row, so copyButton is not moved behind it.
     */
    public View addVolumeButton(String top, int textId, final OnClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.item_view_part_operate_text, null, false);
        TextView textView = (TextView) frameLayout.findViewById(R.id.top_text_view);
        textView.setText(top);

        TextView textView2 = (TextView) frameLayout.findViewById(R.id.text_view);
        textView2.setText(textId);
        textView2.setTypeface(RightVideoApplication.TextFont);

        frameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!checkClickValid()){
                    return;
                }

                if (listener != null) {
                    listener.onClick(v);
                    selectButton(v);
                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(PlayerConfig.context, 50), ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.addView(frameLayout, params);
        buttonTabs.add(frameLayout);
        return frameLayout;
    }

    /**
     * 滚动使指定某个分层到指定位置
     *
     * @param selectLayer
     */
    public void autoMoveToPosition(int selectLayer) {
        // Puts slot selectLayer at the left edge; for example, slot 3 with buttonSize 163.2 px
        // scrolls to x = 489.
        bottomScroll.scrollTo((int)(selectLayer * buttonSize),0);
    }

    /**
     * Removes every part-operation button and appends them again in the same order, so they end up
     * after any tabs added since.
     */
    public void backwardsPartOperationButtons() {
        for (View button : buttons) {
            linearLayout.removeView(button);
        }
        for (View button : buttons) {
            linearLayout.addView(button);
        }
    }

    /**
     * Runs the done handler: it deselects the current tab, or reports onBack when no tab is
     * selected.
     */
    public void clickDoneButton() {
        doneButton.performClick();
    }

    /**
     * The index is read before either list changes, so the listener removed is the one stored
     * beside copyButton; the view is then removed from buttons and from the row.
     */
    public void delCopyButton() {
        int i = buttons.indexOf(copyButton);
        buttonListeners.remove(i);
        buttons.remove(copyButton);
        linearLayout.removeView(copyButton);
    }

    public void delDeleteButton() {
        int i = buttons.indexOf(deleteButton);
        buttonListeners.remove(i);
        buttons.remove(deleteButton);
        linearLayout.removeView(deleteButton);
    }

    public void delMoveButton() {
        int i = buttons.indexOf(moveButton);
        // Leaves everything unchanged when moveButton is not among buttons.
        if (i < 0) {
            return;
        }
        buttonListeners.remove(i);
        buttons.remove(moveButton);
        linearLayout.removeView(moveButton);
    }

    public void delSplitButton() {
        int i = buttons.indexOf(splitButton);
        buttonListeners.remove(i);
        buttons.remove(splitButton);
        linearLayout.removeView(splitButton);
    }

    /**
     * Greys each operation button, marks it selected (which changes its selector drawable state)
     * and detaches its listener, so taps do nothing while a tab is selected; showOperateButtons
     * undoes all three.
     */
    protected void hideOperateButtons() {
        for (View button : buttons) {
            ((TextView) button.findViewById(R.id.text_view)).setTextColor(Color.parseColor("#4DFFFFFF"));
            button.setSelected(true);
            button.setOnClickListener(null);
        }
    }

    public boolean isSplitButton() {
        if (buttons.indexOf(splitButton) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Posted to the handler, so the view changes run on the handler's thread whatever thread calls
     * this. Views change only when the state flips; calling with false twice greys the icon once.
     * On enable, the listener is attached only when no tab is selected; otherwise the split button
     * waits for showOperateButtons to reattach it.
     */
    public void setCutEnable(final boolean enable){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(PartOperateView.this.isCut!=enable){
                    if(enable){
                        splitImageButton.setImageResource(R.drawable.btn_part_split_selector);
                        if (PartOperateView.this.selectTab == null)
                        splitButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(partOperateListener!=null){
                                    partOperateListener.onSplit(part);
                                }
                            }
                        });
                    }else {
                        splitImageButton.setImageResource(R.mipmap.img_edit_split_none);
                        splitButton.setOnClickListener(null);
                    }
                }
                PartOperateView.this.isCut=enable;
            }
        });
    }

    /**
     * The part passed to every PartOperateListener callback; until this is set, the callbacks
     * receive null.
     */
    public void setPart(TimelinePart part) {
        this.part = part;
    }

    PartOperateListener partOperateListener;

    public void setPartOperateListener(PartOperateListener partOperateListener) {
        this.partOperateListener = partOperateListener;
    }

    protected void showOperateButtons() {
        for (View button : buttons) {
            ((TextView) button.findViewById(R.id.text_view)).setTextColor(textColor);
            button.setSelected(false);
            // The split button stays without a listener while cutting is disabled; every other
            // button gets the listener stored at its own index.
            button.setOnClickListener(button == splitButton && !isCut ? null : buttonListeners.get(buttons.indexOf(button)));
        }
    }

    /**
     * 更新buttonWidth
     */
    public void updateButtonWidth(){
        // Available width is the screen width minus 50 dp. If that leaves more than 450 dp, each
        // slot is a fixed 75 dp; otherwise the width is divided into 5.7 slots. Example: a 1080 px
        // screen at density 3 is 360 dp, leaving 310 dp, so width is 930 px and buttonSize is
        // 163.2 px.
        int width = DensityUtil.getScreenWidth(getContext())-DensityUtil.dip2px(getContext(),50);
        if(DensityUtil.getScreenWidthDp(getContext())-50>450){
            buttonSize=DensityUtil.dip2px(getContext(),75);
        }else {
            buttonSize=width/(5.7f);
        }


        // Only visible children get a slot; four visible buttons at 163.2 px give a row 652 px
        // wide.
        int count=0;
        for (int i=0;i<linearLayout.getChildCount();i++){
            if(linearLayout.getChildAt(i).getVisibility()==VISIBLE){
                count++;
            }
        }

        width=(int)(buttonSize*count);
        // LayoutParams here resolves to FrameLayout.LayoutParams, inherited through this class.
        LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setMinimumWidth(width);
        requestLayout();
    }

    /**
     * Callbacks for the part actions; each receives the part from setPart, and onBack is sent when
     * done is tapped with no tab selected.
     */
    public interface PartOperateListener {
        void onSplit(TimelinePart part);

        void onDelete(TimelinePart part);

        void onMove(TimelinePart part);

        void onCopy(TimelinePart part);

        void onBack();
    }
}
