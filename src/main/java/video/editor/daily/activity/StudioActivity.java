/*
 * Shows the user's saved studio items in a two-column grid and lets each one be played, shared or
 * deleted. onCreate loads the list from StudioInfoProvider on a plain background thread, then
 * posts runnable to a Handler made on the main thread, so infoList is read on the UI thread only
 * after loading ends. The runnable copies the items into objectList, which is the list the adapter
 * displays. It then wires the adapter callbacks and checks whether to load an ad. Deletes change
 * objectList in place and redraw the whole grid.
 */
package video.editor.daily.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.util.VideoThumbnailLoader;
import mobi.alriro.lib.sysutillib.AdConditionUtil;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.utils.StudioInfoProvider;
import video.editor.daily.widgets.adapters.StudioAdapter;

public class StudioActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private StudioAdapter studioAdapter;
    private StudioInfoProvider studioInfoProvider;
    private List<VideoItemInfo> infoList;
    /**
     * Created along with the activity on the main thread, so posted runnables run there.
     */
    private Handler handler = new Handler();
    /**
     * Backing list of the adapter. It holds VideoItemInfo entries and may hold other entries,
     * which the delete logic keeps at index 1.
     */
    private List<Object> objectList = new ArrayList<>();
    private int iconSize;
    private TextView noFileText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystudio);
        setStatusBar(activity);
        TextView logoText = (TextView) findViewById(R.id.studio_logo_text);
        logoText.setTypeface(RightVideoApplication.TextFont);
        iconSize = (DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 30.0F)) / 2;

        noFileText = (TextView) findViewById(R.id.studio_no_file_text);

        findViewById(R.id.studio_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // Header count 0: every adapter position is a grid cell.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dip2px(this, 10.0F), 0));

        studioInfoProvider = new StudioInfoProvider(this);
        // getList runs off the main thread; its result is handed over by posting runnable.
        new Thread() {
            @Override
            public void run() {
                infoList = studioInfoProvider.getList();
                handler.post(runnable);
            }
        }.start();

    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // With no items the empty text shows, and neither the adapter nor the ad is set up.
            if (infoList.size() < 1) {
                noFileText.setVisibility(View.VISIBLE);
                return;
            } else {
                noFileText.setVisibility(View.GONE);
            }

            for (int i = 0; i < infoList.size(); i++) {
                objectList.add(infoList.get(i));
            }

            studioAdapter = new StudioAdapter(StudioActivity.this, objectList);
            studioAdapter.setListener(new StudioAdapter.StudioAdapterListener() {
                @Override
                public void onDelBtnClick(VideoItemInfo info, int pos) {
                    // Ignores stale positions and null items. The provider delete runs before
                    // objectList changes.
                    if (objectList.size() > pos) {
                        if (info != null) {
                            studioInfoProvider.deleteVideoItemInfo(info);
                            // Deleting index 0 when index 1 holds a non-VideoItemInfo entry
                            // removes both; if other entries remain, Integer 1 is inserted back at
                            // index 1. Example: deleting A from [A, x, B] leaves [B] after both
                            // removals, then [B, 1]. If the list was only [A, x], it empties and
                            // the empty text shows.
                            if (pos == 0) {
                                if (objectList.size() > 1) {
                                    if (objectList.get(1) instanceof VideoItemInfo) {
                                        objectList.remove(pos);
                                    } else {
                                        if (objectList.size() > 2) {
                                            objectList.remove(1);
                                            objectList.remove(pos);
                                            objectList.add(1, 1);
                                        } else {
                                            objectList.remove(1);
                                            objectList.remove(pos);
                                            noFileText.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    objectList.remove(pos);
                                    noFileText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                objectList.remove(pos);
                            }

                            // The whole grid is redrawn because several positions may have
                            // shifted.
                            studioAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onPlayBtnClick(VideoItemInfo info) {

                    if(info.isVideo()){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (null != info) {
                            File file = new File(info.getPath());

                            try {
                                Uri contentUri = FileProvider.getUriForFile(StudioActivity.this, SysConfig.FILE_PROVIDER, file);
                                Uri uri;
                                // Below Android M a file Uri is used; otherwise a content Uri from
                                // the FileProvider authority in SysConfig. getUriForFile runs
                                // first on every version, so any exception it throws is caught
                                // below and nothing opens.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                    uri = Uri.fromFile(file);
                                } else {
                                    uri = contentUri;
                                }
                                // The read grant lets the receiving player open a content Uri.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(uri, "video/*");
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }

                @Override
                public void onShareBtnClick(VideoItemInfo info) {
                    try {
                        Uri uri = null;
                        File file = new File(info.getPath());

                        // Sharing always uses the FileProvider content Uri; if any step fails, the
                        // error is printed and no share screen opens.
                        uri = FileProvider.getUriForFile(StudioActivity.this, SysConfig.FILE_PROVIDER, file);

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        // setFlags replaces any existing flags with only the read grant for the
                        // attached stream.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            recyclerView.setAdapter(studioAdapter);

            callShowAd();
        }
    };

    /**
     * Ad loading is skipped when the list is empty or when AdConditionUtil forbids ads.
     */
    private void callShowAd() {

        if (infoList != null && infoList.size() > 0) {
            if (AdConditionUtil.canShowAd(this)) {
                loadAdmobNormalAd();
            }
        }
    }

    private void loadAdmobNormalAd() {

        // Checks canShowAd again and also stops when isAdRemoved is true. Inflation errors are
        // printed, not thrown.
        if (!AdConditionUtil.canShowAd(this))
            return;
        if (AdConditionUtil.isAdRemoved(this))
            return;
        try {
            LayoutInflater in = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            in.inflate(R.layout.studio_ad_content, null, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spreads a fixed spacing evenly around grid cells so that each column keeps the same width.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        /**
         * Full-width rows before the grid; VideosFragment's search row is one, the studio has none.
         */
        private int headerCount = 1;

        public GridSpacingItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        public GridSpacingItemDecoration(int spanCount, int spacing, int headerCount) {
            this(spanCount, spacing);
            this.headerCount = headerCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Example with 30px spacing: column 0 gets left 30
            // and right 15, column 1 gets left 15 and right 30.
            int position = parent.getChildAdapterPosition(view) - headerCount;
            // Each column's left and right offsets add up to spacing * (spanCount + 1) /
            // spanCount, with integer division. Cells therefore stay equal in width, and the gap
            // between columns equals spacing.
            int column = position % spanCount;
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row, positions 0 and 1, gets top spacing.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            // Every cell gets bottom spacing, so rows are separated by spacing and the last row
            // also has a bottom margin.
            outRect.bottom = spacing;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The thumbnail loader is released only when an adapter was built, that is, when the list
        // had items.
        if (studioAdapter != null) {
            VideoThumbnailLoader.getInstance().release();
        }
    }
}
