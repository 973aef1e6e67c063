/*
 * Makes small thumbnail frames of video parts on one background thread and keeps them as files in
 * a directory on external storage. requestFrame first looks for a CachedFrame with the same path
 * and five-second index. If none exists, renderFrame seeks the source's grabber, or takes an image
 * source's planes, and shrinks the I420 frame. It then converts the frame to RGB565, draws it
 * scaled and rotated into a pooled cache-sized bitmap, and writes that bitmap to a file as I420. A
 * CachedFrame hands over its rendered bitmap once and decodes its file on later calls. Pool
 * bitmaps count as in use until markFree, and release frees everything and deletes the cache
 * files.
 */
package mobi.alriro.videotracks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;

import com.libyuv.util.YuvUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.alriro.ffplayerlib.core.ImageSource;
import mobi.alriro.ffplayerlib.core.VideoGrabber;
import mobi.alriro.ffplayerlib.core.PlaybackController;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.player.PlayerConfig;

public class VideoFrameCache {


    /**
     * Entries are matched by video path and five-second index; they are added after each render
     * and cleared only by release.
     */
    private final List<CachedFrame> cachedFrames;
    /**
     * Holds every bitmap obtainBitmap has created; inUse is the subset handed out and not yet
     * freed.
     */
    private final List<Bitmap> framePool;

    private boolean released;

    private int videoWidth;
    private int videoHeight;
    /**
     * Row length of the source's Y plane, taken from getActualWidth; it is used as the stride when
     * shrinking.
     */
    private int yuvStride;


    /**
     * Y, U and V planes for one full-size source frame, sized by setSource.
     */
    private byte[][] yuvPlanes;
    /**
     * Shrunk frameWidth×frameHeight I420 frame, then its RGB565 form in rgbBuffer.
     */
    private byte[] yuvBuffer;
    private byte[] rgbBuffer;
    /**
     * Cache-sized I420 bytes written to each frame file; fileBuffer has the same size and takes
     * them back in loadBitmap.
     */
    private byte[] i420Buffer;
    private byte[] rgb565Buffer;
    private byte[] argbBuffer;
    private byte[] fileBuffer;

    private int frameWidth;
    private int frameHeight;
    private ExecutorService executor;
    /**
     * These starting values are replaced in the constructor by sizes from VideoTrackConfig.
     */
    private int cacheWidth = 63;
    private int cacheHeight = 53;
    private PlaybackController source;
    private Bitmap scaledFrame;
    private Context context = VideoTrackConfig.context;
    private final List<Bitmap> inUse;
    private static VideoFrameCache instance;


    private VideoFrameCache() {
        cacheWidth = VideoTrackConfig.getThumbHeight();
        cacheHeight = VideoTrackConfig.getRowHeight();
        executor = Executors.newSingleThreadExecutor();
        cachedFrames = Collections.synchronizedList(new ArrayList<CachedFrame>());
        framePool = Collections.synchronizedList(new ArrayList<Bitmap>());
        inUse = Collections.synchronizedList(new ArrayList<Bitmap>());
        // I420 takes 1.5 bytes per pixel: a 60×50 cache frame needs 3000 Y bytes plus 750 each for
        // U and V, 4500 in all.
        i420Buffer = new byte[Math.round(cacheWidth * cacheHeight * 3.0f / 2.0f)];
        argbBuffer = new byte[cacheWidth * cacheHeight * 4];
        fileBuffer = new byte[Math.round(cacheWidth * cacheHeight * 3.0f / 2.0f)];
        rgb565Buffer = new byte[cacheWidth * cacheHeight * 4];
    }

    /**
     * Created lazily; release clears the instance, so the next call builds a new cache with a new
     * executor.
     */
    public static VideoFrameCache getInstance() {
        if (instance == null) {
            instance = new VideoFrameCache();
        }
        return instance;
    }


    /**
     * The callback runs on the executor thread. It is not called when rendering returns null.
     */
    public void requestFrame(final VideoPart part, final int sec, final FrameLoadCallback callback) {
        // A local copy is taken because release sets the field to null.
        final ExecutorService executor = this.executor;
        if (executor == null) {
            return;
        }
        executor.execute(() -> {
                    // Iterating a synchronized list needs its own lock.
                    synchronized (cachedFrames) {
                        for (CachedFrame cachedFrame : cachedFrames) {
                            // sec is a slot index: slot 3 stands for the frame rendered at 15000
                            // ms, whose stored index is 15000/1000/5 = 3.
                            if (cachedFrame.matches(part.getVideoSource().getVideoPath(), sec)) {
                                callback.onFrameReady(cachedFrame);
                                return;
                            }
                        }
                    }
                    // frames are cached every five seconds
                    CachedFrame frame =
                            renderFrame(part, (sec) * 1000 * 5);
                    // null comes back after release, or when the source gives no grabber, planes
                    // or scaled bitmap.
                    if (frame == null) {
                        return;
                    }
                    cachedFrames.add(frame);
                    callback.onFrameReady(frame);
                }
        );
    }

    /**
     * Synchronized so only one render uses the shared buffers and source at a time; it returns a
     * frame that holds a pooled bitmap that is still marked in use.
     */
    private synchronized CachedFrame renderFrame(final VideoPart part, final long targetTime) {
        if (released) {
            return null;
        }
        CachedFrame result = null;
        // Switching sources sizes the planes, buffers and scaledFrame again for the new video.
        if (source != part.getVideoSource()) {
            setSource(part.getVideoSource());
        }
        if (scaledFrame == null || scaledFrame.isRecycled()) {
            return null;
        }

        int w = scaledFrame.getWidth();
        int h = scaledFrame.getHeight();
        int videoAngle = 0;

        boolean isImg = source instanceof ImageSource;
        VideoGrabber videoGrabber = null;
        if (!isImg) {
            videoGrabber = source.getDisplayVideoGrabber();
            if (videoGrabber == null) {
                return null;
            }
            videoAngle = videoGrabber.getRotation();
            // For a quarter turn, width and height are swapped so that scaling uses the displayed
            // orientation.
            if (videoAngle == 90 || videoAngle == 270) {
                int temp = h;
                h = w;
                w = temp;
            }
        }
        final Bitmap textFrame = obtainBitmap();
        if (textFrame == null) {
            return null;
        }
        synchronized (textFrame) {
            if (textFrame.isRecycled()) {
                return null;
            }
            // Time is turned into a frame number, e.g. a targetTime of 15000 with an interval of
            // 40 gives frame 375.
            final int frameIndex = (int) Math.round(targetTime / part.getVideoSource().getFrameInterval());

            Canvas canvas = new Canvas(textFrame);
            canvas.drawColor(Color.BLACK);
            Matrix m = new Matrix();
            // The shorter side is scaled to the larger cache side: cache 60×50 and frame 90×160
            // give s = 60/90, so bw = 60 and bh ≈ 106.7.
            float s = Math.max(cacheWidth, cacheHeight) / (float) Math.min(w, h);
            float bw = w * s;
            float bh = h * s;
            float scaleW = this.scaledFrame.getWidth() * s;
            float scaleH = this.scaledFrame.getHeight() * s;
            m.setScale(s, s);
            // Quarter and half turns rotate about the centre of the scaled frame and then shift by
            // offsets built from the scaled height and cacheHeight.
            if (videoAngle == 90 || videoAngle == 270 || videoAngle == 180) {
                float cx = scaleW / 2;
                float cy = scaleH / 2;
                m.postRotate(videoAngle, cx, cy);
                m.postTranslate(-(cx - scaleH / 2), -((scaleH - cacheHeight) / 2));
            } else {
                m.postRotate(videoAngle, cacheWidth / 2f, cacheHeight / 2f);
                // The frame is centred, e.g. (50 - 106.7)/2 ≈ -28.3 crops the top and bottom
                // evenly.
                m.postTranslate((cacheWidth - bw) / 2, (cacheHeight - bh) / 2);
            }
            if (!isImg) {
                // The seek must come before grabFrame so the planes hold the requested frame.
                videoGrabber.seekToFrame(frameIndex);
            }
            // A plane stays null when setSource saw a zero size or could not allocate it.
            if (yuvPlanes[0] == null || yuvPlanes[1] == null || yuvPlanes[2] == null) {
                return null;
            }
            if (isImg) {
                source.writeVideoFrames(yuvPlanes);
            } else {
                videoGrabber.grabFrame(yuvPlanes);
            }
            // The file name is the MD5 hex of path plus time, so rendering the same path and time
            // again writes to the same file.
            String fingerPrint = part.getVideoSource().getVideoPath() + targetTime;
            String cacheFileName = md5(fingerPrint);
            result = new CachedFrame(part.getVideoSource().getVideoPath(), cacheFileName, Math.round(targetTime / 1000L / 5L));
            // Shrinks from yuvStride×videoHeight down to frameWidth×frameHeight before the colour
            // conversion.
            YuvUtil.compressI420(yuvPlanes[0], yuvPlanes[1], yuvPlanes[2], yuvStride, videoHeight, yuvBuffer, frameWidth, frameHeight, 0);

            YuvUtil.I420Torgb565(yuvBuffer, rgbBuffer, frameWidth, frameHeight);
            ByteBuffer buffer = ByteBuffer.wrap(rgbBuffer);
            if (scaledFrame != null && !scaledFrame.isRecycled()) {
                synchronized (this.scaledFrame) {
                    this.scaledFrame.copyPixelsFromBuffer(buffer);
                    canvas.drawBitmap(this.scaledFrame, m, null);
                    synchronized (i420Buffer) {
                        synchronized (argbBuffer) {
                            // The drawn cache-sized bitmap is read back and turned into I420 for
                            // the file, with its row bytes as the stride.
                            textFrame.copyPixelsToBuffer(ByteBuffer.wrap(argbBuffer));
                            YuvUtil.rgb565ToI420(argbBuffer, i420Buffer, textFrame.getRowBytes(), cacheWidth, cacheHeight);
                            String cacheFile = getCacheDirectory() + "/" + cacheFileName;
                            // Write errors are only printed; the frame still returns with its
                            // bitmap, but later loads of it fail.
                            try (FileOutputStream str = new FileOutputStream(cacheFile)) {
                                str.write(i420Buffer);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // The bitmap stays marked in use until someone passes it to markFree.
            result.setBitmap(textFrame);
        }
        return result;
    }

    public int getCacheWidth() {
        return cacheWidth;
    }


    public String getCacheDirectory() {
        // The path is appDirName/.tmpb under external storage, created on demand; the absolute
        // path has no trailing slash, so callers add "/".
        String cachePath = Environment.getExternalStorageDirectory().getPath() + "/" + PlayerConfig.appDirName + "/.tmpb/";
        File f = new File(cachePath);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }


    /**
     * Deletes only files directly inside the directory and returns false when it does not exist.
     */
    private boolean clearDirectory(String zipPath) {
        File zip = new File(zipPath);
        if (!zip.exists())
            return false;
        String[] files = zip.list();
        for (final String file : files) {
            if (TextUtils.isEmpty(file)) continue;
            File f = new File(zipPath, file);
            f.delete();
        }
        return true;
    }

    private synchronized void setSource(PlaybackController source) {
        // The old grabber is sent back to frame 0 before the reference is replaced.
        if (this.source != null && this.source.getDisplayVideoGrabber() != null) {
            this.source.getDisplayVideoGrabber().seekToFrame(0);
        }
        this.source = source;
        videoWidth = this.source.getVideoWidth();
        videoHeight = this.source.getVideoHeight();
        yuvStride = this.source.getActualWidth();
        yuvPlanes = new byte[3][];
        // Y gets stride×height bytes and U and V a quarter each: stride 1280 with height 720 gives
        // 921600 and 230400.
        final int yuvSize = yuvStride * videoHeight;
        if (yuvSize > 0) {
            try {
                yuvPlanes[0] = new byte[yuvSize];
                yuvPlanes[1] = new byte[Math.round(yuvSize / 4f)];
                yuvPlanes[2] = new byte[Math.round(yuvSize / 4f)];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (scaledFrame != null && !scaledFrame.isRecycled()) {
            scaledFrame.recycle();
            scaledFrame = null;
        }

        int scale =
                Math.min(videoWidth, videoHeight) / cacheWidth;
        if (scale <= 0) {
            // A video smaller than cacheWidth gives a divisor of 0, which would divide by zero.
            scale = 1;
        }
        frameWidth = videoWidth / scale;
        frameHeight = videoHeight / scale;
        if (VideoTrackConfig.mediumScreen) {
            // Compound assignment truncates back to int: 106×60 becomes 74×42.
            frameWidth *= 0.7f;
            frameHeight *= 0.7f;
        } else if (VideoTrackConfig.smallScreen) {
            frameWidth *= 0.5f;
            frameHeight *= 0.5f;
        }

        // Each side has a floor of 20 pixels.
        if (frameWidth < 20) {
            frameWidth = 20;
        }
        if (frameHeight < 20) {
            frameHeight = 20;
        }
        // These buffers and scaledFrame must match the final frame size used by compressI420 and
        // copyPixelsFromBuffer.
        yuvBuffer = new byte[Math.round(frameWidth * frameHeight * 3.0f / 2.0f)];
        rgbBuffer = new byte[frameWidth * frameHeight * 4];
        scaledFrame = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.RGB_565);
    }

    /**
     * Returns lowercase MD5 hex, 32 characters, or an empty string for null or empty input or when
     * MD5 is unavailable.
     */
    public String md5(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] array = messageDigest.digest(key.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte anArray : array) {
                // Masking with 0xFF stops sign extension: byte -1 becomes "ff", not "ffffffff";
                // single digits get a leading zero.
                String i = Integer.toHexString(anArray & 0xFF);
                if (i.length() == 1) {
                    i = "0" + i;
                }
                sb.append(i);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public interface FrameLoadCallback {
        void onFrameReady(CachedFrame frame);
    }


    /**
     * One thumbnail: the video path, the cache file name and the five-second index, plus any
     * bitmap not yet handed over.
     */
    public class CachedFrame {
        private String sourceId;
        private String fileName;
        private Bitmap bitmap;
        private int frameIndex;

        public CachedFrame(String srcId, String fileName, int frameIndex) {
            this.frameIndex = frameIndex;
            this.sourceId = srcId;
            this.fileName = fileName;
        }

        public boolean matches(String srcId, int frameIndex) {
            return sourceId.equals(srcId) && this.frameIndex == frameIndex;
        }

        /**
         * The first call returns the bitmap set at render time and drops the reference, so later
         * calls decode the file into a new pool bitmap; a missing or short file gives null.
         */
        public Bitmap loadBitmap() {
            if (bitmap == null) {
                String filePath = getCacheDirectory() + "/" + fileName;
                synchronized (fileBuffer) {
                    int read = -1;
                    try (FileInputStream inputStream = new FileInputStream(filePath)) {
                        read = inputStream.read(fileBuffer);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // One read call must fill the whole buffer; read stays -1 when opening the
                    // file fails.
                    if (read < fileBuffer.length) {
                        return null;
                    }
                    synchronized (rgb565Buffer) {
                        YuvUtil.I420Torgb565(fileBuffer, rgb565Buffer, cacheWidth, cacheHeight);
                        ByteBuffer buffer = ByteBuffer.wrap(rgb565Buffer);
                        // The pool bitmap comes back marked in use, so the caller should pass it
                        // to markFree when done.
                        bitmap = obtainBitmap();
                        if (bitmap != null) {
                            synchronized (bitmap) {
                                if (!bitmap.isRecycled()) {
                                    bitmap.copyPixelsFromBuffer(buffer);
                                }
                            }
                        }
                    }
                }
            }
            final Bitmap result = bitmap;
            bitmap = null;
            return result;
        }

        public String getSourceId() {
            return sourceId;
        }


        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }


        public int getFrameIndex() {
            return frameIndex;
        }


    }


    /**
     * Reuses the first live pooled bitmap that is not in use and drops recycled entries along the
     * way; otherwise it creates a new cache-sized bitmap and marks it in use.
     */
    private Bitmap obtainBitmap() {
        synchronized (framePool) {
            // framePool is locked before inUse, the same order release uses.
            for (Iterator<Bitmap> iterator = framePool.iterator(); iterator.hasNext(); ) {
                final Bitmap bitmap = iterator.next();
                synchronized (inUse) {
                    if (bitmap == null || bitmap.isRecycled()) {
                        iterator.remove();
                        inUse.remove(bitmap);
                    } else if (!inUse.contains(bitmap)) {
                        inUse.add(bitmap);
                        return bitmap;
                    }
                }
            }
        }
        // With more than 30 pooled, the oldest size - 12 are recycled and unmarked: 31 pooled
        // gives 19. They stay in the list until a later scan removes them.
        if (framePool.size() > 30) {
            synchronized (framePool) {
                List<Bitmap> subList = new ArrayList<>();
                int removeNums = framePool.size() - 12;
                for (int i = 0; i < removeNums; i++) {
                    subList.add(framePool.get(i));
                }
                synchronized (inUse) {
                    for (Bitmap bitmap : subList) {
                        if (bitmap != null) {
                            synchronized (bitmap) {
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                        }
                        inUse.remove(bitmap);
                    }
                }
            }
        }
        final Bitmap bitmap = Bitmap.createBitmap(cacheWidth, cacheHeight, Bitmap.Config.RGB_565);
        framePool.add(bitmap);
        inUse.add(bitmap);
        return bitmap;
    }

    /**
     * The bitmap stays in framePool so obtainBitmap can hand it out again.
     */
    public void markFree(Bitmap bitmap) {
        synchronized (inUse) {
            if (inUse.contains(bitmap)) {
                inUse.remove(bitmap);
            }
        }
    }


    /**
     * The flag is set first so queued tasks, which shutdown still runs, get null from renderFrame.
     * Cache files are deleted before it returns.
     */
    public synchronized void release() {
        released = true;
        cachedFrames.clear();
        yuvPlanes = null;
        if (scaledFrame != null && !scaledFrame.isRecycled()) {
            scaledFrame.recycle();
            scaledFrame = null;
        }
        if (executor != null) {
            // Tasks already queued still run and see released set; the null field makes later
            // requestFrame calls return at once.
            executor.shutdown();
            executor = null;
        }

        synchronized (framePool) {
            for (Bitmap bitmap : framePool) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            framePool.clear();
        }

        synchronized (inUse) {
            inUse.clear();
        }

        // getInstance will now build a new cache instead of returning this released one.
        instance = null;

        clearDirectory(getCacheDirectory());
    }
}
