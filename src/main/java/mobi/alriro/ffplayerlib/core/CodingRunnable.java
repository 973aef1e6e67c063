package mobi.alriro.ffplayerlib.core;

/**
 * Runs the export on the coding thread.
 */
class CodingRunnable implements Runnable {
    final VideoRecorder reference;

    CodingRunnable(final VideoRecorder reference) {
        this.reference = reference;
    }

    @Override
    public void run() {
        reference.encodeAll();
    }
}
