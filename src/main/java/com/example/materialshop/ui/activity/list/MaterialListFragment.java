/*
 * Lists materials or news items for one channel, with a horizontal row of label filters above the
 * list. onCreateView reads the host activity's start page, maps the channel name from the
 * arguments to a group type, builds both lists and shows a loading state; loadContent then posts a
 * RefreshRunnable after 1500 ms. loadList and loadLabels each show any cached response from
 * DataCache at once, send that response's md5 with the network request, and pass the reply to
 * ListResponseCallback or LabelsResponseCallback. allList keeps the full result, while
 * displayedList, the list the adapter holds, is rebuilt in place by showList and filterByLabel.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.R;
import com.example.materialshop.adapter.LabelAdapter;
import com.example.materialshop.adapter.MaterialListAdapter;
import com.example.materialshop.base.ContentActivity;
import com.example.materialshop.bean.LabelsEntity;
import com.example.solnenex.bean.SolneNexList;
import com.example.solnenex.bean.SolneNexListEntity;
import com.example.materialshop.ui.activity.SolneNexHomeActivity;
import com.example.materialshop.utils.store.DataCache;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.net.ApiUrls;
import com.example.materialshop.views.loading.MaterialShopLoadingView;
import com.github.nukc.stateview.StateView;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaterialListFragment extends ContentActivity {
    private static final String CHANNEL_NAME = "channel_name";
    /**
     * The adapter holds this list, so it is cleared and refilled rather than reassigned;
     * reassigning it would leave the adapter showing the old list.
     */
    private List<SolneNexList> displayedList = new ArrayList<>();
    /**
     * The full unfiltered result; every filter pass reads from here.
     */
    List<SolneNexList> allList = new ArrayList<>();
    private View rootView;
    private RecyclerView recyclerView;
    private MaterialListAdapter adapter;
    private RecyclerView labelsRecyclerView;
    private List<String> labels = new ArrayList<>();
    private LabelAdapter labelAdapter;
    public String sourceType = "";
    private String channelName = "";
    private String newsUrl = "";
    private String baseUrl;
     /**
      * Cache key for the list; for the news channel it is the bare news URL.
      */
     String requestUrl;
    private String groupType = "";
    /**
     * Md5 of the last cached list; it is kept across calls, so a later call that finds no cache
     * still sends it.
     */
    String listMd5 = "";
    private String labelsMd5;
    /**
     * Cache key for labels: the labels URL plus "?groupType=" and the group type.
     */
    String listUrl;
    StateView stateView;
    private Button reloadButton;
    private MaterialShopLoadingView loadingView;
     View emptyView;
     /**
      * Runs the delayed refresh; onDestroy clears it and sets it to null.
      */
     Handler handler = new Handler();

    public MaterialListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_material_list, container, false);
        // The host must be a SolneNexHomeActivity; sourceType is read before initViews because
        // the adapter is built with it.
        sourceType = ((SolneNexHomeActivity) getActivity()).startPage;
        readArguments();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending refresh so it cannot run on a destroyed fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void readArguments() {
        // Without arguments channelName stays ""; for channels other than sticker and background,
        // such as news, groupType stays "" and loadList takes its news branch instead.
        if (getArguments() != null) {
            channelName = getArguments().getString(CHANNEL_NAME);
            if (channelName.equals(getString(R.string.sticker))) {
                groupType = "14";
            } else if (channelName.equals(getString(R.string.background))) {
                //背景接口 groupType=01
                groupType = "01";
            }
        }
    }

    public void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_list);
        adapter = new MaterialListAdapter(displayedList, sourceType, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // With no item animator, notifyDataSetChanged redraws the list without change animations.
        recyclerView.setItemAnimator(null);

        labelsRecyclerView = rootView.findViewById(R.id.rv_labels);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        labelsRecyclerView.setLayoutManager(linearLayoutManager);
        labelAdapter = new LabelAdapter(getActivity(), labels);
        labelsRecyclerView.setAdapter(labelAdapter);
        // Label taps go through LabelClickListener.
        labelAdapter.setListener(new LabelClickListener(this));

        stateView = rootView.findViewById(R.id.stateView);
        loadingView = new MaterialShopLoadingView(getActivity());
        stateView.setLoadingView(loadingView);
        // The loading view stays until showList or showLabels calls showContent.
        stateView.showLoading();
        emptyView = rootView.findViewById(R.id.empty_view);
        reloadButton = rootView.findViewById(R.id.btn_reload);

        reloadButton.setOnClickListener(new ReloadClickListener(this));
    }


    @Override
    public void loadContent() {
        // The refresh runs 1500 ms after this call, on the handler's thread.
        handler.postDelayed(new RefreshRunnable(this), 1500);
    }

    /**
     * 获取列表数据
     */
    final void loadList() {
        HashMap<String, String> map = new HashMap<>();
        // Example: with groupType "14", requestUrl becomes materialListUrl + "?groupType=14" as
        // the cache key, while the request itself goes to materialListUrl with groupType passed as
        // a parameter.
        if (channelName.equals(getResources().getString(R.string.news))) {
            newsUrl = ApiUrls.newsListUrl;
            map.put("versionCode", "2.1");
            requestUrl = newsUrl;
        } else {
            map.put("groupType", groupType);
            newsUrl = ApiUrls.materialListUrl;
            requestUrl = new StringBuffer().append(newsUrl).append("?groupType=").append(groupType).toString();
        }

        String cacheData = DataCache.getInstance(getActivity()).get(requestUrl);
        // A cached copy is shown before the network reply, so the list appears at once when one
        // exists.
        if (!TextUtils.isEmpty(cacheData)) {
            SolneNexListEntity entity = JsonUtils.fromJson(cacheData, SolneNexListEntity.class);
            listMd5 = entity.getMd5();
            showList(entity.getData());
        }

        // The md5 is added only when non-empty, whether it came from this cache read or from an
        // earlier call.
        if (!TextUtils.isEmpty(listMd5)) {
            map.put("md5", listMd5);
        }

        OkGo.get(newsUrl).params(map).execute(new ListResponseCallback(this));
    }

    /**
     * 获取标签数据
     */
    final void loadLabels() {
        // 新闻页面没有标签
        if (!channelName.equals(getResources().getString(R.string.news))) {
            // The news channel skips labels entirely, so labelsMd5 and listUrl stay unset for it.
            HashMap<String, String> map = new HashMap<>();
            baseUrl = ApiUrls.labelsUrl;
            map.put("groupType", groupType);
            listUrl = new StringBuffer().append(baseUrl).append("?groupType=").append(groupType).toString();
            String cacheData = DataCache.getInstance(getActivity()).get(listUrl);
            if (!TextUtils.isEmpty(cacheData)) {
                LabelsEntity entity = JsonUtils.fromJson(cacheData, LabelsEntity.class);
                labelsMd5 = entity.getMd5();
                showLabels(entity.getData());
            }

            if (!TextUtils.isEmpty(labelsMd5)) {
                map.put("md5", labelsMd5);
            }

            OkGo.get(baseUrl).params(map).execute(new LabelsResponseCallback(this));
        }

    }

    /**
     * displayedList is refilled with every item even when a label filter was active.
     */
    final void showList(List<SolneNexList> list) {
        emptyView.setVisibility(View.GONE);
        stateView.showContent();
        allList.clear();
        allList.addAll(list);
        displayedList.clear();
        displayedList.addAll(allList);
        adapter.notifyDataSetChanged();
    }

    void showLabels(List<String> list) {
        emptyView.setVisibility(View.GONE);
        stateView.showContent();
        labels.clear();
        // "Popular" is always at index 0, which filterByLabel treats as showing everything; the
        // labels from the response follow from index 1.
        labels.add("Popular");
        labels.addAll(list);
        labelAdapter.notifyDataSetChanged();
    }


    /**
     * The channel name is stored under CHANNEL_NAME for readArguments to map to a group type.
     */
    public static MaterialListFragment newInstance(String channelName) {
        MaterialListFragment fragment = new MaterialListFragment();
        Bundle args = new Bundle();
        args.putString(CHANNEL_NAME, channelName);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 点击标签（Popular<=>position=0）过滤内容
     */
    final void filterByLabel(int position, String label) {

        // An empty label returns before clearing, leaving the current list unchanged.
        if (TextUtils.isEmpty(label)) return;
        displayedList.clear();
        // 点击第一项
        if (position == 0) {
            displayedList.addAll(allList);
            adapter.notifyDataSetChanged();
            return;
        }

        // Example: items A with labels [x, y], B with [y] and C with null labels; label "y" at
        // position 2 gives A, B, and C is skipped.
        for (int i = 0; i < allList.size(); i++) {
            List<String> labels = allList.get(i).getLabels();
            if (labels != null && labels.size() > 0) {
                for (int j = 0; j < labels.size(); j++) {
                    // 根据label 过滤内容
                    String l = labels.get(j);
                    if (l.equals(label)) {
                        displayedList.add(allList.get(i));
                        // Stops at the first match, so an item whose labels repeat the chosen
                        // label is still added once.
                        break;
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();

    }


}
