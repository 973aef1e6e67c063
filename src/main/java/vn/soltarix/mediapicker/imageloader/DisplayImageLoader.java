/*
 * Adapts the picker's ImageLoader interface to the Universal Image Loader singleton. The
 * constructor configures and initialises the shared instance, and displayImage then loads any URI,
 * given as a string, into an ImageView with memory and disk caching.
 */
package vn.soltarix.mediapicker.imageloader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import vn.soltarix.mediapicker.R;

public class DisplayImageLoader implements ImageLoader {
    private Handler handler = new Handler();

    /**
     * Initialises the global singleton with three worker threads and FIFO queue order. Up to 30%
     * of the memory budget goes to the memory cache, which keeps only one size per image. Disk
     * cache files are named by MD5.
     */
    public DisplayImageLoader(Context context) {

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.memoryCacheSizePercentage(30);
        config.tasksProcessingOrder(QueueProcessingType.FIFO);
        config.writeDebugLogs();
        config.threadPoolSize(3);
        ImageLoaderConfiguration configuration = config.build();

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(configuration);
    }

    @Override
    public void displayImage(Uri imageUri, ImageView imageView) {
        DisplayImageOptions.Builder displayOption = new DisplayImageOptions.Builder();
        displayOption.resetViewBeforeLoading(false);
        displayOption.cacheInMemory(true);
        // Shows the picker_imageloading colour as a placeholder while the image loads, and
        // respects EXIF orientation.
        displayOption.showImageOnLoading(R.color.picker_imageloading);
        displayOption.cacheInMemory(true);
        displayOption.cacheOnDisk(true);
        displayOption.considerExifParams(true);
        DisplayImageOptions options = displayOption.build();

        // Wraps the view with checkActualViewSize set to false, so the loader does not read the
        // view's measured size for decoding.
        ImageViewAware imageAware =
                new ImageViewAware(imageView, false);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUri.toString(), imageAware, options);
    }
}
