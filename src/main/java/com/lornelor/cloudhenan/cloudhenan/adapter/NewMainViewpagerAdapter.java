/*
 * Serves a fixed list of views to a ViewPager as an endless carousel: the reported page count is
 * huge, each page index maps back onto the list by remainder, and the view itself is returned as
 * the page's key object.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 无限循环的轮播图：页数很大，第 position 页显示 list 的 position % size 项
 */
public class NewMainViewpagerAdapter extends PagerAdapter {
    List<? extends View> list;

    public NewMainViewpagerAdapter(List<? extends View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // An empty list reports zero pages, so the pager has no page to instantiate and the
        // remainder below never meets a zero size.
        return list.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 views, page 7 takes 7 % 3 = 1, the second view.
        View view = list.get(position % list.size());
        // 图少时同一个 view 会落在相邻的两页，先从原来的父布局拿下来
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不移除：这个 view 可能正显示在另一页，下次 instantiateItem 会重新挂上
    }
}
