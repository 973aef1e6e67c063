/*
 * Hosts the editing screen's track strip, play button, a bottom action bar and a shared overlay
 * container for the speed, photo-duration and transition panels, and turns user gestures into
 * calls on an OnEditMusicListener supplied by the host. iniTracks must be called with a project
 * and a part before the bottom bar or transition panel can appear, because addEditBottomView and
 * addTransView return early while videoProject is null. Callbacks from the tracks view, clicks on
 * the bottom bar and the shared OK button all pass through this class. It remembers the selected
 * part in Part, and the overlay fields being non-null is what tells the OK button which panel to
 * close.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.core.AddMusicPart;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.TransRes;
import mobi.alriro.lib.sysutillib.DensityUtil;
import mobi.alriro.videotracks.MultipleTracksView;
import mobi.alriro.videotracks.VideoTrackConfig;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.tracks.MagoMultipleTracksView;

public class EditView extends FrameLayout
{
    /**
     * Host callbacks; several forwards in the tracks listener call this without a null check, so
     * setListener has to run before the tracks view can fire events.
     */
    private OnEditMusicListener listener;
    private MagoMultipleTracksView multipleTracksView;
    /**
     * Non-null only while the transitions panel sits in speedLayout; the OK button and
     * onClickTransition test it to decide whether a panel is open.
     */
    private TransitionsView transitionsView;
    private PhotoEditBottomView photoEditBottomView;
    private VideoEditBottomView videoEditBottomView;
    /**
     * Non-null only while the photo-duration panel is shown; delPhotoTime does nothing when this
     * is null.
     */
    private PhotoTimeAdjustView photoTimeAdjustView;

    private ImageView imgPlay;
    private FrameLayout bottomLayout;
    /**
     * Single overlay container shared by the speed, photo-time and transition panels; made VISIBLE
     * when a panel is added and GONE when one is removed.
     */
    private FrameLayout speedLayout;
    private SpeedView speedView;
    private VideoProject videoProject;
    private boolean isCut;
    /**
     * Last cut permission reported by the tracks view through changeCutEnable; isCanCut(part)
     * disables the cut button whenever this is false.
     */
    private boolean isCanCut = false;

    private SimpleDateFormat formatter;
    /**
     * The part whose bottom bar is shown, reselected in the tracks view after an unselect (cancel,
     * closing transitions, adding a track) and cleared when that part is deleted.
     */
    private VideoPart Part;

    private Context context;

    /**
     * Callbacks the host implements; this view decides when each one fires, for example
     * onPausePlay before opening the photo-time or speed panel.
     */
    public interface OnEditMusicListener
    {
        void onAddVideoClick();

        void back();

        void onPlay();

        void onPausePlay();

        void onFinishPreviewTransitions();

        void onSelectTrans(VideoPart showPart, TransRes res);

        void onMirror(VideoPart showPart);

        void onRotate();

        void onDel(VideoPart part);

        void onClickPart(TimelinePart part);

        void changePartTime(long p);

        void changeCutEnable(boolean isEnable);

        void moveToTime(long p);

        void onSplit(VideoPart part);

        void adjustSpeed();

        void changePhotoTime();

        void delSpeedView();

        void moveFrameNumber(int p);
    }

    public EditView(Context context)
    {
        super(context);
        this.context = context;
        iniView();
    }

    public EditView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        iniView();
    }

    /**
     * Inflates the layout into this view and wires the tracks listener, the OK button and the play
     * button; no project is loaded here, so the tracks stay empty until iniTracks.
     */
    private void iniView()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_edit, this, true);
        imgPlay = findViewById(R.id.btn_play);
        speedLayout = findViewById(R.id.fl_speed);
        // An empty click listener makes the overlay clickable, so taps on an open panel's
        // background are consumed instead of reaching the views beneath.
        speedLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
        // Track item sizes are given in dp and converted to pixels for the current screen density
        // before the tracks view is configured.
        VideoTrackConfig.setSizes(DensityUtil.dip2px(getContext(), 48.0F), DensityUtil.dip2px(getContext(), 40.0F));
        multipleTracksView = findViewById(R.id.multiple_tracks_view);
        multipleTracksView.setTracksListener(new MultipleTracksView.TracksListener()
        {
            @Override
            public void onAddVideoClick()
            {
                if (multipleTracksView != null)
                {
                    multipleTracksView.unSelectPart();
                }
                listener.onAddVideoClick();
                noDel();
            }

            @Override
            public void onCancelSelect()
            {
                // When a selection is cancelled, the remembered part is selected again, so the
                // tracks never lose the part whose bottom bar is still showing.
                if (Part != null)
                {
                    multipleTracksView.selectVideoPart(Part);
                }
            }

            @Override
            public void onClickVideoPart(VideoPart part)
            {
                // Tapping a video part rebuilds the bottom bar for that part and makes it the
                // remembered Part.
                addEditBottomView(part);
            }

            @Override
            public void onClickTransition(VideoPart part)
            {
                // Tapping the transition of the part whose panel is open closes it; tapping
                // another part's transition closes the old panel first, because addTransView
                // returns without doing anything while transitionsView is non-null.
                multipleTracksView.unSelectPart();
                if (transitionsView != null)
                {
                    if (transitionsView.getVideoPart() == part)
                    {
                        delTransView();
                    } else
                    {
                        delTransView();
                        addTransView(part);
                    }
                } else
                {
                    addTransView(part);
                }
            }

            @Override
            public void onClickPart(TimelinePart part)
            {
                listener.onClickPart(part);

            }

            @Override
            public void changePartTime(long moveTime)
            {
                listener.changePartTime(moveTime);
            }

            @Override
            public void changeCutEnable(boolean isCanCut)
            {
                // Stored before forwarding so a later isCanCut(part) call sees the tracks view's
                // latest answer.
                EditView.this.isCanCut = isCanCut;
                if (listener != null)
                {
                    listener.changeCutEnable(isCanCut);
                }
            }

            @Override
            public void moveToTime(long to)
            {
                listener.moveToTime(to);
            }

            @Override
            public void onPausePlay()
            {
                listener.onPausePlay();
            }

            public void showZoomPrompt()
            {

            }

            public void showEditPartPrompt(int videoPartNum)
            {

            }

            @Override
            public void moveFrameNumber(int frameNumber)
            {
                listener.moveFrameNumber(frameNumber);
            }
        });

        findViewById(R.id.btn_second_menu_ok).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The OK button closes only one thing per tap, in this order: speed panel,
                // photo-time panel, transitions panel; only when none is open does it ask the host
                // to go back.
                if (speedView != null)
                {
                    removeSpeedView();
                    if (listener != null)
                    {
                        listener.delSpeedView();
                    }
                } else if (photoTimeAdjustView != null)
                {
                    photoTimeAdjustView.setOk();
                    delPhotoTime();
                } else if (transitionsView != null)
                {
                    if (transitionsView != null)
                    {
                        transitionsView.setOnDoneListener();
                        // A changed transition makes the project recompute its times from zero,
                        // and the tracks are redrawn to match.
                        if (transitionsView.isChangeTrans())
                        {
                            videoProject.refreshTimes(0);
                            multipleTracksView.updateMultipleTracks();
                        }
                    }
                    delTransView();
                } else
                {
                    if (listener != null)
                    {
                        listener.back();
                    }
                }
            }
        });


        bottomLayout = (FrameLayout) findViewById(R.id.edit_bar_fl);
        // Minutes and seconds in GMT so a millisecond duration prints as elapsed time rather than
        // local clock time, for example 75000 ms gives 01:15.
        formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        findViewById(R.id.btn_play).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onPlay();
                }
            }
        });
    }

    /**
     * Replaces the bottom bar with a photo variant for ImageVideoPart and a video variant
     * otherwise; the boolean tells the bar that the project holds a single part. A null part keeps
     * the old Part and gets the video variant.
     */
    private void addEditBottomView(final VideoPart part)
    {
        if (videoProject == null)
        {
            return;
        }
        if (part != null)
        {
            Part = part;
        }
        bottomLayout.removeAllViews();
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_show_anim);
        View editView = null;
        if (part instanceof ImageVideoPart)
        {
            photoEditBottomView = new PhotoEditBottomView(context, videoProject.getVideoPartCount() == 1 ? true : false);
            editView = photoEditBottomView;
        } else
        {
            videoEditBottomView = new VideoEditBottomView(context, videoProject.getVideoPartCount() == 1 ? true : false);
            editView = videoEditBottomView;
        }
        // Low-end devices add the bar without the slide-up animation.
        if (RightVideoApplication.isLowPhone)
        {
            bottomLayout.addView(editView);
        } else
        {
            editView.clearAnimation();
            if (animation != null)
            {
                editView.setAnimation(animation);
            }
            bottomLayout.addView(editView);
        }
        // Cut enablement and the delete icon are refreshed after the new bar is in place, so they
        // act on the bar just created.
        isCanCut(part);
        noDel();
        // One listener dispatches on the clicked view's id; the part it acts on is the one this
        // bar was built for.
        editView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v.getId() == R.id.btn_time)
                {
                    if (listener != null)
                    {
                        listener.onPausePlay();
                    }
                    // The duration panel applies only to photo parts; playback is paused first so
                    // the preview stays still while the duration is adjusted.
                    if (part instanceof ImageVideoPart)
                    {
                        ImageVideoPart imageVideoPart = (ImageVideoPart) part;
                        addPhotoTime(imageVideoPart);
                    }
                } else if (v.getId() == R.id.btn_copy)
                {
                    // The copy is inserted directly after the original, so a part at index 2 gets
                    // its clone at index 3.
                    VideoPart videoPart = part.clone();
                    int index = videoProject.indexOfVideoPart(part);
                    multipleTracksView.addVideoPart(index + 1, videoPart);
                    noDel();
                } else if (v.getId() == R.id.btn_delete)
                {
                    // Delete runs in this order: remove from the tracks and project, redraw,
                    // refresh the delete icon, then tell the host which part went away.
                    clickDelete(part);
                    update();
                    noDel();
                    if (listener != null)
                    {
                        listener.onDel(part);
                    }
                } else if (v.getId() == R.id.btn_mirror)
                {
                    if (listener != null && part != null)
                    {
                        listener.onMirror(part);
                    }
                } else if (v.getId() == R.id.btn_rotate)
                {
                    if (part != null)
                    {
                        // Each tap adds 90 degrees. With a single part whose canvas follows the
                        // video, the canvas scale is inverted to swap orientation, for example
                        // 1.7778 becomes about 0.5625.
                        part.setRotate(part.getRotate() + 90);
                        if (videoProject.getVideoPartCount() == 1)
                        {
                            if (videoProject.isCanvasScaleFollowVideo())
                            {
                                videoProject.setVideoScale(1.0F / videoProject.getVideoScale());
                            }
                        }
                        if (listener != null)
                        {
                            listener.onRotate();
                        }
                    }
                } else if (v.getId() == R.id.btn_cut)
                {
                    if (part != null)
                    {
                        // A split is requested only for parts longer than 2800 ms; a part of
                        // exactly 2800 ms is ignored.
                        if (part.getLengthInTime() > 2800)
                        {
                            if (listener != null)
                            {
                                listener.onSplit(part);
                                noDel();
                            }
                        }
                    }
                } else if (v.getId() == R.id.btn_time_fx)
                {
                    if (listener != null)
                    {
                        listener.onPausePlay();
                    }
                    addSpeedView(part);

                } else if (v.getId() == R.id.edit_bar_layout)
                {
                    update();
                }
            }
        });

    }

    /**
     * Shows the speed panel in the shared overlay for the given part; its speed and frame
     * callbacks are forwarded to the host, and moveNowTime is ignored.
     */
    private void addSpeedView(VideoPart part)
    {
        speedLayout.setVisibility(VISIBLE);
        speedView = new SpeedView(context);
        speedLayout.addView(speedView);
        speedView.setData(videoProject, part, 0);
        speedView.setListener(new SpeedView.SpeedViewListener()
        {
            @Override
            public void adjustSpeed(int moveTime)
            {
                if (listener != null)
                {
                    listener.adjustSpeed();
                }
            }

            @Override
            public void moveNowTime(String totalDuration)
            {
            }

            @Override
            public void moveFrameNumber(int frameNumber)
            {
                if (listener != null)
                {
                    listener.moveFrameNumber(frameNumber);
                }
            }
        });
    }

    // Deletes the part and drops music parts that now start at or past the project's end
    private void clickDelete(VideoPart part)
    {
        // The last remaining part is never deleted, so the project always keeps at least one.
        if (videoProject.getVideoPartCount() != 1)
        {
            multipleTracksView.delVideoPart(part);
            if (Part == part)
            {
                Part = null;
            }
            if (videoProject.getAddMusicPartCount() != 0)
            {
                // The music parts are copied into a separate list first, so removals made during
                // the loop do not touch the list being iterated. For example, if the total is now
                // 10000 ms, a music part starting at 10000 is removed and one starting at 9999 is
                // kept.
                List musicParts = new ArrayList<>();
                musicParts.clear();
                musicParts.addAll(videoProject.getAddMusicParts());
                for (AddMusicPart musicPart : (List<AddMusicPart>) musicParts)
                {
                    if (musicPart.getStartTime() >= videoProject.getTotalDuration())
                    {
                        videoProject.removeAddMusicPart(musicPart);
                    }
                }
            }
        }
    }

    /**
     * Clears and hides the overlay and redraws the tracks so they show the part lengths left by
     * the speed panel; speedView is set to null so the OK button stops treating the panel as open.
     */
    private void removeSpeedView()
    {
        speedLayout.removeAllViews();
        speedLayout.setVisibility(GONE);
        multipleTracksView.updateMultipleTracks();
        speedView = null;
    }

    private void update()
    {
        updateMultipleTracks();
    }

    /**
     * Opens the photo-duration panel for one image part. Its back button applies any change: it
     * redraws and realigns the tracks, then rebuilds the motion animations. That covers every
     * image part that has a builder when the duration was applied to all of them, otherwise just
     * this part if it uses animators.
     */
    public void addPhotoTime(final ImageVideoPart imageVideoPart)
    {
        photoTimeAdjustView = new PhotoTimeAdjustView(context);
        photoTimeAdjustView.setData(videoProject, imageVideoPart);
        speedLayout.setVisibility(VISIBLE);
        speedLayout.addView(photoTimeAdjustView);
        photoTimeAdjustView.setBackListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (photoTimeAdjustView.isChange())
                {
                    multipleTracksView.updateMultipleTracks();
                    multipleTracksView.alignmentXScroll();
                    if (photoTimeAdjustView.isAllDuration())
                    {
                        for (VideoPart part : videoProject.getVideoParts())
                        {
                            if (part instanceof ImageVideoPart)
                            {
                                if (part.getVideoAnimBuilder() != null)
                                {
                                    part.getVideoAnimBuilder().builder(part);
                                }
                            }
                        }
                    } else
                    {
                        if (imageVideoPart.isUseAnimators())
                        {
                            imageVideoPart.getVideoAnimBuilder().builder(imageVideoPart);
                        }
                    }
                }
                delPhotoTime();
            }
        });
    }

    /**
     * Does nothing when no duration panel is open; otherwise it hides the panel, recomputes
     * project times from zero, redraws the tracks and tells the host the photo time changed.
     */
    public void delPhotoTime()
    {
        if (photoTimeAdjustView != null)
        {
            speedLayout.removeView(photoTimeAdjustView);
            speedLayout.setVisibility(GONE);
            photoTimeAdjustView = null;
            if (videoProject != null)
            {
                videoProject.refreshTimes(0);
            }
            multipleTracksView.updateMultipleTracks();
            if (listener != null)
            {
                listener.changePhotoTime();
            }
        }
    }

    /**
     * Affects only the video bar. Cut is disabled for parts under 3000 ms, when the tracks view
     * last reported that cutting is not possible, or for parts of 1300 ms or less. Otherwise it is
     * enabled only if the part is the remembered Part, for example a selected 5000 ms part with
     * permission enabled.
     */
    public void isCanCut(VideoPart part)
    {
        if (videoEditBottomView != null)
        {
            if (part != null && part.getLengthInTime() < 3000)
            {
                videoEditBottomView.changeCutEnable(false);
            } else
            {
                if (!isCanCut)
                {
                    videoEditBottomView.changeCutEnable(false);
                    return;
                }

                if (part.getLengthInTime() <= 1300)
                {
                    videoEditBottomView.changeCutEnable(false);
                    return;
                }

                boolean isEnable = Part == part;
                videoEditBottomView.changeCutEnable(isEnable);
            }
        }

    }

    /**
     * Both branches set the same drawable; only the selected state differs, marking the icon
     * selected when exactly one part remains, which is also the case in which clickDelete refuses
     * to delete.
     */
    public void noDel()
    {
        if (videoEditBottomView != null || photoEditBottomView != null)
        {
            // Reaching here requires videoProject to be set, which holds whenever a bottom bar
            // exists because addEditBottomView returns early without a project.
            if (videoProject.getVideoPartCount() == 1)
            {
                ((ImageView) findViewById(R.id.video_del)).setImageResource(R.drawable.btn_single_dele_selcelter);
                ((ImageView) findViewById(R.id.video_del)).setSelected(true);
            } else
            {
                ((ImageView) findViewById(R.id.video_del)).setImageResource(R.drawable.btn_single_dele_selcelter);
                ((ImageView) findViewById(R.id.video_del)).setSelected(false);
            }
        }

    }

    private void delEditBottomView()
    {
        if (videoProject == null)
        {
            return;
        }
        if (photoEditBottomView == null && videoEditBottomView == null)
        {
            return;
        }
        videoProject.updateTimeFormat();
        if (videoEditBottomView != null)
        {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.down_show_anim);
            videoEditBottomView.clearAnimation();
            videoEditBottomView.setAnimation(animation);
            bottomLayout.removeView(videoEditBottomView);
            videoEditBottomView = null;

        }
        if (photoEditBottomView != null)
        {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.down_show_anim);
            photoEditBottomView.clearAnimation();
            photoEditBottomView.setAnimation(animation);
            bottomLayout.removeView(photoEditBottomView);
            photoEditBottomView = null;
        }
    }

    public void setListener(OnEditMusicListener listener)
    {
        this.listener = listener;
    }

    /**
     * Paused state shows the play icon.
     */
    public void setPause()
    {
        imgPlay.setImageResource(R.mipmap.img_play);
    }

    /**
     * Playing state shows the stop icon.
     */
    public void setPlay()
    {
        imgPlay.setImageResource(R.mipmap.img_stop);
    }

    /**
     * Stores the project even when it is null, then stops before touching the tracks if the
     * project or part is missing. Otherwise it loads the tracks, scrolls to the time, selects the
     * part and builds its bottom bar, in that order.
     */
    public void iniTracks(VideoProject project, VideoPart videoPart, long time)
    {
        videoProject = project;
        if (videoProject == null)
        {
            return;
        }
        if (videoPart == null)
        {
            return;
        }
        multipleTracksView.iniTracks(project);
        multipleTracksView.setProgress(time);
        multipleTracksView.selectVideoPart(videoPart);
        addEditBottomView(videoPart);
    }

    public void setProgress(long time)
    {
        multipleTracksView.setProgress(time);
    }

    /**
     * Applies the application's shared font to a TextView found by id inside this layout.
     */
    public void setTextFace(int id)
    {
        ((TextView) findViewById(id)).setTypeface(RightVideoApplication.TextFont);
    }

    /**
     * Redraws the existing tracks, appends the new part's track, reselects the remembered Part and
     * refreshes the delete icon; a null part is ignored.
     */
    public void addVideoPartTrack(VideoPart videoPart)
    {
        if (videoPart == null)
        {
            return;
        }
        update();
        multipleTracksView.addVideoPartTrack(videoPart);
        setSelcetVideoPart();
        noDel();
    }

    public void splitVideoPart(VideoPart videoPart, int part)
    {
        multipleTracksView.splitVideoPart(videoPart, part);
    }

    /**
     * Reselects the remembered part in the tracks view, skipping the call when either the part or
     * the tracks view is null.
     */
    public void setSelcetVideoPart()
    {
        if (Part != null)
        {
            if (multipleTracksView != null)
            {
                multipleTracksView.selectVideoPart(Part);
            }
        }
    }

    /**
     * Same reselection as setSelcetVideoPart, but it assumes the tracks view exists.
     */
    public void setDefaultSelectPart()
    {
        if (Part != null)
        {
            multipleTracksView.selectVideoPart(Part);
        }
    }

    /**
     * A transition belongs between the given part and the one before it, so nothing is created
     * when getVideoPart returns null for the predecessor. Only one transitions panel exists at a
     * time.
     */
    public void addTransView(VideoPart part)
    {
        if (videoProject == null || part == null)
        {
            return;
        }
        multipleTracksView.selectVideoPart(part);
        speedLayout.setVisibility(VISIBLE);
        int index = videoProject.indexOfVideoPart(part);
        VideoPart proPart = videoProject.getVideoPart(index - 1);
        if (proPart == null)
        {
            return;
        }
        if (transitionsView != null)
        {
            return;
        }
        transitionsView = new TransitionsView(context, part, videoProject);
        speedLayout.addView(transitionsView);
        // The host receives the part the panel was created for together with the chosen transition
        // resource.
        transitionsView.setListener(res -> {
            if (listener != null)
            {
                listener.onSelectTrans(part, res);
            }
        });
    }

    /**
     * Unselects, then reselects the remembered Part, hides the overlay, releases and drops the
     * panel, and notifies the host that the transitions preview finished, even when no panel was
     * open.
     */
    public void delTransView()
    {
        multipleTracksView.unSelectPart();
        if (Part != null)
        {
            multipleTracksView.selectVideoPart(Part);
        }
        if (speedLayout != null)
        {
            speedLayout.removeView(transitionsView);
            speedLayout.setVisibility(GONE);
        }
        if (transitionsView != null)
        {
            transitionsView.release();
            transitionsView = null;
        }
        if (listener != null)
        {
            listener.onFinishPreviewTransitions();
        }
    }

    /**
     * Asks the tracks view to redraw from the project's current state; update() delegates here.
     */
    public void updateMultipleTracks()
    {
        multipleTracksView.updateMultipleTracks();
    }
}
