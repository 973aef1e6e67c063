// Stand-in for the Giphy UI SDK's search dialog (an outside service). It lists the GIFs that the
// local stand-in server (ShopServer's MediaHandler, at ApiUrls.hostUrl) answers for Giphy's
// trending and search requests, and hands the picked Media to the listener.
package com.giphy.sdk.ui.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.materialshop.utils.net.ApiUrls;
import com.giphy.sdk.core.models.Image;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.RenditionType;
import com.giphy.sdk.core.network.engine.DefaultNetworkSession;
import com.giphy.sdk.core.network.response.ListMediaResponse;
import com.giphy.sdk.ui.GPHSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GiphyDialogFragment extends DialogFragment {

    public static final Factory Companion = new Factory();

    public static class Factory {
        public GiphyDialogFragment newInstance(GPHSettings settings) {
            GiphyDialogFragment fragment = new GiphyDialogFragment();
            fragment.settings = settings;
            return fragment;
        }
    }

    public interface GifSelectionListener {
        void onGifSelected(Media media, String searchTerm);

        void onDismissed();

        void didSearchTerm(String term);
    }

    private GPHSettings settings;
    private GifSelectionListener listener;
    private final List<Media> medias = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private String term = "";

    public void setGifSelectionListener(GifSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        EditText search = new EditText(getContext());
        search.setHint("Search GIPHY");
        search.setSingleLine();
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener((v, actionId, event) -> {
            term = v.getText().toString().trim();
            if (listener != null) {
                listener.didSearchTerm(term);
            }
            load();
            return true;
        });
        root.addView(search);
        RecyclerView grid = new RecyclerView(getContext());
        grid.setId(android.R.id.list);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView view = new ImageView(parent.getContext());
                int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
                view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Media media = medias.get(position);
                // Only fixedWidth is honoured here, where the SDK supports any rendition type. Any
                // other type, or a media item without a fixed-width image, falls back to the
                // original image.
                Image image = settings != null && settings.getRenditionType() == RenditionType.fixedWidth
                        && media.getImages().getFixedWidth() != null ? media.getImages().getFixedWidth() : media.getImages().getOriginal();
                Glide.with(holder.itemView).load(image != null ? image.getGifUrl() : null).into((ImageView) holder.itemView);
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onGifSelected(media, term);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return medias.size();
            }
        };
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        load();
        return root;
    }

    /**
     * Trending GIFs, or those matching the search term, from the stand-in server.
     */
    private void load() {
        // Unlike the SDK, which asks Giphy's servers using the configured API key, this stub sends
        // a keyless request to ApiUrls.hostUrl. An empty term picks v1/gifs/trending, which still
        // carries an empty q parameter.
        HttpUrl url = HttpUrl.get(ApiUrls.hostUrl).newBuilder()
                .addPathSegments(term.isEmpty() ? "v1/gifs/trending" : "v1/gifs/search")
                .addQueryParameter("q", term).build();
        Handler main = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ListMediaResponse list = DefaultNetworkSession.GSON_INSTANCE.fromJson(response.body().string(), ListMediaResponse.class);
                main.post(() -> {
                    medias.clear();
                    if (list != null && list.getData() != null) {
                        medias.addAll(list.getData());
                    }
                    adapter.notifyDataSetChanged();
                });
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
