/*
 * Lists the device's videos in a three-column grid and hands the user's choice to the hosting
 * MixGalleryActivity. onCreateView inflates root, then onActivityCreated stores the host activity
 * and calls initView, which needs both. initView starts a background thread that loads video items
 * through VideoInfoProvider and posts runnable to the main-thread handler. The runnable builds
 * GalleryAdAdapter and wires its selection, scroll and search callbacks. A search request opens
 * the system content picker, and a picked URI is passed to the host through searchVideo. onDestroy
 * drops a still-pending runnable and releases the adapter if it was built.
 */
package video.editor.daily.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.VideoInfoProvider;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.lib.sysutillib.DensityUtil;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.widgets.adapters.GalleryAdAdapter;

public class VideosFragment extends Fragment {
    private View root;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    private VideoInfoProvider videoInfoProvider;

    private List<Object> infoList;

    private GalleryAdAdapter galleryAdapter;

    /**
     * Handler() binds to the looper of the thread that creates the fragment, so the posted
     * runnable runs there and not on the loader thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The loader can finish after the view is destroyed; when getView() is null the
            // runnable stops before touching views that no longer exist.
            if (infoList == null || getView() == null) {
                return;
            }

            // An empty list still gets an adapter below; the only extra step is revealing the
            // empty-state layout with the application font.
            if (infoList.size() == 0) {
                root.findViewById(R.id.no_video_text_layout).setVisibility(View.VISIBLE);
                ((TextView) root.findViewById(R.id.no_video_text)).setTypeface(RightVideoApplication.TextFont);

            }

            galleryAdapter = new GalleryAdAdapter(activity, infoList, layoutManager);
            recyclerView.setAdapter(galleryAdapter);
            // The runnable is posted once per initView, so one scroll listener is added per load.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The adapter gets every scroll state, and executeRunnable runs only once
                    // scrolling reaches idle, so that deferred adapter work waits for a still
                    // list.
                    galleryAdapter.setScrollState(newState);
                    if(newState == RecyclerView.SCROLL_STATE_IDLE)
                        galleryAdapter.executeRunnable();
                }
            });


            // A picked item goes straight to the host activity; this relies on activity having
            // been set in onActivityCreated.
            galleryAdapter.setListener(info -> {
                    activity.onSelectedVideos(info);
            });

            galleryAdapter.setSearchListener(new GalleryAdAdapter.SearchVideoListener() {
                @Override
                public void onSearchVideo() {
                    scanVideo();
                }
            });
        }
    };

    private MixGalleryActivity activity;

    private void initView(View view) {
        // Three columns, where position 0 takes all 3 spans and every other position takes 1, so
        // positions 1, 2 and 3 share the second row.
        layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        // The 4 dp gap is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new StudioActivity.GridSpacingItemDecoration(3, DensityUtil.dip2px(activity, 4.0F)));

        videoInfoProvider = new VideoInfoProvider(activity);

        // Loading runs off the main thread; infoList is written here and read by runnable only
        // after handler.post, so the list is complete before the UI uses it.
        new Thread() {
            @Override
            public void run() {
                // The list is created before loading, so a null or empty result still leaves an
                // empty, non-null list for the runnable.
                infoList = new ArrayList<>();
                List<VideoItemInfo> videoList = videoInfoProvider.loadVideoItemInfos();
                if (videoList != null && videoList.size() > 0) {
                    infoList.addAll(videoList);
                }
                handler.post(runnable);
            }
        }.start();
    }

    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    public static final int SEARCH_VIDEO = 5;
    private void scanVideo() {
        // ACTION_GET_CONTENT with the video type and the openable category asks for a picker; if
        // starting it throws, for example when no app handles the intent, a toast is shown
        // instead.
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, SEARCH_VIDEO);
        } catch (Exception e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(activity, "Please install a File Manager！", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast fails with ClassCastException if the host is any other activity.
        activity = (MixGalleryActivity) getActivity();

        // root was set in onCreateView, which runs before onActivityCreated.
        initView(root);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == SEARCH_VIDEO) {
                Log.i("MyData", " SEARCH_VIDEO " + requestCode);
                Uri selectedVideoUri = data.getData();
                activity.searchVideo(selectedVideoUri);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_videos, container, false);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callback keeps a late loader result from building an adapter after destroy;
        // the adapter is null when the runnable never ran.
        handler.removeCallbacks(runnable);
        if(galleryAdapter != null)
            galleryAdapter.release();
    }
}
