/*
 * Feeds a caller-built list of fragments to a pager; the list is kept by reference, so its order
 * gives page positions and its size the page count.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 一页一个 Fragment
 */
public class DPViewpagerAdapter extends FragmentPagerAdapter {
    List<Fragment> list;

    public DPViewpagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
