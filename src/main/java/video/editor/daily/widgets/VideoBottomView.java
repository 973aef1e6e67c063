/*
 * Builds the editor's horizontally scrolling bottom bar of seven tool buttons, sizes it from the
 * screen width and sends every button click to one caller-supplied listener. Construction inflates
 * the layout, hides the four red-dot badges, applies the app font when SysConfig.isChina is false,
 * and widens the row. setOnClickListener must then be called to wire the buttons. A sticker click
 * also writes a preference marker, but only while the stored value differs from the marker code.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import java.util.Locale;

import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

import video.editor.daily.R;
import video.editor.daily.activity.SysConfig;
import video.editor.daily.application.RightVideoApplication;

public class VideoBottomView extends FrameLayout {
    private static final String TOUCH_MATERIAL_KEY = "new_touch_material";
    private static final int TOUCH_MATERIAL_CODE = 111113;
    /**
     * Preference key and marker value for the sticker badge: once the int stored under this key in
     * the "Tag" preferences equals the code, sticker clicks stop writing it.
     */
    private static final String STICKE_MATERIAL_KEY = "new_sticker_material";
    private static final int STICKE_MATERIAL_CODE = 111115;
    private static final String CANVAS_MATERIAL_KEY = "new_canvas_material";
    private static final int CANVAS_MATERIAL_CODE = 111118;
    private static final String EFFECT_MATERIAL_KEY = "new_canvas_material";
    private static final int EFFECT_MATERIAL_CODE = 111110;
    /**
     * Full width in px of the button row, 7/5.5 of the screen width. For example, a 1080 px screen
     * gives 1080 / 5.5 * 7 = 1374 after truncation, room for seven buttons of screen / 5.5 each.
     */
    private int buttonWidth;
    private HorizontalScrollView bottomScroll;
    private View buttonsLayout;

    /**
     * The whole layout is built here, so the ids looked up later in setOnClickListener resolve as
     * soon as the view exists.
     */
    public VideoBottomView(Context context, boolean isEditMode) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_video_bottom, this, true);

        // All four badges start hidden, and nothing in this class makes them visible again.
        findViewById(R.id.touch_red_dot).setVisibility(GONE);
        findViewById(R.id.sticker_red_dot).setVisibility(GONE);
        findViewById(R.id.bg_red_dot).setVisibility(GONE);
        findViewById(R.id.effect_red_dot).setVisibility(GONE);

        buttonWidth = (int) (DensityUtil.getScreenWidth(getContext()) / 5.5* 7);
        bottomScroll = (HorizontalScrollView) findViewById(R.id.bottom_bar_scroll);
        bottomScroll.setMinimumWidth(buttonWidth);
        bottomScroll.setOverScrollMode(OVER_SCROLL_NEVER);
        buttonsLayout = findViewById(R.id.bottom_root_layout);
        buttonsLayout.setMinimumWidth(buttonWidth);

        // When the default locale's string is exactly "ru_RU", the touch label keeps the
        // platform's normal typeface; a plain "ru" locale does not match. Every other label always
        // gets the app font.
        if (!(SysConfig.isChina)) {
            Locale local = Locale.getDefault();
            String lang = local.toString();
            if (lang.equals("ru_RU")) {
                ((TextView) findViewById(R.id.txt_touch)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                ((TextView) findViewById(R.id.txt_touch)).setTypeface(RightVideoApplication.TextFont);
            }
            ((TextView) findViewById(R.id.txt_sticker)).setTypeface(RightVideoApplication.TextFont);
            ((TextView) findViewById(R.id.txt_text)).setTypeface(RightVideoApplication.TextFont);
            ((TextView) findViewById(R.id.txt_music)).setTypeface(RightVideoApplication.TextFont);
            ((TextView) findViewById(R.id.txt_bg)).setTypeface(RightVideoApplication.TextFont);
            ((TextView) findViewById(R.id.txt_edit)).setTypeface(RightVideoApplication.TextFont);
            ((TextView) findViewById(R.id.txt_group_effect)).setTypeface(RightVideoApplication.TextFont);
        }
        //手机底部能显示的的按钮的个数，用屏幕宽度的7/5.5确定一个基础值来计算最小宽度
        if (DensityUtil.getScreenWidth(getContext()) < buttonWidth) {
            // A row wider than the screen makes the scroll view scrollable. Each button is then
            // set to screen / 5.5, so 5.5 buttons are visible at once, for example 196 px each on
            // a 1080 px screen.
            buttonsLayout.getLayoutParams().width = buttonWidth;
            buttonsLayout.requestLayout();
            bottomBarWidth();
        } else {
            // Otherwise the row just fills the screen, and the buttons keep the widths from the
            // layout.
            buttonsLayout.getLayoutParams().width = DensityUtil.getScreenWidth(getContext());
            buttonsLayout.requestLayout();
        }
        //低内存手机 魔法
        if (RightVideoApplication.isLowPhone) {
            ((TextView) findViewById(R.id.txt_touch)).setText(R.string.magic);
        }

    }

    /**
     * One listener gets clicks on this view and on all seven buttons. It receives the clicked
     * button view, so callers tell the buttons apart by view id. The listener must be non-null,
     * because the wrapping handlers call it directly.
     */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(listener);

        findViewById(R.id.btn_edit).setOnClickListener(listener);

        findViewById(R.id.btn_touch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });

        findViewById(R.id.btn_sticker).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                // The marker is written only while it differs, so later clicks leave the
                // preference untouched; the sticker badge is hidden along with the write.
                if (PreferencesUtil.getInt(getContext(), "Tag", STICKE_MATERIAL_KEY) != STICKE_MATERIAL_CODE) {
                    PreferencesUtil.putInt(getContext(), "Tag", STICKE_MATERIAL_KEY, STICKE_MATERIAL_CODE);
                    findViewById(R.id.sticker_red_dot).setVisibility(GONE);
                }
            }
        });

        findViewById(R.id.btn_text).setOnClickListener(listener);
        findViewById(R.id.btn_music).setOnClickListener(listener);

        findViewById(R.id.btn_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });

        findViewById(R.id.btn_effect).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Gives all seven buttons the same width, screen width / 5.5 truncated, by changing their
     * layout params only. It runs right after the row's requestLayout, so the pending layout pass
     * picks up these widths.
     */
    private void bottomBarWidth() {
        int width = (int) (DensityUtil.getScreenWidth(getContext() )/ 5.5);
        findViewById(R.id.btn_touch).getLayoutParams().width = width;
        findViewById(R.id.btn_sticker).getLayoutParams().width = width;
        findViewById(R.id.btn_text).getLayoutParams().width = width;
        findViewById(R.id.btn_music).getLayoutParams().width = width;
        findViewById(R.id.btn_bg).getLayoutParams().width = width;
        findViewById(R.id.btn_edit).getLayoutParams().width = width;
        findViewById(R.id.btn_effect).getLayoutParams().width = width;
    }

}
