package mobi.alriro.ffplayerlib.core;

/**
 * Starts the coding thread, then hands each packet it queues to the encoder: frames and audio
 * until the finish packet, which writes the file and releases the recorder. A failure is told to
 * the listener on the main thread.
 */
class ListenerThreadRunnable implements Runnable {
    final VideoRecorder reference;
    final RecordListener listener;

    ListenerThreadRunnable(final VideoRecorder reference, final RecordListener listener) {
        this.reference = reference;
        this.listener = listener;
    }

    @Override
    public void run() {
        reference.startCoding();
        try {
            while (true) {
                VideoRecorder.Packet packet = reference.frameQueue.take();
                if (packet.type == 1) {
                    reference.encoder.encodeFrame(packet.bitmap, packet.timestamp);
                } else if (packet.type == 2) {
                    reference.encoder.encodeAudio(packet.data, (long) packet.timestamp);
                } else if (packet.type == 3) {
                    reference.encoder.finish(reference.project.getSavePath());
                    reference.release();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reference.stop();
            reference.handler.post(listener::onError);
        }
    }
}
