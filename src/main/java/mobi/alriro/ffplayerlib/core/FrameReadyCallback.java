package mobi.alriro.ffplayerlib.core;

/**
 * Takes each frame the decoder renders into the recorder's texture.
 */
class FrameReadyCallback implements DecodingSource.FrameCallback {
    final VideoRecorder reference;

    FrameReadyCallback(final VideoRecorder reference) {
        this.reference = reference;
    }

    @Override
    public void onFrameReady(long time) {
        if (reference.playerCallback != null) {
            reference.playerCallback.updateTexture();
        }
    }
}
