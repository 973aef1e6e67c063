// Stand-in for the image loader's canceller: a view's pending load is dropped by giving the view a
// tag that no request's cache key matches (ImageLoaderThread shows a bitmap only on a matching tag).
package image.loader.core.util;

import android.widget.ImageView;

public class ImageLoadCanceller {

    public static void cancel(ImageView view) {
        view.setTag("");
    }
}
