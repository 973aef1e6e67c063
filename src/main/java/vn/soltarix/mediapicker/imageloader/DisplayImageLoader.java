package vn.soltarix.mediapicker.imageloader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import com.nostra13.universalimageloader.a.a.b.c_2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import vn.soltarix.mediapicker.R;

public class DisplayImageLoader implements ImageLoader {
    private Handler handler = new Handler();

    public DisplayImageLoader(Context context) {

        // Each new instance builds a configuration and passes it to the shared singleton loader.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.c(3);
        config.b();
        config.a(new c_2());
        config.a(30);
        // Queued load tasks run in the order they were submitted.
        config.tasksProcessingOrder(QueueProcessingType.FIFO);
        config.c();
        config.b(3);
        ImageLoaderConfiguration configuration = config.build();

        vn.soltarix.mediapicker.imageloader.ImageLoader.getInstance().init(configuration);
    }

    @Override
    public void displayImage(Uri imageUri, ImageView imageView) {
        // The options are rebuilt on every call, so each image is loaded with the same fixed set.
        DisplayImageOptions.Builder displayOption = new DisplayImageOptions.Builder();
        displayOption.a(false);
        displayOption.b(true);
        displayOption.a(R.color.picker_imageloading);
        displayOption.b(true);
        displayOption.c(true);
        displayOption.d(true);
        DisplayImageOptions options = displayOption.build();

        ImageViewAware imageAware =
                new ImageViewAware(imageView, false);
        // The loader takes the image address as a string, so the Uri is converted with toString().
        vn.soltarix.mediapicker.imageloader.ImageLoader.getInstance().displayImage(imageUri.toString(), imageAware, options);
    }
}
