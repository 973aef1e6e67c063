/*
 * Builds a volume envelope for one audio item, adds it to AudioTrackManager.tracks and tells the
 * listener its name. If a track with that name already exists, it only notifies. The whole decode
 * runs while holding the tracks lock, so other code synchronizing on that list waits for it to
 * finish.
 */
package mobi.alriro.videotracks;

import mobi.alriro.ffplayerlib.core.AudioTrackItem;

class ThumbnailExtractTask implements Runnable {
	final AudioTrackManager owner;
	final AudioTrackItem decoder;

	ThumbnailExtractTask(AudioTrackManager thumbnailManager, AudioTrackItem decoder) {
		this.owner = thumbnailManager;
		this.decoder = decoder;
	}

	@Override
	public void run() {
		synchronized (owner.tracks) {
			for (int i = 0; i < owner.tracks.size(); i++) {
				if (owner.tracks.get(i).getName().equals(decoder.getName())) {
					if (owner.listener != null) {
						owner.listener.onPathReady(owner.tracks.get(i).getName());
					}
					return;
				}
			}

			AudioTrackItem decoderAudio = new AudioTrackItem();
			decoderAudio.load(decoder.getName());
			AudioTrackManager.TrackInfo track = new AudioTrackManager.TrackInfo(decoderAudio.getName());
			decoderAudio.seekIfNeeded(0);

			while (true) {
				byte[] data = decoderAudio.getRawData();

				if (data == null || data.length <= 1) {
					break;
				}

				int sampleCount = decoderAudio.getSampleCount();

				long position = (long) decoderAudio.getCurrentPosition();

				double points = 0;

				if (!VideoTrackConfig.largeScreen) {
					// Step in milliseconds between sampled chunks, doubled at 44.1 kHz and above:
					// 48,000 Hz with 960-sample chunks gives 1000 / 50 = 20, then 40. On large
					// screens it stays 0, so the seek target is the current position.
					points = 1000.0 / (decoderAudio.getSampleRate() / (sampleCount));

					if (decoderAudio.getSampleRate() >= 44100) {
						points *= 2;
					}
				}

				int value = Math.abs((int) owner.calculateDecibels(data, data.length));

				value = value <= 0 ? 1 : value;

				AudioTrackManager.VolumePoint vp = new AudioTrackManager.VolumePoint(value, position);

				// 平滑与上一个点之间的大幅跳变
				if (track.getPoints().size() > 1) {
					if (vp.index < track.getPoints().get(track.getPoints().size() - 1).index) {
						int diff = track.getPoints().get(track.getPoints().size() - 1).index - vp.index;
						if (diff > 5) {
							vp.index = (int) (vp.index + diff * 0.6f);
						}
					} else if (vp.index > track.getPoints().get(track.getPoints().size() - 1).index) {
						int diff = vp.index - track.getPoints().get(track.getPoints().size() - 1).index;

						if (diff > 5) {
							vp.index = (int) (vp.index - diff * 0.7f);
						}
					}
				}
				track.addPoint(vp);
				track.setSelected(true);

				// The point that passes the item's duration is still kept before the loop stops.
				if (position > decoder.getDuration()) {
					break;
				}

				decoderAudio.seekIfNeeded((long) (position + points));
			}

			decoderAudio.release();

			owner.tracks.add(track);
			if (owner.listener != null) {
				owner.listener.onPathReady(track.getName());
			}
		}
	}
}
