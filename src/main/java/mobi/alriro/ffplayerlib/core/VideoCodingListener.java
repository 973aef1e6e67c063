package mobi.alriro.ffplayerlib.core;

/**
 * The listener an export screen gives to startCoding.
 */
public interface VideoCodingListener extends RecordListener {
}
