// Stand-in for the platform frame grabber of content given by Uri.
package mobi.alriro.ffplayerlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the platform frame grabber of content given by Uri: a picture is decoded, a video
 * file gives its first frame as FFmpeg decodes it (VideoFrameUtil); both cropped to a size x size square.
 */
public class UriVideoFrameUtil {

    public static Bitmap getVideoThumbnail(Context context, Uri uri, int size) {
        Bitmap picture = null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
        }
        if (picture != null) {
            return VideoFrameUtil.centreCrop(picture, size, size);
        }
        return "file".equals(uri.getScheme()) ? VideoFrameUtil.getVideoThumbnail(uri.getPath(), size, size) : null;
    }
}
