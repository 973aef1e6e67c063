/*
 * Builds a four-tab style panel (text, border, shadow, label) in a ViewPager driven by a
 * GalleryTabStrip. Each page is a fragment that is created once, on demand, and then cached. Every
 * page gets the same style listener, the same sticker and a callback that moves the strip's dot to
 * a tab. Setup first clears old style fragments from the activity's fragment manager so the pager
 * builds fresh ones, and release tears down the fragments, the adapter and the references. The
 * listener and sticker are read when a page is first built, so their setters must run before the
 * pager lays out its pages.
 */
package video.editor.daily.widgets.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.lib.activity.FragmentActivityTemplate;

import video.editor.daily.R;
import video.editor.daily.application.RightVideoApplication;
import video.editor.daily.event.EventManager;
import video.editor.daily.widgets.AnimTextStyleView;
import video.editor.daily.widgets.GalleryTabStrip;
import video.editor.daily.widgets.text.fragment.BorderFragment;
import video.editor.daily.widgets.text.fragment.LabelFragment;
import video.editor.daily.widgets.text.fragment.ShadowFragment;
import video.editor.daily.widgets.text.fragment.TextFragment;

public class ColorItemHeadView extends BaseLayout {
    private FragmentPagerAdapter adapter;
    private ViewPager pager;
    private List<String> folderList;

    @SuppressLint("InflateParams")
    private GalleryTabStrip tab;
    private Fragment[] galleryFragmentSet;
    private AnimTextStyleView.AnimTextStyleListener listener;
    private AnimTextSticker textSticker;
    public interface OnItemValumeChangeSelectListener {
        void onItemValumeChage(int i,boolean up);
    }
 public ColorItemHeadView(Context context) {
        super(context);

        iniView();
 }

    private void iniView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_color_item_head, this, true);
        pager = findViewById(R.id.view_pager);
        tab = (GalleryTabStrip) findViewById(R.id.indicator);
        tab.setTypeface(RightVideoApplication.TextFont,0);
        // Handed to every page so that the page can move the strip's dot to tab index i.
        selectListener=(i,up)->{
            if(tab!=null){
                tab.setDotsPosition(i);
            }
        };
        tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Index 3 is the label tab, given the order that initFolderList builds.
                if (position == 3){
                    EventManager.getEventManagerInstance().isLabelRadius();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initFolderList();

        // The cast means this view must be created with a FragmentActivityTemplate context; any
        // other context throws ClassCastException.
        FragmentManager manager = ((FragmentActivityTemplate) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        List<Fragment> fragments = manager.getFragments();
        // Only the style page fragments the activity's manager currently holds are removed and
        // committed before the new adapter is attached.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof TextFragment || fragment instanceof BorderFragment
                        || fragment instanceof ShadowFragment || fragment instanceof LabelFragment) {
                    transaction.remove(fragment);
                }
            }
            transaction.commit();
        }
        // FragmentPagerAdapter looks up fragments by a tag built from the pager id and position
        // and re-attaches any it finds instead of calling getItem. Removing the old ones first
        // lets getItem create pages wired to this view's listener and sticker.
        adapter = new TabPageIndicatorAdapter(manager);

        // A limit of 4 exceeds the three neighbours any of the four pages can have, so all pages
        // stay alive once built.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(adapter);
        tab.setViewPager(pager);
        tab.setSelectShowDot(true);
    }


    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        private FragmentTransaction mCurTransaction;

        @Override
        public int getCount() {
            return folderList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each slot is filled at most once. Position 3, and any position past 2, becomes a
            // label page.
            if (galleryFragmentSet[position] == null) {
                Fragment fragment=null ;
                if (position == 0) {
                fragment=TextFragment.newInstance(listener, textSticker,position,selectListener);
                }
                else  if (position == 1){
                    fragment=  BorderFragment.newInstance(listener, textSticker,position,selectListener);
                }
                else  if (position == 2){
                    fragment=ShadowFragment.newInstance(listener, textSticker,position,selectListener);
                }
                else {
                   fragment=LabelFragment.newInstance(listener, textSticker,position,selectListener);
                }
                galleryFragmentSet[position] = fragment;

                return fragment;
            }
            return galleryFragmentSet[position];
        }


        @Override
        public CharSequence getPageTitle(int position) {
            String path = folderList.get(position);
            // Keeps only the text after the last slash. With no slash, lastIndexOf gives -1 and
            // the whole string is returned: "a/b" gives "b", and "Text" stays "Text".
            int index = path.lastIndexOf("/");
            String strPath = path.substring(index + 1, path.length());
            return strPath;
        }
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-request every page whenever the adapter
            // reports a change; getItem then hands back the cached fragments.
            return  POSITION_NONE;
        }

    }
    @Override
    public void release() {


        if (galleryFragmentSet != null) {
            for (int i = 0; i < galleryFragmentSet.length; i++) {
                if (galleryFragmentSet[i] != null) {
                    // Each cached fragment gets onDestroy called directly before its slot is
                    // cleared.
                    galleryFragmentSet[i].onDestroy();

                    galleryFragmentSet[i] = null;
                }
            }
            galleryFragmentSet = null;
        }
        if (folderList != null) {
            folderList = null;
        }
        if (pager != null) {
            // The adapter is detached before the pager is dropped, so the pager stops asking
            // getItem for pages from the cleared cache.
            pager.setAdapter(null);
            pager = null;
        }
        if (textSticker != null) {
            textSticker = null;
        }
        if (listener != null) {
            listener = null;
        }
    }
    private OnItemValumeChangeSelectListener selectListener;
    private void initFolderList() {
        // One slot for each of the four tabs, indexed by pager position.
        galleryFragmentSet = new Fragment[4];
        folderList = new ArrayList<>();
        // Each add inserts at index 0, so the final order is the reverse of the calls: text,
        // border, shadow, label. That order matches the positions getItem uses.
        folderList.add(0, getContext().getString(R.string.label));
        folderList.add(0, getContext().getString(R.string.basic_shadow));
        folderList.add(0, getContext().getString(R.string.border));
        folderList.add(0, getContext().getString(R.string.text));

    }
    public void setBaseTextEditListener(AnimTextStyleView.AnimTextStyleListener listener) {

        this.listener = listener;
    }

    public void setTextSticker(AnimTextSticker textSticker) {
        this.textSticker = textSticker;

    }
    public ColorItemHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }
}
