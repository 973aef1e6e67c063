/*
 * Shows a two-column grid of items with a horizontal row of labels above it, filled first from a
 * cached reply and then from the server. loadList and loadLabels each read the cache under a
 * URL-shaped key, show what they find, and send that reply's md5 with the request, whose answer
 * goes to GroupListCallback or LabelsCallback. allList holds the full list, while displayedList is
 * the list the grid adapter reads, so filterByLabel rebuilds it in place from allList. loadContent
 * schedules the reload on the handler, and onDestroy empties that handler.
 */
package com.example.materialshop.ui.activity.list;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.R;
import com.example.materialshop.adapter.LabelAdapter;
import com.example.materialshop.adapter.MaterialAdapter;
import com.example.materialshop.base.ContentActivity;
import com.example.materialshop.bean.LabelsEntity;
import com.example.solnenex.bean.SolneNexList;
import com.example.solnenex.bean.SolneNexListEntity;
import com.example.materialshop.ui.activity.SolneNexHomeActivity;
import com.example.materialshop.utils.store.DataCache;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.net.ApiUrls;
import com.example.materialshop.views.loading.FontListLoadingView;
import com.github.nukc.stateview.StateView;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FontListFragment extends ContentActivity {

    /**
     * Carries the delayed ReloadRunnable posted by loadContent; it is set to null in onDestroy.
     */
    Handler handler = new Handler();
    private RecyclerView recyclerView;
    private MaterialAdapter adapter;
    /**
     * The same list object is given to MaterialAdapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<SolneNexList> displayedList = new ArrayList<>();
    List<SolneNexList> allList = new ArrayList<>();
    private String channelName = "";

    private RecyclerView labelsRecyclerView;
    private LabelAdapter labelAdapter;
    private List<String> labels = new ArrayList<>();

    private Button reloadButton;

    StateView stateView;
    View emptyView;
    private FontListLoadingView loadingView;
    private View rootView;

    public String sourceType = "";
    private String baseUrl = "";
    /**
     * md5 of the cached list reply; it stays empty until a cached reply is read, and only then is
     * it sent as the md5 parameter.
     */
    String listMd5 = "";
    /**
     * Same role for the labels reply; it starts as null, which TextUtils.isEmpty treats as empty.
     */
    private String labelsMd5;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_material_list, container, false);
        // The host must be SolneNexHomeActivity; any other activity throws ClassCastException
        // here.
        sourceType = ((SolneNexHomeActivity)getActivity()).startPage;
        // initViews runs before readArguments, so channelName is still empty while the views and
        // adapters are built.
        initViews();
        readArguments();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending messages keeps a queued ReloadRunnable from running after the fragment
        // is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    final void loadLabels() {
        // No labels are requested for the "NEW" channel, so the label row stays empty there.
        if (!channelName.equals("NEW")) {
            HashMap<String, String> params = new HashMap<>();
            labelsBaseUrl = ApiUrls.LABELS_URL;
            params.put("groupType", "03");
            // The cache key is the full query URL, base plus "?groupType=03", while the request
            // goes to the bare base URL with the same value in params.
            labelsUrl = labelsBaseUrl + "?" + "groupType=" + "03";
            String cache = DataCache.getInstance(getActivity()).get(labelsUrl);
            // With a cached reply the labels show at once, before the server answers.
            if (!TextUtils.isEmpty(cache)) {
                LabelsEntity entity = JsonUtils.fromJson(cache, LabelsEntity.class);
                labelsMd5 = entity.getMd5();
                showLabels(entity.getData());
            }
            if (!TextUtils.isEmpty(labelsMd5)) {
                params.put("md5", labelsMd5);
            }
            OkGo.<String>get(labelsBaseUrl).params(params).execute(new LabelsCallback(this));
        }
    }

    String labelsUrl;
    private String labelsBaseUrl;

    final void loadList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("groupType", "03");
        baseUrl = ApiUrls.GROUP_LIST_URL;
        listUrl = baseUrl + "?" + "groupType=" + "03";
        // Same cache-first step as loadLabels: a cached list is shown immediately and its md5 goes
        // out with the request.
        String cache = DataCache.getInstance(getActivity()).get(listUrl);
        if (!TextUtils.isEmpty(cache)) {
            SolneNexListEntity entity = JsonUtils.fromJson(cache, SolneNexListEntity.class);
            listMd5 = entity.getMd5();
            showList(entity.getData());

        }
        if (!TextUtils.isEmpty(listMd5)) {
            params.put("md5", listMd5);
        }
        OkGo.<String>get(ApiUrls.GROUP_LIST_URL).params(params).execute(new GroupListCallback(this));
    }

    String listUrl;

    public void readArguments() {
        if (getArguments() != null) {
            channelName = getArguments().getString("channel_name");
        }
    }

    public void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        adapter = new MaterialAdapter(displayedList, this, sourceType, getActivity());
        GridLayoutManager gridlayoutManage = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridlayoutManage);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);

        labelsRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_labels);
        LinearLayoutManager labelsLayoutManager = new LinearLayoutManager(getActivity());
        labelsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        labelsRecyclerView.setLayoutManager(labelsLayoutManager);
        // LabelAdapter reads the labels list directly, so showLabels refills it in place.
        labelAdapter = new LabelAdapter(getActivity(), labels);

        labelsRecyclerView.setAdapter(labelAdapter);
        labelAdapter.setListener(new LabelSelectListener(this));
        stateView = (StateView) rootView.findViewById(R.id.stateView);
        reloadButton = (Button) rootView.findViewById(R.id.btn_reload);
        emptyView = rootView.findViewById(R.id.empty_view);
        loadingView = new FontListLoadingView(getActivity());
        stateView.setLoadingView(loadingView);
        // The loading view stays up until showList or showLabels calls showContent.
        stateView.showLoading();

        reloadButton.setOnClickListener(new StateReloadListener(this));
    }

    @Override
    public void loadContent() {
        // The reload waits 1500 ms on the handler.
        handler.postDelayed(new ReloadRunnable(this), 1500);
    }

    /**
     * 根据频道名称获取对应的Fragment
     *
     * @param channelName 频道名称
     * @return 对应的Fragment
     */
    public static FontListFragment newInstance(String channelName) {
        FontListFragment fragment = new FontListFragment();
        Bundle args = new Bundle();
        args.putString("channel_name", channelName);
        fragment.setArguments(args);
        return fragment;
    }

    final void showList(List<SolneNexList> resultList) {
        emptyView.setVisibility(View.GONE);
        stateView.showContent();
        // allList is filled first and displayedList copied from it, so every later label filter
        // starts from the full list.
        allList.clear();
        allList.addAll(resultList);
        displayedList.clear();
        displayedList.addAll(allList);
        adapter.notifyDataSetChanged();
    }

    void showLabels(List<String> list) {
        emptyView.setVisibility(View.GONE);
        stateView.showContent();
        labels.clear();
        // "Popular" always sits at position 0, which filterByLabel treats as show all; e.g. server
        // labels [Serif, Script] give [Popular, Serif, Script].
        labels.add("Popular");
        labels.addAll(list);
        labelAdapter.notifyDataSetChanged();
    }

    final void filterByLabel(int position, String label) {
        // An empty label returns before displayedList is touched, leaving the grid as it is.
        if (TextUtils.isEmpty(label)) {
            return;
        }
        displayedList.clear();
        // Position 0 restores the whole list, whatever label text it carries.
        if (position == 0) {
            displayedList.addAll(allList);
            adapter.notifyDataSetChanged();
        } else {
            // Keeps, in allList order, each item whose labels contain the picked one; the break
            // adds an item at most once, e.g. picking "Script" keeps an item labelled [Script,
            // Bold] and drops one with null or no labels.
            for (int i = 0; i < allList.size(); i++) {
                List<String> l = allList.get(i).getLabels();
                if (l != null && l.size() > 0) {
                    for (int j = 0; j < l.size(); j++) {
                        if (l.get(j).equals(label)) {
                            displayedList.add(allList.get(i));
                            break;
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
