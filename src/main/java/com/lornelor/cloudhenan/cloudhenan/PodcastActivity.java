/*
 * Shows two podcast lists, hot and new, in a ViewPager and keeps a pair of header buttons styled
 * to match the current page. The order of the fragment list fixes the indices: 0 is the hot
 * fragment and 1 the new one, and both the page listener and the click handler depend on that.
 * Tapping a header selects its page and restyles both headers. Swiping reaches the same styling
 * through onPageSelected. getResources resets the configuration to defaults on every call, so this
 * screen's resources ignore the system font scale.
 */
package com.lornelor.cloudhenan.cloudhenan;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.adapter.DPViewpagerAdapter;
import com.lornelor.cloudhenan.cloudhenan.fragment.PodcastNewFrament;
import com.lornelor.cloudhenan.cloudhenan.fragment.PodcostHotFragment;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class PodcastActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Layered background for whichever header is selected. The other header gets plain white.
     */
    LayerDrawable d;
    ViewPager viewPager;
    List<Fragment> list ;
    ImageView hot_imageview;
    TextView hot_text;
    ImageView new_imageview;
    TextView new_text;
    LinearLayout podcost_hot;
    LinearLayout podcost_new;
    ImageView player_01;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_podcast);
        StatusBarUtils.setWindowStatusBarColor(this);
        // Loaded through the overridden getResources, so it comes from the default configuration.
        d= (LayerDrawable) getResources().getDrawable(R.drawable.waneview);
        initview();
        list = new ArrayList<>();
        PodcastNewFrament podcastNewFrament=new PodcastNewFrament();
        PodcostHotFragment podcostHotFragment=new PodcostHotFragment();
        // Added hot first, then new, which fixes index 0 as hot and 1 as new.
        list.add(podcostHotFragment);
        list.add(podcastNewFrament);
        viewPager.setAdapter(new DPViewpagerAdapter(getSupportFragmentManager(),list));
        listener();
    }

    private void initview() {
        viewPager= (ViewPager) findViewById(R.id.podcost_viewpager);
        podcost_hot= (LinearLayout) findViewById(R.id.podcost_hot);
        podcost_hot.setOnClickListener(this);
        podcost_new= (LinearLayout) findViewById(R.id.podcost_new);
        podcost_new.setOnClickListener(this);
        hot_imageview= (ImageView) findViewById(R.id.hot_imageview);
        hot_text= (TextView) findViewById(R.id.hot_textview);
        new_imageview= (ImageView) findViewById(R.id.new_imageview);
        new_text= (TextView) findViewById(R.id.new_textview);
    }

    private void listener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 gives the hot header the layered background and text color (255,244,230),
                // while the new header turns white with grey (151,151,151) text. Page 1 mirrors
                // this.
                if(position==0){
                    hot_imageview.setImageResource(R.drawable.hot_podcast_white);
                    podcost_hot.setBackground(d);
                    hot_text.setTextColor(Color.rgb(255,244,230));
                    podcost_new.setBackgroundColor(Color.rgb(255,255,255));
                    new_imageview.setImageResource(R.drawable.yellow_bulb);
                    new_text.setTextColor(Color.rgb(151,151,151));
                }
                if(position==1){
                    hot_imageview.setImageResource(R.drawable.hot_podcast);
                    podcost_hot.setBackgroundColor(Color.rgb(255,255,255));
                    hot_text.setTextColor(Color.rgb(151,151,151));
                    podcost_new.setBackground(d);
                    new_imageview.setImageResource(R.drawable.white_bulb);
                    new_text.setTextColor(Color.rgb(255,244,230));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.podcost_hot:
                // setCurrentItem also fires onPageSelected when the page changes, which applies
                // these same styles a second time.
                viewPager.setCurrentItem(0);
                hot_imageview.setImageResource(R.drawable.hot_podcast_white);
                podcost_hot.setBackground(d);
                hot_text.setTextColor(Color.rgb(255,244,230));
                podcost_new.setBackgroundColor(Color.rgb(255,255,255));
                new_imageview.setImageResource(R.drawable.yellow_bulb);
                new_text.setTextColor(Color.rgb(151,151,151));
                break;
            case R.id.podcost_new:
                viewPager.setCurrentItem(1);
                hot_imageview.setImageResource(R.drawable.hot_podcast);
                podcost_hot.setBackgroundColor(Color.rgb(255,255,255));
                hot_text.setTextColor(Color.rgb(151,151,151));
                podcost_new.setBackground(d);
                new_imageview.setImageResource(R.drawable.white_bulb);
                new_text.setTextColor(Color.rgb(255,244,230));
                break;
        }
    }
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // setToDefaults sets fontScale to 1. Applying it on every call keeps this activity's text
        // at the default scale whatever the system setting is.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
