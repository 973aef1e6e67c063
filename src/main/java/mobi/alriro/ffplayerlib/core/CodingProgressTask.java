/*
 * Runnable that reports encoding progress to the recorder's listener in per mille, e.g. now 30 of
 * duration 120 gives 250.
 */
package mobi.alriro.ffplayerlib.core;

/**
 * 代表了录制过程中的编码的进度
 */
class CodingProgressTask implements Runnable {
    final VideoRecorder reference;
    final int now;
    final int duration;

    CodingProgressTask(final VideoRecorder reference, int now, int duration) {
        this.reference = reference;
        this.now = now;
        this.duration = duration;
    }

    @Override
    public void run() {
        reference.listener.codingProgress(Math.round((now * 1.0f / duration) * 1000.0f));
    }
}
