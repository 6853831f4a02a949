/*
 * Hosts four news categories as fragments in a ViewPager, with a row of text tabs in a
 * HorizontalScrollView above it. onCreateView builds and keeps the view, reads the screen width,
 * and calls initview. initview finds the views and calls initTabs, which creates each label, its
 * fragment and the adapter. selectTab keeps label colours and the pager page in step; it is called
 * after setup, on label taps, and when a swipe settles. The person button opens a login screen or
 * an already-logged-in screen, depending on the "islogin" preference.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.activity.AlreadyLoginActivity;
import com.lornelor.cloudhenan.cloudhenan.adapter.DPViewpagerAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.BoLiaoListBean;
import com.lornelor.cloudhenan.cloudhenan.myvideoview.DemoFragenment;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;
import com.lornelor.cloudhenan.cloudhenan.pysh.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MainRecommendFragment extends Fragment implements View.OnClickListener {
    View view ;
    Context context;
    Activity activity;
    LinearLayout linearLayout;
    HorizontalScrollView horsv;
    RelativeLayout error_layout ;
    Button button_shuaxin;
    ViewPager recommend_viewpager ; //主体 viewpager
    Boolean yibu = false;
    List<BoLiaoListBean> list;
    List<TextView> textlist; //存放文字
    List<Fragment> fragmentlist;
    /**
     * Screen size, filled in onCreateView; its width decides how far the tab strip scrolls.
     */
    DisplayMetrics metrics = null;
    SharePreferenceU sharePreferenceU;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same reuse as the other feed fragment: the kept view is detached from its previous
        // parent before it is returned again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.boliaofragment_layout, null);
            activity = getActivity();

            sharePreferenceU = SharePreferenceU.getInstance(activity);

            //获取屏幕尺寸
            WindowManager wm = activity.getWindowManager();
            metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            initview();
        }
        return view;
    }

    private void initview() {
        linearLayout = (LinearLayout) view.findViewById(R.id.lin_01);
        recommend_viewpager = (ViewPager) view.findViewById(R.id.recommend_viewpager);
        horsv = (HorizontalScrollView) view.findViewById(R.id.horsv);
        error_layout = (RelativeLayout) view.findViewById(R.id.error_layout) ;
        button_shuaxin = (Button) view.findViewById(R.id.button_shuaxin) ;
        view.findViewById(R.id.jia_person).setOnClickListener(this);
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs initTabs again, which adds four more labels to the layout and four more
                // fragments to the existing lists, then sets a new adapter.
                initTabs();
            }
        });
        list = new ArrayList<>();
        textlist = new ArrayList<>();
        fragmentlist = new ArrayList<>();
        // Builds the four tabs and their fragments.
        initTabs();
        recommend_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // When a swipe settles, the matching
                        // label is highlighted.
                        selectTab(recommend_viewpager.getCurrentItem());
                        //滑动HorizontalScrollView使选中的TextView可见
                        int itemright = linearLayout.getChildAt(recommend_viewpager.getCurrentItem()).getRight();
                        // Scroll distance is the label's right edge plus 73dp minus the screen
                        // width. For example, with a 1080 px screen, a right edge of 1000 px and
                        // 73dp = 219 px, the strip scrolls to 139. A result of 0 or less scrolls
                        // back to the start.
                        int moveright = UIUtils.dp2px(73) + itemright - metrics.widthPixels;
                        if (moveright > 0) {
                            horsv.smoothScrollTo(moveright, 0);
                        } else {
                            horsv.smoothScrollTo(0, 0);
                        }
                        break;
                }
            }
        });
    }

    private void initTabs() {
        // Loop index ii serves as the label tag, its index in textlist and its index in
        // fragmentlist, so label i always maps to pager page i.
        for (int ii = 0; ii < 4; ii++) {
            final View view = View.inflate(getActivity(), R.layout.text_layout, null);
            final TextView text = (TextView) view.findViewById(R.id.recommend_tuijian);
            // The tag carries the index so the shared click handler knows which page to select.
            text.setTag(ii);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab((Integer) text.getTag());
                }
            });
            switch (ii){
                case 0 :
                    text.setText("推荐");
                    TuiJianNewsFragment tuiJianNewsFragment= new TuiJianNewsFragment();
                    fragmentlist.add(tuiJianNewsFragment);
                    break;
                case 1 :
                    text.setText("郑州");
                    ZhengzhouNewsFragment zhengzhouNewsFragment = new ZhengzhouNewsFragment();
                    fragmentlist.add(zhengzhouNewsFragment);
                    break;
                case 2 :
                    text.setText("视频");
                    DemoFragenment demoFragenment = new  DemoFragenment();
                    fragmentlist.add(demoFragenment);
                    break;
                case 3 :
                    text.setText("直播");
                    ZhiboFragment zhiboFragment = new  ZhiboFragment();
                    fragmentlist.add(zhiboFragment);
                    break;
            }
            textlist.add(text);
            linearLayout.addView(view);
        }
        // Child fragment manager, because the pages are nested inside this fragment.
        recommend_viewpager.setAdapter(new DPViewpagerAdapter(getChildFragmentManager(),fragmentlist));
        selectTab(0);
    }

    private void selectTab(int position) {
        // Only the matching label turns white and the others get the muted colour. The pager jumps
        // there without animation, and an out-of-range position leaves every label muted and the
        // page unchanged.
        for (int i = 0; i < textlist.size(); i++) {
            if (i == position) {
                textlist.get(i).setTextColor(Color.parseColor("#FFFFFF"));
                recommend_viewpager.setCurrentItem(i, false); // 此处要不要动效果？
            } else {
                textlist.get(i).setTextColor(Color.parseColor("#e5df77"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.jia_person :
                // "no" is also the default when the key is missing, so an unset preference opens
                // the login screen.
                if ("no".equals(sharePreferenceU.read("islogin","no"))) {
                    Intent nointent = new Intent(activity, ThirdpartyLoginsActivity.class);
                    startActivity(nointent);
                }else {
                    Intent yesintent = new Intent(activity, AlreadyLoginActivity.class);
                    startActivity(yesintent);
                }
                break;
        }
    }
}
