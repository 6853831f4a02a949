/*
 * Shows a news screen: a ListView whose header holds an image carousel with dot indicators and a
 * caption, and whose body is a news list loaded one page at a time. onCreateView inflates the
 * layout once and caches it. It then sets up the carousel, the auto-advance timer and the list, in
 * that order. The carousel data comes from a POST request, and the list pages come from GET
 * requests with the page number appended. The fields pages, zongpage and yibu are shared by the
 * loader, the scroll listener and the retry button. A Timer posts message 100 to mhandler, which
 * advances the pager on the main thread; the timer is rebuilt whenever the fragment becomes
 * visible and is cancelled in onDestroy.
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

public class ScienceNewsFragment extends Fragment {
    TextView textView;
    private ViewGroup viewDots;
    NewMainViewpagerAdapter adapter;
    private List<ImageView> viewPageImages;
    Context context;
    SharePreferenceU sp;
    View zongview;

    ListView listView;
    View view;//悬浮头部
    MultilayoutAdapter mainlistviewadapter;
    View footview;
    TextView foot_dibu;
    LinearLayout linearlayout;
    /**
     * Layout params shared by every dot ImageView, 18 by 18 pixels. onCreateView adds 10 px left
     * and right margins before any dot is created.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
    ViewPager viewPager;
    /**
     * Created with the fragment. A cancelled Timer cannot take new tasks, so setUserVisibleHint
     * replaces it with a new instance instead of reusing it.
     */
    Timer time = new Timer();
    /**
     * The single list handed to MultilayoutAdapter. Page 1 clears and refills this same instance,
     * and later pages append to it, so the adapter and the click handler always read the same
     * data.
     */
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<MainListviewBean.ListBean>();
    /**
     * Next page number to request. It increments only after a page succeeds, so a failed page is
     * requested again with the same number.
     */
    int pages = 1;
    /**
     * Carousel items from the last successful response. The dot and caption code reduce the pager
     * index modulo its size.
     */
    List<ItemBean> list ;



    /**
     * Created on the thread that builds the fragment, so the pager moves on that thread even
     * though the Timer fires on its own background thread. Only what == 100 does anything: it
     * moves to the current item + 1.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so the cached root is detached from its old container
        // before it is returned again. Adding it while still attached would throw
        // IllegalStateException.
        if (zongview != null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
            return zongview;
        } else {
            zongview = inflater.inflate(R.layout.recommend_activity_layout, null);
            // Takes the context from container, so the first creation needs a non-null container.
            sp = SharePreferenceU.getInstance(container.getContext());
            context = container.getContext();
            params.setMargins(10, 0, 10, 0);
            listView = (ListView) zongview.findViewById(R.id.listview);
            view = inflater.inflate(R.layout.activityviewpager_layout, null);
            // The header is added before any adapter is set, because the first setAdapter happens
            // in a later callback. Passing false makes the header non-selectable. The header also
            // takes list position 0, which shifts item positions by one.
            listView.addHeaderView(view, null, false);
            footview = inflater.inflate(R.layout.jiazaifoot_layout, null);
            foot_dibu = (TextView) footview.findViewById(R.id.foot_dibu);
            // The footer's text stays hidden; the footer itself is attached only while a page
            // request is running.
            foot_dibu.setVisibility(View.GONE);
            viewPager = (ViewPager) view.findViewById(R.id.pages);

            // intiviewpager binds error_layout, which the callbacks started by intilistview read,
            // so this order must hold.
            intiviewpager();
            inittime();
            intilistview();

            return zongview;
        }
    }

    /**
     * 功能描述： 初始化上层viewpager
     */
    RelativeLayout error_layout;
    Button button_shuaxin;

    private void intiviewpager() {
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView = (TextView) view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        // An alpha of 100 out of 255 makes the caption strip's background about 39% opaque.
        linearlayout.getBackground().setAlpha(100);
        error_layout = (RelativeLayout) zongview.findViewById(R.id.error_layout);
        button_shuaxin = (Button) zongview.findViewById(R.id.button_shuaxin);
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads both parts. The list request uses the current pages value, which
                // stays 1 until a page loads; while it still loads, a tap would append it twice.
                if (!yibu) {
                    okhttpviewpager();
                    okhttplistview();
                }
            }
        });
        //滑动监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // While the pager settles, getCurrentItem is
                // already the target page, so the dots and title are rebuilt for it.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {  //当前滑动完成
                    viewDots.removeAllViews();
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        ImageView imageView = new ImageView(context);
                        // Example: with 5 items and the pager at index 7, 7 % 5 = 2, so the third
                        // dot turns yellow and the caption shows item 2.
                        imageView.setImageResource(i == viewPager.getCurrentItem() % list.size()
                                ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(imageView, params);
                    }
                    textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());
                }
            }
        });
        // First carousel request; the retry button repeats it.
        okhttpviewpager();
    }

    /**
     * 功能描述： 上层viewpager网络加载
     */
    private void okhttpviewpager() {
        // A carousel error only shows a toast; no error layout is shown for it.
        OkHttpUtils.post().url(CONSTANT.main_url + CONSTANT.kejiviewpager).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request leaves the previous carousel state in place.
                inittoast("请检查网络！");
            }

            @Override
            public void onResponse(String response, int id) {
                try {

                    // Parse errors land in the catch below and show a toast. An empty list creates
                    // no dots, then fails at list.get(0) and reaches the same catch.
                    list = GSON.toList(response, new TypeToken<List<ItemBean>>() {
                    }.getType());
                    viewPageImages = new ArrayList<ImageView>();
                    for (final ItemBean bean : list) {
                        ImageView imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageResource(R.drawable.zhanweitu);

                        imageView.getLayoutParams();
                        bean.setSrc(bean.getSrc());
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // getClass() is evaluated on this anonymous listener, so the name
                                // of the listener class is stored in the bean before it is
                                // serialized as the "item" extra for DocActivity.
                                bean.setClazz(getClass().getName());
                                Intent intent = new Intent(context, DocActivity.class);
                                intent.putExtra("item", GSON.toJson(bean));
                                startActivity(intent);
                            }
                        });
                        // The placeholder image stays visible until ImageLoader replaces it with
                        // the loaded image.
                        ImageLoader.getInstance().displayImage(bean.getSrc(), imageView);
                        viewPageImages.add(imageView);
                    }
                    // Replaces the dots with one per item and highlights the one for the current
                    // position.
                    viewDots.removeAllViews();
                    for (int i = 0; i < list.size(); i++) {
                        ImageView imageView = new ImageView(context);
                        imageView.setImageResource(i == viewPager.getCurrentItem() % list.size()
                                ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(imageView, params);
                    }

                    // A new adapter and a new dot set are built on every successful response, so a
                    // retry replaces the whole carousel.
                    adapter = new NewMainViewpagerAdapter(viewPageImages);
                    viewPager.setAdapter(adapter);
                    textView.setText(list.get(0).getTitle());

                    // A new ViewpagerScroller with duration 2000 is attached on each success,
                    // including retries.
                    ViewpagerScroller pagerScroller = new ViewpagerScroller(context);
                    pagerScroller.setScrollDuration(2000);
                    pagerScroller.initViewPagerScroll(viewPager);


                } catch (Exception e) {
                    inittoast("数据加载错误");
                }
            }
        });
    }

    /**
     * 功能描述： 列表网络加载
     */
    Boolean yibu = false;
    /**
     * Total page count, read from the first page's response. Example: if zongpage is 3, then after
     * page 3 loads pages becomes 4, 3 >= 4 is false, and the scroll listener only shows the "all
     * loaded" toast.
     */
    int zongpage = 1;

    private void okhttplistview() {
        // Set before the request and cleared in every callback path. The scroll listener and the
        // retry button check it so that requests do not overlap.
        yibu = true;
        // The footer acts as a loading row. Each completion path (error, success, parse failure)
        // removes it again.
        listView.addFooterView(footview);
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.kejilistview + pages)
                .build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On page 1 a failure shows the error layout if it is hidden. Otherwise, on later
                // pages or when the layout is already shown, only a toast appears.
                if (error_layout.getVisibility() == View.GONE && pages == 1) {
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
                    MainListviewBean mainListviewBean = GSON.toObject(response, MainListviewBean.class);

                    // Page 1 replaces the contents and creates the adapter; later pages append and
                    // notify. This relies on page 1 having created mainlistviewadapter first.
                    if (pages == 1) {
                        itembeanlist.clear();
                        itembeanlist.addAll(mainListviewBean.getList());
                        mainlistviewadapter = new MultilayoutAdapter(itembeanlist);
                        listView.setAdapter(mainlistviewadapter);
                        // A non-numeric page count throws NumberFormatException, which the catch
                        // below handles like any other data error.
                        zongpage = Integer.parseInt(mainListviewBean.getPages());
                    } else {
                        itembeanlist.addAll(mainListviewBean.getList());
                        mainlistviewadapter.notifyDataSetChanged();
                    }
                    // A successful load hides the error layout shown after an earlier first-page
                    // failure.
                    if (error_layout.getVisibility() == View.VISIBLE) {
                        error_layout.setVisibility(View.GONE);
                    }
                    listView.removeFooterView(footview);
                    pages++;
                    yibu = false;

                } catch (Exception e) {
                    yibu = false;
                    if (error_layout.getVisibility() == View.GONE && pages == 1) {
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
        //设置滑动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Loads more only when scrolling stops with the last row visible (getCount
                        // includes the header and footer) and no request is running.
                        if (listView.getLastVisiblePosition() == (listView.getCount() - 1) && !yibu) {
                            if (zongpage >= pages) {
                                okhttplistview();
                            } else {
                                inittoast("已经加载全部内容");
                            }
                        }
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        //事件绑定
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // the loading footer has no item behind it
                if (position > itembeanlist.size()) {
                    return;
                }
                Intent intent = new Intent(context, DocActivity.class);
                intent.putExtra("item", GSON.toJson(itembeanlist.get(position - 1)));
                ScienceNewsFragment.this.startActivity(intent);
            }
        });
    }


    /**
     * Schedules the tick on the current Timer: first after 5000 ms, then every 4000 ms. The task
     * only posts a message, because a TimerTask runs off the main thread. arg1 is set, but the
     * handler reads only what.
     */
    private void inittime() {
        TimerTask timetask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                mhandler.sendMessage(message);
            }
        };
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
        // Each time the fragment becomes visible, the old timer is cancelled and a new one is
        // built, so only one task ticks. This also resets the 5 s initial delay. Before the view
        // exists onCreateView starts the first.
        if (isVisibleToUser && zongview != null) {
            if (time != null) {
                time.cancel();
            }
            time = new Timer();
            inittime();
        }
    }

    Toast toast;

    /**
     * The previous toast is cancelled before a new one is shown, so a quick series of messages
     * replaces each other instead of queuing. The toast uses the context captured in onCreateView.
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
