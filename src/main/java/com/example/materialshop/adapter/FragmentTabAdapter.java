/*
 * Pager adapter that serves a caller-supplied list of fragments by index.
 */
package com.example.materialshop.adapter;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 *
 * Fragment适配器
 */

public class FragmentTabAdapter extends FragmentPagerAdapter {
    /**
     * The list is stored as given, so getCount follows any later change made to that same list.
     */
    private List<Fragment> fragments;
    /**
     * 创建一个Fragment适配器
     *
     * @param fm 管理器
     * @param fragments Fragment列表
     */
    public FragmentTabAdapter(FragmentManager fm , List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition( Object object) {
        // POSITION_NONE makes the pager treat every page as changed when notifyDataSetChanged is
        // called, so it asks getItem again.
        return PagerAdapter.POSITION_NONE;
    }

}
