/*
 * Shop home screen with four tabs (news, stickers, fonts and backgrounds) in a ViewPager; the font
 * tab uses FontListFragment and the rest use MaterialListFragment. It also relays events: IdHolder
 * and FlaggedIdHolder record a material id and where the event came from, then pass the id to a
 * TapGuard. When the guard calls AdListener.onThreshold, one reply per event is posted, either
 * OffsetHolder or CountHolder. EmptyHolder closes the screen.
 */
package com.example.materialshop.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.materialshop.R;
import com.example.materialshop.adapter.FragmentTabAdapter;
import com.example.materialshop.base.BaseActivity;
import com.example.materialshop.guard.TapGuard;
import com.example.solnenex.holder.CountHolder;
import com.example.solnenex.holder.EmptyHolder;
import com.example.solnenex.holder.FlaggedIdHolder;
import com.example.solnenex.holder.IdHolder;
import com.example.solnenex.holder.OffsetHolder;
import com.example.materialshop.ui.activity.list.FontListFragment;
import com.example.materialshop.ui.activity.list.MaterialListFragment;
import com.example.materialshop.utils.ToastUtil;
import com.example.materialshop.utils.net.NetworkUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SolneNexHomeActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private String[] mTitles = new String[4];
    private ViewPager mViewPager;
    private FragmentTabAdapter mAdapter;
    private List<Fragment> mTabList = new ArrayList<>();
    public String startPage = "";
    private SolneNexHomeActivity self;
    private TapGuard guard;
    /**
     * Id from the most recent IdHolder or FlaggedIdHolder, sent back in the reply event.
     */
    private long eventId = 0L;
    /**
     * true after IdHolder, false after FlaggedIdHolder; it decides which reply type onThreshold
     * posts.
     */
    private boolean fromHomePage = true;
    /**
     * Limits onThreshold to one reply per received event; each event handler resets it.
     */
    private boolean isDialogShown = false;
    private int currentItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_shop_home);
        setStatusBar(activity);
        initView();
        initData();
        self = this;
        EventBus.getDefault().register(this);
        // The guard is obtained with two fixed id strings and bound with AdListener, which it
        // later calls through onThreshold.
        guard = TapGuard.getInstance("ca-app-pub-0000000000000000/0000000000",
                "ca-app-pub-0000000000000000/1111111111");
        guard.bind(self, new AdListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 关闭商城页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyHolder event) {
        // Posted by FontDetailActivity.onUseClick when it was not opened from "homePage", closing
        // the shop along with the detail screen.
        activity.finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void loadInterstitialAd() {
        // Either Wi-Fi or mobile data counts as online; with neither, only a toast is shown and
        // the guard is not called.
        boolean netWorkState = NetworkUtils.isWifiConnected(this);
        boolean netWorkExit = NetworkUtils.isMobileConnected(this);
        if (!netWorkState && !netWorkExit){
            ToastUtil.show(this, R.string.open_net_work);
        } else if (netWorkState || netWorkExit) {
            guard.onTap(eventId);
        } else {
            ToastUtil.show(this, R.string.open_net_work);
        }
    }

    @Override
    public void initData() {
        mTitles[0] = getResources().getString(R.string.news);
        mTitles[1] = getResources().getString(R.string.sticker);
        mTitles[2] = getResources().getString(R.string.font);
        mTitles[3] = getResources().getString(R.string.background);
        startPage = getIntent().getStringExtra("startPage");
        currentItem = getIntent().getIntExtra("currentItem",0);
        for (int i = 0; i < mTitles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab());
            // Index 2 is the font tab; each of the other three indexes gets a
            // MaterialListFragment.
            if (i == 2) {
                mTabList.add(FontListFragment.newInstance(mTitles[i]));
            }else {
                mTabList.add(MaterialListFragment.newInstance(mTitles[i]));
            }
        }
        mTabLayout.setupWithViewPager(mViewPager,false);
        mAdapter = new FragmentTabAdapter(getSupportFragmentManager(), mTabList);
        mViewPager.setAdapter(mAdapter);
        // A limit of 3 with four pages keeps every tab's fragment alive from any position.
        mViewPager.setOffscreenPageLimit(3);
        // 0 is both the default and the first tab, so only a positive index needs an explicit
        // switch.
        if (currentItem > 0){
            mViewPager.setCurrentItem(currentItem);
        }
        for (int j = 0; j < mTitles.length; j++) {
            // Titles are set by index after the adapter is attached, so mTitles and the tab list
            // must stay the same length.
            mTabLayout.getTabAt(j).setText(mTitles[j]);
        }
    }


    @Override
    public void initView() {
        mTabLayout =  findViewById(R.id.tab_layout);
        mViewPager =  findViewById(R.id.viewPager);
    }


    /**
     * <br> 功能简述:启动startPage这里是区分不同的启动点
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SolneNexHomeActivity.class);
        // FontDetailActivity.onUseClick checks this exact value.
        starter.putExtra("startPage", "homePage");
        context.startActivity(starter);
    }

    public static void start(Context context, int currentItem) {
        Intent starter = new Intent(context, SolneNexHomeActivity.class);
        // Any value other than "homePage" makes font use report back and close the shop.
        starter.putExtra("startPage", "otherPage");
        starter.putExtra("currentItem", currentItem);
        context.startActivity(starter);
    }

    /**
     * <br> 功能简述: 收到事件后加载插屏广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IdHolder event) {
        // A reply to IdHolder is posted as OffsetHolder.
        eventId = event.id;
        fromHomePage = true;
        isDialogShown = false;
        loadInterstitialAd();
    }

    /**
     * <br> 功能简述: 收到事件后加载插屏广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FlaggedIdHolder event) {
        // A reply to FlaggedIdHolder is posted as CountHolder, which FontDetailActivity turns into
        // startDownload.
        eventId = event.id;
        fromHomePage = false;
        isDialogShown = false;
        loadInterstitialAd();
    }

    public class AdListener implements TapGuard.Callback {

        @Override
        public void onThreshold() {
            // Further threshold calls for the same event are ignored until a new event resets the
            // flag.
            if (!isDialogShown) {
                isDialogShown = true;
                Activity activity = SolneNexHomeActivity.this.activity;
                if (fromHomePage) {
                    EventBus.getDefault().post(new OffsetHolder(eventId));
                } else {
                    EventBus.getDefault().post(new CountHolder(eventId));
                }
            }
        }
    }
}
