// Stand-in for the maker's GLSurfaceView renderer of a decoder's external texture: it makes the
// SurfaceTexture a decoder renders into and latches each new image on draw.
package mobi.alriro.ffplayerlib.player;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {
    private SurfaceTexture surfaceTexture;
    private boolean paused;

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        surfaceTexture = new SurfaceTexture(textures[0]);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (!paused && surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }
}
