// Stand-in for android-gif-drawable's GifDrawable, whose decoder is native code that no machine
// here can load; only the members the project calls. The JDK's GIF reader (javax.imageio) decodes
// the file's frames: each is drawn at its offset over what the frames before it left (by their
// disposal) on a canvas of the file's logical screen size, and keeps its delay from its graphic
// control extension. A file that is not a readable GIF throws IOException.
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Node;

public class GifDrawable {
    private final int width;
    private final int height;
    /** Each frame as the canvas shows it, ARGB rows of width. */
    private final int[][] frames;
    /** Each frame's delay in ms. */
    private final int[] delays;

    public GifDrawable(String filePath) throws IOException {
        this(new FileInputStream(filePath));
    }

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        this(assets.open(assetName));
    }

    private GifDrawable(InputStream in) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (InputStream file = in; ImageInputStream stream = ImageIO.createImageInputStream(file)) {
            reader.setInput(stream);
            int count = reader.getNumImages(true);
            if (count <= 0) {
                throw new IIOException("no frames");
            }
            IIOMetadataNode screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
            width = Integer.parseInt(screen.getAttribute("logicalScreenWidth"));
            height = Integer.parseInt(screen.getAttribute("logicalScreenHeight"));
            frames = new int[count][];
            delays = new int[count];
            int[] canvas = new int[width * height];
            for (int i = 0; i < count; i++) {
                IIOMetadataNode meta = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                IIOMetadataNode place = child(meta, "ImageDescriptor");
                IIOMetadataNode control = child(meta, "GraphicControlExtension");
                int left = Integer.parseInt(place.getAttribute("imageLeftPosition"));
                int top = Integer.parseInt(place.getAttribute("imageTopPosition"));
                String disposal = control == null ? "none" : control.getAttribute("disposalMethod");
                delays[i] = control == null ? 0 : Integer.parseInt(control.getAttribute("delayTime")) * 10;
                int[] before = canvas.clone();
                BufferedImage image = reader.read(i);
                int right = Math.min(width, left + image.getWidth());
                int bottom = Math.min(height, top + image.getHeight());
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int argb = image.getRGB(x - left, y - top);
                        if (argb >>> 24 != 0) {
                            canvas[y * width + x] = argb;
                        }
                    }
                }
                frames[i] = canvas.clone();
                if (disposal.equals("restoreToPrevious")) {
                    canvas = before;
                } else if (disposal.equals("restoreToBackgroundColor")) {
                    for (int y = top; y < bottom; y++) {
                        for (int x = left; x < right; x++) {
                            canvas[y * width + x] = 0;
                        }
                    }
                }
            }
        } finally {
            reader.dispose();
        }
    }

    private static IIOMetadataNode child(Node tree, String name) {
        return (IIOMetadataNode) ((IIOMetadataNode) tree).getElementsByTagName(name).item(0);
    }

    public int getIntrinsicWidth() {
        return width;
    }

    public int getIntrinsicHeight() {
        return height;
    }

    /** The whole animation's length in ms. */
    public int getDuration() {
        int duration = 0;
        for (int delay : delays) {
            duration += delay;
        }
        return duration;
    }

    public int getNumberOfFrames() {
        return frames.length;
    }

    public int getFrameDuration(int index) {
        return delays[index];
    }

    /** A new bitmap of the frame at index, as shown after the frames before it. */
    public Bitmap seekToFrameAndGet(int index) {
        return Bitmap.createBitmap(frames[index], width, height, Bitmap.Config.ARGB_8888);
    }
}
