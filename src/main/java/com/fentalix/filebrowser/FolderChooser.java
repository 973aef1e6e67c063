/*
 * An activity that walks the folders of external storage, starting at the storage root and never
 * going above it. showFolder is the one place that changes the folder shown: it records it,
 * displays its path and refills the name list the adapter reads. Tapping a name descends into that
 * folder, the up button moves to the parent, and OK returns the current and root paths as the
 * result.
 */
package com.fentalix.filebrowser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.filebrowser.config.FileBrowserConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import video.editor.daily.R;

/**
 * Browses the folders of external storage. "OK" returns the folder shown as extra "data" and the
 * storage root as extra "rootPath".
 */
public class FolderChooser extends Activity {
    /**
     * Upper bound for the up button; must be set before the first showFolder.
     */
    private File rootDir;
    private File currentDir;
    private TextView pathText;
    private ArrayAdapter<String> adapter;
    /**
     * The adapter reads this list directly; showFolder changes it in place and then notifies.
     */
    private final List<String> folderNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_chooser);
        pathText = findViewById(R.id.folder_chooser_path);
        TextView title = findViewById(R.id.folder_chooser_title);
        title.setTypeface(FileBrowserConfig.textFont);
        ListView listView = findViewById(R.id.folder_chooser_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, folderNames);
        listView.setAdapter(adapter);
        // The child is resolved against currentDir at tap time, so it follows whatever folder is
        // on screen.
        listView.setOnItemClickListener((parent, view, position, id) -> showFolder(new File(currentDir, folderNames.get(position))));

        findViewById(R.id.folder_chooser_back).setOnClickListener(v -> finish());
        findViewById(R.id.folder_chooser_up).setOnClickListener(v -> {
            // The storage root is the top; up does nothing there.
            if (!currentDir.equals(rootDir)) {
                showFolder(currentDir.getParentFile());
            }
        });
        findViewById(R.id.folder_chooser_ok).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("data", currentDir.getAbsolutePath());
            data.putExtra("rootPath", rootDir.getAbsolutePath());
            setResult(RESULT_OK, data);
            finish();
        });

        // Assigned before the first showFolder because the up and OK handlers read both rootDir
        // and currentDir.
        rootDir = Environment.getExternalStorageDirectory();
        showFolder(rootDir);
    }

    private void showFolder(File dir) {
        currentDir = dir;
        pathText.setText(dir.getAbsolutePath());
        folderNames.clear();
        // listFiles returns null when the folder can't be read, which leaves the list empty
        // instead of failing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory() && !f.isHidden()) {
                    folderNames.add(f.getName());
                }
            }
        }
        // Case-insensitive order lists "alarms", "DCIM", "Music" in that order, where plain String
        // order would put DCIM and Music first.
        Collections.sort(folderNames, String.CASE_INSENSITIVE_ORDER);
        adapter.notifyDataSetChanged();
    }
}
