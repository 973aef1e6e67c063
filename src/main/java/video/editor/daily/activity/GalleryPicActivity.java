/*
 * Shows the device's photos in a grid, newest first, and returns the one tapped to the caller. The
 * cursor from the image query feeds the adapter. A tap reads that row's Uri and finishes with it,
 * and onDestroy releases the adapter and takes away its cursor.
 */
package video.editor.daily.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;

import com.example.materialshop.base.BaseActivity;

import video.editor.daily.R;
import video.editor.daily.widgets.adapters.GalleryMediaAdapter;

import vn.soltarix.mediapicker.MediaOptions;
import vn.soltarix.mediapicker.utils.MediaUtils;

/**
 * Picks one photo for the slideshow; it answers with result code 2 and the photo's Uri as the
 * "uri" extra.
 */
public class GalleryPicActivity extends BaseActivity {
    private GalleryMediaAdapter mediaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_pic);
        setStatusBar(activity);
        findViewById(R.id.btn_gallery_back).setOnClickListener(v -> finish());

        // A null projection fetches every column, and sorting by DATE_ADDED descending puts the
        // newest photo first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        mediaAdapter = new GalleryMediaAdapter(this, cursor, 0, 1, 1, new MediaOptions(false, false));
        GridView photoGrid = findViewById(R.id.gallery_photo_grid);
        photoGrid.setAdapter(mediaAdapter);
        photoGrid.setRecyclerListener(mediaAdapter);
        photoGrid.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // The adapter's item at a position is the cursor moved to that row, which getPhotoUri
            // reads; the Uri goes back as a string, not as a Uri.
            data.putExtra("uri", MediaUtils.getPhotoUri((Cursor) mediaAdapter.getItem(position)).toString());
            setResult(2, data);
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaAdapter.release();
        // Setting the cursor to null is the last step, so the adapter no longer holds the image
        // query once the screen is gone.
        mediaAdapter.changeCursor(null);
    }
}
