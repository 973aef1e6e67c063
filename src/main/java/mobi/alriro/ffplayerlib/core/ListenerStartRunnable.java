package mobi.alriro.ffplayerlib.core;

/**
 * Tells the listener that the export started.
 */
class ListenerStartRunnable implements Runnable {
    final VideoRecorder reference;

    ListenerStartRunnable(final VideoRecorder reference) {
        this.reference = reference;
    }

    @Override
    public void run() {
        reference.listener.start();
    }
}
