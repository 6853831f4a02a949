/*
 * Live video screen for a Video passed as JSON in the "item" extra. It shows the video view and,
 * below it, a ViewPager with two pages: ZhuBoLiuYanFragment and InteractionFragment. Both pages
 * get the same video JSON. selectTab redraws the two tab icons and labels; it runs on tab clicks
 * and when a swipe settles. The screen is kept on, and the layout resizes for the keyboard.
 * onCreate parses video before iniview, which passes video.getSrc() to the view. inidata needs the
 * views iniview looks up.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.DPViewpagerAdapter;
import com.lornelor.cloudhenan.cloudhenan.fragment.InteractionFragment;
import com.lornelor.cloudhenan.cloudhenan.fragment.ZhuBoLiuYanFragment;
import com.lornelor.cloudhenan.cloudhenan.myvideoview.Video;
import com.lornelor.cloudhenan.cloudhenan.personview.ActivityUserVideoView;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;

import java.util.ArrayList;
import java.util.List;

public class ZhiBoActivity extends AppCompatActivity implements View.OnClickListener {
    private ActivityUserVideoView actiuvv;
    private TextView title;
    private ViewPager viewpager;
    private List<Fragment> fralist;
    /**
     * chengshi and text_henan draw tab 0; place and text_zhengzhou draw tab 1.
     */
    private ImageView chengshi, place;
    private TextView text_henan, text_zhengzhou;
    private List<ImageView> imagelist;
    private List<TextView> textlist;
    private Video video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, Color.parseColor("#000000"));
        setContentView(R.layout.activity_zhi_bo);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        video = GSON.toObject(getIntent().getStringExtra("item"), Video.class);
        iniview();
        inidata();
        selectTab(0);
    }

    /**
     * Index 0 highlights tab 0 in red and greys out tab 1; any other index does the reverse.
     */
    private void selectTab(int index) {
        if (index == 0) {
            imagelist.get(0).setImageResource(R.drawable.dianji_zhibo);
            textlist.get(0).setTextColor(Color.parseColor("#ff4848"));
            imagelist.get(1).setImageResource(R.drawable.dianji_liaotian);
            textlist.get(1).setTextColor(Color.parseColor("#999999"));
        } else {
            imagelist.get(0).setImageResource(R.drawable.dianji01_zhibo);
            textlist.get(0).setTextColor(Color.parseColor("#999999"));
            imagelist.get(1).setImageResource(R.drawable.dianji01_liaotian);
            textlist.get(1).setTextColor(Color.parseColor("#ff4848"));
        }
    }

    /**
     * 初始化ViewPager的数据
     */
    private void inidata() {
        imagelist = new ArrayList<>();
        textlist = new ArrayList<>();
        fralist = new ArrayList<>();
        imagelist.add(chengshi);
        imagelist.add(place);
        textlist.add(text_henan);
        textlist.add(text_zhengzhou);
        ZhuBoLiuYanFragment zhu = new ZhuBoLiuYanFragment();
        InteractionFragment zhu1 = new InteractionFragment();
        // Both fragments receive this same Bundle instance, holding the video under "item".
        Bundle bundle = new Bundle();
        bundle.putString("item", GSON.toJson(video));
        zhu.setArguments(bundle);
        zhu1.setArguments(bundle);
        fralist.add(zhu);
        // List order sets the pages: page 0 is ZhuBoLiuYanFragment and page 1 is
        // InteractionFragment, matching tabs 0 and 1.
        fralist.add(zhu1);
        // 设置ViewPager的滑动监听
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The tabs follow a swipe once it starts settling toward its page.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    // getCurrentItem already gives the target page while settling, so the tabs
                    // switch before the animation ends.
                    selectTab(viewpager.getCurrentItem());
                }
            }
        });
        // Set last, after the listener and the fragment list are ready.
        viewpager.setAdapter(new DPViewpagerAdapter(getSupportFragmentManager(), fralist));
    }

    private void iniview() {
        actiuvv = (ActivityUserVideoView) findViewById(R.id.actiuvv);
        title = (TextView) findViewById(R.id.title);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        chengshi = (ImageView) findViewById(R.id.chengshi);
        place = (ImageView) findViewById(R.id.place);
        text_henan = (TextView) findViewById(R.id.text_henan);
        text_zhengzhou = (TextView) findViewById(R.id.text_zhengzhou);
        findViewById(R.id.tv_henan).setOnClickListener(this);
        findViewById(R.id.tv_zhengzhou).setOnClickListener(this);
        // video must already be parsed here; onCreate does that before calling iniview.
        actiuvv.set_back(video.getSrc());
    }

    /**
     * 点击事件
     *
     * @param view View
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_henan:
                selectTab(0);
                // The tab is redrawn at once; if the pager animates to the page, the settling
                // callback calls selectTab again with the same index.
                viewpager.setCurrentItem(0);
                break;
            case R.id.tv_zhengzhou:
                selectTab(1);
                viewpager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the video view release its resources together with the activity.
        actiuvv.ondestroy();
    }
}
