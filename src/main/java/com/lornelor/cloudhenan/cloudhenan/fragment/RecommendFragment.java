/*
 * Loads a recommendation feed as JSON and fills a home screen with it: an auto-advancing image
 * carousel with dot indicators and a caption, five feature slots, four topic images and a news
 * list. Tapping any item opens DocActivity with that item serialized as JSON under "item".
 * onCreateView runs setup only once per instance and caches the view. It wires the pager, starts a
 * Timer that posts message 100 to a Handler that advances the pager, binds the slot views and only
 * then calls okhttpdata, because the response callback writes into all of those views. The parsed
 * lists filled by okhttpdata are the shared state read later by the click handlers and the pager
 * listener.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.activity.DocActivity;
import com.lornelor.cloudhenan.cloudhenan.adapter.MultilayoutAdapter;
import com.lornelor.cloudhenan.cloudhenan.adapter.NewMainViewpagerAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;
import com.lornelor.cloudhenan.cloudhenan.personview.ViewpagerScroller;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.lornelor.cloudhenan.cloudhenan.pysh.MyLstView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendFragment extends Fragment implements View.OnClickListener {
    Context context;
    View view;
    MyLstView listview;
    /**
     * One LayoutParams object is shared by every dot ImageView: 18x18 px, with 10 px side margins
     * added in intiviewpager.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
    RelativeLayout error_layout;
    Button button_shuaxin;
    Intent gotointent, liveintent;
    ScrollView scrollView;
    ImageView live_imageview_02, live_imageview_03;
    ImageView muti_image_01, muti_image_02, muti_image_03, muti_image_04, muti_image_05;
    TextView mutil_time, mutil_time_02, mutil_time_03, mutil_time_04, mutil_time_05;
    TextView mutil_title, mutil_title_02, mutil_title_03, mutil_title_04,
            mutil_title_05;
    //专辑集合

    ImageView zhuanji_image_01, zhuanji_image_02, zhuanji_image_03, zhuanji_image_04;
    /**
     * Topic beans in response order. Index i backs zhuanji_image_0(i+1) and is read by
     * jinruzhuanji; it stays null until the first successful parse.
     */
    List<ItemBean> zhuanjilist;
    //最新集合
    List<MainListviewBean.ListBean> zixunlist;

    Toast toast;
    // 小点点的控制

    private ViewGroup viewDots;
    /**
     * Focus beans, kept in step with viewPageImages. The caption and the highlighted dot take
     * their index as viewPager.getCurrentItem() % list.size().
     */
    List<ItemBean> list;
    private List<ImageView> viewPageImages;

    NewMainViewpagerAdapter adapter;
    ViewPager viewPager;
    TextView textView;
    LinearLayout linearlayout;
    /**
     * Feature beans in response order. Indexes 0 to 4 map to the five muti/mutil slots and are
     * read by jinru.
     */
    List<ItemBean> jingxian;

    // 自动滚动每次
    Timer time;
    /**
     * Built inside onCreateView, so its messages run on the thread that created the fragment's
     * views rather than on the Timer thread. inittime posts to it.
     */
    Handler mhandler;

    //网络访问

    Boolean yibu = false;

    //下载内容okhttp
    private void okhttpdata() {
        // Set before the request and cleared on every outcome. While it is true, the refresh
        // button does not start a second request.
        yibu = true;
        // GET to CONSTANT.json_main + CONSTANT.tuijian with a 5000 ms connect timeout. Both
        // callbacks change views directly.
        OkHttpUtils.get().url(CONSTANT.json_main + CONSTANT.tuijian)
                .build().connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only the error layout is revealed; whatever content
                        // was bound earlier stays on screen.
                        if (error_layout.getVisibility() == View.GONE) {
                            error_layout.setVisibility(View.VISIBLE);
                        }
                        yibu = false;

                        Log.e("错误", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("河南台", response);

                            // The response must hold all four arrays. A missing key throws before
                            // any list is replaced, so the catch shows the error layout and the
                            // old data stays.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray focus = jsonObject.getJSONArray("focus");
                            JSONArray features = jsonObject.getJSONArray("features");
                            JSONArray topics = jsonObject.getJSONArray("topics");
                            JSONArray news = jsonObject.getJSONArray("news");
                            // New lists are created on every load, so a refresh replaces the
                            // earlier content instead of appending to it.
                            viewPageImages = new ArrayList<ImageView>();
                            list = new ArrayList<>();
                            jingxian = new ArrayList<>();
                            zhuanjilist = new ArrayList<>();
                            zixunlist = new ArrayList<>();
                            for (int i = 0; i < focus.length(); i++) {
                                String string = focus.getString(i);
                                Log.e("得到了什么", string);
                                ImageView iv = new ImageView(context);
                                // The bean is final so that each page's click listener captures
                                // its own item.
                                final ItemBean bean = GSON.toObject(string, ItemBean.class);
                                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                iv.getLayoutParams();
                                bean.setSrc(bean.getSrc());
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Inside the anonymous listener, getClass() returns the
                                        // listener's class, so that name is what gets stored in
                                        // clazz before serializing.
                                        bean.setClazz(getClass().getName());
                                        Intent intent = new Intent(context, DocActivity.class);
                                        intent.putExtra("item", GSON.toJson(bean));
                                        startActivity(intent);
                                    }
                                });
                                ImageLoader.getInstance().displayImage(bean.getSrc(), iv);
                                viewPageImages.add(iv);
                                list.add(bean);
                            }
                            //小点点
                            viewDots.removeAllViews();
                            // One dot per focus item, with the yellow dot at current item mod
                            // count. For example, current item 7 with 3 items gives 7 % 3 = 1, so
                            // the second dot is yellow. An empty focus array skips this loop, but
                            // list.get(0) below then throws and lands in the catch.
                            for (int i = 0; i < focus.length(); i++) {
                                ImageView imageViewDot = new ImageView(context);
                                imageViewDot.setImageResource(i == viewPager.getCurrentItem()
                                        % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                                viewDots.addView(imageViewDot, params);
                            }
                            // The adapter is rebuilt over the new images on every load, and the
                            // caption starts at the first focus item.
                            adapter = new NewMainViewpagerAdapter(viewPageImages);
                            viewPager.setAdapter(adapter);
                            textView.setText(list.get(0).getTitle());
                            // Replaces the pager's scroller so that each page change, both timed
                            // and user-driven, animates over 2000 ms.
                            ViewpagerScroller viewpagerScroller = new ViewpagerScroller(getActivity());
                            viewpagerScroller.setScrollDuration(2000);
                            viewpagerScroller.initViewPagerScroll(viewPager);
                            // Only the first five features are drawn into fixed slots. Entries
                            // past index 4 are still stored in jingxian, but no view shows them.
                            for (int i = 0; i < features.length(); i++) {
                                String s = features.getString(i);
                                ItemBean itemBean = GSON.toObject(s, ItemBean.class);
                                jingxian.add(itemBean);
                                if (i == 0) {
                                    // If src is empty, the slot keeps whatever image it had
                                    // before.
                                    if (!"".equals(itemBean.getSrc())) {
                                        ImageLoader.getInstance().displayImage(itemBean.getSrc(), muti_image_01);
                                    }
                                    // The line shows channel·createtime. Concatenation turns a
                                    // null field into the text "null", and the same goes for the
                                    // title's + "".
                                    mutil_time.setText(itemBean.getChannel() + "·" + itemBean.getCreatetime());
                                    mutil_title.setText(itemBean.getTitle() + "");
                                } else if (i == 1) {
                                    if (!"".equals(itemBean.getSrc())) {
                                        ImageLoader.getInstance().displayImage(itemBean.getSrc(), muti_image_02);
                                    }
                                    mutil_time_02.setText(itemBean.getChannel() + "·" + itemBean.getCreatetime());
                                    mutil_title_02.setText(itemBean.getTitle() + "");
                                } else if (i == 2) {
                                    if (!"".equals(itemBean.getSrc())) {
                                        ImageLoader.getInstance().displayImage(itemBean.getSrc(), muti_image_03);
                                    }
                                    mutil_time_03.setText(itemBean.getChannel() + "·" + itemBean.getCreatetime());
                                    mutil_title_03.setText(itemBean.getTitle() + "");
                                } else if (i == 3) {
                                    if (!"".equals(itemBean.getSrc())) {
                                        ImageLoader.getInstance().displayImage(itemBean.getSrc(), muti_image_04);
                                    }
                                    mutil_time_04.setText(itemBean.getChannel() + "·" + itemBean.getCreatetime());
                                    mutil_title_04.setText(itemBean.getTitle() + "");
                                } else if (i == 4) {
                                    if (!"".equals(itemBean.getSrc())) {
                                        ImageLoader.getInstance().displayImage(itemBean.getSrc(), muti_image_05);
                                    }
                                    mutil_time_05.setText(itemBean.getChannel() + "·" + itemBean.getCreatetime());
                                    mutil_title_05.setText(itemBean.getTitle() + "");
                                }
                            }
                            // Topics fill the four image slots only, with no text. Extra entries
                            // are kept in zhuanjilist but never shown.
                            for (int i = 0; i < topics.length(); i++) {
                                String s = topics.getString(i);
                                ItemBean itemBean = GSON.toObject(s, ItemBean.class);
                                zhuanjilist.add(itemBean);
                                if (i == 0) {
                                    ImageLoader.getInstance().displayImage(itemBean.getSrc(), zhuanji_image_01);
                                } else if (i == 1) {
                                    ImageLoader.getInstance().displayImage(itemBean.getSrc(), zhuanji_image_02);
                                } else if (i == 2) {
                                    ImageLoader.getInstance().displayImage(itemBean.getSrc(), zhuanji_image_03);
                                } else if (i == 3) {
                                    ImageLoader.getInstance().displayImage(itemBean.getSrc(), zhuanji_image_04);
                                }
                            }
                            // Each news entry is parsed to MainListviewBean.ListBean. The list
                            // adapter is rebuilt from the new zixunlist on every load.
                            for (int i = 0; i < news.length(); i++) {
                                String s = news.getString(i);
                                MainListviewBean.ListBean itemBean = GSON.toObject(s, MainListviewBean.ListBean.class);
                                zixunlist.add(itemBean);
                            }
                            listview.setAdapter(new MultilayoutAdapter(zixunlist));
                            // The error layout is hidden only after every section has been bound,
                            // so a failure midway leaves it visible.
                            if (error_layout.getVisibility() == View.VISIBLE) {
                                error_layout.setVisibility(View.GONE);
                            }
                            yibu = false;

                        } catch (Exception e) {
                            // A parse or view error shows the error layout and a toast, and clears
                            // yibu so the refresh button can retry.
                            if (error_layout.getVisibility() == View.GONE) {
                                error_layout.setVisibility(View.VISIBLE);
                            }
                            yibu = false;
                            Toast.makeText(context, "数据加载错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void initview() {
        // 推荐
        muti_image_01 = (ImageView) view.findViewById(R.id.muti_image_01);
        muti_image_02 = (ImageView) view.findViewById(R.id.muti_image_02);
        muti_image_03 = (ImageView) view.findViewById(R.id.muti_image_03);
        muti_image_04 = (ImageView) view.findViewById(R.id.muti_image_04);
        muti_image_05 = (ImageView) view.findViewById(R.id.muti_image_05);
        muti_image_01.setOnClickListener(this);
        muti_image_02.setOnClickListener(this);
        muti_image_03.setOnClickListener(this);
        muti_image_04.setOnClickListener(this);
        muti_image_05.setOnClickListener(this);


        mutil_time = (TextView) view.findViewById(R.id.mutil_time);
        mutil_time_02 = (TextView) view.findViewById(R.id.mutil_time_02);
        mutil_time_03 = (TextView) view.findViewById(R.id.mutil_time_03);
        mutil_time_04 = (TextView) view.findViewById(R.id.mutil_time_04);
        mutil_time_05 = (TextView) view.findViewById(R.id.mutil_time_05);
        mutil_time.setOnClickListener(this);
        mutil_time_02.setOnClickListener(this);
        mutil_time_03.setOnClickListener(this);
        mutil_time_04.setOnClickListener(this);
        mutil_time_05.setOnClickListener(this);


        mutil_title = (TextView) view.findViewById(R.id.mutil_title);
        mutil_title_02 = (TextView) view.findViewById(R.id.mutil_title_02);
        mutil_title_03 = (TextView) view.findViewById(R.id.mutil_title_03);
        mutil_title_04 = (TextView) view.findViewById(R.id.mutil_title_04);
        mutil_title_05 = (TextView) view.findViewById(R.id.mutil_title_05);
        mutil_title.setOnClickListener(this);
        mutil_title_02.setOnClickListener(this);
        mutil_title_03.setOnClickListener(this);
        mutil_title_04.setOnClickListener(this);
        mutil_title_05.setOnClickListener(this);


        zhuanji_image_01 = (ImageView) view.findViewById(R.id.zhuanji_image_01);
        zhuanji_image_02 = (ImageView) view.findViewById(R.id.zhuanji_image_02);
        zhuanji_image_03 = (ImageView) view.findViewById(R.id.zhuanji_image_03);
        zhuanji_image_04 = (ImageView) view.findViewById(R.id.zhuanji_image_04);
        zhuanji_image_01.setOnClickListener(this);
        zhuanji_image_02.setOnClickListener(this);
        zhuanji_image_03.setOnClickListener(this);
        zhuanji_image_04.setOnClickListener(this);
        listview = (MyLstView) view.findViewById(R.id.listview);
        error_layout = (RelativeLayout) view.findViewById(R.id.error_layout);
        button_shuaxin = (Button) view.findViewById(R.id.button_shuaxin);
        scrollView = (ScrollView) view.findViewById(R.id.scroller);
        button_shuaxin.setOnClickListener(this);
        // The row position is used directly as an index into zixunlist, the list given to the
        // current MultilayoutAdapter.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(context, DocActivity.class);
                in.putExtra("item", GSON.toJson(zixunlist.get(position)));
                startActivity(in);
            }
        });
        // On finger-up, it checks whether the bottom of the scroll content is in view. For
        // example, a content height of 2000 with scrollY 1200 and a height of 800 gives 2000 <=
        // 2000, so the toast shows. Returning false lets the ScrollView still handle the touch.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                View view1 = scrollView.getChildAt(0);
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (view1 != null && view1.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
                            inittoast("没有更多内容了");
                        } else if (scrollView.getScrollY() == 0) {
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void intiviewpager() {
        // Sets up the carousel views and their listener. The dot margins of 10 px on each side
        // apply to every dot, since all dots share params.
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        params.setMargins(10, 0, 10, 0);
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView = (TextView) view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_silder);
        // Drawable alpha runs from 0 to 255, so 100 leaves the caption strip's background about
        // 39% opaque.
        linearlayout.getBackground().setAlpha(100);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dots and caption are rebuilt when a scroll starts settling, for both
                // timer-driven and swipe-driven changes. The mod-list.size() index mirrors the one
                // used in okhttpdata.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    viewDots.removeAllViews();
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        ImageView imageViewDot = new ImageView(context);
                        imageViewDot.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(imageViewDot, params);
                    }
                    textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());
                }
            }

        });
    }

    private void inittime() {
        // Runs on the Timer's background thread, so it only posts a message. The pager itself is
        // moved inside mhandler.
        TimerTask timetask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                // The handler acts only on what == 100; it never reads arg1.
                message.what = 100;
                message.arg1 = 1;
                mhandler.sendMessage(message);
            }
        };
        // The first tick comes after 5000 ms, then one every 4000 ms. mhandler is assigned right
        // after this call within the same onCreateView, well before the first tick.
        time.schedule(timetask, 5000, 4 * 1000);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept for the life of the fragment. On later calls it is detached
        // from its old parent, because a View can have only one parent, and returned without
        // setting it up again, so the timer and the first request start once per instance.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.recommentfragment_layout, null);
            // On first creation, container must be non-null, since its context becomes the one
            // used for the views, intents and toasts.
            context = container.getContext();
            intiviewpager();
            // A cancelled Timer cannot schedule again, so a fresh one is created after any earlier
            // one is stopped.
            if (time != null) {
                time.cancel();
            }
            time = new Timer();
            inittime();
            mhandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 100:
                            // Advances one page per tick. The index only grows, and the dots and
                            // caption map it back into range with % list.size().
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                            break;
                    }
                }
            };
            // initview runs before okhttpdata because the response callback writes into the slot,
            // list and error views that initview looks up.
            initview();
            okhttpdata();

        }
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (time != null)
            time.cancel();
    }

    @Override
    public void onClick(View view) {
        // The refresh button is ignored while yibu shows a request in flight. Feature views go to
        // jinru(0..4) and topic images go to jinruzhuanji(0..3).
        switch (view.getId()) {
            case R.id.button_shuaxin:
                if (!yibu) {
                    okhttpdata();
                }
                break;
            case R.id.muti_image_01:
                jinru(0);
                break;
            case R.id.mutil_title:
                jinru(0);
                break;
            case R.id.mutil_time:
                jinru(0);
                break;
            case R.id.mutil_title_02:
                jinru(1);
                break;
            case R.id.mutil_title_03:
                jinru(2);
                break;
            case R.id.muti_image_02:
                jinru(1);
                break;
            case R.id.mutil_time_02:
                jinru(1);
                break;
            case R.id.muti_image_03:
                jinru(2);
                break;
            case R.id.mutil_time_03:
                jinru(2);
                break;
            case R.id.muti_image_04:
                jinru(3);
                break;
            case R.id.mutil_title_04:
                jinru(3);
                break;
            case R.id.mutil_time_04:
                jinru(3);
                break;
            case R.id.muti_image_05:
                jinru(4);
                break;
            case R.id.mutil_title_05:
                jinru(4);
                break;
            case R.id.mutil_time_05:
                jinru(4);
                break;
            case R.id.zhuanji_image_01:
                jinruzhuanji(0);
                break;
            case R.id.zhuanji_image_02:
                jinruzhuanji(1);
                break;
            case R.id.zhuanji_image_03:
                jinruzhuanji(2);
                break;
            case R.id.zhuanji_image_04:
                jinruzhuanji(3);
                break;
        }
    }

    /**
     * Opens DocActivity with feature i serialized as JSON under "item". A slot with no feature
     * (not loaded yet, or fewer returned) opens nothing.
     */
    private void jinru(int i) {
        if (jingxian == null || i >= jingxian.size()) {
            return;
        }
        Intent in = new Intent(context, DocActivity.class);
        in.putExtra("item", GSON.toJson(jingxian.get(i)));
        startActivity(in);
    }

    /**
     * Same as jinru, but for topics.
     */
    private void jinruzhuanji(int i) {
        if (zhuanjilist == null || i >= zhuanjilist.size()) {
            return;
        }
        Intent in = new Intent(context, DocActivity.class);
        in.putExtra("item", GSON.toJson(zhuanjilist.get(i)));
        startActivity(in);
    }

    public void inittoast(String string) {
        // Any toast still showing is cancelled before the new one is made, so repeated touches at
        // the bottom of the page don't queue up messages.
        if (toast == null) {
            toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

}
