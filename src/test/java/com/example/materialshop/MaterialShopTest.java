/*
 * Robolectric tests that drive the shop screens against a ShopServer serving a stub catalogue
 * folder on a local port. The server starts once for the class, though a test may stop and restart
 * it. Each test opens screens through open(), which records their controllers so closeScreens can
 * tear them down afterwards. Tests poll conditions with waitFor, which steps the main looper in 50
 * ms slices. Results are checked through the DaoManager tables, files on disk, DataCache entries
 * and FontManager.
 */
package com.example.materialshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.materialshop.bean.MaterialBitmapGroup;
import com.example.materialshop.bean.MaterialFont;
import com.example.materialshop.server.ShopServer;
import com.example.materialshop.ui.activity.BackGroundDetailActivity;
import com.example.materialshop.ui.activity.FontDetailActivity;
import com.example.materialshop.ui.activity.SolneNexHomeActivity;
import com.example.materialshop.ui.activity.StickerDetailActivity;
import com.example.materialshop.ui.activity.list.MaterialListFragment;
import com.example.materialshop.utils.DaoManager;
import com.example.materialshop.utils.cache.CacheManager;
import com.example.materialshop.utils.callback.LoadCallback;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.loader.FontLoadHelper;
import com.example.materialshop.utils.loader.MaterialGroupLoader;
import com.example.materialshop.utils.net.ApiUrls;
import com.example.materialshop.utils.proxy.AppNavigator;
import com.example.materialshop.utils.proxy.ProxyListener;
import com.example.materialshop.utils.store.DataCache;
import com.example.solnenex.bean.MaterialInfo;
import com.example.solnenex.bean.Resource;
import com.example.solnenex.bean.SolneNexList;
import com.example.solnenex.bean.SolneNexListEntity;
import com.lzy.okgo.OkGo;
import com.solnenex.database.greenDao.db.MaterialInfoDao;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import video.editor.daily.activity.BgGroupManagerActivity;

import mobi.alriro.lib.instatextview.resource.manager.FontManager;

@RunWith(RobolectricTestRunner.class)
public class MaterialShopTest {

    private static int port;
    private static ShopServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        // When no host is already set, binding port 0 finds a free port. The socket is closed so
        // the server can take that port, and the address is stored in the materialshop.host
        // property.
        if (System.getProperty("materialshop.host") == null) {
            try (ServerSocket s = new ServerSocket(0)) {
                System.setProperty("materialshop.host", "http://127.0.0.1:" + s.getLocalPort() + "/");
            }
        }
        // The port is read back from ApiUrls.hostUrl, the address the shop code requests, rather
        // than from the socket.
        port = URI.create(ApiUrls.hostUrl).getPort();
        server = ShopServer.start(port, new File("stubs/shop-catalogue"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openDatabase() {
        context = RuntimeEnvironment.getApplication();
        // The DAO layer is set up again for every test's application.
        DaoManager.init(context);
    }

    @After
    public void closeScreens() {
        // Each opened screen goes through pause, stop and destroy, in lifecycle order.
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
    }

    @Test
    public void stickerTabShowsRetryWhileServerIsUnreachableThenListsTheCatalogue() throws Exception {
        // Stopping the server first makes the tab's first load fail, so the empty view with its
        // reload button appears.
        server.stop();
        SolneNexHomeActivity home = open(SolneNexHomeActivity.class, new Intent().putExtra("currentItem", 1));
        Fragment tab = fragment(home, context.getString(R.string.sticker));
        View empty = tab.getView().findViewById(R.id.empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // The server restarts on the same port, so the reload reaches it.
        server = ShopServer.start(port, new File("stubs/shop-catalogue"));
        tab.getView().findViewById(R.id.btn_reload).performClick();
        RecyclerView list = tab.getView().findViewById(R.id.rv_list);
        // The tab is done only when it lists 3 entries and the empty view is gone. The names are
        // then checked against a direct query of the same list.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && empty.getVisibility() == View.GONE);
        List<String> names = new ArrayList<>();
        for (SolneNexList item : shopList("14")) names.add(item.getName());
        assertEquals(List.of("Happy Cats", "Neon Signs", "Spring Leaves"), names);
    }

    @Test
    public void freeStickerGroupDownloadsIntoDatabaseAndDiskAndThenShowsUseAndReachesTheEditor() throws Exception {
        // This is the first type-14 entry, which the previous test shows is "Happy Cats".
        SolneNexList cats = shopList("14").get(0);
        StickerDetailActivity detail = openSticker(cats);
        TextView button = detail.findViewById(R.id.tv_permission_type);
        waitFor(() -> detail.findViewById(R.id.ll_down_load).getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.free), button.getText().toString());

        detail.findViewById(R.id.ll_down_load).performClick();
        waitFor(() -> context.getString(R.string.use).equals(button.getText().toString()));

        // The download must store 3 info rows under group 1401. Each row's resource must be marked
        // downloaded and have a non-empty image file in the group's cache folder.
        List<MaterialInfo> infos = infosOf(1401L);
        assertEquals(3, infos.size());
        for (MaterialInfo info : infos) {
            Resource resource = DaoManager.getInstance().load(Resource.class, info.getResourceId());
            assertTrue(resource.isDownState());
            String file = CacheManager.getExternalCache().getImageFilePath(context, resource.getName(), "Happy Cats", "png");
            // The file path is the assertion message, so a failure names the missing file.
            assertTrue(file, new File(file).length() > 0);
        }
        // Reads the group row's JSON back to check the stored buy flag and use days.
        MaterialBitmapGroup stored = JsonUtils.fromJson(DaoManager.getInstance().getMaterialGroupDao().load(1401L).getJson(),
                MaterialBitmapGroup.class);
        assertTrue(stored.isBuy());
        assertEquals(5, stored.getUseDays());

        // A fresh detail page shows "use", so that state is read from storage rather than from the
        // first page.
        StickerDetailActivity again = openSticker(shopList("14").get(0));
        TextView againButton = again.findViewById(R.id.tv_permission_type);
        waitFor(() -> context.getString(R.string.use).equals(againButton.getText().toString()));

        // the download's own refresh stores the list first: a load racing it gets no answer
        waitFor(() -> DataCache.getInstance(context).get(ApiUrls.GROUP_URL + "?type=14") != null);
        // The one-element array lets the anonymous callback hand its result to the polling lambda.
        List<?>[] editorGroups = {null};
        MaterialGroupLoader.getInstance().load(context, new LoadCallback<List<?>>() {
            @Override
            public void onSuccess(List<?> groups) {
                editorGroups[0] = groups;
            }
        });
        waitFor(() -> editorGroups[0] != null);
        // The editor's loader returns all 3 catalogue groups, with only the downloaded first one
        // marked bought.
        assertEquals(3, editorGroups[0].size());
        assertTrue(((MaterialBitmapGroup) editorGroups[0].get(0)).isBuy());
        assertFalse(((MaterialBitmapGroup) editorGroups[0].get(1)).isBuy());
    }

    @Test
    public void paidStickerGroupDownloadsOnlyAfterTheTapGuardPasses() throws Exception {
        open(SolneNexHomeActivity.class, new Intent());
        StickerDetailActivity detail = openSticker(shopList("14").get(1));
        View download = detail.findViewById(R.id.ll_down_load);
        waitFor(() -> download.getVisibility() == View.VISIBLE);

        // Three taps 2000 ms apart leave neither info rows nor a group row for 1402.
        for (int i = 0; i < 3; i++) {
            download.performClick();
            idle(2000);
        }
        assertTrue(infosOf(1402L).isEmpty());
        assertNull(DaoManager.getInstance().getMaterialGroupDao().load(1402L));

        // A fourth tap downloads the group's 2 items.
        download.performClick();
        waitFor(() -> infosOf(1402L).size() == 2);
    }

    @Test
    public void backgroundGroupDeletedInItsManagerDownloadsAgainToUse() throws Exception {
        SolneNexList sea = shopList("01").get(0);
        downloadBackground(sea);
        // The manager lists one group, the one just downloaded.
        RecyclerView rows = open(BgGroupManagerActivity.class, new Intent()).findViewById(R.id.rv_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // the download's refresh of the editor's list, which loads the same rows, ends first
        waitFor(() -> DataCache.getInstance(context).get(ApiUrls.GROUP_URL + "?type=01") != null);
        // Deletes the first row and confirms in the dialog, then waits until the group row is gone
        // from the database.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_del_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_ok).performClick();
        waitFor(() -> DaoManager.getInstance().getMaterialGroupDao().load(sea.getId()) == null);
        // The same group is downloaded again after its deletion, and a new detail page must show
        // "use".
        downloadBackground(sea);

        BackGroundDetailActivity again = open(BackGroundDetailActivity.class,
                new Intent().putExtra("data", sea).putExtra("startPage", "otherPage"));
        TextView button = again.findViewById(R.id.tv_permission_type);
        waitFor(() -> again.findViewById(R.id.ll_down_load).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(context.getString(R.string.use), button.getText().toString());
    }

    @Test
    public void downloadedFontIsOfferedUntilItsUsePeriodEnds() throws Exception {
        // The counter is bumped by FontRefreshCounter, which AppNavigator.register installs, each
        // time refreshFontList is called.
        int[] refreshed = {0};
        AppNavigator.register(new FontRefreshCounter(refreshed));
        SolneNexList font = shopList("03").get(0);
        FontDetailActivity detail = open(FontDetailActivity.class,
                new Intent().putExtra("data", font).putExtra("startPage", "otherPage"));
        View download = detail.findViewById(R.id.ll_down_load);
        waitFor(() -> download.getVisibility() == View.VISIBLE);

        download.performClick();
        waitFor(() -> refreshed[0] == 1);
        // After the first refresh, the downloaded font is registered and its file on disk is
        // non-empty.
        assertNotNull(FontManager.getInstance().getRes("DejaVu Sans ExtraLight"));

        MaterialInfo info = DaoManager.getInstance().getMaterialInfoDao().load(String.valueOf(font.getId()));
        MaterialFont stored = JsonUtils.fromJson(info.getJson(), MaterialFont.class);
        assertTrue(new File(stored.getFontPath()).length() > 0);
        // Moves the stored start time back 15 days, which is 1,296,000,000 ms; the L suffix keeps
        // the product a long. The second load must then drop this font while keeping others, so
        // the count stays above zero.
        stored.setStartTime(System.currentTimeMillis() - 15L * 24 * 60 * 60 * 1000);
        info.setJson(JsonUtils.toJson(stored));
        DaoManager.getInstance().update(info);
        FontLoadHelper.loadFonts(context);
        waitFor(() -> refreshed[0] == 2);
        assertNull(FontManager.getInstance().getRes("DejaVu Sans ExtraLight"));
        assertFalse(FontManager.getInstance().getCount() == 0);
    }

    // ---- helpers ----

    private static List<SolneNexList> shopList(String type) throws Exception {
        // OkGo's execute() blocks, so the catalogue is read directly, bypassing the screens under
        // test.
        String body = OkGo.get(ApiUrls.materialListUrl).params("groupType", type).execute().body().string();
        return JsonUtils.fromJson(body, SolneNexListEntity.class).getData();
    }

    /** Downloads a background group on its shop page, as its download button does. */
    private void downloadBackground(SolneNexList group) throws Exception {
        BackGroundDetailActivity detail = open(BackGroundDetailActivity.class,
                new Intent().putExtra("data", group).putExtra("startPage", "otherPage"));
        TextView button = detail.findViewById(R.id.tv_permission_type);
        View download = detail.findViewById(R.id.ll_down_load);
        waitFor(() -> download.getVisibility() == View.VISIBLE);
        download.performClick();
        waitFor(() -> context.getString(R.string.use).equals(button.getText().toString()));
    }

    /**
     * Returns every info row whose GroupId equals the given id, as a list.
     */
    private static List<MaterialInfo> infosOf(long groupId) {
        return DaoManager.getInstance().getMaterialInfoDao().queryBuilder()
                .where(MaterialInfoDao.Properties.GroupId.eq(groupId)).list();
    }

    private StickerDetailActivity openSticker(SolneNexList group) {
        return open(StickerDetailActivity.class, new Intent().putExtra("data", group).putExtra("startPage", "otherPage"));
    }

    private <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        // setClass points the intent at the activity. setup() runs it through the usual start-up
        // lifecycle, and its controller is kept for closeScreens.
        ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(context, type)).setup();
        controllers.add(c);
        return c.get();
    }

    private static Fragment fragment(FragmentActivity activity, String channel) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Finds the list tab whose channel_name argument matches, and throws AssertionError
            // when there is none.
            if (f instanceof MaterialListFragment && channel.equals(f.getArguments().getString("channel_name"))) return f;
        }
        throw new AssertionError("no tab " + channel);
    }

    private static void idle(long millis) throws InterruptedException {
        // Advances the main looper's clock in 50 ms slices and sleeps 5 ms of real time after
        // each, giving other threads time to run. For example, idle(2000) takes 40 slices.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 600 times at 50 ms of looper time each, about 30 s in all. The final check
        // lets a condition that turns true on the last slice still pass.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            idle(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Counts only refreshFontList calls; every other callback is a no-op.
     */
    private static class FontRefreshCounter implements ProxyListener {
        private final int[] count;

        FontRefreshCounter(int[] count) {
            this.count = count;
        }

        @Override public void refreshFontList(Context context) { count[0]++; }
        @Override public void refreshBackGroundGroupList(Context context) { }
        @Override public void refreshStickerGroupList(Context context) { }
        @Override public void sendName(String name, String type) { }
        @Override public void showGalleryVideoActivity(Context context) { }
        @Override public void updateStickerCurrentItem() { }
        @Override public void updateStickerGroupState(Context context, MaterialBitmapGroup info) { }
    }
}
