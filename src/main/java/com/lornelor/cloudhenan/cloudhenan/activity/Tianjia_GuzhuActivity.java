/*
 * Loads a list of categories from the server and builds one tab in a horizontal row and one
 * GuanZuSonFragment02 page in a ViewPager for each category. Tab taps and pager swipes both end in
 * selectTab, which colours the chosen tab and keeps the pager on the matching page. textlist,
 * backtext and fragmentlist are filled in the same loop, so index i in each list belongs to the
 * same category, and selectTab relies on that. iniview must run before setdata, because the
 * response callback fills the lists and views that iniview creates.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.DPViewpagerAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.ZhongDaohangBean;
import com.lornelor.cloudhenan.cloudhenan.fragment.GuanZuSonFragment02;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Tianjia_GuzhuActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout hs_lin;
    private RelativeLayout rela_back;
    private ViewPager guanzhu_viewpager;

    /**
     * Title views for the tabs, one per category and in the same order as zlist.
     */
    private List<TextView> textlist;
    //text  的底部
    private List<TextView> backtext;
    /**
     * Pages for the ViewPager, where page i belongs to tab i.
     */
    private List<Fragment> fragmentlist;
    /**
     * Categories parsed from the server reply; null until a reply has been parsed.
     */
    private List<ZhongDaohangBean> zlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this);
        setContentView(R.layout.activity_tianjia__guzhu);
        // Must come after setContentView and before setdata, since it finds the views and creates
        // the lists that the reply fills.
        iniview();
        setdata();
    }

    private void setdata() {
        OkHttpUtils.get().url(CONSTANT.main_cloud + CONSTANT.zhongyuanhao_fenlei).build().execute(new StringCallback() {
            // A failed request does nothing, so the tab row and pager stay empty.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // If the reply cannot be parsed, or any later step throws, the catch shows a
                    // toast and the adapter is never set.
                    zlist = GSON.toList(response, new TypeToken<List<ZhongDaohangBean>>() {
                    }.getType());
                    for (int ii = 0; ii < zlist.size(); ii++) {
                        View view1 = View.inflate(Tianjia_GuzhuActivity.this, R.layout.guanzhu_daohang02_layout, null);
                        final TextView text = (TextView) view1.findViewById(R.id.recommend_tuijian);
                        TextView back = (TextView) view1.findViewById(R.id.dibu);
                        text.setText("" + zlist.get(ii).getTitle());
                        // The tag holds the tab's position so the listener can tell which tab was
                        // tapped; the third category gets tag 2, and tapping it shows page 2.
                        text.setTag(ii);
                        text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int index = (int) text.getTag();
                                selectTab(index);
                            }
                        });
                        Bundle bundle = new Bundle();
                        // Each page receives its category serialised back to JSON.
                        bundle.putString("item", GSON.toJson(zlist.get(ii)));
                        // Every category, "政务" too, gets GuanZuSonFragment02 with the category as
                        // JSON under "item".
                        if ("政务".equals(zlist.get(ii).getTitle())) {
                            GuanZuSonFragment02 bo = new GuanZuSonFragment02();
                            bo.setArguments(bundle);
                            fragmentlist.add(bo);
                        } else {
                            GuanZuSonFragment02 bo = new GuanZuSonFragment02();
                            bo.setArguments(bundle);
                            fragmentlist.add(bo);
                        }
                        // The underline and title are added together so that backtext and textlist
                        // stay index-aligned.
                        backtext.add(back);
                        textlist.add(text);
                        // Tab views are appended to the row in list order, matching the page
                        // order.
                        hs_lin.addView(view1);
                    }
                    //加载适配器
                    guanzhu_viewpager.setAdapter(new DPViewpagerAdapter(getSupportFragmentManager(), fragmentlist));
                    // Highlights the first tab; with an empty list the loop in selectTab does
                    // nothing.
                    selectTab(0);
                } catch (Exception e) {
                    Toast.makeText(Tianjia_GuzhuActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void iniview() {
        rela_back = (RelativeLayout) findViewById(R.id.rela_back);
        // The back area is the only view wired to this class's onClick.
        rela_back.setOnClickListener(this);
        hs_lin = (LinearLayout) findViewById(R.id.hs_lin);
        fragmentlist = new ArrayList<>();
        textlist = new ArrayList<>();
        backtext = new ArrayList<>();
        guanzhu_viewpager = (ViewPager) findViewById(R.id.guanzhu_viewpager);
        //监听左右滑动改变状态
        guanzhu_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // While settling, the current item already points at the target page, so the tab
                // row is synced once per swipe.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    selectTab(guanzhu_viewpager.getCurrentItem());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rela_back:
                finish();
                break;
        }
    }

    /**
     * index is the tab to select. Every other tab goes back to grey text and a white underline,
     * and the pager jumps without animation.
     */
    private void selectTab(int index) {
        // Walks all tabs, so exactly one tab ends up highlighted when index is within range, and
        // none when it is not.
        for (int i = 0; i < textlist.size(); i++) {
            if (i == index) {
                //选中状态
                textlist.get(i).setTextColor(Color.parseColor("#CC0000"));
                backtext.get(i).setBackgroundColor(Color.parseColor("#CC0000"));
                // When called from the scroll listener, the pager is already on page i.
                guanzhu_viewpager.setCurrentItem(i, false);
            } else {
                //未选中
                textlist.get(i).setTextColor(Color.parseColor("#666666"));
                backtext.get(i).setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
    }
}
