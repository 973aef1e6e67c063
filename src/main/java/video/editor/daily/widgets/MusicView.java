/*
 * Frame wrapping a horizontal RecyclerView of music entries drawn from the shared MusicManager
 * instance; it exposes only listener registration and release, both handed to the adapter.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalix.onlinemusic.resources.MusicManager;

import video.editor.daily.R;
import video.editor.daily.widgets.adapters.MusicListAdapter;

public class MusicView extends FrameLayout {

    private RecyclerView recyclerView;
    private MusicListAdapter adapter;
    public MusicView(Context context) {
        super(context);
        iniView();
    }

    /**
     * Runs from the only constructor, so the adapter exists before setOnMusicListener or release
     * can be called. Over-scroll effects are turned off for the strip.
     */
    private void iniView(){
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_music_bar, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MusicListAdapter(getContext(), MusicManager.getInstance(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    /**
     * Taps are handled inside the adapter, so the listener is passed straight to it.
     */
    public void setOnMusicListener(MusicListAdapter.OnMusicListener onMusicListener){
        adapter.setOnMusicListener(onMusicListener);
    }
    /**
     * Hands cleanup to the adapter; the view keeps the same adapter attached afterwards.
     */
    public void release(){
        adapter.release();
    }
}
