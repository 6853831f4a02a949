/*
 * Shows a news screen: a ListView whose header holds an image pager with dot indicators and a
 * caption, and whose rows are loaded page by page from the server. onCreateView builds the views
 * once and caches the root, then starts the banner POST request, a Timer that advances the pager,
 * and the first list GET request. A request flag (yibu), the next page number (pages) and the page
 * total (zongpage) are shared by the scroll listener, the retry button and the list callbacks, so
 * that only one list request runs at a time and paging stops after the last page. Tapping a banner
 * image or a row opens DocActivity with that item passed as JSON.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.activity.DocActivity;
import com.lornelor.cloudhenan.cloudhenan.adapter.MultilayoutAdapter;
import com.lornelor.cloudhenan.cloudhenan.adapter.NewMainViewpagerAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;
import com.lornelor.cloudhenan.cloudhenan.personview.ViewpagerScroller;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class OriginalNewsFragment extends Fragment {
    View view;
    ViewPager viewPager;
    private List<ImageView> viewPageImages;
    NewMainViewpagerAdapter adapter;
    Context context;
    private ViewGroup viewDots;
    /**
     * Dot size in pixels; onCreateView adds 10 px margins left and right, so each dot takes 38 px
     * of width.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
    TextView textView;
    LinearLayout linearlayout;
    List<ItemBean> list;
    Timer time = new Timer();
    //装载listview的集合
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    MultilayoutAdapter mainlistviewadapter;
    ListView listView;
    //第几页
    int pages = 1;
    View zongview;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so the
     * pager is moved there and not on the Timer thread; what 100 does is advance one item, e.g.
     * from 6 to 7.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
            }
        }
    };
    //异步，关于加载列表
    Boolean yibu = false;
    //提示信息
    Toast toast;
    TextView foot_dibu;
    //页总数
    int zongpage = 1;
    View footview;
    SharePreferenceU sp;
    RelativeLayout error_layout;
    Button button_shuaxin;@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is built once; on later calls it is detached from its old parent, because
        // Android throws if a view that still has a parent is added elsewhere. The requests and
        // listeners are not set up again.
        if (zongview != null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
            return zongview;
        }

        zongview = inflater.inflate(R.layout.recommend_activity_layout, null);
        // The container's context is used here, so this path needs a non-null container.
        sp = SharePreferenceU.getInstance(container.getContext());
        context = container.getContext();
        params.setMargins(10, 0, 10, 0);
        listView = (ListView) zongview.findViewById(R.id.listview);
        view = inflater.inflate(R.layout.activityviewpager_layout, null);
        // The non-selectable header takes list position 0, which shifts every row by one; the
        // click handler relies on this.
        listView.addHeaderView(view, null, false);
        // One footer is reused as the loading indicator, added when a list request starts and
        // removed when it ends.
        footview = inflater.inflate(R.layout.jiazaifoot_layout, null);

        foot_dibu = (TextView) footview.findViewById(R.id.foot_dibu);
        foot_dibu.setVisibility(View.GONE);
        viewPager = (ViewPager) view.findViewById(R.id.pages);
        // Must run after zongview is inflated, since it looks up the error layout and retry button
        // there.
        intiviewpager();

        inittime();
        intilistview();


        return zongview;
    }



    private void intiviewpager() {
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView = (TextView) view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        // Alpha 100 of 255 makes the caption strip's background partly see-through.
        linearlayout.getBackground().setAlpha(100);

        error_layout=(RelativeLayout)zongview.findViewById(R.id.error_layout);
        button_shuaxin=(Button)zongview.findViewById(R.id.button_shuaxin);
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //再次去请求viewpager，listview数据
                // (not while the list still loads: that page would be fetched and appended twice)
                if (!yibu) {
                    okhttpviewpager();
                    okhttplistview();
                }
            }
        });

        //viewpager滚动监听，为了实现圆点
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //页面进入归位（settling）状态时
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    viewDots.removeAllViews();
                    // viewPageImages holds one image per banner item, so this loop makes as many
                    // dots as list has entries.
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        ImageView mImageView = new ImageView(context);
                        mImageView.setImageResource((i == viewPager.getCurrentItem() % list.size()) ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(mImageView, params);
                    }
                    textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());
                }
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        okhttpviewpager();
    }

    //填充viewpager
    private void okhttpviewpager() {
        OkHttpUtils
                .post()
                .url(CONSTANT.main_url + CONSTANT.yuanchuangviewpager)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                inittoast("请检查网络！");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Any error from parsing to setting up the pager lands in the catch below,
                    // which only shows a toast.
                    list = GSON.toList(response, new TypeToken<List<ItemBean>>() {
                    }.getType());
                    viewPageImages=new ArrayList<ImageView>();
                    for (final ItemBean bean : list) {
                        ImageView iv = new ImageView(context);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // A placeholder shows until ImageLoader has loaded the item's src into the
                        // view.
                        iv.setImageResource(R.drawable.zhanweitu);
                        iv.getLayoutParams();
                        bean.setSrc(bean.getSrc());
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // getClass() runs inside the anonymous listener, so clazz holds
                                // that inner class's name.
                                bean.setClazz(getClass().getName());
                                Intent intent=new Intent(context,DocActivity.class);
                                intent.putExtra("item",GSON.toJson(bean));
                                startActivity(intent);
                            }
                        });
                        ImageLoader.getInstance().displayImage(bean.getSrc(),iv);
                        viewPageImages.add(iv);
                    }
                    viewDots.removeAllViews();
                    for (int i = 0; i < list.size(); i++) {
                        ImageView mImageView = new ImageView(context);
                        // Runs before the new adapter is set, so the highlighted dot follows the
                        // pager's current item at this moment.
                        mImageView.setImageResource((i == viewPager.getCurrentItem() % list.size()) ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);

                        viewDots.addView(mImageView, params);
                    }
                    adapter = new NewMainViewpagerAdapter(viewPageImages);
                    viewPager.setAdapter(adapter);
                    // The caption starts at the first item; an empty response throws here and ends
                    // in the error toast.
                    textView.setText(list.get(0).getTitle());
                    ViewpagerScroller scroller = new ViewpagerScroller(context);
                    scroller.setScrollDuration(2000);
                    scroller.initViewPagerScroll(viewPager);
                } catch (Exception e) {
                    inittoast("数据加载错误");
                }
            }
        });
    }
    //填充下面的内容listview根据分类接口
    private void okhttplistview() {
        // Set before the request so that the scroll listener and the retry button start no second
        // request until a callback clears it.
        yibu = true;
        listView.addFooterView(footview);

        //异步加载内容
        OkHttpUtils
                .get()
                .url(CONSTANT.main_url+CONSTANT.yuanchuanglistview+pages)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A first page that fails while the error layout is hidden shows that
                        // layout; in every other case only a toast appears. Clearing the flag and
                        // the footer lets a later scroll or retry fetch the same page again.
                        if(error_layout.getVisibility()==View.GONE){
                            if(pages==1){
                                error_layout.setVisibility(View.VISIBLE);
                            }else{
                                inittoast("请检查网络！");
                            }
                        }else{
                            inittoast("请检查网络！");
                        }
                        listView.removeFooterView(footview);
                        yibu = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            MainListviewBean mainListviewBean=GSON.toObject(response,MainListviewBean.class);
                            // Page 1 replaces the rows and makes a new adapter; later pages reuse
                            // that adapter, which is why they only need a notify.
                            if (pages == 1) {//加载第一页数据
                                itembeanlist.clear();
                                itembeanlist.addAll(mainListviewBean.getList());
                                //传递当前内容
                                mainlistviewadapter = new MultilayoutAdapter(itembeanlist);
                                listView.setAdapter(mainlistviewadapter);
                                zongpage = Integer.parseInt(mainListviewBean.getPages());
                            } else {//不是第一页加载需要notifdatachanged
                                itembeanlist.addAll(mainListviewBean.getList());
                                mainlistviewadapter.notifyDataSetChanged();
                            }
                            if(error_layout.getVisibility()==View.VISIBLE){
                                error_layout.setVisibility(View.GONE);
                            }
                            listView.removeFooterView(footview);
                            // Example: zongpage 3. Pages 1, 2 and 3 load in turn, pages becomes 4,
                            // and the next scroll to the bottom only shows the "all loaded" toast.
                            pages++;
                            yibu = false;
                        } catch (Exception e) {
                            yibu=false;
                            listView.removeFooterView(footview);
                            // A parse failure on the first page shows the error layout; the retry
                            // button can then request page 1 again.
                            if(error_layout.getVisibility()==View.GONE){
                                if(pages==1){
                                    error_layout.setVisibility(View.VISIBLE);
                                }
                            }
                            inittoast("数据错误加载异常");
                        }
                    }
                });
    }

    private void intilistview() {
        okhttplistview();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // getCount includes the header and, while loading, the footer, so this
                        // holds only when the last row is fully reached and scrolling has stopped.
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                            if (!yibu) {
                                if (zongpage >= pages) {
                                    okhttplistview();
                                } else {
                                    inittoast("已经加载全部内容");
                                }
                            }
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // the loading footer has no item behind it
                if (i > itembeanlist.size()) {
                    return;
                }
                Intent intent=new Intent(context,DocActivity.class);
                intent.putExtra("item",GSON.toJson(itembeanlist.get(i-1)));
                startActivity(intent);
            }
        });
    }

    private void inittime() {
        TimerTask timetask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                // Only what is read by the handler; arg1 is not used there.
                message.what = 100;
                message.arg1 = 1;
                mhandler.sendMessage(message);
            }
        };
        // The first step comes after 5000 ms, then one every 4000 ms.
        time.schedule(timetask, 5000, 4000);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (time != null) {
            time.cancel();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists onCreateView starts the first timer.
        if (isVisibleToUser && zongview != null) {
            if (time != null) {
                time.cancel();
            }
            time = new Timer();
            inittime();

        }
    }
    /**
     * The previous toast is cancelled first, so quick messages replace each other instead of
     * queuing.
     */
    public void inittoast(String s) {
        if (toast == null) {
            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        }
        toast.show();
    }


}
