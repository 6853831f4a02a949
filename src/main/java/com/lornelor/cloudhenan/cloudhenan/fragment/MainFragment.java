/*
 * Shows a news feed: a ListView whose header holds an auto-advancing image carousel, with rows
 * loaded by paged GET requests and appended as the user scrolls to the end. onCreateView inflates
 * the layout once and reuses it on later calls. First-time setup fetches the carousel items by
 * POST, starts a timer that posts message 100 to a main-thread Handler to advance the pager, and
 * loads list page 1. The fields pages, zongpage and yibu are shared by the load, scroll and retry
 * paths. Tapping a carousel image or a list row opens DocActivity with the item as JSON under
 * "item".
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

public class MainFragment extends Fragment{
    ListView listView ;
    MultilayoutAdapter mainlistviewadapter;
    RelativeLayout error_layout;
    Button button_shuaxin;
    View footview;
    TextView foot_dibu ;
    View view ;
    Toast toast;
    ViewPager viewPager;
    NewMainViewpagerAdapter adapter;
    TextView textView;
    LinearLayout linearlayout;

    private ViewGroup viewDots;//viewpager索引容器
    private List<ImageView> viewPageImages;//viewpager的内容容器
    /**
     * Each dot is 18x18 pixels; its side margins are set once in onCreateView.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18,18);
    /**
     * TimerTask runs on a background thread, so the task only posts a message to mhandler and
     * never touches views itself.
     */
    Timer time = new Timer();//计时器
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    /**
     * Next list page to request. It is incremented only after a page parses, so while it is 1
     * nothing has loaded yet and errors show the full error layout.
     */
    int pages = 1; //进入初始页
    List<ItemBean> list; //viewpager 对象

    /**
     * Message 100 moves the carousel one page forward. The item index keeps growing, and both the
     * dots and the title map it back with modulo list.size().
     */
    Handler mhandler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 100:
                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                    break;
            }
        }
    };//计时器更新主线程
     /**
      * True while a list request is in flight; the scroll trigger and the retry button both check
      * it so a page is not requested twice.
      */
     Boolean yibu = false;
     Context context;
     SharePreferenceU sp ;
     /**
      * Total page count, read only from the page-1 response; the scroll trigger stops loading once
      * pages exceeds it.
      */
     int zongpage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in zongview and returned again. A view can have only one
        // parent, so it is detached from the old container first; re-adding it while attached
        // would throw IllegalStateException.
        if (zongview != null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
        } else {
            zongview = inflater.inflate(R.layout.recommend_activity_layout, null);
            // context comes from container, so this first-time path needs a non-null container.
            sp = SharePreferenceU.getInstance(container.getContext());
            context = container.getContext();
            params.setMargins(10,0,10,0); //显示点点的参数
            listView = (ListView) zongview.findViewById(R.id.listview); //find ListView
            view = inflater.inflate(R.layout.activityviewpager_layout, null);
            // The header sits at list position 0 and is not selectable, so every data row is
            // shifted by one; onItemClick subtracts that one.
            listView.addHeaderView(view, null, false);
            footview = inflater.inflate(R.layout.jiazaifoot_layout, null);
            foot_dibu = (TextView)footview.findViewById(R.id.foot_dibu); //找footview 里边的 已经到底了
            foot_dibu.setVisibility(View.GONE);
            viewPager = (ViewPager) view.findViewById(R.id.pages); //find viewpager
            // Order matters: intiviewpager looks up error_layout in zongview and starts the
            // carousel request, and intilistview needs footview ready before its first load adds
            // it.
            intiviewpager(); //初始化Viewpager
            inittime(); // 初始化定时器
            intilistview(); //初始化listview
        }


        return zongview;
    }
    View zongview;
    private void intiviewpager() {

        viewDots = (ViewGroup) view.findViewById(R.id.dots); //find 索引容器
        textView = (TextView) view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        // Alpha 100 of 255 makes the caption strip behind the title partly see-through.
        linearlayout.getBackground().setAlpha(100);  //背景半透明

        error_layout = (RelativeLayout) zongview.findViewById(R.id.error_layout) ;

        button_shuaxin = (Button) zongview.findViewById(R.id.button_shuaxin) ;
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads both the carousel and the current list page, unless that page
                // still loads: it would be fetched and appended twice.
                if (!yibu) {
                    okhttpviewpager(); //viewpager okhttp
                    okhttplistview(); //listview okhttp
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When a page change settles, the dots are rebuilt with only index current %
                // list.size() highlighted. For example, with 3 items and current item 4, dot 1
                // turns yellow and the title of list.get(1) is shown.
                if (state == viewPager.SCROLL_STATE_SETTLING) {
                    viewDots.removeAllViews();
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        ImageView dot = new ImageView(context);
                        dot.setImageResource(i == (viewPager.getCurrentItem() % list.size()) ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(dot, params);
                    }
                    textView.setText(list.get(viewPager.getCurrentItem()%list.size()).getTitle());
                }
            }

        });
        okhttpviewpager(); //viewpager okhttp
    }

    private void okhttpviewpager() {

        // Carousel request. On a network error only a toast appears and the pager stays without an
        // adapter.
        OkHttpUtils
                .post()
                .url(CONSTANT.main_url+CONSTANT.viewpager_url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        inittoast("请检查网络！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Every step through setting the title sits in this try. A parse
                            // failure, or an empty list failing at list.get(0), ends with the
                            // "数据加载错误" toast.
                            list = GSON.toList(response, new TypeToken<List<ItemBean>>() {}.getType());
                            viewPageImages = new ArrayList<ImageView>();
                            for (final ItemBean bean : list) {  // list 是viewpager 内容的bean
                                final ImageView iv = new ImageView(context);
                                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                // Placeholder image shown until ImageLoader delivers the real one.
                                iv.setImageResource(R.drawable.zhanweitu);
                                iv.getLayoutParams();
                                bean.setSrc(bean.getSrc());
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Inside this anonymous listener, getClass() names the
                                        // listener class. That name is stored on the bean before
                                        // the bean is sent as JSON.
                                        bean.setClazz(getClass().getName());
                                        Intent intent = new Intent(context, DocActivity.class);
                                        intent.putExtra("item", GSON.toJson(bean));
                                        startActivity(intent);
                                    }
                                });
                                ImageLoader.getInstance().displayImage(bean.getSrc(), iv);
                                viewPageImages.add(iv);
                            }

                            //在此处将list 里边的 小黑点。与当前page 一一对应。默认为 0
                            viewDots.removeAllViews();
                            // On the first load the current item is 0, so dot 0 is the highlighted
                            // one.
                            for (int i = 0; i < list.size(); i++) {
                                ImageView dot = new ImageView(context);

                                dot.setImageResource(i == (viewPager.getCurrentItem() % list.size()) ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                                viewDots.addView(dot,params);
                            }

                            adapter = new NewMainViewpagerAdapter(viewPageImages);
                            viewPager.setAdapter(adapter);
                            textView.setText(list.get(0).getTitle());

                            //设置Viewpager 滑动时间

                            ViewpagerScroller scroller = new ViewpagerScroller(context);
                            // Each page change animates over 2000 ms, which fits inside the
                            // timer's 4000 ms period.
                            scroller.setScrollDuration(2000);
                            scroller.initViewPagerScroll(viewPager);
                        }catch (Exception e){
                            inittoast("数据加载错误");
                        }

                    }
                });
    }

    private void okhttplistview() {
        // The flag is set before the request goes out, and every callback path below clears it
        // again.
        yibu = true;
        // Loading footer, shown only while a request runs; every callback removes it.
        listView.addFooterView(footview); //list 的底部显示加载中
        OkHttpUtils
                .get()
                .url(CONSTANT.main_url +CONSTANT.main_listview+ pages)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // If the first page fails, the full error layout with its retry button is
                        // shown. Failures of later pages, or when that layout is already visible,
                        // get a toast instead.
                        if ((error_layout.getVisibility()) == View.GONE&&(pages == 1)){
                            error_layout.setVisibility(View.VISIBLE);
                        }else {
                            inittoast("请检查网络！");
                        }
                        listView.removeFooterView(footview);
                        yibu = false;
                    }
                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            MainListviewBean mainListviewBean = GSON.toObject(response,MainListviewBean.class);
                            // Page 1 replaces the data and builds a new adapter; later pages
                            // append to the same list and notify the existing adapter. A
                            // non-numeric page count throws into the catch.
                            if (pages == 1) {
                                itembeanlist.clear();
                                itembeanlist.addAll(mainListviewBean.getList());
                                mainlistviewadapter = new MultilayoutAdapter(itembeanlist);
                                listView.setAdapter(mainlistviewadapter);
                                zongpage = Integer.parseInt(mainListviewBean.getPages());
                            }else {
                                itembeanlist.addAll(mainListviewBean.getList());
                                mainlistviewadapter.notifyDataSetChanged();
                            }
                            if ((error_layout.getVisibility()) == View.VISIBLE){
                                error_layout.setVisibility(View.GONE);
                            }
                            listView.removeFooterView(footview);
                            // pages advances only here, so a failed page is asked for again with
                            // the same number.
                            pages++;
                            yibu = false;

                        }catch (Exception e){
                            yibu = false;
                            // Parse failure on the first page shows the error layout, the same as
                            // a network failure.
                            if ((error_layout.getVisibility()) == View.GONE&&(pages == 1)){
                                error_layout.setVisibility(View.VISIBLE);
                            }
                            inittoast("数据错误加载异常");
                            listView.removeFooterView(footview);
                        }
                    }
                });
    }

    private void intilistview() {
        okhttplistview();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_IDLE:
                        // The load starts when scrolling stops with the last row visible and no
                        // load running. For example, with zongpage 3, after three loads pages is
                        // 4, so the next trigger only shows the "已经加载全部内容" toast.
                        if ((listView.getLastVisiblePosition() == listView.getCount()-1)&&!yibu){
                            if (zongpage >= pages ) {
                                okhttplistview();
                            }
                            else {
                                inittoast("已经加载全部内容");
                            }
                        }

                        break;
                    case SCROLL_STATE_FLING:
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // the loading footer has no item behind it
                    if (position > itembeanlist.size()) {
                        return;
                    }
                    Intent intent = new Intent(context, DocActivity.class);
                    intent.putExtra("item", GSON.toJson(itembeanlist.get(position - 1))); //位置不对应  所以减去1（添加了hearview）
                    startActivity(intent);
                }
            });
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    private void inittime() {   //倒计时，5秒后执行，用于viewpager 的定时切换。
        TimerTask timetask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                mhandler.sendMessage(message);
            }
        };
        // The first tick comes after 5000 ms, then one every 4000 ms.
        time.schedule(timetask, 5000, 4000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled Timer ends its thread. The field still holds that instance, which
        // setUserVisibleHint replaces.
        if (time!=null){
            time.cancel();
        }

    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && zongview != null){
            // A cancelled Timer cannot schedule again, so each time the tab becomes visible the
            // old timer is dropped and a fresh one is started; before the view exists,
            // onCreateView starts the first.
            if (time!=null) {
                time.cancel();
            }
            time = new Timer();
            inittime();
        }
    }

    /**
     * Cancels the toast still showing so messages don't queue up. It uses the context captured in
     * onCreateView.
     */
    public void inittoast(String s){
        if (toast == null){
            toast = Toast.makeText(context,s,Toast.LENGTH_SHORT);
        }else {
            toast.cancel();
            toast = Toast.makeText(context,s,Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
