package mobi.alriro.ffplayerlib.core;

import android.graphics.SurfaceTexture;

import mobi.alriro.lib.filter.gpu.core.GPUImageRenderer;

/**
 * Binds the recorder's current decoder to each texture the renderer creates, and keeps the
 * texture for the incoming side of a transition.
 */
class CreateTextureListener implements GPUImageRenderer.CreateTextureListener {
    final VideoRecorder reference;

    CreateTextureListener(final VideoRecorder reference) {
        this.reference = reference;
    }

    @Override
    public void onCreateTexture(int textureId, SurfaceTexture surfaceTexture) {
        reference.transTextureId = textureId;
        reference.surfaceTexture = surfaceTexture;
        if (reference.videoSource instanceof DecodingSource) {
            ((DecodingSource) reference.videoSource).attachSurface(surfaceTexture, textureId);
        }
    }
}
