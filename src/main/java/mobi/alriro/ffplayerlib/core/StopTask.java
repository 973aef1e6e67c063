/*
 * Runnable that calls stop() on the given VideoRecorder's listener when it is run.
 */
package mobi.alriro.ffplayerlib.core;

/**
 * 代表了录制结束
 */
class StopTask implements Runnable {
    final VideoRecorder reference;

    StopTask(final VideoRecorder reference) {
        this.reference = reference;
    }

    @Override
    public void run() {
        reference.listener.stop();
    }
}
