/*
 * Shows a project's video parts as a horizontal strip and tracks the strip's scroll position in
 * pixels in nowMove, converting between that position, playback time and frame numbers. Each part
 * is wrapped in a VideoShowHandler that gives its pixel width, time length and frame count. All
 * handlers load through one single-thread executor and report back through loadListener. In
 * preview mode, user scrolling adds to nowMove and reports the matching frame to the listener;
 * otherwise setProgress moves the strip forward to follow playback. initialize or update must run
 * before the positioning methods, and release comes last.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.VideoPart;

import video.editor.daily.R;
import video.editor.daily.activity.VideoActivity;
import video.editor.daily.widgets.adapters.PartAdapter;

/**
 * 视频时间线
 * 
 */
public class VideoProgressView extends FrameLayout {
	private RecyclerView recyclerView;
	private PartAdapter partAdapter;
	private VideoProject project;
	private VideoProgressListener listener;
	private List<VideoShowHandler> videoShowHandlers;
	private LinearLayoutManager manager;
	// 记录当前移动的位置
	private int nowMove = 0;
	/**
	 * Created on the thread that constructs the view, so runnables posted to it run on that
	 * thread's looper.
	 */
	private Handler handler;
	private ExecutorService executorService;
	private boolean isMove = true;
	private VideoActivity activity;

	public int getNowMove() {
		return nowMove;
	}

	public VideoProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler();
		iniView();
	}

	public VideoProgressView(Context context) {
		super(context);
		handler = new Handler();
		iniView();
	}

	/**
	 * Maps a pixel offset to a frame number. It sums part widths until it reaches the part
	 * containing the offset, then adds that part's share of frames to the frames of earlier parts.
	 * Example: widths 100 and 200 with 30 and 60 frames, and moveL 150. The first part is passed
	 * (totalFrame 30), and the offset lands a quarter into the second, giving round(60 × 0.25) +
	 * 30 = 45. An offset beyond the last part reports nothing.
	 */
	private void adjustNowPlayFrame(int moveL) {
		if (videoShowHandlers == null) {
			return;
		}
		int totalFrame = 0;
		int totalLenght = 0;
		for (int i = 0; i < videoShowHandlers.size(); i++) {
			VideoShowHandler
			vHand = videoShowHandlers.get(i);
			totalLenght += vHand.getWidth();
			if (totalLenght >= moveL) {
				int frameNumer = Math.round(vHand.getFrameLength()
						* ((moveL - (totalLenght - vHand.getWidth())) / (float) vHand
								.getWidth()))
						+ totalFrame;
				if (frameNumer < 0) {
					frameNumer = 0;
				}
				if (listener != null) {
					listener.moveFrameNumber(frameNumer);
				}
				break;
			} else {
				totalFrame = totalFrame + vHand.getFrameLength();
			}
		}
	}

	private void iniView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_video_progress,
				this, true);
		executorService = Executors.newSingleThreadExecutor();
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		manager = new LinearLayoutManager(getContext(),
				LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(manager);

		recyclerView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!isMove) {
					return false;
				}
				// Outside preview, a touch reports the frame under the current nowMove without
				// moving it. Returning false lets the RecyclerView still scroll.
				if (activity != null && activity.getPlayView() != null) {
					if (!activity.getPlayView().isPreview()) {
						adjustNowPlayFrame(nowMove);
					}
				}
				return false;
			}
		});

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			long lsatTime = 0;

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				// activity is used here without a null check, so setActivity must have been called
				// before the strip can scroll.
				if (activity.getPlayView().isPreview()) {
					if (!isMove) {
						return;
					}
					// nowMove follows the summed scroll deltas and is clamped at 0. The time check
					// only skips reports made within the same millisecond.
					nowMove += dx;
					if (nowMove < 0) {
						nowMove = 0;
					}
					if (System.currentTimeMillis() - lsatTime > 0) {
						adjustNowPlayFrame(nowMove);
						lsatTime = System.currentTimeMillis();
					}
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);

			}
		});
	}

	private double offset(double time) {
		double offset = 0;
		double count = 0;
		for (VideoShowHandler v : videoShowHandlers) {
			VideoPart part = v.getVideoPart();
			int c = project.getVideoPartCount();
			double len = 0;
			for (int i = 0; i < c; i++) {
				if (project.getVideoPart(i) != null
						&& part.getVideoSource().equals(
								project.getVideoPart(i).getVideoSource())) {
					len += project.getVideoPart(i).getLengthInTime();
				}
			}
			count += len;
			if (time < count) {
				offset += (v.getWidth() * ((time - (count - len)) / len));
				break;
			} else {
				offset += v.getWidth();
			}
		}
		return offset;
	}

	public void setListener(VideoProgressListener listener) {
		this.listener = listener;
	}

	private VideoShowHandler.LoadListener loadListener = new VideoShowHandler.LoadListener() {

		@Override
		public void loadedFinish() {
			// Posted through handler so the adapter refresh runs on the thread that created this
			// view, whatever thread calls loadedFinish.
			handler.post(new Runnable() {

				@Override
				public void run() {
					partAdapter.notifyDataSetChanged();
				}
			});

		}
	};

	/**
	 * Builds one handler per part and a fresh adapter. The current listener is handed to the
	 * adapter here, so a later setListener does not reach item clicks. A null project only resets
	 * nowMove and stores null.
	 */
	public void initialize(VideoProject project) {
		this.project = project;
		nowMove = 0;
		if (project == null) {
			return;
		}
		videoShowHandlers = new ArrayList<>();
		for (VideoPart part : project.getVideoParts()) {
			VideoShowHandler partShowHandler = new VideoShowHandler(
					getContext(), part, executorService, loadListener);
			videoShowHandlers.add(partShowHandler);
		}
		partAdapter = new PartAdapter(getContext(), videoShowHandlers);
		partAdapter.setOnItemClickListener(listener);
		recyclerView.setAdapter(partAdapter);
	}

	public interface VideoProgressListener extends PartAdapter.OnItemClickListener {
		void moveFrameNumber(int frame);
	}

	/**
	 * 根据当前时间移动到对应时间线位置
	 * 
	 * @param nowTime
	 */
	public void moveToNowFrame(long nowTime) {
		isMove = true;
		double allLength = 0;

		int moveL = 0;
		int moveO = 0;
		// Example: parts of length 10 and 20 with widths 100 and 200, and nowTime 15. The first
		// part is skipped (moveL 100), then moveO = 200 − (30 − 15) × 200 / 20 = 50, so the target
		// is 150. A time past the end gives the full strip width.
		for (int i = 0; i < videoShowHandlers.size(); i++) {
			VideoShowHandler vHand = videoShowHandlers.get(i);
			allLength += vHand.getLengthInTime();
			if (nowTime < allLength) {
				moveO = (int) (vHand.getWidth() - (allLength - nowTime)
						* vHand.getWidth() / vHand.getLengthInTime());
				break;
			} else {
				moveL += vHand.getWidth();
			}
		}
		moveL += moveO;
		// Scrolls by the difference from the tracked position, then stores the target directly
		// instead of adding the delta.
		recyclerView.scrollBy(moveL - nowMove, 0);
		nowMove = moveL;
	}

	public void moveToStart() {
		recyclerView.scrollBy(-nowMove, 0);
		nowMove = 0;
	}

	public void release() {
		if (partAdapter != null) {
			partAdapter.release();
		}
		if (videoShowHandlers != null) {
			for (VideoShowHandler partShowHandler : videoShowHandlers) {
				partShowHandler.release();
			}
			videoShowHandlers.clear();
		}
		// executorService is null afterwards, and any handler built later would be given that null
		// executor.
		executorService.shutdown();
		executorService = null;
	}

	/**
	 * Unlike initialize, this needs a non-null project and keeps the existing adapter, swapping
	 * its list only if initialize already created one. It then scrolls back to offset 0.
	 */
	public void update(VideoProject project) {
		this.project = project;
		videoShowHandlers = new ArrayList<>();
		for (VideoPart part : project.getVideoParts()) {
			VideoShowHandler partShowHandler = new VideoShowHandler(
					getContext(), part, executorService, loadListener);
			videoShowHandlers.add(partShowHandler);
		}
		if (partAdapter != null) {
			partAdapter.setPartShowList(videoShowHandlers);
			partAdapter.notifyDataSetChanged();
		}
		moveToStart();
	}

	public void addVideoPart(VideoPart part) {
		if (part == null) {
			return;
		}
		if (videoShowHandlers == null) {
			return;
		}
		VideoShowHandler videoShowHandler = new VideoShowHandler(getContext(),
				part, executorService, loadListener);
		// Appends the part's handler at the end. Besides the insert notice, all items are redrawn
		// 400 ms later.
		videoShowHandlers.add(videoShowHandlers.size(), videoShowHandler);
		partAdapter.notifyItemInserted(videoShowHandlers.size());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				partAdapter.notifyDataSetChanged();
			}
		}, 400);

	}

	public void setActivity(VideoActivity activity) {

		this.activity = activity;
	}

	public void setProgress(double currentTime, int partIndex) {
		if (videoShowHandlers == null) {
			return;
		}
		if (activity == null || activity.getPlayView() == null) {
			return;
		}
		// Playback tracking is off in preview mode, where user scrolling drives the position
		// instead.
		if (activity.getPlayView().isPreview()) {
			return;
		}
		if (partIndex >= videoShowHandlers.size()) {
			return;
		}
		VideoShowHandler videoShowHandler = videoShowHandlers.get(partIndex);
		// The target pixel is the widths of earlier parts plus this part's played fraction.
		// Example: widths 100 and 200, partIndex 1, and currentTime 5 of 20 give 100 + 50 = 150.
		float width = videoShowHandler.getWidth()
				* (float) (currentTime / videoShowHandler.getLengthInTime());
		for (int i = 0; i < partIndex; i++) {
			width += videoShowHandlers.get(i).getWidth();
		}
		// Scrolls only when the target is at least 1 px ahead. With nowMove 120 and target 150 it
		// scrolls 30, while targets behind nowMove are ignored.
		if (width - nowMove >= 1) {
			recyclerView.scrollBy(Math.round(width - nowMove), 0);
			nowMove += Math.round(width - nowMove);
		}

	}
}
