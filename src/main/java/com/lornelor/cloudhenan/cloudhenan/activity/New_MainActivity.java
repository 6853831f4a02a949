/*
 * Builds a news-style screen: a ListView whose header holds an auto-advancing banner ViewPager
 * with dot indicators and a caption, followed by rows loaded page by page from the server. The
 * banner items are fetched once in okhttpviewpager, which builds one ImageView per item, draws the
 * dots and attaches the adapter. A Timer sends message 100 to mhandler every four seconds to move
 * the banner forward, and each settle redraws the dots and caption. List rows come from
 * okhttplistview, which uses pages and yibu to fetch the next page when the list comes to rest on
 * its last row, and tapping a banner image or a row opens DocActivity with that item as JSON under
 * "item".
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.NewActivityListviewAdapter;
import com.lornelor.cloudhenan.cloudhenan.adapter.NewMainViewpagerAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;
import com.lornelor.cloudhenan.cloudhenan.personview.ViewpagerScroller;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class New_MainActivity extends AppCompatActivity {
    ViewPager viewPager;
    List<ItemBean> list;
    private List<ImageView> viewPageImages;
    ListView listView;
    private ViewGroup viewDots;
    /**
     * Size in pixels of each banner dot; onCreate adds 10 px margins on the left and right before
     * any dot is built.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
    TextView textView;
    LinearLayout linearlayout;
    View view;
    NewMainViewpagerAdapter adapter;
    /**
     * Created with the activity and cancelled in onDestroy; its thread only sends messages, and
     * the banner is moved on the main thread by mhandler.
     */
    Timer time = new Timer();
    NewActivityListviewAdapter mainlistviewadapter;
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<MainListviewBean.ListBean>();
    /**
     * Number of the next list page to request; starts at 1 and rises by one only after a response
     * parses.
     */
    int pages = 1;
    /**
     * True while a list page request is in flight, so the scroll listener does not ask for it again.
     */
    Boolean yibu = false;
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Moves the banner one page forward; the dot and caption code takes the index
                    // modulo list.size(), so with 3 items page 4 maps to item 1.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new__main);
        // Margins must be set before the banner response builds the dots, since every dot is added
        // with this same params object.
        params.setMargins(10, 0, 10, 0);
        listView = (ListView) findViewById(R.id.listview);
        view = LayoutInflater.from(this).inflate(R.layout.mainviewpager_layout, null);
        // The header must be added before the list gets its adapter, and it makes it position 0,
        // so every data row sits one position later.
        listView.addHeaderView(view);
        viewPager = (ViewPager) view.findViewById(R.id.pages);
        intiviewpager();
        // Starts the banner request, the auto-advance timer and the first list request, in that
        // order.
        inittime();
        intilistview();
    }

    private void intiviewpager() {
        viewDots = (ViewGroup) view.findViewById(R.id.dots);
        textView = (TextView) view.findViewById(R.id.text_slider);
        linearlayout = (LinearLayout) view.findViewById(R.id.linearLayout_silder);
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
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    // Rebuilds every dot on each settle: with 4 images and current page 6, 6 % 4 =
                    // 2, so dot 2 is yellow and the rest are gray.
                    viewDots.removeAllViews();
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        ImageView image = new ImageView(New_MainActivity.this);
                        image.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(image, params);
                    }
                    // The caption follows the same wrapped index as the yellow dot.
                    textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());
                }
            }
        });
        okhttpviewpager();

    }



    private void okhttpviewpager() {
        OkHttpUtils
                .post()
                .url(CONSTANT.main_url + CONSTANT.viewpager_url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    // An empty list leaves the banner without pages or title; the modulo by
                    // list.size() runs only once there are items.
                    @Override
                    public void onResponse(String response, int id) {
                        // The response is a JSON array of ItemBean; one banner page and one dot
                        // are made for each element.
                        list = GSON.toList(response, new TypeToken<List<ItemBean>>() {
                        }.getType());
                        viewPageImages = new ArrayList<>();
                        for (final ItemBean item : list) {
                            ImageView iv = new ImageView(New_MainActivity.this);
                            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            iv.getLayoutParams();
                            item.setSrc(item.getSrc());
                            iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clicking a banner image sends that item, as JSON, to
                                    // DocActivity.
                                    item.setClazz(this.getClass().getName());
                                    Intent intent = new Intent(New_MainActivity.this, DocActivity.class);
                                    intent.putExtra("item", GSON.toJson(item));
                                    startActivity(intent);
                                }
                            });
                            ImageLoader.getInstance().displayImage(item.getSrc(), iv);
                            viewPageImages.add(iv);
                        }
                        // No adapter is set yet, so getCurrentItem is 0 and the first dot starts
                        // yellow.
                        for (int i = 0; i < list.size(); i++) {
                            ImageView image = new ImageView(New_MainActivity.this);
                            image.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                            viewDots.addView(image, params);
                        }
                        adapter = new NewMainViewpagerAdapter(viewPageImages);
                        viewPager.setAdapter(adapter);
                        if (!list.isEmpty()) {
                            textView.setText(list.get(0).getTitle());
                        }
                        ViewpagerScroller scroller=new ViewpagerScroller(New_MainActivity.this);
                        scroller.setScrollDuration(2000);
                        scroller.initViewPagerScroll(viewPager);
                    }
                });

    }

    private void okhttplistview() {
        // Set before the request goes out and cleared in both callbacks, so a request that ends
        // either way allows the next one.
        yibu = true;
        // The page number is appended to the list path: the first call asks for page 1.
        OkHttpUtils
                .get()
                .url(CONSTANT.main_url + CONSTANT.activity_listview + pages)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // pages is left unchanged on error, so the next scroll to the bottom asks
                        // for the same page again.
                        yibu = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        yibu = false;
                        Log.e("呵呵", response);
                        try {
                            MainListviewBean mainListviewBean = GSON.toObject(response, MainListviewBean.class);
                            // The first page creates the adapter and attaches it; later pages add
                            // to the same list and only refresh it.
                            if (pages == 1) {
                                itembeanlist.addAll(mainListviewBean.getList());
                                mainlistviewadapter = new NewActivityListviewAdapter(itembeanlist);
                                listView.setAdapter(mainlistviewadapter);

                            } else {

                                itembeanlist.addAll(mainListviewBean.getList());
                                mainlistviewadapter.notifyDataSetChanged();
                            }
                            // Reached only when parsing succeeded, so a page that fails to parse
                            // is requested again next time.
                            pages++;
                        } catch (Exception e) {
                            Toast.makeText(New_MainActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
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
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // getCount includes the header: with the header and 10 rows, count is 11
                        // and a last visible position of 10 triggers the next page.
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1 && !yibu) {
                            okhttplistview();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the banner header, which has no item of its own.
                if (i == 0) return;
                Intent intent = new Intent(New_MainActivity.this, DocActivity.class);
                // Row positions are shifted by the header: position 3 opens itembeanlist entry 2.
                intent.putExtra("item", GSON.toJson(itembeanlist.get(i - 1)));
                startActivity(intent);
            }
        });
    }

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
        // First advance after 5 seconds, then one every 4 seconds.
        time.schedule(timetask, 5000, 4000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the auto-advance ticks so no more messages reach mhandler after the activity is
        // destroyed.
        time.cancel();
    }

}
