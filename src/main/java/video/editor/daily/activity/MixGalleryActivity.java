/*
 * Builds a selection of photos and videos, either for a new project or for one clip added to the
 * editor. Photos come from a grid over the image query; videos come through the public
 * onSelectedVideos and searchVideo methods, and the video tab shows a VideosFragment. Every pick
 * goes through addMedia, which either answers at once (type 2) or appends the item to the selected
 * strip. next() then routes the strip by its mix of photos and videos. The grid adapter and the
 * strip adapter keep separate selection lists, which the strip's change callback brings back in
 * line.
 */
package video.editor.daily.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.base.BaseActivity;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.MediaItemInfo;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

import video.editor.daily.R;
import video.editor.daily.event.EventManager;
import video.editor.daily.widgets.MyPickerImageView;
import video.editor.daily.widgets.VideoSizeDialog;
import video.editor.daily.widgets.adapters.GalleryMediaAdapter;
import video.editor.daily.widgets.adapters.GallerySeletedAdapter;

import vn.soltarix.mediapicker.MediaItem;
import vn.soltarix.mediapicker.MediaOptions;
import vn.soltarix.mediapicker.utils.MediaUtils;
import vn.soltarix.mediapicker.widget.PickerImageView;

/**
 * Picks the photos and videos of a project (gallery_type_key 1) or one more clip for the editor
 * (gallery_type_key 2). The selection is handed on through the "Tag" preferences, as JSON with
 * type 1 for a photo and 2 for a video.
 */
public class MixGalleryActivity extends BaseActivity {
    /**
     * The video TrimVideoActivity opens when a single video is picked.
     */
    public static List<VideoItemInfo> OutVideoInfoList;

    /**
     * Read once in onCreate; it is 1 when the starter sends no gallery_type_key.
     */
    private int galleryType;
    private View videoTab, photoTab, videoContent, selectBar;
    private GridView photoGrid;
    private RecyclerView selectedList;
    private GalleryMediaAdapter mediaAdapter;
    private GallerySeletedAdapter seletedAdapter;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mix_gallery);
        setStatusBar(activity);
        galleryType = getIntent().getIntExtra("gallery_type_key", 1);

        videoTab = findViewById(R.id.gallery_tab_video);
        photoTab = findViewById(R.id.gallery_tab_photo);
        videoContent = findViewById(R.id.gallery_video_content);
        photoGrid = findViewById(R.id.gallery_photo_grid);
        selectBar = findViewById(R.id.gallery_select_bar);
        selectedList = findViewById(R.id.gallery_selected_list);
        findViewById(R.id.btn_gallery_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_gallery_next).setOnClickListener(v -> next());
        videoTab.setOnClickListener(v -> showVideos(true));
        photoTab.setOnClickListener(v -> showVideos(false));

        getSupportFragmentManager().beginTransaction().add(R.id.gallery_video_content, new VideosFragment()).commit();

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // Any number of photos can be picked; each shows its place in the pick order in the grid.
        mediaAdapter = new GalleryMediaAdapter(this, cursor, 0, 1, Integer.MAX_VALUE, new MediaOptions(true, false));
        // The grid adapter's own list of selected photos starts empty; the strip callback below
        // compares it with the strip.
        mediaAdapter.setMediaSelectedList(new ArrayList<>());
        photoGrid.setAdapter(mediaAdapter);
        photoGrid.setRecyclerListener(mediaAdapter);
        photoGrid.setOnItemClickListener((parent, view, position, id) -> {
            // A new MediaItem is made on each tap, so looking it up in the strip later depends on
            // MediaItem's equals, not on it being the same object.
            MediaItem item = new MediaItem(MediaUtils.getPhotoUri((Cursor) mediaAdapter.getItem(position)));
            // The grid adapter is updated before addMedia, and in type 2 addMedia finishes the
            // activity right after.
            mediaAdapter.updateMediaSelected(item, view.findViewById(R.id.thumbnail));
            addMedia(item);
        });

        seletedAdapter = new GallerySeletedAdapter(this, new ArrayList<>());
        // After each change of the strip, a photo taken off it loses its mark in the grid.
        seletedAdapter.onDelSelectvideo(new GallerySeletedAdapter.DelSelectVideoInface() {
            @Override
            public void addVideo(int len) {
                // The loop walks a copy, because updateMediaSelected may change the adapter's list
                // while it is being walked.
                for (MediaItem item : new ArrayList<>(mediaAdapter.getMediaSelectedList())) {
                    if (!seletedAdapter.getSeletItems().contains(item)) {
                        mediaAdapter.updateMediaSelected(item, thumbnailOf(item));
                    }
                }
            }

            @Override
            public void delSelectVideo(int position) {
            }
        });
        selectedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedList.setAdapter(seletedAdapter);
        showVideos(true);
    }

    /**
     * The grid's thumbnail that shows the picked item; for one out of sight a loose view, so that
     * the pick order is still updated.
     */
    private PickerImageView thumbnailOf(MediaItem item) {
        // Only the cells currently laid out are children of the GridView, so the search covers
        // just the visible part of the grid.
        for (int i = 0; i < photoGrid.getChildCount(); i++) {
            MyPickerImageView thumbnail = photoGrid.getChildAt(i).findViewById(R.id.thumbnail);
            if (item.getUri().equals(thumbnail.getUri())) return thumbnail;
        }
        return new MyPickerImageView(this, null);
    }

    /**
     * Switches between the video content and the photo grid; the selected states of the two tabs
     * are set as opposites.
     */
    private void showVideos(boolean videos) {
        videoTab.setSelected(videos);
        photoTab.setSelected(!videos);
        videoContent.setVisibility(videos ? View.VISIBLE : View.GONE);
        photoGrid.setVisibility(videos ? View.GONE : View.VISIBLE);
    }

    /**
     * Type 2 answers VideoActivity at once with the one item; type 1 adds it to the selected strip.
     */
    private void addMedia(Object item) {
        // Example: when opened with gallery_type_key 2, the first photo or video picked is stored
        // under add_one_video_info_key and the activity closes with RESULT_OK; no strip is built.
        if (galleryType == 2) {
            PreferencesUtil.putString(this, "Tag", "add_one_video_info_key", toJson(item));
            setResult(RESULT_OK);
            finish();
            return;
        }
        seletedAdapter.addMediaItem(item);
        // Scrolls to the item just appended, which is the strip's last position.
        selectedList.scrollToPosition(seletedAdapter.getItemCount() - 1);
        selectBar.setVisibility(View.VISIBLE);
    }

    /**
     * A video chosen elsewhere takes the same path as a tapped photo.
     */
    public void onSelectedVideos(VideoItemInfo info) {
        addMedia(info);
    }

    /**
     * A video chosen in the system picker; only media store videos, which have a file path, can
     * be used.
     */
    public void searchVideo(Uri uri) {
        // With a null projection, DATA and DURATION are looked up by name and may not be among the
        // columns returned.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        String path = null;
        long duration = 0;
        if (cursor != null) {
            // A null cursor, an empty one or a missing DATA column all leave path null, which
            // leads to the toast below.
            if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                if (cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION) >= 0) {
                    // The duration stays 0 when the provider has no DURATION column.
                    duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                }
            }
            cursor.close();
        }
        if (path == null) {
            Toast.makeText(this, "The video does not exist!", Toast.LENGTH_LONG).show();
            return;
        }
        String name = new File(path).getName();
        // The size comes from File.length, which is 0 for a path that names no file.
        VideoItemInfo info = new VideoItemInfo(0, name, "", "", name, "video/mp4", path, new File(path).length(), duration);
        info.setName(name);
        info.setVideo(true);
        addMedia(info);
    }

    public void hideSelectBar() {
        selectBar.setVisibility(View.GONE);
    }

    /**
     * Only photos make a slideshow, a single video is trimmed first, and any other selection goes
     * to the editor in the canvas ratio the user picks.
     */
    private void next() {
        // Nothing happens while the strip is empty.
        List<Object> items = seletedAdapter.getSeletItems();
        if (items.size() == 0) return;
        ArrayList<String> uris = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof MediaItem) uris.add(((MediaItem) item).getUri().toString());
        }
        // Example: three photos give three Uris for three items, so they go to CropPicActivity as
        // a slideshow. Two photos and one video give 2 Uris for 3 items and fall through to the
        // ratio dialog.
        if (uris.size() == items.size()) {
            startActivity(new Intent(this, CropPicActivity.class).putExtra("project_type_key", 5).putStringArrayListExtra("uris", uris));
        } else if (items.size() == 1) {
            saveSelection(items, "0");
            OutVideoInfoList = new ArrayList<>();
            OutVideoInfoList.add((VideoItemInfo) items.get(0));
            startActivity(new Intent(this, TrimVideoActivity.class).putExtra("project_type_key", 5));
        } else {
            VideoSizeDialog sizeDialog = new VideoSizeDialog(this);
            sizeDialog.show();
            // Saving and starting the editor wait for the dialog's confirm. The chosen ratio is
            // stored and also passed to EventManager with the items. Only this branch finishes the
            // activity; the other two leave it on the back stack.
            sizeDialog.setOnConfirmClikListener(v -> {
                sizeDialog.dismiss();
                saveSelection(items, sizeDialog.getSelect());
                EventManager.getEventManagerInstance().fileType(items, sizeDialog.getSelect());
                startActivity(new Intent(this, VideoActivity.class).putExtra("project_type_key", 5));
                finish();
            });
        }
    }

    private void saveSelection(List<Object> items, String scale) {
        // The count tells readers how many indexed keys to read; keys left over from a longer
        // earlier selection are not removed.
        PreferencesUtil.putInt(this, "Tag", "gallery_video_info_number_key", items.size());
        for (int i = 0; i < items.size(); i++) {
            PreferencesUtil.putString(this, "Tag", "gallery_select_video_info_key" + i, toJson(items.get(i)));
        }
        PreferencesUtil.putString(this, "Tag", "PRE_SELECTION_VIDEO_SIZE", scale);
    }

    private String toJson(Object item) {
        // Videos are stored as their full VideoItemInfo. Anything else must be a MediaItem photo,
        // and it is stored as a MediaItemInfo that carries only its file path.
        if (item instanceof VideoItemInfo) return gson.toJson(item);
        MediaItemInfo info = new MediaItemInfo();
        info.setPath(getPhotoPath(this, ((MediaItem) item).getUri()));
        return gson.toJson(info);
    }

    /**
     * The file of a photo of the media store, as the gallery and the slideshow hand it on.
     */
    static String getPhotoPath(Context context, Uri uri) {
        String path = null;
        // Only the DATA column is requested, so it is column 0 of the result.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) path = cursor.getString(0);
            cursor.close();
        }
        // The result is null when the query returns no cursor or no row.
        return path;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both adapters are let go here, and the grid adapter also loses the cursor from the image
        // query.
        mediaAdapter.release();
        mediaAdapter.changeCursor(null);
        seletedAdapter.clearImageView();
    }
}
