/*
 * Receives output from a player: a ready bitmap, separate plane buffers with line size and size,
 * or a plain redraw request.
 */
package mobi.alriro.ffplayerlib.player;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface FrameListener {
	void onBitmapReady(Bitmap bitmap);
	void update();
	void onFrameBuffers(ByteBuffer[] data, int lineSize, int width, int height);
}
