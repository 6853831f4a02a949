/*
 * Builds a news page: an auto-advancing image carousel sits as the header of a list that loads
 * page by page. The carousel comes from one POST. The list comes from GETs that append the value
 * of pages to the URL, and the first response's total page count bounds later loads. The flag yibu
 * is true while a list request is in flight. It blocks the scroll trigger and the retry button,
 * and the loading footer is added and removed around each request. A Timer posts message 100 to
 * mhandler to move the pager, and setUserVisibleHint and onDestroy restart or cancel it. An error
 * layout with a retry button appears when the first page fails.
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

public class GuojiNewsFragment extends Fragment {
    private ViewGroup viewDots;
    private List<ImageView> viewPageImages;
    Context context;
    View view;
    SharePreferenceU sp;
    TextView textView;
    ViewPager viewPager;
    NewMainViewpagerAdapter adapter;
    ListView listView;
    TextView foot_dibu;
    LinearLayout linearlayout;
    /**
     * Each indicator dot is 18 by 18 pixels; onCreateView adds 10-pixel left and right margins.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
    /**
     * Replaced by a new Timer in setUserVisibleHint, because a cancelled Timer cannot take new
     * tasks.
     */
    Timer time = new Timer();//自动播放轮播图
    List<ItemBean> list;
    View footview;
    MultilayoutAdapter mainlistviewadapter;
    /**
     * Page 1 clears this list and later pages append to it. The same instance stays with the
     * adapter, so notifyDataSetChanged is enough for later pages.
     */
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    RelativeLayout error_layout;
    Button button_shuaxin;
    View zongview;
    /**
     * Next page number to request; it advances only after a page parses, so a failed page is
     * requested again.
     */
    int pages = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //清除父视图
        if (zongview!=null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent!=null) {
                parent.removeView(zongview);
            }
            return zongview;
        }
        zongview = inflater.inflate(R.layout.recommend_activity_layout,null);
        sp = SharePreferenceU.getInstance(container.getContext());
        context = container.getContext();
        params.setMargins(10, 0, 10, 0);
        listView = (ListView)
                zongview.findViewById(R.id.listview);
        view = inflater.inflate(R.layout.activityviewpager_layout,null);
        // The header is added as not selectable and takes list position 0, which shifts every data
        // row by one.
        listView.addHeaderView(view,null,false);
        //添加viewpager
        footview = inflater.inflate(R.layout.jiazaifoot_layout,null);
        foot_dibu = (TextView)footview.findViewById(R.id.foot_dibu);
        foot_dibu.setVisibility(View.GONE);
        viewPager = (ViewPager)
                view.findViewById(R.id.pages);
        // Carousel, timer and list are set up in this order after both the list and header views
        // exist.
        intiviewpager();
        inittime();
        intilistview();
        return zongview;
    }

    //listview脚标志
    Boolean yibu = false;
    /**
     * Binds the carousel header and the error layout, wires retry and page-change handling, then
     * requests the carousel.
     */
    private void intiviewpager() {
        viewDots = (ViewGroup)
                view.findViewById(R.id.dots);//viewpager图片的小点点视图
        textView = (TextView)
                view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout)
                view.findViewById(R.id.linearLayout_silder);
        // Drawable alpha runs from 0 to 255, so 100 leaves the caption strip partly see-through.
        linearlayout.getBackground().setAlpha(100);
        error_layout = (RelativeLayout)
                zongview.findViewById(R.id.error_layout);
        button_shuaxin = (Button)
                zongview.findViewById(R.id.button_shuaxin);
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries both loads, so the carousel and the list are requested again; a tap
                // while the list still loads would fetch and append its page twice.
                if (!yibu) {
                    okhttpviewpager();
                    okhttplistview();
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
                // When a swipe or auto-advance settles, the dots are rebuilt and the caption
                // updated. The current item is taken modulo the image count. With 4 images and
                // current item 9, 9 % 4 = 1, so the second dot turns yellow and the second title
                // shows.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    viewDots.removeAllViews();
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        ImageView imageView = new ImageView(context);
                        imageView.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(imageView, params);
                    }
                    // Uses the same modulo index as the dots, so caption and dot always match.
                    textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());
                }
            }
        });
        okhttpviewpager();
    }

    private void okhttpviewpager() {
        OkHttpUtils.post().url(CONSTANT.main_url+CONSTANT.zhaokaoviewpager)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        inittoast("请检查网络！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // A new response replaces the carousel data. Each bean gets one
                            // ImageView that shows a placeholder until ImageLoader delivers its
                            // src.
                            list = GSON.toList(response,new TypeToken<List<ItemBean>>() {
                            }.getType());
                            viewPageImages = new ArrayList<>();
                            for (final ItemBean bean : list) {
                                final ImageView iv = new ImageView(context);
                                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                iv.setImageResource(R.drawable.zhanweitu);
                                //遍历所有item，每个item创建一个imageview，将这些imageview存入集合
                                iv.getLayoutParams();
                                bean.setSrc(bean.getSrc());
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // this here is the anonymous click listener, so clazz
                                        // holds that listener's class name before the bean is
                                        // serialized for DocActivity.
                                        bean.setClazz(this.getClass().getName());
                                        Intent intent = new Intent(context,DocActivity.class);
                                        intent.putExtra("item",GSON.toJson(bean));
                                        startActivity(intent);
                                    }
                                });
                                ImageLoader.getInstance().displayImage(bean.getSrc(), iv);
                                viewPageImages.add(iv);
                            }
                            // The initial dots are drawn here because the page-change listener
                            // redraws them only when a scroll settles.
                            viewDots.removeAllViews();
                            for (int i = 0; i < list.size(); i++) {
                                ImageView imageView = new ImageView(context);
                                imageView.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                                viewDots.addView(imageView, params);
                            }
                            adapter = new NewMainViewpagerAdapter(viewPageImages);
                            viewPager.setAdapter(adapter);
                            // An empty list makes list.get(0) throw, and the catch below turns
                            // that into the data-error toast.
                            textView.setText(list.get(0).getTitle());
                            // Each page change, automatic or not, animates over 2000 ms through
                            // the custom scroller.
                            ViewpagerScroller scroller = new ViewpagerScroller(context);
                            scroller.setScrollDuration(2000);
                            scroller.initViewPagerScroll(viewPager);
                        } catch (Exception e) {
                            inittoast("数据加载错误");
                        }
                    }
                });
    }
    /**
     * Total page count reported by the first page; loads stop once pages passes it.
     */
    int zongpage = 1;
    private void okhttplistview() {
        // Every callback path below sets this back to false, so the scroll listener can load again
        // after success or failure.
        yibu = true;
        listView.addFooterView(footview);
        // The page number is appended as plain text, so page 3 requests the base plus list path
        // followed by "3". The connect timeout is 5000 ms.
        OkHttpUtils.get().url(CONSTANT.main_url+CONSTANT.zhaokaolistview+pages)
                .build().connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed first page shows the full-screen error layout with its retry
                        // button. A failure on a later page or while that layout already shows
                        // only raises a toast.
                        if (error_layout.getVisibility()== View.GONE&&pages==1) {
                            error_layout.setVisibility(View.VISIBLE);
                        } else {
                            inittoast("请检查网络！");
                        }
                        listView.removeFooterView(footview);
                        yibu = false;
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            MainListviewBean mainListviewBean = GSON.toObject(response,MainListviewBean.class);
                            // Page 1 starts a fresh adapter and records the total page count.
                            // Later pages only append and refresh.
                            if (pages == 1) {
                                itembeanlist.clear();
                                itembeanlist.addAll(mainListviewBean.getList());
                                //初始化listview适配器
                                mainlistviewadapter = new MultilayoutAdapter(itembeanlist);
                                listView.setAdapter(mainlistviewadapter);
                                // Integer.parseInt throws on a non-numeric value, which sends this
                                // response to the catch below.
                                zongpage = Integer.parseInt(mainListviewBean.getPages());
                            } else {
                                itembeanlist.addAll(mainListviewBean.getList());
                                mainlistviewadapter.notifyDataSetChanged();
                            }
                            if (error_layout.getVisibility() == View.VISIBLE) {
                                error_layout.setVisibility(View.GONE);
                            }
                            listView.removeFooterView(footview);
                            // Moves to the next page only after the rows are in place, so a
                            // failure keeps the same page for the next attempt.
                            pages = pages + 1;
                            yibu = false;
                        } catch (Exception e) {
                            yibu = false;
                            // On a parse failure pages is not advanced, and the error layout
                            // appears only if nothing has loaded yet.
                            if (error_layout.getVisibility() == View.GONE&&pages==1) {
                                error_layout.setVisibility(View.VISIBLE);
                            }
                            inittoast("数据错误加载异常");
                            listView.removeFooterView(footview);
                        }
                    }
                });
    }


    /**
     * Loads the first page, then adds scroll-to-end paging and row clicks.
     */
    private void intilistview() {
        okhttplistview();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    //停止时滚动
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // getCount includes the header and any footer, so this fires when the last
                        // row of the whole list is visible after scrolling stops.
                        if (listView.getLastVisiblePosition() == (listView
                                .getCount() - 1) && !yibu) {
                            // Loads while zongpage >= pages. With 3 total pages, after pages 1 to
                            // 3 load pages becomes 4, so 3 >= 4 fails and the toast appears.
                            if (zongpage>=pages) {
                                okhttplistview();
                            } else {
                                inittoast("已经加载全部内容");
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view,int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the loading footer has no item behind it
                if (position > itembeanlist.size()) {
                    return;
                }
                Intent intent = new Intent(context, DocActivity.class);
                // Position 0 is the header, so position p maps to itembeanlist index p - 1. With
                // 10 rows, positions 1 to 10 map to 0 to 9.
                intent.putExtra("item", GSON.toJson(itembeanlist.get(position-1)));
                startActivity(intent);
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();

    }

    //轮播图定时任务
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message 100 from the timer moves the pager one item forward; the modulo index
            // keeps dots and captions in range.
            switch (msg.what) {
                case 100:
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
            }
        }
    };
    private void inittime() {
        TimerTask timetask = new TimerTask() {
            @Override
            public void run() {
                // The timer task runs on the Timer's own thread, so it posts a message and leaves
                // the pager change to the handler.
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                mhandler.sendMessage(message);
            }
        };
        // First advance after 5000 ms, then every 4000 ms until the Timer is cancelled.
        time.schedule(timetask, 5000, 4000);
    }


    //fragment销毁
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the background timer so it no longer posts to the handler after the fragment is
        // gone.
        if (time!=null){
            time.cancel();
        }
    }

    //fragment可视
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && zongview != null) {
            // A cancelled Timer cannot be scheduled again, so a fresh one is created each time the
            // fragment becomes visible; before the view exists, onCreateView starts the first.
            if (time!=null){
                time.cancel();
            }
            time = new Timer();
            //重新启动计时调换图片
            inittime();
        }
    }

    //打印toast
    Toast toast;
    public void inittoast(String  s) {
        // Any toast still showing is cancelled first, so a new message replaces the old one
        // instead of queuing behind it.
        if (toast==null){
            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
