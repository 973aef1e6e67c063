package mobi.alriro.ffplayerlib.core;

/**
 * Progress of an export, reported on the main thread.
 */
public interface RecordListener {
    void start();

    /**
     * Progress in thousandths, 0 to 1000.
     */
    void codingProgress(int progress);

    void stop();

    void onError();
}
