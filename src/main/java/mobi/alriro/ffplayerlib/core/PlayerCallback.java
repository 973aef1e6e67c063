package mobi.alriro.ffplayerlib.core;

import mobi.alriro.ffplayerlib.player.FilterHolder;

/**
 * Renders the recorder's pixel buffer again when its display pipeline changed.
 */
class PlayerCallback implements FilterHolder.RenderCallback {
    final VideoRecorder reference;

    PlayerCallback(final VideoRecorder reference) {
        this.reference = reference;
    }

    @Override
    public void requestRender() {
        if (reference.pixelBuffer != null) {
            reference.pixelBuffer.renderInBuffer();
        }
    }
}
