/*
 * An activity that fetches a JSON list of music from the server, shows each entry's name, author
 * and length, and on a tap downloads that file into HomeActivity.dir. Replies arrive on OkHttp's
 * worker thread, where parsing and file writing happen; only finished results are posted through
 * the handler to the main thread, where the list, dialog and static musicRes are touched. After a
 * successful download it stores a MusicRes for the saved file, sets RESULT_OK and closes.
 */
package com.fentalix.onlinemusic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.base.BaseActivity;
import com.example.materialshop.utils.net.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.alriro.ffplayerlib.resource.MusicRes;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import video.editor.daily.R;
import video.editor.daily.activity.HomeActivity;

/**
 * 在线音乐：列出服务器上的音乐，选中的下载到本地后放进 musicRes 交给编辑页
 */
public class FindOnlineMusicActivity extends BaseActivity {
    /**
     * The music chosen here or in "My Music", read by the editor on the result of request 1.
     */
    public static MusicRes musicRes;

    /**
     * Adapter data; replaced as a whole on the main thread after a list request succeeds.
     */
    private final List<JSONObject> musics = new ArrayList<>();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Brings OkHttp results back to the UI thread, since views and the adapter must not be touched
     * from the worker.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_online_music);
        setStatusBar(activity);
        findViewById(R.id.online_music_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.online_music_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                JSONObject music = musics.get(position);
                // Durations arrive in milliseconds; 185000 becomes 185 s and shows as "03:05".
                long seconds = music.optLong("duration") / 1000;
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(music.optString("name"));
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(String.format(Locale.US,
                        "%s  %02d:%02d", music.optString("author"), seconds / 60, seconds % 60));
                // Each row downloads its own JSON entry; a missing field reads as an empty string
                // or zero through the opt calls.
                holder.itemView.setOnClickListener(v -> download(music));
            }

            @Override
            public int getItemCount() {
                return musics.size();
            }
        };
        recyclerView.setAdapter(adapter);
        // Called after the adapter is attached, so the posted refresh has an adapter to notify.
        loadList();
    }

    private void loadList() {
        // Expects a body like {"data":[{...},...]}; the status code isn't checked, so a non-JSON
        // reply ends in the parse failure path.
        client.newCall(new Request.Builder().url(ApiUrls.hostUrl + "api/music/list").build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> Toast.makeText(FindOnlineMusicActivity.this, R.string.net_work_error, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Filled off the main thread into a local list so the adapter never sees a
                // half-built one.
                List<JSONObject> list = new ArrayList<>();
                try {
                    JSONArray data = new JSONObject(response.body().string()).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        list.add(data.getJSONObject(i));
                    }
                } catch (Exception e) {
                    // Any parse problem, such as a non-JSON body or no "data" array, takes the
                    // same path as a network failure and shows the error toast.
                    onFailure(call, new IOException(e));
                    return;
                }
                handler.post(() -> {
                    musics.clear();
                    musics.addAll(list);
                    adapter.notifyDataSetChanged();
                });
            }
        });
    }

    /**
     * Saves the music beside the built-in ones, then answers the editor.
     */
    private void download(JSONObject music) {
        // Every outcome ends in a posted dismiss, on both failure paths and on success.
        showProcessDialog();
        String url = music.optString("url");
        // The local name is the last path segment: "music/rain.mp3" saves as rain.mp3; with no
        // slash lastIndexOf gives -1, so the whole text is kept.
        File file = new File(HomeActivity.dir, url.substring(url.lastIndexOf('/') + 1));
        client.newCall(new Request.Builder().url(ApiUrls.baseUrl + url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> {
                    dismissProcessDialog();
                    Toast.makeText(FindOnlineMusicActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    // Closing first releases the connection; the failure path then reports the
                    // download as failed.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Creates HomeActivity.dir if it doesn't exist yet, so the stream can be opened.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // The whole body is read into memory and written in one go.
                    out.write(response.body().bytes());
                } catch (IOException e) {
                    response.close();
                    onFailure(call, e);
                    return;
                }
                // The selection spans the whole track: start 0, end and length equal to the JSON
                // duration in milliseconds.
                long duration = music.optLong("duration");
                MusicRes res = new MusicRes();
                res.setContext(getApplicationContext());
                res.setName(music.optString("name"));
                res.setMusicName(music.optString("name"));
                res.setMusicAuthor(music.optString("author"));
                res.setMusicNativePath(file.getPath());
                res.setMusicTotalTime(duration);
                res.setStartTime(0);
                res.setEndTime(duration);
                res.setMusicTime(duration);
                // "Online" marks the origin of the music; MusicInfoProvider uses "Local".
                res.setMusicType("Online");
                handler.post(() -> {
                    dismissProcessDialog();
                    // Set before finish so the value is in place when the caller receives
                    // RESULT_OK.
                    musicRes = res;
                    // The launching intent goes back as the result data; the music itself travels
                    // in the static field, not in extras.
                    setResult(RESULT_OK, getIntent());
                    finish();
                });
            }
        });
    }
}
