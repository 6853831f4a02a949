/*
 * Holds two tabs over a ViewPager: RemenFragment with CONSTANT.zhengwu and GuanZhuFragment with
 * CONSTANT.shixianbumen, each passed as its "url" argument. Tapping the remen_remen or
 * remen_guanzu text switches the page and swaps the colours of the two tabs, and a settled swipe
 * updates the colours too. The pager is set up only once the fragment is visible to the user. This
 * happens in onCreateView or setUserVisibleHint, whichever first finds it visible, and
 * mIsDataInited keeps it to one time.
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
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;

import java.util.ArrayList;
import java.util.List;

public class BuMenFatherFragment extends Fragment implements View.OnClickListener{
    List<Fragment> viewpagerfragment;
    ViewPager viewPager;
    private TextView remen_back;

    private TextView remen_guanzu;
    private TextView remen_remen;

    private TextView guanzu_back;
    View view;
    /**
     * Set after inidata runs, so the listener and adapter are installed only once.
     */
    private  boolean mIsDataInited;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the view built earlier after detaching it from its old parent; the early return
        // also skips the setup below.
        if (view!=null){
            ViewGroup parent = (ViewGroup) view.getParent();//获取父容器，判断父容器是否为null
            if (parent != null) {
                parent.removeView(view);//移除该视图
            }
            return view;
        }else{
            view = inflater.inflate(R.layout.bumenfather_layout, null);

        }
        iniview();
        // If the fragment is not yet visible here, setUserVisibleHint sets up the pager later.
        if (!mIsDataInited && getUserVisibleHint()) {      // 防止重复加载数据
            inidata();
            mIsDataInited = true;
        }
       selectTab(0);
        return view;
    }
    //    下面的颜色切换
    private void selectTab(int position) {
        // Position 0 marks remen_remen as active and position 1 marks remen_guanzu; each case sets
        // text colours and backgrounds on both tabs, and any other value changes nothing.
        switch (position){
            case 0:
                remen_remen.setTextColor(Color.parseColor("#FFFFFF"));
                remen_back.setBackgroundResource(R.color.white);
                remen_guanzu.setTextColor(Color.parseColor("#e5df77"));
                guanzu_back.setBackgroundResource(R.color.title_bar);
                break;
            case 1:
                remen_remen.setTextColor(Color.parseColor("#e5df77"));
                remen_back.setBackgroundResource(R.color.title_bar);
                remen_guanzu.setTextColor(Color.parseColor("#FFFFFF"));
                guanzu_back.setBackgroundResource(R.color.white);
                break;







        }


    }

    private void inidata() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                              @Override
                                              public void onPageScrolled(int i, float v, int i1) {

                                              }

                                              @Override
                                              public void onPageSelected(int i) {


                                              }

                                              @Override
                                              public void onPageScrollStateChanged(int i) {
                                                  // While the pager settles,
                                                  // getCurrentItem() already holds the target page.
                                                  if (i==ViewPager.SCROLL_STATE_SETTLING){
                                                      // 页面滚动结束之后，再获取当前的页数position

                                                      selectTab(viewPager.getCurrentItem());

                                                  }
                                              }
                                          }

        );
        //        放置两个fragment


        viewpagerfragment=new ArrayList<>();
      // Each child page receives its source through the "url" key of its arguments.
      RemenFragment remenFragment=new RemenFragment();
        GuanZhuFragment guanZhuFragment=new GuanZhuFragment();
        Bundle bundle=new Bundle();
        bundle.putString("url",CONSTANT.zhengwu);
        remenFragment.setArguments(bundle);
        Bundle bundle1=new Bundle();
        bundle1.putString("url",CONSTANT.shixianbumen);
        guanZhuFragment.setArguments(bundle1);


        viewpagerfragment.add(remenFragment);
        viewpagerfragment.add(guanZhuFragment);

        // Child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new DPViewpagerAdapter(getChildFragmentManager(), viewpagerfragment));
    }
    private void iniview() {
//总的viewpager
        viewPager=  view.findViewById(R.id.viewpager);
//标签切换按钮
        remen_back =  view.findViewById(R.id.remen_back);
        remen_guanzu = view.findViewById(R.id.remen_guanzu);
        remen_remen=view.findViewById(R.id.remen_remen);
  guanzu_back=view.findViewById(R.id.guanzu_back);
        // Only these two text views take clicks; onClick switches on their ids.
        remen_guanzu.setOnClickListener(this);
        remen_remen.setOnClickListener(this);

    }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.remen_remen:
                selectTab(0);
                // Jumps to the page without animation, matching the tab colours just set.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.remen_guanzu:



                selectTab(1);

                viewPager.setCurrentItem(1, false);

                break;
        }



    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view exists and is shown, so a hint that arrives before
        // onCreateView leaves the setup to onCreateView.
        if (isVisibleToUser && isVisible() && !mIsDataInited) {
            // 防止重复加载数据
            inidata();
            mIsDataInited = true;
        }
    }


}
