/*
 * Draws the project's stickers over the video and turns touches into selection, dragging and
 * touch-path recording. playTime sets the time used for drawing, hit tests and keyframes.
 * onTouchEvent picks the topmost sticker on ACTION_DOWN, moves it on ACTION_MOVE and ends a drag
 * or recording on ACTION_UP, while a GestureDetector fed from the same events supplies double taps
 * and long presses. Sticker positions are kept in each sticker's own canvas size and are scaled to
 * this view's size when drawn or hit. The listener hears selections, edit requests, keyframe
 * changes and when recording starts and stops.
 */
package video.editor.daily.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.resource.TouchVideoSticker;
import mobi.alriro.ffplayerlib.resource.VideoSticker;

/**
 * Draws the project's stickers at the play time over the video and lets the user pick and drag
 * them. A drag moves the sticker, or its keyframe at the play time when it has keyframes. A long
 * press on a touch sticker records its path while the video plays, until the finger is lifted.
 * A double tap on a text sticker asks for editing.
 */
public class TouchStickerView extends View {

    public interface TouchStickerListener {
        void keyframeSelected(VideoSticker videoSticker);

        void selectSticker(VideoSticker videoSticker);

        void onClickEdit(AnimTextSticker animTextSticker);

        void onPause();

        void onPlay();

        void stopRecord();

        void cancelSelectSticker();

        void updateStickerTime();

        void updateKeyframeShow();
    }

    private VideoProject videoProject;
    private TouchStickerListener listener;
    /**
     * The sticker with its border shown. It is drawn even outside its time and receives drags and
     * recordings.
     */
    private VideoSticker selectSticker;
    private AnimTextSticker previewSticker;
    /**
     * Last time given to playTime; all drawing and hit testing use this time.
     */
    private long playTime;
    /**
     * When true, onTouchEvent returns false at once, so this view consumes no touches.
     */
    private boolean lockTouch;
    /**
     * Blocks dragging and starting a recording, but not selection.
     */
    private boolean lockLocation;
    /**
     * True between a long press on a touch sticker and the next ACTION_UP or ACTION_CANCEL; while
     * true, moves add path points instead of dragging.
     */
    private boolean recording;
    /**
     * Set on a hit ACTION_DOWN and cleared on lift or when a recording starts, so a long press
     * ends the drag.
     */
    private boolean moving;
    /**
     * Position of the previous event, so each move translates by the distance since the last
     * event, not since the down.
     */
    private float lastX, lastY;
    private final GestureDetector gestureDetector;

    public TouchStickerView(Context context) {
        this(context, null);
    }

    public TouchStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (selectSticker instanceof AnimTextSticker && listener != null) {
                    listener.onClickEdit((AnimTextSticker) selectSticker);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Recording needs a selected touch sticker and an unlocked location. The first
                // point is the press position in canvas units at the current play time, and onPlay
                // asks the host to play the video while the path is drawn.
                if (selectSticker instanceof TouchVideoSticker && !lockLocation) {
                    recording = true;
                    moving = false;
                    ((TouchVideoSticker) selectSticker).startATouch(playTime);
                    ((TouchVideoSticker) selectSticker).addTouchPoint(e.getX() / scaleX(selectSticker), e.getY() / scaleY(selectSticker), playTime);
                    if (listener != null) {
                        listener.onPlay();
                    }
                }
            }
        });
    }

    public void setVideoProject(VideoProject videoProject) {
        this.videoProject = videoProject;
    }

    public void setListener(TouchStickerListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the list while holding its lock, so drawing and hit tests iterate a snapshot even if
     * the project changes elsewhere; a missing project or list gives an empty list.
     */
    private List<VideoSticker> getStickers() {
        if (videoProject == null || videoProject.getStickers() == null) {
            return new ArrayList<>();
        }
        synchronized (videoProject.getStickers()) {
            return new ArrayList<>(videoProject.getStickers());
        }
    }

    /**
     * Shows the stickers at time; the selected one also updates its current keyframe.
     */
    public void playTime(long time) {
        playTime = time;
        if (selectSticker != null) {
            // The selected sticker's current keyframe follows the time, and the listener is told
            // on every call.
            selectSticker.updateNowKeyframe(time);
            if (listener != null) {
                listener.keyframeSelected(selectSticker);
            }
        }
        // postInvalidate, not invalidate, so this may be called off the main thread.
        postInvalidate();
    }

    /**
     * Shows this text sticker even outside its time, for previewing its animation; null stops.
     */
    public void setPreviewSticker(AnimTextSticker sticker) {
        previewSticker = sticker;
        postInvalidate();
    }

    public void addSticker(VideoSticker sticker) {
        if (videoProject != null) {
            videoProject.addSticker(sticker);
        }
        selectSticker(sticker);
    }

    public void removeSticker(VideoSticker sticker) {
        if (videoProject != null) {
            synchronized (videoProject.getStickers()) {
                videoProject.getStickers().remove(sticker);
            }
        }
        // Removing the selected sticker also clears the selection, so it is no longer drawn or
        // dragged.
        if (selectSticker == sticker) {
            cancelSelect();
        }
        invalidate();
    }

    public void selectSticker(VideoSticker sticker) {
        if (selectSticker != null) {
            selectSticker.setShowBorder(false);
        }
        selectSticker = sticker;
        if (sticker != null) {
            sticker.setShowBorder(true);
        }
        invalidate();
    }

    public void cancelSelect() {
        selectSticker(null);
    }

    public void setLockTouch(boolean lockTouch) {
        this.lockTouch = lockTouch;
    }

    public void setLockLocation(boolean lockLocation) {
        this.lockLocation = lockLocation;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Does nothing unless recording, so an ACTION_UP after a plain drag sends no pause or
     * stopRecord.
     */
    public void stopTouchRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        if (selectSticker instanceof TouchVideoSticker) {
            ((TouchVideoSticker) selectSticker).finishATouch();
        }
        if (listener != null) {
            listener.onPause();
            listener.stopRecord();
        }
        invalidate();
    }

    /**
     * Forgets the gesture in progress, so the next touch starts afresh.
     */
    public void reTouchStickerActionType() {
        moving = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // List order is drawing order, so later stickers draw on top; ACTION_DOWN searches from
        // the end so a touch picks the one seen on top.
        for (VideoSticker sticker : getStickers()) {
            if (sticker.contains(playTime) || sticker == selectSticker || sticker == previewSticker) {
                draw(canvas, sticker);
            }
        }
        // A preview sticker that is not in the project is drawn last, over all others.
        if (previewSticker != null && !getStickers().contains(previewSticker)) {
            draw(canvas, previewSticker);
        }
    }

    /**
     * A sticker's place is kept in the preview's size when it was added (its canvas size); the
     * preview may be another size now (the sticker editor's and the main screen's differ).
     */
    private float scaleX(VideoSticker sticker) {
        // Example: a sticker placed on a 540-wide preview and shown in a 1080-wide view gets scale
        // 2, so its drawing doubles and a touch at x = 400 maps to 200. A zero size on either side
        // leaves scale 1.
        return sticker.getCanvasWidth() > 0 && getWidth() > 0 ? getWidth() / (float) sticker.getCanvasWidth() : 1;
    }

    private float scaleY(VideoSticker sticker) {
        return sticker.getCanvasHeight() > 0 && getHeight() > 0 ? getHeight() / (float) sticker.getCanvasHeight() : 1;
    }

    private void draw(Canvas canvas, VideoSticker sticker) {
        canvas.save();
        canvas.scale(scaleX(sticker), scaleY(sticker));
        sticker.drawInCanvas(canvas, playTime);
        canvas.restore();
    }

    /**
     * Maps the touch into the sticker's own coordinates, first into canvas units by the view scale
     * and then through the inverse of its matrix at the play time, and tests it against the
     * sticker's width and height. A matrix that cannot be inverted never counts as a hit.
     */
    private boolean hit(VideoSticker sticker, float x, float y) {
        Matrix inverse = new Matrix();
        if (!sticker.getShowMatrix(playTime).invert(inverse)) {
            return false;
        }
        float[] p = {x / scaleX(sticker), y / scaleY(sticker)};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= sticker.getWidth() && p[1] <= sticker.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockTouch) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                VideoSticker found = null;
                List<VideoSticker> stickers = getStickers();
                // Only stickers shown at the play time can be hit, unlike drawing, where the
                // selected one shows at any time.
                for (int i = stickers.size() - 1; i >= 0 && found == null; i--) {
                    VideoSticker s = stickers.get(i);
                    if (s.contains(playTime) && hit(s, x, y)) {
                        found = s;
                    }
                }
                if (found == null) {
                    if (selectSticker != null) {
                        cancelSelect();
                        if (listener != null) {
                            listener.cancelSelectSticker();
                        }
                    }
                    // Returning false leaves the gesture unconsumed, so this view gets none of its
                    // later events and the gesture detector never sees it.
                    return false;
                }
                if (found != selectSticker) {
                    selectSticker(found);
                    if (listener != null) {
                        listener.selectSticker(found);
                    }
                }
                moving = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    ((TouchVideoSticker) selectSticker).addTouchPoint(x / scaleX(selectSticker), y / scaleY(selectSticker), playTime);
                    if (listener != null) {
                        listener.updateStickerTime();
                    }
                } else if (moving && !lockLocation && selectSticker != null) {
                    Matrix matrix = selectSticker.getShowMatrix(playTime);
                    // The finger delta is divided by the view scale so the sticker moves in its
                    // own canvas units. With keyframes on, the moved matrix becomes the keyframe
                    // at the play time; otherwise it becomes the sticker's base matrix.
                    matrix.postTranslate((x - lastX) / scaleX(selectSticker), (y - lastY) / scaleY(selectSticker));
                    if (selectSticker.isEnableKeyframe()) {
                        selectSticker.addStickerLocat(playTime, matrix);
                        if (listener != null) {
                            listener.updateKeyframeShow();
                        }
                    } else {
                        selectSticker.setOriMatrix(matrix);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moving = false;
                stopTouchRecord();
                break;
        }
        // Updated after the switch so ACTION_MOVE above still sees the previous position.
        lastX = x;
        lastY = y;
        // Fed every consumed event after the switch, so long press and double tap act on the
        // selection this ACTION_DOWN has just made.
        gestureDetector.onTouchEvent(event);
        invalidate();
        return true;
    }
}
