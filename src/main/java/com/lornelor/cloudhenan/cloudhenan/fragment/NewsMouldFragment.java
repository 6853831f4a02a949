/*
 * Shows one news tab: a banner pager of images with dot indicators and a title strip, above a
 * paged list of items, both fetched over HTTP for the category id passed in the fragment
 * arguments. Loading starts once, in either onCreateView or setUserVisibleHint, whichever first
 * finds the tab visible. The list request shares pages, zongpage and yibu with the scroll listener
 * and the retry button: yibu is true while a request runs, pages is the next page to fetch and
 * grows only on success, and zongpage, read from the first page, stops further loads. Tapping a
 * banner image or a list row opens a detail activity with the item as JSON and the tab name from
 * the arguments.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.lornelor.cloudhenan.cloudhenan.activity.WebActivity;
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

import okhttp3.Call;

public class NewsMouldFragment extends Fragment {

    Context context;
    /**
     * Root view inflated once and kept across onCreateView calls, so the list, banner and their
     * loaded data survive the fragment's view being recreated.
     */
    View zongview;
    SharePreferenceU sp;
    View footview;
    //banner
    TextView textView;
    LinearLayout linearlayout;
    private ViewGroup viewDots;
    List<ItemBean> list;
    private List<ImageView> viewPageImages;
    NewMainViewpagerAdapter adapter;
    /**
     * Size of each banner dot; the 10-unit side margins are added in onCreateView before any dot
     * is built.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);

    View view;
    ViewPager viewPager;
    TextView foot_dibu;
    //listview
    ListView listView;
    MultilayoutAdapter mainlistviewadapter;
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    /**
     * Next list page to request, starting at 1; a value of 1 also marks that the first page has
     * not loaded yet, which selects the error layout over a toast.
     */
    int pages = 1;
    /**
     * True from the start of a list request until its callback finishes, so scrolling or retrying
     * cannot start a second request for the same page.
     */
    Boolean yibu = false;
    /**
     * Total page count reported with page 1; for example with zongpage 3, loads run for pages 1 to
     * 3, after which pages is 4 and the scroll listener only toasts.
     */
    int zongpage = 1;
    /**
     * Kept so inittoast can cancel the toast still showing before it shows a new one.
     */
    Toast toast;
    RelativeLayout error_layout;
    Button button_shuaxin;
    /**
     * Set after the first load so that the onCreateView and setUserVisibleHint paths together
     * start loading only once.
     */
    private boolean  mIsDataInited;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so the cached root is detached from the container it
        // was last added to before being returned again.
        if (zongview != null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
        } else {
            zongview = inflater.inflate(R.layout.recommend_activity_layout, null);
            // The category id from the arguments is appended to both the banner and list URLs.
            id = getArguments().getInt("id");
            sp = SharePreferenceU.getInstance(container.getContext());
            context = container.getContext();
            params.setMargins(10, 0, 10, 0);
            //初始化
            listView=zongview.findViewById(R.id.listview);
            view = inflater.inflate(R.layout.activityviewpager_layout, null);
            // The banner is added as a non-selectable header, so list positions are shifted by
            // one: row 0 is the banner and data item k sits at position k+1.
            listView.addHeaderView(view,null, false);
            footview = inflater.inflate(R.layout.jiazaifoot_layout, null);
            foot_dibu = footview.findViewById(R.id.foot_dibu);
            foot_dibu.setVisibility(View.GONE);
            viewPager = view.findViewById(R.id.pages);
            // Load here only if the tab is already visible; otherwise setUserVisibleHint starts it
            // once the tab becomes visible.
            if (!mIsDataInited &&getUserVisibleHint()) {
                intiviewpager();
                intilistview();
                mIsDataInited=true;
                Log.e("我想看看进入了没","666");
            }

        }
      return zongview;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("走了onresume","走了");
    }

    /**
     * Category id read from the fragment arguments, shared by both requests.
     */
    int id;
    //banner
    private void intiviewpager() {
        //读取viewpager
        viewDots = view.findViewById(R.id.dots);
        textView = view.findViewById(R.id.text_slider);
        linearlayout = view.findViewById(R.id.linearLayout_silder);
        // Drawable alpha runs from 0 to 255, so 100 makes the title strip's background partly
        // transparent.
        linearlayout.getBackground().setAlpha(100);
        error_layout=zongview.findViewById(R.id.error_layout);
        button_shuaxin=zongview.findViewById(R.id.button_shuaxin);
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads both the banner and the list request for the current value of
                // pages, unless that request still runs: the page would be appended twice.
                if (!yibu) {
                    okhttpviewpager();
                    okhttplistview();
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // The dots and title are rebuilt as the pager
                // settles on its new page.
                if (i == ViewPager.SCROLL_STATE_SETTLING) {
                    viewDots.removeAllViews();
                    for (int j = 0; j < viewPageImages.size(); j++) {

                        ImageView dotView = new ImageView(context);
                        // The pager position is reduced modulo the item count to pick the
                        // highlighted dot; for example with 3 items, position 7 highlights dot 1.
                        dotView.setImageResource(j == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(dotView, params);
                    }
                    textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());
                }
            }
        });
        okhttpviewpager();
    }
    private void okhttpviewpager() {
        // POST request for the banner items of this category; a network failure only shows a toast
        // and leaves the pager as it was.
        OkHttpUtils.post().url(CONSTANT.main_url + CONSTANT.viewpagerid + id).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                inittoast("请检查网络！");
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    Log.e("河南",s);

                    // An empty response list adds no images or dots, then list.get(0) below throws
                    // and the catch shows the data-error toast.
                    list = GSON.toList(s, new TypeToken<List<ItemBean>>() {
                    }.getType());
                    viewPageImages = new ArrayList<>();
                    for (final ItemBean bean : list) {
                        ImageView imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.getLayoutParams();
                        bean.setSrc(bean.getSrc());

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Inside this anonymous listener getClass() returns the listener's
                                // own class, and its name is stored on the bean before it is
                                // serialized.
                                bean.setClazz(getClass().getName());
                                Intent intent = new Intent(context, DocActivity.class);
                                intent.putExtra("item", GSON.toJson(bean));
                                intent.putExtra("name", getArguments().getString("name"));
                                startActivity(intent);
                            }
                        });
                        // An empty src shows the bundled placeholder drawable instead of starting
                        // an image load.
                        if ("".equals(bean.getSrc())) {
                            imageView.setImageResource(R.drawable.zhanweitu);
                        } else {
                            ImageLoader.getInstance().displayImage(bean.getSrc(), imageView);
                        }

                        viewPageImages.add(imageView);
                    }
                    // clear dots from an earlier load before adding the new ones
                    viewDots.removeAllViews();
                    for (int j = 0; j < list.size(); j++) {

                        ImageView dotView = new ImageView(context);
                        dotView.setImageResource(j == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(dotView, params);
                    }
                    adapter = new NewMainViewpagerAdapter(viewPageImages);
                    viewPager.setAdapter(adapter);
                    // The title strip starts at the first item; later changes come from the
                    // page-change listener.
                    textView.setText(list.get(0).getTitle());
                    ViewpagerScroller viewpagerScroller = new ViewpagerScroller(context);
                    viewpagerScroller.setScrollDuration(2000);
                    viewpagerScroller.initViewPagerScroll(viewPager);}
                    catch (Exception e){
                        inittoast("数据加载错误");
                }
            }
        });
    }
    //listview
    private void okhttplistview() {
        // Set before the footer is added and the request sent, so a scroll event arriving
        // meanwhile sees the request as running.
        yibu=true;
        // The loading footer is shown for each request and removed in every callback path,
        // success, parse error or network error.
        listView.addFooterView(footview);
        OkHttpUtils.get().url(CONSTANT.main_url+CONSTANT.baoliaoid+id+"&page="+pages).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A failure on the first page shows the full-screen error layout with its retry
                // button; later pages, or a repeated first-page failure, only show a toast.
                if(error_layout.getVisibility()==View.GONE&&pages==1){
                    error_layout.setVisibility(View.VISIBLE);
                }
                else {
                    inittoast("请检查网络！");
                }
                listView.removeFooterView(footview);
                yibu=false;
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                Log.e("呵呵",s);
                MainListviewBean mainListviewBean = GSON.toObject(s, MainListviewBean.class);
                // Page 1 replaces the list contents and creates a fresh adapter; later pages are
                // appended to the same backing list and the existing adapter is notified.
                if (pages == 1) {
                    itembeanlist.clear();
                    itembeanlist.addAll(mainListviewBean.getList());
                    mainlistviewadapter = new MultilayoutAdapter(itembeanlist);
                    listView.setAdapter(mainlistviewadapter);
                    // The total page count is parsed from the first page only; a non-numeric value
                    // throws and is handled by the catch below.
                    zongpage = Integer.parseInt(mainListviewBean.getPages());
                } else {
                    itembeanlist.addAll(mainListviewBean.getList());
                    mainlistviewadapter.notifyDataSetChanged();
                }
                    if (error_layout.getVisibility() == View.VISIBLE) {
                        error_layout.setVisibility(View.GONE);
                    }
                    listView.removeFooterView(footview);
                    // Incremented only after a successful parse, so a failed page is requested
                    // again by the next scroll or retry.
                    pages++;
                    yibu=false;
                }catch (Exception e){
                    yibu=false;
                    if(error_layout.getVisibility()==View.GONE&&pages==1){
                        error_layout.setVisibility(View.VISIBLE);
                    }
                    inittoast("数据错误加载异常");
                    listView.removeFooterView(footview);
                }finally {
                }
            }
        });
    }
    private void intilistview() {
        okhttplistview();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                switch (i){
                    case SCROLL_STATE_IDLE:
                        // Triggers when scrolling stops with the last row visible and no request
                        // running; getCount includes the header, so with 10 items the last
                        // position is 10.
                        if(listView.getLastVisiblePosition()==listView.getCount()-1&&!yibu){
                            // Loads while pages has not passed the total; for example with
                            // zongpage 2 and pages 3 the toast says all content is loaded.
                            if(zongpage>=pages){
                                okhttplistview();
                            }
                            else {
                                inittoast("已经加载全部内容");
                            }
                        }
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
                Intent intent=new Intent(context,WebActivity.class);
                // Subtracting 1 skips the banner header: position 1 maps to the first item.
                intent.putExtra("item",GSON.toJson(itembeanlist.get(i-1)));
                intent.putExtra("name",getArguments().getString("name"));
                startActivity(intent);


            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false before the view is attached, so calls that arrive before
        // onCreateView do nothing and onCreateView performs the load instead.
        if (isVisibleToUser && isVisible() && !mIsDataInited) {
            intiviewpager();
            intilistview();
            mIsDataInited=true;
            Log.e("我想看看进入了没","666");
        }
        Log.e("我想看看进入了没","777");

    }
    /**
     * Cancelling the previous toast makes each new message replace the one on screen rather than
     * queue behind it.
     */
    public void inittoast(String string){
        if(toast==null){
            toast =Toast.makeText(context,string,Toast.LENGTH_SHORT);
        }
        else {
            toast.cancel();
            toast =Toast.makeText(context,string,Toast.LENGTH_SHORT);
        }
        toast.show();

    }

}
