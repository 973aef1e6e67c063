/*
 * Plays a VideoProject of picture parts on two threads. A video thread steps a frame index, turns
 * it into a time and a PicPart, splits that part's YUV image into three planes and passes them to
 * every FrameListener. An audio thread finds the audio part matching the same time, seeks it when
 * needed and writes its raw data to an AudioDevice. PlayerListener callbacks are posted to a
 * Handler on the thread that built the player. prepare must come first, since play, pause and
 * stopPlay return early until it has run. Seeks are set as flags that the video thread picks up on
 * its next pass.
 */
package mobi.alriro.ffplayerlib.player;

import android.os.Handler;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import mobi.alriro.ffplayerlib.core.AddMusicPart;
import mobi.alriro.ffplayerlib.core.AudioDevice;
import mobi.alriro.ffplayerlib.core.BasePlaybackController;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.PicPart;

public class VideoPlayer extends BasePlaybackController {
	VideoProject source;
	private List<FrameListener> partListeners;
	private PicPart currentPart;
	/**
	 * When set, the next syncAudio seeks even if the audio part hasn't changed.
	 */
	private boolean audioSeekPending;
	private AudioPart currentAudioPart;
	/**
	 * In mirrored mode, this is the play time at which the current pass through the looping audio
	 * part began.
	 */
	private long audioOffsetMs;
	/**
	 * Added to frameIndex * frameIntervalMs to get currentTime; the code here only ever sets it to
	 * 0.
	 */
	private double timeOffset;
	private boolean paused;
	/**
	 * The frame shown repeatedly while paused.
	 */
	private int seekFrame;
	private VideoThread videoThread;
	private AudioThread audioThread;
	private int sampleRate;
	private int channelCount;
	/**
	 * A Handler built with no arguments binds to the constructing thread's Looper, so the player
	 * must be created on a thread that has one.
	 */
	private Handler handler = new Handler();
	private float durationSeconds;
	private int imageWidth;
	private int imageHeight;
	private boolean prepared = false;
	private boolean looping = true;
	private boolean delayPending;
	/**
	 * While delayPending is set, this counts down once per played frame, and the player pauses
	 * when it drops below zero.
	 */
	private int pauseCountdown;
	/**
	 * When set, the video thread pauses once at a frame between 6 and 12 and then clears the flag.
	 */
	private boolean keepAlive = false;
	double currentTime;
	private double frameIntervalMs;

	public VideoPlayer(VideoProject source, List<FrameListener> partListeners) {
		this.source = source;
		this.partListeners = partListeners;

		// 控制帧行时间
		this.frameIntervalMs = this.source.getFrameWaitTime();
	}

	/**
	 * Old threads are only told to stop, not waited for; the new threads are created but not
	 * started. The audio device is opened at 44100 Hz with 2 channels.
	 */
	private void startThreads() {
		if (videoThread != null) {
			videoThread.stopRunning();
			videoThread = null;
		}
		if (audioThread != null) {
			audioThread.stopRunning();
			audioThread = null;
		}
		videoThread = new VideoThread();
		videoThread.setPriority(Thread.MAX_PRIORITY);

		audioThread = new AudioThread();

		// 音频参数
		sampleRate = 44100;
		if (channelCount == -1) {
			channelCount = 1;
		}
		audioThread.configure(sampleRate, 2);
	}

	private void dispatchFrame() {
		if (partListeners != null) {
			// The image is read as one Y plane of w*h bytes followed by two planes of w*h/4 bytes
			// each. For 640x360 that is 230400 + 57600 + 57600 = 345600, which is w*h*3/2. Shorter
			// arrays are dropped without sending anything.
			byte[] data = currentPart.getYuvImage();
			int w = currentPart.getImageWidth();
			int h = currentPart.getImageHeight();
			if (data == null || data.length < (w * h * 3) / 2)
				return;
			synchronized (data) {
				byte[][] buffer = new byte[3][];
				// w*h/4 is truncated, so for odd sizes the chroma planes round down.
				int diff5 = (int) (h * w / 4f);// u、v各自的长度
				// Each plane is copied into its own array, so listeners get buffers separate from
				// the part's image array.
				buffer[0] = Arrays.copyOfRange(data, 0, w * h);// y数据
				buffer[1] = Arrays.copyOfRange(data, w * h, w * h + diff5);// v数据
				buffer[2] = Arrays.copyOfRange(data, w * h + diff5, w * h
						+ diff5 * 2);// u数据
				ByteBuffer[] bb = new ByteBuffer[3];
				bb[0] = ByteBuffer.wrap(buffer[0]);
				bb[1] = ByteBuffer.wrap(buffer[1]);
				bb[2] = ByteBuffer.wrap(buffer[2]);
				for (FrameListener listener : partListeners) {
					// w is passed as the line size, so rows are assumed to have no padding.
					listener.onFrameBuffers(bb, w, w, h);
				}
			}
		}
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public int getFrameIndex() {
		return frameIndex;
	}

	public PicPart getCurrentPart() {
		return currentPart;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void prepare() {
		// 找到第一个分镜头
		currentPart = source.getPicPart(0);
		imageWidth = currentPart.getImageWidth();
		imageHeight = currentPart.getImageHeight();
		this.frameIntervalMs = source.getFrameWaitTime();
		durationSeconds = Math.round(this.frameIntervalMs / 1000.0);
		// The sleep per frame is the interval rounded to whole ms; for example, 33.3 becomes 33.
		frameSleepMs = Math.round(this.frameIntervalMs);

		startThreads();
		prepared = true;

		// If setPlaying(true) was called before prepare, playback starts as soon as the threads
		// exist.
		if (this.isPlaying()) {
			// 开始播放
			play();
		}
	}


	public boolean isPlaying() {
		return this.playing;
	}

	public boolean isPaused() {
		return paused;
	}

	public void syncAudio() {
		if (source.getAddMusicParts() == null) {
			return;
		}
		long currentTime = Math.round(this.currentTime);
		boolean audioPartFound = false;
		// In normal mode, each AddMusicPart covering the current time walks its AudioParts, adding
		// up their lengths until partTime falls inside one. For example, with lengths 3000 and
		// 2000 and a partTime of 4000, the second part matches at t=5000, and the seek goes to its
		// start + (4000 - 3000) = start + 1000.
		if (!source.isMirrored()) {
			for (AddMusicPart addMusicPart : source.getAddMusicParts()) {
				if (addMusicPart.contains(currentTime)) {
					long partTime = currentTime - addMusicPart.getStartTime();
					long t = 0;
					long audioTime;
					for (AudioPart audioPart : addMusicPart.getParts()) {
						t = (long) (t + audioPart.getLengthInTime());
						if (partTime <= t) {
							// 找到声音
							audioPartFound = true;
							audioTime = partTime;
							if (!audioSeekPending && currentAudioPart == audioPart) {
								// 不寻找
							} else {
								currentAudioPart = audioPart;
								audioTime = currentAudioPart.getStartTime() + Math.round(audioTime - (t - currentAudioPart.getLengthInTime()));
								currentAudioPart.getAudioSource().seek(audioTime);
								audioSeekPending = false;
							}
							// This break only leaves the audio-part loop, so a later AddMusicPart
							// that also contains the time is checked as well.
							break;
						}
					}
				}
			}
		} else {
			// In mirrored mode, the first music part's audio loops. For example, at currentTime
			// 7500 with a length of 3000, k=2, the seek goes to start + 1500, and audioOffsetMs
			// becomes 6000.
			AddMusicPart addMusicPart = source.getAddMusicPart(0);
			if (addMusicPart != null) {
				// 找到声音
				audioPartFound = true;
				AudioPart audioPart = addMusicPart.getAudioPart();
				long audioTime = 0;
				if (audioSeekPending || audioPart != currentAudioPart) {
					currentAudioPart = audioPart;
					double lengthInTime = currentAudioPart.getLengthInTime();
					long startTime = currentAudioPart.getStartTime();
					int k = (int) (currentTime / lengthInTime);
					audioTime = startTime + (int) (currentTime - (long) lengthInTime * k);
					currentAudioPart.getAudioSource().seek(audioTime);
					audioOffsetMs = currentTime - (audioTime - startTime);
					audioSeekPending = false;
				}
			}
			if (currentAudioPart != null) {
				// Within 200 ms of the part's end, the audio jumps back to its start, and the
				// offset restarts at the current time.
				if ((currentTime - audioOffsetMs) > currentAudioPart
						.getLengthInTime() - 200) {
					currentAudioPart.getAudioSource().seek(currentAudioPart.getStartTime());
					audioOffsetMs = currentTime;
				}
			}
		}
		if (!audioPartFound) {
			// With no matching part, the audio thread writes nothing until one matches again.
			currentAudioPart = null;
		}
	}

	@Override
	public void stopPlay() {
		if (!prepared)
			return;
		super.stopPlay();
		// Stopping only clears the threads' running flags; they finish their current pass on their
		// own.
		videoThread.stopRunning();
		audioThread.stopRunning();
	}

	@Override
	public void play() {
		if (!prepared) {
			return;
		}

		super.play();

		// 改变状态
		if (videoThread != null && videoThread.running) {
			videoThread.frameStartMs = System.currentTimeMillis();
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (playerListener != null) {
						playerListener.resumePlay();
					}
				}
			});
		} else {
			if (videoThread != null && !videoThread.isRunning()) {
				try {
					// A thread that has already run (after stopPlay or the end) can't be started
					// again, so fresh threads replace it first.
					if (videoThread.getState() != Thread.State.NEW) {
						startThreads();
					}
					videoThread.start();
				} catch (IllegalThreadStateException e){
					e.printStackTrace();
				}
			}
		}
		if (paused) {
			// Clearing paused takes the video loop out of its paused branch.
			paused = false;
		}
	}

	@Override
	public void pause() {
		if (!prepared) {
			return;
		}
		super.pause();
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (playerListener != null) {
					playerListener.pause();
				}
			}
		});
	}

	private void updatePart(PicPart part) {
		// Requires currentPart to be set, which prepare does.
		PicPart old = currentPart;

		if (old != part) {
			old.release();
		}

		currentPart = part;

		int oldImageWidth = old.getImageWidth();
		int oldImageHeight = old.getImageHeight();
		boolean oldFlip = old.isFlip();
		boolean oldMirror = old.isMirror();
		int oldRotate = old.getRotate();

		int imageWidth = currentPart.getImageWidth();
		int imageHeight = currentPart.getImageHeight();
		boolean flip = currentPart.isFlip();
		boolean mirror = currentPart.isMirror();
		int rotate = currentPart.getRotate();

		// The listener is told only when size, flip, mirror or rotation changes, so parts with the
		// same geometry switch without a callback. It runs on the video thread, not through the
		// Handler.
		if (oldImageWidth != imageWidth || oldImageHeight != imageHeight
				|| oldFlip != flip || oldMirror != mirror || oldRotate != rotate) {
			if (partChangeListener != null) {
				partChangeListener.onPartChanged(currentPart);
			}

			this.imageWidth = imageWidth;
			this.imageHeight = imageHeight;
		}
	}

	@Override
	public void jumpToFrame(int seekFrameTo) {
		super.jumpToFrame(seekFrameTo);
		// Resetting the timing base makes the drift correction start fresh from the new frame.
		if (videoThread != null) {
			videoThread.frameStartMs = System.currentTimeMillis();
			videoThread.frameOffset = 0;
		}
	}

	boolean seekPending;
	private int seekTarget;

	/**
	 * 在帧数组总播放
	 */
	public void playFromFrame(int fromFrame) {
		// Nothing happens before prepare, because the threads don't exist yet. If the video thread
		// is not running, fresh threads are started. The seek itself is carried out by the video
		// loop, and audio seeks on its next sync.
		if (source != null && videoThread != null) {
			if (!videoThread.running) {
				startThreads();

				videoThread.start();
			}

			seekTarget = fromFrame;
			seekPending = true;
			audioSeekPending = true;
		}
	}

	/**
	 * 暂停并定位到指定帧
	 */
	public void seekToFrame(int fromFrame) {
		// Pauses only once. The video loop then keeps showing seekFrame on every pass until play
		// clears paused.
		if (!paused) {
			paused = true;
			pause();
		}
		this.seekFrame = fromFrame;
	}


	public void seekToProgress(int progress) {

		if (source != null && videoThread != null) {
			// progress runs from 0 to 1000. For example, 500 on a 300-frame project seeks to frame
			// 150.
			playFromFrame((int) (source.getTotalFrameCount() * (progress / 1000f)));
		}
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public void seekToTime(long time) {
		int targetFrame = source.getFrameIndexAtTime(time);
		playFromFrame(targetFrame);
	}

	/**
	 * 等待线程基类
	 *
	 */
	private class ThreadBase extends Thread {
		/**
		 * volatile so that a stop set from another thread is seen by the loop.
		 */
		protected volatile boolean running = false;

		protected void sleepMs(long ms) {
			// Zero or negative waits return at once. An interrupted sleep is logged and the loop
			// goes on.
			if (ms <= 0) {
				return;
			}
			try {
				Thread.sleep(ms);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		public void stopRunning() {
			this.running = false;
		}

		/**
		 * The flag is set before the thread runs, so a stop right after start isn't overwritten.
		 */
		@Override
		public synchronized void start() {
			running = true;
			super.start();
		}

		@Override
		public void run() {
			super.run();
		}

		public boolean isRunning() {
			return running;
		}
	}

	/**
	 * 视频线程
	 */
	class VideoThread extends ThreadBase {
		private long frameStartMs = 0;
		private double frameOffset = 0;

		private VideoThread() {
			super();
		}

		@Override
		public void run() {
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);

			super.run();

			if (source == null) {
				return;
			}

			handler.post(new Runnable() {

				@Override
				public void run() {
					if (playerListener != null) {
						playerListener.start();
					}
				}
			});

			// The audio thread is started from the video thread, so sound begins with the video.
			if (audioThread != null && !audioThread.isRunning()) {
				try {
					audioThread.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			frameIndex = 0;
			frameStartMs = System.currentTimeMillis();
			frameIndex = 0;
			// The loop ends after the last frame or when running is cleared.
			while (running && frameIndex < source.getTotalFrameCount()) {
				currentTime = frameIndex * frameIntervalMs + timeOffset;
				int partIndex = source.getPicIndexAtTime((long) currentTime);
				PicPart part = source.getPicPart(partIndex);

				updatePart(part);

				// While paused, each pass re-shows seekFrame and posts its time. seekPending stays
				// set, so after resuming the loop first jumps to that frame, and progress posts
				// are held back until it does.
				if (paused) {
					final int targetFrameIndex = seekFrame;
					seekPending = true;
					seekTarget = targetFrameIndex;
					timeOffset = 0.0;
					frameIndex = targetFrameIndex;
					currentTime = frameIndex * frameIntervalMs + timeOffset;
					partIndex = source.getPicIndexAtTime((long) currentTime);
					part = source.getPicPart(partIndex);

					updatePart(part);

					dispatchFrame();
					if (playerListener != null) {
						handler.post(new Runnable() {

							@Override
							public void run() {

								double ct = currentTime;
								if (ct > source.getTotalDuration()) {
									return;
								}
								String currentTimeStr = source.formatTime(ct);
								playerListener.playTime(Math.round(ct), currentTimeStr);
							}
						});
					}

					sleepMs(frameSleepMs);

					continue;
				} else if (!started) {
					sleepMs(frameSleepMs);
					frameStartMs = System.currentTimeMillis();
					frameOffset = 0;
					continue;
				}

				// A pending seek is applied through jumpToFrame, which here also resets the timing
				// base, and that pass shows no frame.
				if (seekPending) {

					seekPending = false;

					timeOffset = 0.0;
					jumpToFrame(seekTarget);
					seekTarget = 0;

					sleepMs(frameSleepMs);

					continue;
				}

				long st = System.currentTimeMillis();
				if (!started) {
					continue;
				}

				dispatchFrame();

				if (6 <= frameIndex && frameIndex <= 12 && keepAlive) {
					keepAlive = false;
					pause();
				}

				handler.post(new Runnable() {
					@Override
					public void run() {
						// Progress is skipped while a seek is pending, so a stale position isn't
						// reported.
						if (!seekPending && playerListener != null) {
							double ct = currentTime;
							playerListener.playProgress((int) (ct / source.getTotalDuration() * 1000));
							String currentTimeStr = source.formatTime(ct);
							playerListener.playTime(Math.round(ct), currentTimeStr);
						}
					}
				});

				++frameIndex;

				// delta is what remains of this frame's time budget after the work done since st.
				long delta = frameSleepMs - System.currentTimeMillis() + st;
				if (delta < 0) {
					delta = 0;
				}

				// frameOffset is the ideal elapsed time since frameStartMs, and frameTick is how
				// far real time is ahead of it. With a 40 ms interval, 5 ms of work and a
				// frameTick of 10, the sleep is 35 - 10 = 25 ms. When more than a frame behind,
				// there is no sleep. When 10 ms ahead, the sleep is 35 + 10 = 45 ms.
				frameOffset += frameIntervalMs;
				long frameTick = System.currentTimeMillis() - frameStartMs
						- (long) frameOffset;

				if (frameTick > 0 && frameTick <= frameIntervalMs) {
					delta -= frameTick;
					if (delta < 0) {
						delta = 0;
					}
				} else if (frameTick > frameIntervalMs) {
					delta = 0;
				} else if (frameTick < 0) {
					delta += Math.abs(frameTick);
				}

				if (delta != 0) {
					sleepMs(delta);
				}

				if (delayPending) {
					// For example, a countdown of 2 goes 1, 0, -1 and pauses after the third
					// frame.
					--pauseCountdown;
					if (pauseCountdown < 0) {
						delayPending = false;

						pause();
					}
				}
			}

			// stop is reported whether the loop reached the end or was stopped.
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (playerListener != null) {
						playerListener.stop();
					}
				}
			});

			// With running cleared, play sees a finished thread and builds new ones before
			// starting.
			running = false;

			running = false;
			if (audioThread != null) {
				audioThread.running = false;
			}

		}
	}

	/**
	 * 音频线程
	 */
	private class AudioThread extends ThreadBase {
		/**
		 * Opened by configure, which startThreads calls before the thread starts; released when
		 * the thread is told to stop.
		 */
		private AudioDevice decoder;
		private Queue<Buffer> audioQueue = new LinkedList<Buffer>();

		public AudioThread() {
			super();
		}

		public void configure(int sampleRate, int channelCount) {
			decoder = new AudioDevice(sampleRate, channelCount);
		}

		@Override
		public void stopRunning() {
			super.stopRunning();
			if (decoder != null) {
				decoder.release();
			}
		}

		@Override
		public void run() {
			super.run();

			// Waits one frame before the first sync.
			sleepMs(frameSleepMs);

			while (running) {
				// Nothing is synced or written until playback has started.
				if (!started) {
					sleepMs(frameSleepMs);
					continue;
				} else if (!started) {
					continue;
				}
				syncAudio();
				if (currentAudioPart != null) {
					try {
						byte[] audio = currentAudioPart.getAudioSource().getRawData();
						if (audio != null) {
							decoder.write(audio);
						}
						// A 1 ms pause between writes.
						sleepMs(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Sets the base class's flag directly; prepare uses it to decide whether to start right away.
	 */
	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	PlayerListener playerListener;

	public void setPlayerListener(PlayerListener playerListener) {
		this.playerListener = playerListener;
	}

	private PartChangeListener partChangeListener;

	public void setPartChangeListener(PartChangeListener partChangeListener) {
		this.partChangeListener = partChangeListener;
	}

	public interface PartChangeListener {

		void onPartChanged(PicPart newPart);

	}
}
