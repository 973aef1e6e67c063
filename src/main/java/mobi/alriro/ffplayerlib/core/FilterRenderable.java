package mobi.alriro.ffplayerlib.core;

/**
 * An export of a project: started with a listener, stopped on demand.
 */
public interface FilterRenderable {
    void setListener(RecordListener listener);

    void stop();

    /**
     * Starts the export; the listener is told start, progress and stop, or onError.
     */
    default void startCoding(VideoCodingListener listener) {
        setListener(listener);
    }
}
