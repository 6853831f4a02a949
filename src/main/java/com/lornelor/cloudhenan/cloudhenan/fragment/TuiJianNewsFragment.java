/*
 * Loads a recommended-news feed over HTTP and shows it as a list topped by an image carousel with
 * dot indicators and a caption. One GET request returns a JSON object whose "news" array fills the
 * list, "focus" array fills the carousel, and "recommends" and "topics" arrays go to the list
 * adapter. The view tree is built once and reused across view recreation, and the pager widgets
 * must be looked up before the first request starts because its callback writes to them. The pages
 * and yibu fields track whether a load has ever succeeded and whether one is running, which
 * decides between a full-screen error layout and a toast.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.lornelor.cloudhenan.cloudhenan.activity.WebActivity;
import com.lornelor.cloudhenan.cloudhenan.adapter.NewMainViewpagerAdapter;
import com.lornelor.cloudhenan.cloudhenan.adapter.TuijianMultilayoutAdapter;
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

import org.json.JSONObject;

public class TuiJianNewsFragment  extends Fragment {
    ListView listView;
    View view,footview;
    TuijianMultilayoutAdapter mainlistviewadapter;
    ViewPager viewPager;
    List<ItemBean> list,horlist,huatilist;
    TextView foot_dibu;
    NewMainViewpagerAdapter adapter;
    private List<ImageView> viewPageImages;
    private ViewGroup viewDots;
    LinearLayout linearlayout;
    RelativeLayout error_layout ;
    TextView textView;
    Button button_shuaxin;
    /**
     * Size in pixels of each carousel dot; the 10-pixel side margins are added once in
     * onCreateView.
     */
    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(18,18);
    List<MainListviewBean.ListBean> itembeanlist =new ArrayList<>();
    /**
     * Starts at 1 and grows by one per successful load, so the full-screen error layout can only
     * appear before the first success; later failures only toast.
     */
    int pages=1;
    /**
     * True while a request is in flight: set before the call and cleared on every callback path,
     * and the end-of-list toast is held back while it is true.
     */
    Boolean yibu=false;
    SharePreferenceU sp;
    Context context;
    Toast toast;
    View zongview;
    int zongpage =1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a second call the cached tree is detached from its previous parent so it can be
        // returned and attached again, keeping the loaded list and carousel without a new request.
        if (zongview != null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if (parent != null) {
                parent.removeView(zongview);
            }
        } else {
            zongview = inflater.inflate(R.layout.recommend_activity_layout, null);
            // The shared preferences and the context used for all later views, toasts and intents
            // both come from the container's context.
            sp = SharePreferenceU.getInstance(container.getContext());
            context = container.getContext();
            params.setMargins(10, 0, 10, 0);
            listView = (ListView) zongview.findViewById(R.id.listview);
            view = inflater.inflate(R.layout.activityviewpager_layout, null);
            // The header is added as not selectable and takes list position 0, so every row from
            // the adapter sits one position later; the item click handler depends on this offset.
            listView.addHeaderView(view, null, false);
            footview = inflater.inflate(R.layout.jiazaifoot_layout, null);
            foot_dibu = (TextView) footview.findViewById(R.id.foot_dibu);
            foot_dibu.setVisibility(View.GONE);
            viewPager = (ViewPager) view.findViewById(R.id.pages);
            // Must run before intilistview, since the request started there reads viewDots,
            // textView and error_layout in its callbacks.
            intiviewpager();
            intilistview();
        }
        return zongview;
    }
    private void  intiviewpager(){
        viewDots =(ViewGroup) view.findViewById(R.id.dots);
        textView=(TextView)view.findViewById(R.id.text_slider);
        linearlayout=(LinearLayout)view.findViewById(R.id.linearLayout_silder);
        error_layout =(RelativeLayout)zongview.findViewById(R.id.error_layout);
        button_shuaxin =(Button)zongview.findViewById(R.id.button_shuaxin);
        // Retry simply reruns the same request.
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                okhttplistview();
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
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // Runs when a swipe is settling. The dots are rebuilt with the
                        // current page highlighted, and the caption follows that page.
                        viewDots.removeAllViews();
                        for (int i = 0; i < viewPageImages.size(); i++) {
                            ImageView imageView = new ImageView(context);
                            // The modulo maps the pager position into the focus list; with 3 items
                            // and current item 4, 4 % 3 = 1, so the second dot is yellow.
                            imageView.setImageResource(i == viewPager.getCurrentItem() % list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                            viewDots.addView(imageView, params);
                        }
                        textView.setText(list.get(viewPager.getCurrentItem() % list.size()).getTitle());
                        break;
                }
            }
        });
    }
    private void okhttplistview(){
        yibu=true;
        // The footer acts as a loading row and is removed on every outcome.
        listView.addFooterView(footview);
        OkHttpUtils.get()
                .url(CONSTANT.main_cloud + CONSTANT.new_tuijian)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only before the first successful load, and only when the error layout is
                        // not already showing, is it shown; otherwise a toast appears.
                        if (error_layout.getVisibility()==View.GONE&&pages==1){
                            error_layout.setVisibility(View.VISIBLE);
                        }else {
                            inittoast("请检查网络！");
                        }
                        listView.removeFooterView(footview);
                        yibu=false;
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            // Each array is read as a string from the response object and parsed
                            // by GSON into a list of beans; a missing key throws and goes to the
                            // catch below.
                            itembeanlist=GSON.toList(jsonobject.getString("news"),new TypeToken<List<MainListviewBean.ListBean>>(){}.getType());
                            list =GSON.toList(jsonobject.getString("focus"), new TypeToken<List<ItemBean>>() {}.getType());
                            horlist =GSON.toList(jsonobject.getString("recommends"), new TypeToken<List<ItemBean>>() {}.getType());
                            huatilist =GSON.toList(jsonobject.getString("topics"), new TypeToken<List<ItemBean>>() {}.getType());
                            // One ImageView per focus item, so the dot count and the page count
                            // both equal list.size().
                            viewPageImages = new ArrayList<>();
                            for (final ItemBean bean:list){
                                ImageView imageView=new ImageView(context);
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.getLayoutParams();
                                bean.setSrc(bean.getSrc());
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // getClass() here runs on the anonymous listener, so the
                                        // recorded class name is that listener's, not the
                                        // fragment's.
                                        bean.setClazz(getClass().getName());
                                        Intent intent= new Intent(context , WebActivity.class);
                                        intent.putExtra("item", GSON.toJson(bean));
                                        intent.putExtra("name","推荐");
                                        startActivity(intent);
                                    }
                                });
                                // An empty image URL gets the placeholder drawable instead of a
                                // load.
                                if ("".equals(bean.getSrc())){
                                    imageView.setImageResource(R.drawable.zhanweitu);
                                }else {
                                    ImageLoader.getInstance().displayImage(bean.getSrc(), imageView);
                                }
                                viewPageImages.add(imageView);
                            }
                            // Dots are rebuilt here for the initial state, since the settling
                            // listener only fires after a swipe.
                            viewDots.removeAllViews();
                            for (int i = 0; i < list.size(); i++)
                            {
                                ImageView imageView=new ImageView(context);
                                imageView.setImageResource(i==viewPager.getCurrentItem() % list.size()?R.drawable.yellow_yuandian:R.drawable.gray_yuandian);
                                viewDots.addView(imageView,params);
                            }
                            adapter=new NewMainViewpagerAdapter(viewPageImages);
                            viewPager.setAdapter(adapter);
                            // An empty focus list throws here and lands in the catch, which shows
                            // the error state.
                            textView.setText(list.get(0).getTitle());
                            // Replaces the pager's scroller so each page change animates over 2000
                            // ms.
                            ViewpagerScroller scroller=new ViewpagerScroller(context);
                            scroller.setScrollDuration(2000);
                            scroller.initViewPagerScroll(viewPager);
                            // Two blank beans are inserted for the adapter's extra rows: after the
                            // first insert the original fourth item moves to index 4, and the
                            // second blank lands at index 7. With the header offset they sit at
                            // list positions 4 and 8. The "news" array needs at least six items,
                            // or the second insert throws and the catch handles it.
                            itembeanlist.add(3,new MainListviewBean.ListBean());
                            itembeanlist.add(7,new MainListviewBean.ListBean());
                            mainlistviewadapter = new TuijianMultilayoutAdapter(context,itembeanlist,horlist,huatilist);
                            listView.setAdapter(mainlistviewadapter);
                            if (error_layout.getVisibility()==View.VISIBLE){
                                error_layout.setVisibility(View.GONE);
                            }
                            listView.removeFooterView(footview);
                            // Counts this success so later failures toast instead of replacing the
                            // list with the error layout.
                            pages=pages+1;
                            yibu=false;
                        }catch (Exception e){
                            yibu=false;
                            if (error_layout.getVisibility()==View.GONE&&pages==1){
                                error_layout.setVisibility(View.VISIBLE);
                            }
                            inittoast("数据错误加载异常");
                            listView.removeFooterView(footview);
                        }
                    }
                });
    }
    private void intilistview(){
        okhttplistview();
        // No further pages are ever requested; reaching the last row when idle only reports that
        // everything is loaded.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_IDLE:
                        // The last row counts the footer while it is attached, and the toast is
                        // skipped while a request is running.
                        if (listView.getLastVisiblePosition()==(listView.getCount()-1)){
                            if (!yibu) {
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               // Positions 4 and 8 are the blank beans inserted after loading (indices 3 and 7
               // plus the header), so clicks on them do nothing.
               if (i==8||i==4){

               }else {
                   Intent intent= new Intent(context , WebActivity.class);
                   // Subtracting one undoes the header offset, so position 1 opens the first news
                   // bean.
                   intent.putExtra("item", GSON.toJson(itembeanlist.get(i-1)));
                   intent.putExtra("name","推荐");
                   startActivity(intent);
               }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The strip reads the saved follows when it binds, so a change made on an account page shows on return.
        if (mainlistviewadapter != null) {
            mainlistviewadapter.notifyDataSetChanged();
        }
    }
    /**
     * Cancels any toast still on screen before showing a new one, so repeated messages replace
     * each other instead of queueing.
     */
    public void inittoast(String message ){
        if (toast==null){
            toast=Toast.makeText(context,message,Toast.LENGTH_SHORT);
        }else {
            toast.cancel();
            toast=Toast.makeText(context,message,Toast.LENGTH_SHORT);
        }
        toast.show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
