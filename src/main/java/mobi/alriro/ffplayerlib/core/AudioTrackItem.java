/*
 * Wraps one AudioGrabber opened from a source name and serves PCM from it: reads, seeks and
 * position queries all go through that grabber. The ready flag is set by load and by any volume,
 * balance, level, tempo or source change that alters a value, and it is cleared by invalidate.
 * PlaybackController reads the flag to detect pending track changes and clears it when it rebuilds
 * the mix. After release, grabber-backed getters return fixed defaults such as -1, -2, 0 or null.
 */
package mobi.alriro.ffplayerlib.core;

/**
 * 
 * A single audio track within an audio track list
 * 
 */
public class AudioTrackItem extends PlayerBase implements Marker, PcmSource {
	/**
	 * Null before load and after release; each accessor checks it before delegating.
	 */
	protected AudioGrabber audioGrabber;
	protected String name;
	protected double durationSeconds;
	/**
	 * True after load and after any setting change; PlaybackController.hasPendingTrackChange
	 * counts a true value as pending, and switchAudioSource resets it through invalidate.
	 */
	protected boolean ready = false;
    private String label;
	/**
	 * The grabber this item is mixed into, assigned by PlaybackController.switchAudioSource; that
	 * method sets it to null for the first track in track-list mode.
	 */
	private AudioGrabber mixSource;
	private String description;

	public AudioTrackItem() {
	}

	/**
	 * Must run before the grabber-backed methods do anything; until then they return their
	 * defaults.
	 */
	public void load(String name) {
		this.name = name;
		this.audioGrabber = new AudioGrabber(name);
		this.audioGrabber.open();
		// durationSeconds stays 0 when there are no frames.
		if (audioGrabber.getFrameCount() != 0) {
			// getTotalTime is integral, so the first division truncates: a total of 12,345,678
			// gives 12345, then 12.345 seconds.
			this.durationSeconds = audioGrabber.getTotalTime() / 1000 / 1000.0;
		}
		this.ready = true;
	}

	/**
	 * @deprecated call {@link #seekIfNeeded(long)} instead
	 */
	@Deprecated
	public synchronized boolean seek(long time) {
		return seekIfNeeded(time);
	}

	@Override
	public int getPosition() {
		if (audioGrabber != null)
			return audioGrabber.getPosition();
		return -1;
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Only clears the flag while a grabber exists; a released item keeps its last value.
	 */
	public void invalidate() {
		if (audioGrabber != null)
			ready = false;
	}

	public String getName() {
		return name;
	}

	public long getDuration() {
		if (audioGrabber != null)
			return audioGrabber.getTotalTime() / 1000;
		return 0;
	}

	public String getDescription() {
		return description;
	}

	public double getCurrentPosition() {
		if (audioGrabber != null) {
			return audioGrabber.getCurrentTime();
		}
		return 0.0D;
	}

	public int getSampleCount() {
		if (audioGrabber != null) {
			return audioGrabber.getSampleCount();
		}
		return 0;
	}

	public double getDurationSeconds() {
		return durationSeconds;
	}

	public String getLabel() {
		return label;
	}

	public AudioGrabber getAudioGrabber() {
		return audioGrabber;
	}

	public byte[] getRawData() {
		if (audioGrabber != null)
			return audioGrabber.getRawData();
		return null;
	}

	public void release() {
		if (audioGrabber != null)
			audioGrabber.release();
		// With the field nulled, later calls return defaults and a second release does nothing.
		audioGrabber = null;
	}

	@Override
	public String toString() {
		return " name " + name;
	}

	@Override
	public int getIndex() {
		if (audioGrabber != null) {
			return audioGrabber.getIndex();
		}
		// -2 marks a missing grabber, distinct from the -1 that getPosition uses.
		return -2;
	}

	@Override
	public AudioTrackItem clone() {
		// Builds a new item by reopening the source by name; only label and description are
		// carried over, and tempo, levels and mix source set on this item are not.
		AudioTrackItem item = new AudioTrackItem();
		item.load(this.name);
		item.setLabel(label);
		item.setDescription(description);
		return item;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setSpeed(float tempo) {
		if (audioGrabber != null) {
			float oldValue = audioGrabber.getTempo();
			audioGrabber.setTempo(tempo);
			// Only an actual tempo change raises the flag, so repeating the same value adds no
			// pending change.
			if (oldValue != tempo) {
				ready = true;
			}
		}
	}

	public boolean seekIfNeeded(long time) {
		int sBuf;
		// Seeks only when the target lies before the total time and the current position is
		// farther away than the tolerance.
		if (audioGrabber != null && time < audioGrabber.getTotalTime()) {
			// Tolerance is half the duration, capped at 500
			if (getDuration() / 2 < 500)
				sBuf = (int) (getDuration() / 2);
			else
				sBuf = 500;
			// Example: getDuration() of 600 gives a tolerance of 300, so from position 1000 a
			// target of 1200 is skipped and 1400 seeks; durations of 1000 and above use 500.
			if (Math.abs(time - getCurrentPosition()) > sBuf) {
				audioGrabber.seek(time);
				return true;
			}
		}
		return false;
	}

	public void setStereoVolume(float leftChannel, float rightChannel) {
		if (audioGrabber != null) {
			float oldRApl = audioGrabber.getRightLevel();
			float oldLApl = audioGrabber.getLeftLevel();
			audioGrabber.setLevels(leftChannel, rightChannel);
			if (oldLApl != leftChannel || oldRApl != rightChannel)
				ready = true;
		}
	}

	@Override
	public int getBufferSize() {
		if (audioGrabber != null) {
			return audioGrabber.getBufferSize();
		}
		return 0;
	}

	public void setMixSource(AudioGrabber mixSource) {
		this.mixSource = mixSource;
	}

	@Override
	public byte[] readChunk(int length) {
		if (audioGrabber != null)
			return audioGrabber.read(length);
		return null;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setVolume(float value) {
		if (audioGrabber != null) {
			float oldValue = audioGrabber.getVolume();
			audioGrabber.setVolume(value);
			if (oldValue != value)
				ready = true;
		}
	}

	public void setVolumeBalance(float leftChannel, float rightChannel) {
		if (audioGrabber != null) {
			float oldRApl = audioGrabber.getRightBalance();
			float oldLApl = audioGrabber.getLeftBalance();
			audioGrabber.setBalance(leftChannel, rightChannel);
			if (oldLApl != leftChannel || oldRApl != rightChannel)
				ready = true;
		}
	}

	/**
	 * Raises ready when the changed grabber is neither this item's own nor its mix source, or when
	 * a mix source is set and the own grabber changed; a change to the mix source alone, or to the
	 * own grabber while unmixed, leaves the flag alone.
	 */
	public void onSourceChanged(AudioGrabber audioGrabber) {
		if (audioGrabber != this.audioGrabber && mixSource != audioGrabber) {
			ready = true;
		}
		if (mixSource != null && audioGrabber == this.audioGrabber) {
			ready = true;
		}
	}

}
