package vn.soltarix.mediapicker;

import android.net.Uri;

/**
 * A photo or video picked from the media store, known by its content Uri.
 */
public class MediaItem {
    private Uri uri;

    public MediaItem(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
