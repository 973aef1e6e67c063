/*
 * A GLSurfaceView that runs a GLRenderer on OpenGL ES 2, exposes the renderer's SurfaceTexture,
 * and passes pause and resume through to the renderer.
 */
package mobi.alriro.ffplayerlib.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

public class MyGLSurfaceView extends GLSurfaceView {

    GLRenderer renderer;

    public MyGLSurfaceView(Context context) {
       this(context,null);
    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer();
    }

    private void initRenderer() {
        // The ES version must be set before setRenderer, which starts the GL thread.
        this.setEGLContextClientVersion(2);
        renderer = new GLRenderer();
        setRenderer(renderer);
        Log.i("@@@","setrenderer");
    }

    public SurfaceTexture getSurfaceTexture(){
        return renderer.getSurfaceTexture();
    }

    @Override
    public void onPause() {
        // The renderer pauses before the GL thread stops; on resume it is told only after the GL
        // thread restarts.
        renderer.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        renderer.onResume();
    }
}
