/*
 * Shows the image found at a Uri in an ImageView.
 */
package vn.soltarix.mediapicker.imageloader;

import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Uri imageUri, ImageView imageView);
}
