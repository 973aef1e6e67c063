/*
 * Shows a horizontal strip of project thumbnails with a cursor view that marks the play position
 * and lets the user seek. setData builds the thumbnail adapter and reads the total duration.
 * Playback then moves the cursor through setProgress, while touches turn horizontal finger
 * movement into time offsets that are reported to seekListener. updateCursor is the single place
 * that turns playTime into the cursor's left margin and passes it on to partTimeView, so every
 * path that changes playTime goes through it.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.widgets.adapters.PreviewAllPartAdapter;

/**
 * Positions are linear in time: x = padding + playTime / totalTime * viewWidth, so the drag code
 * divides pixel deltas by viewWidth and multiplies by totalTime to get milliseconds.
 */
public class VideoSeekView extends FrameLayout {
	private RecyclerView recyclerView;
	private PreviewAllPartAdapter previewAdapter;
	private View cursor;
	private VideoProject videoProject;
	/**
	 * Cursor bounds in this view's coordinates, rebuilt by every updateCursor call and used as the
	 * base of the widened touch target.
	 */
	private RectF cursorRect;
	private long totalTime;
	private int padding = 5;
	private int cursorWidth = 6;
	private int cursorHeight = 45;
	/**
	 * True while a drag that started on the cursor is in progress; setProgress ignores player
	 * updates then, so playback does not pull the cursor away from the finger.
	 */
	boolean touchFlag = false;
	private long playTime;
	/**
	 * Cached from the RecyclerView width in updateCursor, so the touch math uses the width as of
	 * the last cursor update.
	 */
	private int viewWidth;
	private PlaySeekListener seekListener;
	private ShowPartTimeView partTimeView;

	public VideoSeekView(Context context) {
		super(context);
		iniView();
	}

	public VideoSeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniView();
	}

	private void iniView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_video_seek, VideoSeekView.this, true);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		cursor = findViewById(R.id.cursor);
		partTimeView = (ShowPartTimeView) findViewById(R.id.show_part_time_view);
		LinearLayoutManager llm =new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
		recyclerView.setLayoutManager(llm);
		// Sizes are declared in dp and converted to pixels once here, so a second call would scale
		// them twice.
		padding = DensityUtil.dip2px(getContext(), padding);
		cursorWidth = DensityUtil.dip2px(getContext(), cursorWidth);
		cursorHeight = DensityUtil.dip2px(getContext(), cursorHeight);
		cursorRect = new RectF();
		cursorTouchRect = new RectF();
	}

	public void setPartList(List<? extends TimelinePart> parts) {
	}

	public TimelinePart getSeletDelPart() {
		return partTimeView.getSelectPart();
	}

	private RectF cursorTouchRect;
	@Override
	public void invalidate() {
		super.invalidate();
		partTimeView.invalidate();
	}

	boolean isContain = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The touch target is the cursor rectangle widened by 30dp on each side horizontally only;
		// a down inside it is intercepted so the drag reaches onTouchEvent.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			cursorTouchRect.set(cursorRect);
			int inset = DensityUtil.dip2px(getContext(),30);
			cursorTouchRect.left -= inset;
			cursorTouchRect.right += inset;

			if (cursorTouchRect.contains(event.getX(), event.getY())) {
				isContain = true;
				touchFlag = true;
				touchX = event.getX();
			} else {
				touchFlag = false;
				// A down away from the cursor records the cursor's time-based x (without padding)
				// as the reference point for a tap-to-seek on release.
				touchX = (float) (playTime / (double) totalTime) * viewWidth;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if(!isContain) {
				float tempX = event.getX();
				// Example: viewWidth 800, totalTime 20000, release 40px right of touchX gives
				// +1000 ms; the jump is applied only if the new time stays within [0, totalTime).
				double tempTime = (tempX - touchX) / viewWidth * totalTime;
				if (tempTime + playTime >= 0 && tempTime + playTime < totalTime) {
					long tempCC = (long) (playTime + tempTime);
					playTime = tempCC;
					touchX = tempX;

					if (seekListener != null) {
						seekListener.onPlaySeek(playTime);
						// The cursor is redrawn here only when a listener exists; otherwise
						// playTime changes but the cursor view stays until the next update.
						updateCursor();
					}
				}
			}
			touchFlag = false;

			if (isContain) {
				isContain = false;
			}
		}
		// Returning true only for a down on the cursor hands the following move events to
		// onTouchEvent instead of the RecyclerView.
		return touchFlag;
	}

	private float touchX;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			cursorTouchRect.set(cursorRect);
			int inset = DensityUtil.dip2px(getContext(),30);
			cursorTouchRect.left -= inset;
			cursorTouchRect.right += inset;

			if (cursorTouchRect.contains(event.getX(), event.getY())) {
				isContain = true;
				touchFlag = true;
				touchX = event.getX();
			} else {
				touchFlag = false;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			touchFlag = true;
			// Each move applies the delta since the last accepted x and then resets touchX, so
			// movement that would leave [0, totalTime) is dropped instead of clamped.
			double time = playTime + (double) ((event.getX() - touchX) / viewWidth * totalTime);
			if (time >= 0 && time < totalTime) {
				playTime = (long) time;
				touchX = event.getX();

				if (seekListener != null) {
					seekListener.onPlaySeek(playTime);
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			touchFlag = false;
			if (isContain) {
				isContain = false;
			}
		}
		// Runs for every event, including the final up, so the cursor and the part time view
		// follow the latest playTime.
		updateCursor();
		return touchFlag;
	}

	public void release() {
		recyclerView.setAdapter(null);
	}

	public void resetData() {
		if (videoProject != null) {
			// Needs a prior setData call, since previewAdapter is created there.
			totalTime = Math.round(videoProject.getTotalDuration());
			partTimeView.setTotalTime(totalTime);
			previewAdapter.notifyDataSetChanged();
			updateCursor();
		}
	}

	public void setData(VideoProject videoProject) {
		this.videoProject = videoProject;
		previewAdapter = new PreviewAllPartAdapter(getContext(), videoProject);
		int count = 11;
		int width = (DensityUtil.getScreenWidth(getContext()) - 2 * padding) / count;
		// The strip always requests 11 thumbnails; the local count and width are not passed on.
		previewAdapter.setThumbCount(11);
		recyclerView.setAdapter(previewAdapter);
		totalTime = Math.round(videoProject.getTotalDuration());
		partTimeView.setTotalTime(totalTime);
	}

	public void setProgress(long progress) {
			// Player progress is ignored during a cursor drag.
			if (!touchFlag){
		playTime = progress;
		updateCursor();
			}
	}

	public void setSeekListener(PlaySeekListener seekListener) {
		this.seekListener = seekListener;
	}

	public void updateCursor() {
		viewWidth = recyclerView.getWidth();
		float cursorX = padding + (float) (playTime / (double) totalTime) * viewWidth;
		cursorRect.set(cursorX - cursorWidth / 2, 0, cursorX + cursorWidth / 2, cursorHeight);
		LayoutParams lp = (LayoutParams) cursor.getLayoutParams();
		lp.leftMargin = Math.round(cursorRect.left);
		cursor.setLayoutParams(lp);
		partTimeView.setPlayTime(playTime);
		if(seekListener!=null){
			// 0 and 8 match View.VISIBLE and View.GONE, so the delete button is shown only while
			// the cursor lies inside a selected part.
			seekListener.onDelButtonState(partTimeView.getSelectPart() != null ? 0 : 8);
		}
	}
}
