/*
 * Lets the user choose one music item from a list and hands it back to the caller. A tap only
 * remembers the chosen MusicRes. The done button publishes it in the static
 * FindOnlineMusicActivity.musicRes field and finishes with RESULT_OK. The scan row rebuilds the
 * list, which also forgets the choice.
 */
package video.editor.daily.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.base.BaseActivity;
import com.fentalix.onlinemusic.FindOnlineMusicActivity;

import mobi.alriro.ffplayerlib.resource.MusicRes;

import video.editor.daily.R;
import video.editor.daily.widgets.adapters.LibraryAdapter;

/**
 * "My Music": lists the device's music; the one chosen goes back to the editor through
 * FindOnlineMusicActivity.musicRes, as the online music does.
 */
public class LibraryActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MusicRes selectedRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        setStatusBar(activity);
        recyclerView = findViewById(R.id.library_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadList();
        findViewById(R.id.library_back).setOnClickListener(v -> finish());
        // Done does nothing until a row has been tapped, so this screen never returns RESULT_OK
        // while musicRes is left unset by it.
        findViewById(R.id.library_done).setOnClickListener(v -> {
            if (selectedRes != null) {
                FindOnlineMusicActivity.musicRes = selectedRes;
                // The result carries the starting intent back as its data; the chosen music itself
                // travels only in the static field.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }

    private void loadList() {
        // A fresh adapter starts with no row chosen, so a rescan must clear the previous choice as
        // well.
        selectedRes = null;
        LibraryAdapter adapter = new LibraryAdapter(this);
        adapter.setOnItemClickListener(new LibraryAdapter.OnItemClickListener() {
            @Override
            public void onClick(MusicRes res, int position) {
                selectedRes = res;
            }

            @Override
            public void onClick() {
                // the scan row reads the device's music again
                loadList();
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
