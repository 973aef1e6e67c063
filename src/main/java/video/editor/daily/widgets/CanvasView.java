/*
 * Builds the canvas editing panel, a bottom bar whose two tabs swap a secondary area between an
 * aspect-ratio picker and a background picker, and writes the user's choice into the shared
 * VideoProject. setData must supply the project before a ratio button is pressed, and setListener
 * connects the host, which pauses playback, refreshes the preview scale, applies backgrounds and
 * handles closing. Opening one picker clears the other's field, so at most one is non-null, and
 * backView and onKeyDown use that field to decide what to close. The ratio picker opens as soon as
 * the view is built.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.lib.resource.WBRes;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;

public class CanvasView extends FrameLayout {
    private CropPicScaleBottomView scaleBottomView;
    private CropPicBgBottomView bgBottomView;
    private videoCanvasBottomViewListener listener;
    private VideoProject videoProject;
    private VideoPart videoPart;

    private FrameLayout secondaryContent;
    private ImageView imgBg, imgScale;
    boolean touchFlag = false;

    public CanvasView(Context context) {
        super(context);
        iniView();
    }

    /**
     * Opens the background picker, releasing any earlier instance first so its adapter is freed
     * before the new one replaces it.
     */
    private void addBgBottomView() {
        // The scale picker field is cleared here, so backView and onKeyDown only see the background
        // picker as open.
        secondaryContent.removeAllViews();
        secondaryContent.setVisibility(View.VISIBLE);
        if (bgBottomView != null) {
            bgBottomView.release();
        }
        scaleBottomView = null;

        bgBottomView = new CropPicBgBottomView(RightVideoApplication.context);
        secondaryContent.addView(bgBottomView);
        imgBg.setSelected(false);
        imgScale.setSelected(true);


        bgBottomView.setOnItemClickListener(new CropPicBgBottomView.OnItemClickListener() {
            @Override
            public void itemClick(WBRes res) {
                if (listener != null) {
                    // Playback is paused before any project state changes, even when no project
                    // has been set yet.
                    listener.onPause();
                }

                if (videoProject == null) {
                    return;
                }

                // When every part matches the project scale, reset the project to 1:1
                float wvh = videoProject.getVideoScale();
                // Stays true for a project with no parts, which is then also reset to 1. The
                // comparison below is exact float equality.
                boolean same = true;

                for (VideoPart part : videoProject.getVideoParts()) {
                    if (wvh != part.getVideoSource().getAspectRatio()) {
                        same = false;
                        break;
                    }
                }

                if (same) {
                    videoProject.setVideoScale(1f);
                    if (listener != null) {
                        listener.onUpdateVideoShowScale();
                    }
                }

                if (listener != null) {
                    if (listener != null) {
                        // A null res is still passed on here, as a null BackgroundRes.
                        listener.onChangeBackground((BackgroundRes) res);
                    }
                }

                // Only a non-null resource reaches the rewarded-dialog callback.
                if (res != null) {
                    if (listener != null) {
                        listener.noShowUesRewardedDialog(res);
                    }
                }
            }
        });
    }

    /**
     * Opens the ratio picker, releasing and dropping the background picker so that backView closes
     * this one next.
     */
    private void addScaleBottomView() {
        secondaryContent.removeAllViews();
        if (bgBottomView != null) {
            bgBottomView.release();
            bgBottomView = null;
        }

        scaleBottomView = new CropPicScaleBottomView(RightVideoApplication.context);
        secondaryContent.setVisibility(View.VISIBLE);
        secondaryContent.addView(scaleBottomView);
        imgBg.setSelected(true);
        imgScale.setSelected(false);

        scaleBottomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scales are width divided by height. Original takes the first part's own aspect
                // ratio and makes the canvas follow the video. 4:5 gives 0.8, 16:9 gives 1280/720
                // ≈ 1.778 and 9:16 gives 0.5625, and each of these turns following off.
                if (v.getId() == R.id.btn_canvas_ori) {
                    videoProject.setCanvasScaleFollowVideo(true);
                    videoProject.setVideoScale(videoProject.getVideoPart(0).getVideoSource().getAspectRatio());
                } else if (v.getId() == R.id.btn_canvas_11) {
                    videoProject.setCanvasScaleFollowVideo(false);
                    videoProject.setVideoScale(1);
                } else if (v.getId() == R.id.btn_canvas_45) {
                    videoProject.setCanvasScaleFollowVideo(false);
                    videoProject.setVideoScale(0.8f);
                } else if (v.getId() == R.id.btn_canvas_169) {
                    videoProject.setCanvasScaleFollowVideo(false);
                    videoProject.setVideoScale(1280f / 720f);
                } else if (v.getId() == R.id.btn_canvas_916) {
                    videoProject.setCanvasScaleFollowVideo(false);
                    videoProject.setVideoScale(720f / 1280f);
                }

                // Runs after the scale is written, so the host reads the new value when it
                // refreshes the preview. A click with any other id, such as one on the picker
                // frame itself, skips the scale change but still triggers this refresh.
                if (listener != null) {
                    listener.onPause();
                    listener.onUpdateVideoShowScale();
                }
            }
        });
    }

    /**
     * Closes the background picker, hiding the area and releasing its adapter.
     */
    private void delBgBottomView() {
        secondaryContent.removeAllViews();
        secondaryContent.setVisibility(View.GONE);
        if (bgBottomView != null) {
            bgBottomView.release();
            bgBottomView = null;
        }
    }

    /**
     * Closes the ratio picker, which has nothing to release.
     */
    private void delScaleBottomView() {
        secondaryContent.removeAllViews();
        secondaryContent.setVisibility(View.GONE);
        if (scaleBottomView != null) {
            scaleBottomView = null;
        }
    }

    /**
     * Inflates the panel into this view, wires the two tabs and the confirm button, and ends by
     * opening the ratio picker.
     */
    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.video_canvas_view, this, true);
        RelativeLayout bottomL = findViewById(R.id.bottom_layout);
        // Registering a listener, even a null one, makes the bar clickable, so taps on it are
        // consumed instead of reaching views underneath.
        bottomL.setOnClickListener(null);
        secondaryContent = findViewById(R.id.fl_secondary_content);

        imgBg = findViewById(R.id.img_bg);
        imgScale = findViewById(R.id.img_scale);

        imgBg.setPressed(true);
        imgScale.setPressed(false);

        findViewById(R.id.btn_trim_scale).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addScaleBottomView();
            }
        });

        findViewById(R.id.btn_trim_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addBgBottomView();
            }
        });

        findViewById(R.id.btn_second_menu_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming only notifies the host; the open picker is left as it is.
                if (listener != null) {
                    listener.onBack();
                }
            }
        });

        addScaleBottomView();
    }


    /**
     * Closes whichever picker is open and returns true, or returns false when none is open so the
     * caller handles back itself. The background picker is checked first.
     */
    public boolean backView() {
        if (bgBottomView != null) {
            delBgBottomView();
            return true;
        } else if (scaleBottomView != null) {
            delScaleBottomView();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bgBottomView != null) {
                delBgBottomView();
                return true;
            }
            if (scaleBottomView != null) {
                delScaleBottomView();
                return true;
            }
        }
        return false;
    }

    /**
     * Must be called before a ratio button is used, because those handlers read the project
     * directly. The first part is kept in videoPart.
     */
    public void setData(VideoProject videoProject) {
        this.videoProject = videoProject;
        videoPart = videoProject.getVideoPart(0);
    }

    public void setListener(videoCanvasBottomViewListener listener) {
        this.listener = listener;
    }

    /**
     * Forwarded only while the background picker is open; otherwise the call has no effect.
     */
    public void setselectBg(int bg) {
        if (bgBottomView != null) {
            bgBottomView.setselectBg(bg);
        }
    }

    /**
     * Has no effect when the background picker is closed.
     */
    public void updateBuyBgView() {
        if (bgBottomView != null) {
            bgBottomView.update();
        }
    }

    /**
     * Callbacks from the panel to its host. When a listener is set, onPause comes before every
     * scale or background change.
     */
    public interface videoCanvasBottomViewListener {
        void onBack();

        void onChangeBackground(BackgroundRes res);

        void onPause();

        void onUpdateVideoShowScale();

        void noShowUesRewardedDialog(WBRes res);
    }
}
