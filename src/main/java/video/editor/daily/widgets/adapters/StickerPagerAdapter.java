/*
 * Builds the sticker panel's pages: one fragment per entry of the StickerMenuManager singleton,
 * held in fragmentList at the same index as its menu position. Position 0 is a Giphy grid and
 * position 1 a DIY grid. Later system groups get a sticker grid over their own manager, and the
 * remaining groups get a MaterialBitmapFragment. setOnStickerItemClickListener must follow the
 * constructor; it hooks the outside listener into every page and turns material item clicks into
 * parsed WBRes templates. Saving a downloaded item goes through insertStickerGroup, which writes
 * to the database on an io thread and then updates the menu's buy state on the main thread.
 * mChildCount and getItemPosition make the pager drop and rebuild its pages after each
 * notifyDataSetChanged.
 */
package video.editor.daily.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.materialshop.bean.MaterialBitmap;
import com.example.materialshop.bean.MaterialBitmapGroup;
import com.example.materialshop.bean.MaterialGroup;
import com.example.solnenex.bean.MaterialInfo;
import com.example.solnenex.bean.Resource;
import com.example.materialshop.ui.activity.list.MaterialBitmapFragment;
import com.example.materialshop.utils.common.JsonUtils;
import com.example.materialshop.utils.loader.GroupCopier;
import com.example.materialshop.utils.loader.InfoCopier;
import com.example.materialshop.utils.DaoManager;
import com.example.materialshop.utils.MaterialCacheManager;
import com.fentalix.giphy.mementos.GiphyType;
import com.fentalix.giphy.resources.GiphyAssetsManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.resources.DiyStickerAssetsManager;
import video.editor.daily.resources.StickerGroupRes;
import video.editor.daily.resources.StickerMenuManager;
import video.editor.daily.resources.VideoStickerManager;
import video.editor.daily.type.StickerTypeEnum;
import video.editor.daily.utils.MaterialParseWebRes;
import video.editor.daily.widgets.DiyStickerSelectGridFragment;
import video.editor.daily.widgets.GiphySelectGridFragment;
import video.editor.daily.widgets.StickerPagerTabStrip;
import video.editor.daily.widgets.StickerSelectGridFragment;
import video.editor.daily.widgets.StickerSelectView;

public class StickerPagerAdapter extends FragmentPagerAdapter implements StickerPagerTabStrip.IconTabProvider {

    protected Context mContext;
    /**
     * Kept in a field so the material page callbacks read it when a click happens; set only by
     * setOnStickerItemClickListener.
     */
    StickerSelectGridFragment.OnStickerIconItemClickListener listener;

    /**
     * Page that the pager last made primary, set in setPrimaryItem; null until the pager first
     * lays out a page.
     */
    Fragment currentFragment;

    private StickerMenuManager menuManager;
    private FragmentManager mFragmentManager;

    StickerSelectView stickerSelectView;

    /**
     * Scratch slot the constructor fills on each pass of its loop; afterwards it holds the last
     * page built.
     */
    Fragment fragment;

    /**
     * How many further getItemPosition calls must still answer POSITION_NONE; reloaded from
     * getCount on each notifyDataSetChanged.
     */
    private int mChildCount = 0;

    public StickerPagerAdapter(FragmentManager fm, Context context, StickerSelectView selectView) {
        super(fm);
        this.mContext = context;
        this.mFragmentManager=fm;
        this.stickerSelectView=selectView;

        // fragmentList is built once below, but getCount reads this manager live, so the two stay
        // in step only while the manager's list keeps the same entries.
        menuManager = StickerMenuManager.getInstance(RightVideoApplication.context);

        // The pages an earlier panel's adapter left in the activity's manager go at once: the new
        // pager would otherwise find them by their tags, with their views still in the old pager.
        // The list is also rebuilt while another screen is on top (a group manager, the shop), so
        // the removal may lose state, as FragmentPagerAdapter's own page transactions do.
        FragmentTransaction _transaction = mFragmentManager.beginTransaction();
        // The manager may also hold fragments of other containers; only those whose container id
        // is R.id.pager are removed.
        List<Fragment> fragments = mFragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i).getId() == R.id.pager) {
                    _transaction.remove(fragments.get(i));
                }
            }
        }
        // Committed now and synchronously, so the removals are done before the pager asks this
        // adapter for its first pages.
        _transaction.commitNowAllowingStateLoss();

        fragmentList = new ArrayList<>();
        // Index i of fragmentList must be menu position i, since getItem and
        // setOnStickerItemClickListener both look pages up by that index.
        for (int i = 0; i < menuManager.getCount(); i++) {

            StickerGroupRes groupRes = (StickerGroupRes) menuManager.getRes(i);


            // Positions 0 and 1 are fixed to Giphy and DIY whatever their StickerGroupRes holds.
            if (i == 0) {
                // The instance built here is not kept; the fragment is handed
                // GiphyAssetsManager.getInstance(mContext) instead.
                new GiphyAssetsManager(mContext, GiphyType.GIPHY);
                fragment = new GiphySelectGridFragment();
                ((GiphySelectGridFragment) fragment).initData(GiphyAssetsManager.getInstance(mContext));
            } else if (i == 1) {
                DiyStickerAssetsManager manager = new DiyStickerAssetsManager(mContext, StickerTypeEnum.DIY);
                fragment = new DiyStickerSelectGridFragment();
                ((DiyStickerSelectGridFragment) fragment).initData(manager);
            }  else if (groupRes.isSystem()) {
                // A system group brings its own VideoStickerManager, which the grid reads its
                // stickers from.
                VideoStickerManager stickrAssetsManager = groupRes.getStickerManager();
                fragment = new StickerSelectGridFragment();
                ((StickerSelectGridFragment)fragment).initData(stickrAssetsManager);
            } else if (groupRes.getMaterialGroup() instanceof MaterialBitmapGroup) {

                MaterialGroup group = groupRes.getMaterialGroup();
                // The group is cached under its id string, the same key the fragment is created
                // with, and is also set on the fragment directly.
                MaterialCacheManager.getInstance().put(group.getGroupId().toString(), group);

                fragment = MaterialBitmapFragment.newInstance(group.getGroupId().toString());
                ((MaterialBitmapFragment)fragment).setMaterialGroup(group);

            } else {
                // A group that is neither system nor a MaterialBitmapGroup still gets a
                // MaterialBitmapFragment, with a null id and no group set.
                fragment = MaterialBitmapFragment.newInstance(null);
            }


            fragmentList.add(fragment);

        }


        // Goes through the override below, so mChildCount is loaded and each page the pager
        // already holds is reported gone once.
        this.notifyDataSetChanged();

    }

    /**
     * For view id 5 and item id 3 this yields android:switcher:5:3.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public int getCount() {
        // Read from the menu manager at call time, not from fragmentList's size.
        return menuManager.getCount();
    }

    /**
     * Forwards only when the visible page is the DIY grid; on any other page the call does
     * nothing.
     */
    public void addDataDiySticker() {
        if (getCurrentFragment() instanceof DiyStickerSelectGridFragment) {

            ((DiyStickerSelectGridFragment) getCurrentFragment()).addDataDiySticker();
        }

    }

    /**
     * Same rule as above: acts only while the DIY grid is the current page.
     */
    public void removeDataDiySticker(int pos) {
        if (getCurrentFragment() instanceof DiyStickerSelectGridFragment) {
            ((DiyStickerSelectGridFragment) getCurrentFragment()).removeDataDiySticker(pos);
        }
    }

    /**
     * Acts only while the Giphy grid is the current page; otherwise nothing happens.
     */
    public void removeDataDiphySticker(int pos) {
        if (getCurrentFragment() instanceof GiphySelectGridFragment) {
            ((GiphySelectGridFragment) getCurrentFragment()).removeDataGiphySticker(pos);
        }
    }

    /**
     * Frees the bitmaps each page type holds, then drops the page list, so getItem and
     * setOnStickerItemClickListener cannot be used on this adapter afterwards.
     */
    public void clearAll() {
        if (fragmentList != null) {
            for (int i = 0; i < fragmentList.size(); i++) {
                Fragment fragment = fragmentList.get(i);
                if (fragment instanceof DiyStickerSelectGridFragment) {
                    ((DiyStickerSelectGridFragment) fragment).clearBitmapMemory();
                } else if (fragment instanceof StickerSelectGridFragment) {
                    ((StickerSelectGridFragment) fragment).clearBitmapMemory();
                } else if (fragment instanceof GiphySelectGridFragment) {
                    ((GiphySelectGridFragment) fragment).clearBitmapMemory();
                }else if (fragment instanceof MaterialBitmapFragment){
                    ((MaterialBitmapFragment)fragment).clearBitmapMemory();
                }


            }
        }

        fragmentList = null;
    }


    @Override
    public Fragment getItem(int position) {
        // Hands back the page built in the constructor; FragmentPagerAdapter asks for it only when
        // no fragment with the page's tag is already in the manager.
        return fragmentList.get(position);
    }

    private List<Fragment> fragmentList;

    @Override
    public Bitmap getPageIconResBitmap(int index) {

        // Only system groups give a bitmap icon here; every other group returns null.
        StickerGroupRes groupRes = (StickerGroupRes) menuManager.getRes(index);

        if (groupRes.isSystem()) {
            return menuManager.getRes(index).getIconBitmap();
        }

        return null;
    }

    @Override
    public MaterialGroup getPageIconUrl(int index) {
        // Gives the tab strip the page's MaterialGroup as it stands in the menu.
        StickerGroupRes groupRes = (StickerGroupRes) menuManager.getRes(index);

        return groupRes.getMaterialGroup();

    }



    /**
     * The casts repeat the constructor's branches in the same order, so each page gets the hook
     * its type offers. The last branch covers both MaterialBitmapFragment cases from the
     * constructor, including the one built with a null id.
     */
    public void setOnStickerItemClickListener(final StickerSelectGridFragment.OnStickerIconItemClickListener _listener) {

        listener = _listener;
        if(menuManager!=null&& menuManager.getCount()>0){
            for(int i=0;i<menuManager.getCount();i++){
                StickerGroupRes groupRes = (StickerGroupRes) menuManager.getRes(i);
                if(i==0){
                    ((GiphySelectGridFragment)fragmentList.get(i)).setOnTemplateIconItemClickListener(listener);
                }else if(i==1){
                    ((DiyStickerSelectGridFragment)fragmentList.get(i)).setOnTemplateIconItemClickListener(listener);
                }else if(groupRes.isSystem()){
                    ((StickerSelectGridFragment)fragmentList.get(i)).setOnTemplateIconItemClickListener(listener);
                }else {
                    ((MaterialBitmapFragment)fragmentList.get(i)).setCallback(new MaterialBitmapFragment.Callback() {
                        @Override
                        public void onWatchAd(MaterialBitmap materialInfo) {
                            // An item unlocked by watching an ad is marked with the buy name "ad"
                            // before it is forwarded.
                            WBRes template = MaterialParseWebRes.parse(materialInfo,mContext);
                            if(template!=null){
                                template.setBuyName("ad");
                            }
                            // parse may give null; then nothing reaches the listener.
                            if(listener!=null&&template!=null){
                                listener.onTemplateIconItemClick(template);
                            }
                        }

                        @Override
                        public void onItemClick(MaterialBitmap materialInfo) {

                            WBRes template = MaterialParseWebRes.parse(materialInfo,mContext);

                            if(listener!=null&&template!=null){
                                listener.onTemplateIconItemClick(template);
                            }


                        }

                        @Override
                        public void insertMaterialInfo(MaterialBitmap materialInfo) {
                            // The item is saved only while an outside listener is set.
                            if(listener!=null){
                                insertStickerGroup(materialInfo);
                            }

                        }

                        @Override
                        public void retryToDownload() {
                            if(listener!=null){
                                // A retry reloads the whole select view: it shows the loading
                                // state first, then re-initialises the data.
                                stickerSelectView.showLoading();
                                stickerSelectView.initData(mContext);
                            }

                        }
                    });
                }
            }
        }

    }

    /**
     * Updates the menu data on the calling thread, then saves the item's group and resource in the
     * database on an io thread. The group is then parsed back from its JSON on the main thread to
     * refresh its buy state.
     */
    private void insertStickerGroup(MaterialBitmap materialInfo){
        StickerMenuManager.getInstance(mContext).updateData(materialInfo);
        // Observable.just takes its value at once, so getMaterialGroupById runs on the calling
        // thread after updateData; only the map body runs on the io thread.
        Observable.just(StickerMenuManager.getInstance(mContext).
                getMaterialGroupById(materialInfo)).subscribeOn(Schedulers.io()).map(new Function<MaterialBitmapGroup, MaterialGroup>() {
            @Override
            public MaterialBitmapGroup apply(MaterialBitmapGroup materialGroup) throws Exception {

                if(materialGroup!=null){
                    final MaterialGroup groupInfo = DaoManager.getInstance().getMaterialGroupDao().load(materialGroup.getGroupId());

                    // A group not yet stored is marked bought, copied and inserted as a new row.
                    if (groupInfo == null) {
                        materialGroup.setBuy(true);
                        MaterialGroup group = GroupCopier.copyGroup(materialGroup);
                        DaoManager.getInstance().insert(group);

                    } else {
                        // A stored group without an insert time gets the current time, both in its
                        // row and in the in-memory group.
                        if (groupInfo.getInsertTime() <= 0) {
                            groupInfo.setInsertTime(System.currentTimeMillis());
                            materialGroup.setInsertTime(System.currentTimeMillis());
                            DaoManager.getInstance().update(groupInfo);
                        } else {
                            // Otherwise the in-memory group takes the stored insert time, so the
                            // original time is kept.
                            materialGroup.setInsertTime(groupInfo.getInsertTime());
                        }
                    }
                    // The resource is marked downloaded. If its row exists only that flag is
                    // updated; otherwise the item info and the resource are both inserted.
                    Resource resource = materialInfo.getResourceDto();
                    resource.setDownState(true);
                    final Resource resourceInfo = DaoManager.getInstance().getResourceDao().load(resource.getResourceId());

                    if (resourceInfo != null) {
                        resourceInfo.setDownState(true);
                        DaoManager.getInstance().update(resourceInfo);
                    } else {
                        final MaterialInfo info = InfoCopier.copyInfo(materialInfo);
                        DaoManager.getInstance().insert(info);
                        DaoManager.getInstance().insert(resource);
                    }

                }

                // Returns the same group object to the main-thread observer.
                return materialGroup;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MaterialGroup>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MaterialGroup value) {
                // Groups with no JSON are skipped; otherwise the JSON is parsed into a
                // MaterialBitmapGroup and the menu's buy state is updated from it.
                if(value!=null&&!TextUtils.isEmpty(value.getJson())){
                    MaterialBitmapGroup materialBitmapGroup = JsonUtils.fromJson(value.getJson(),MaterialBitmapGroup.class);
                    StickerMenuManager.getInstance(mContext).updateMaterialGroupBuyState(materialBitmapGroup);
                }

            }

            @Override
            public void onError(Throwable e) {
                // Failures of the database work are only logged; the menu is not updated.
                Log.e("MMM","onError"+e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Stored before calling super, so getCurrentFragment already names the page the pager now
        // shows.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Position 0, positions past the end and groups without a MaterialGroup all give -1.
     */
    public long getGroupId(int position){
        if(position>0&&position<getCount()){
            StickerGroupRes groupRes = (StickerGroupRes) menuManager.getRes(position);
            if(groupRes!=null&&groupRes.getMaterialGroup()!=null){
                return groupRes.getMaterialGroup().getGroupId();
            }
        }
        return -1;
    }
    /**
     * Returns the first menu position whose group id matches, or -1 when none does or the menu is
     * empty.
     */
    public int getPositionById(long id){
        if(menuManager!=null&&menuManager.getCount()>0){
            for(int i=0;i<menuManager.getCount();i++){
                StickerGroupRes groupRes = (StickerGroupRes) menuManager.getRes(i);
                if(groupRes.getMaterialGroup()!=null&&groupRes.getMaterialGroup().getGroupId()==id){
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void notifyDataSetChanged() {
        // Must be set before super, because super's data-change pass calls getItemPosition once
        // per page it holds.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    // After a data change, report every page as gone once so the pager rebuilds them
    @Override
    public int getItemPosition(Object object) {
        // With 5 pages held, the first 5 calls return POSITION_NONE and count mChildCount down to
        // 0; later calls return the default POSITION_UNCHANGED.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

}
