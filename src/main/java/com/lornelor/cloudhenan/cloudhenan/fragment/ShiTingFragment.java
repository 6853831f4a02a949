/*
 * Switches between two pages, a RedioFragment and a HeNanTVFragment, held in a ViewPager with two
 * TextViews above it acting as tabs. selectTab swaps the tabs' backgrounds and text colors for
 * index 0 or 1. Both tab taps and pager swipes call it, so the highlight follows the visible page.
 * The root view is inflated once and reused on later onCreateView calls, which keeps the child
 * pages.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.DPViewpagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShiTingFragment extends Fragment implements View.OnClickListener {
    private TextView guangbo, dianshi;
    private ViewPager viewPager;
    private List<Fragment> fragmentlist;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so the cached root is detached before it is handed
        // back.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        } else {
            view = inflater.inflate(R.layout.shitingfragment, null);
            iniview();
            // Starts with the first tab highlighted, which matches the pager's initial item 0.
            selectTab(0);
            return view;
        }
    }

    /**
     * Index 0 gives guangbo the white drawable with red #CC0000 text and dianshi the other
     * drawable with white text; index 1 is the mirror image. Any other index changes nothing.
     */
    private void selectTab(int p) {
        switch (p) {
            case 0:
                guangbo.setBackgroundResource(R.drawable.banbaiyuanjiaoview);
                guangbo.setTextColor(Color.parseColor("#CC0000"));
                dianshi.setBackgroundResource(R.drawable.banyuanjiaoview1);
                dianshi.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case 1:
                guangbo.setBackgroundResource(R.drawable.banyuanjiaoview);
                guangbo.setTextColor(Color.parseColor("#FFFFFF"));
                dianshi.setBackgroundResource(R.drawable.banbaiyuanjiaoview1);
                dianshi.setTextColor(Color.parseColor("#CC0000"));
                break;
            default:
                break;
        }
    }

    private void iniview() {
        viewPager = (ViewPager) view.findViewById(R.id.shiting_viewpager);
        guangbo = (TextView) view.findViewById(R.id.guangbo);
        dianshi = (TextView) view.findViewById(R.id.dianshi);
        guangbo.setOnClickListener(this);
        dianshi.setOnClickListener(this);
        fragmentlist = new ArrayList<>();
        // Position 0 is RedioFragment and position 1 is HeNanTVFragment, matching guangbo and
        // dianshi in selectTab and onClick.
        fragmentlist.add(new RedioFragment());
        fragmentlist.add(new HeNanTVFragment());
        // Child fragments go through getChildFragmentManager so they belong to this fragment.
        // Their order must match the indices used by selectTab.
        viewPager.setAdapter(new DPViewpagerAdapter(getChildFragmentManager(), fragmentlist));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // While the pager settles, the target page is highlighted so that swipes
                // keep the tabs in sync.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    selectTab(viewPager.getCurrentItem());
                }
            }
        });


    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guangbo:
                // The tab is highlighted at once. The animated page change then calls selectTab again
                // with the same index.
                selectTab(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.dianshi:
                selectTab(1);
                viewPager.setCurrentItem(1);
                break;

        }
    }
}
