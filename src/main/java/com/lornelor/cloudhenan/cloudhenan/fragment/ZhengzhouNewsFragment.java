/*
 * Shows a news page: a list whose header is an image carousel, filled from one HTTP GET whose JSON
 * holds "news", "focus" and "recommends" arrays. onCreateView inflates the layout once and returns
 * the cached root on later calls. intiviewpager wires the carousel dots, title and retry button,
 * then intilistview starts the request and installs the list listeners. okhttplistview turns
 * "focus" into carousel images and dots, inserts a blank entry at index 3 of the news list, and
 * gives news plus recommends to the list adapter. The yibu flag marks a request in flight, and
 * pages decides whether a failure shows the full error layout or only a toast.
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
import com.lornelor.cloudhenan.cloudhenan.activity.WebActivity;
import com.lornelor.cloudhenan.cloudhenan.adapter.NewMainViewpagerAdapter;
import com.lornelor.cloudhenan.cloudhenan.adapter.ZhengzhouMultilayoutAdapter;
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

public class ZhengzhouNewsFragment extends Fragment {
    /**
     * Every indicator dot is 18x18 px; onCreateView adds horizontal margins of 10 once.
     */
    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(18, 18);
    NewMainViewpagerAdapter adapter;
    ViewPager viewPager;//展示图片的viewpager
    private ViewGroup viewDots;//装点的viewgroup
    private List<ImageView> viewPageImages;//存viewpager的图片集合
    RelativeLayout error_layout;//异常情况加载布局
    Button button_shuaxin;//刷新按钮
    Context context;
    TextView textView;//viewpager的标题
    LinearLayout linearlayout;
    View view;//listview的头部viewpager
    ListView listView;//主页面列表
    View footview;//主页面列表的加载更多的布局
    TextView foot_dibu;//显示当到底部时的提示
    List<ItemBean> list;//存viewpager数据的集合
    List<ItemBean> horlist;//存推荐数据的集合
    ZhengzhouMultilayoutAdapter mainlistviewadapter;//主页面列表的适配器
    Toast toast;//弹出网络加载异常提示
    View zongview;//总布局
    SharePreferenceU sp;
    /**
     * Replaced whole by each successful response; the item click handler indexes into it.
     */
    List<MainListviewBean.ListBean> itembeanlist=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so a cached root is detached from its old container
        // before being returned again; the else branch runs only on the first call.
        if (zongview != null) {
            ViewGroup parent = (ViewGroup) zongview.getParent();
            if(parent != null) {
                parent.removeView(zongview);
            }
        }else{
            zongview=inflater.inflate(R.layout.recommend_activity_layout, null);
            // Relies on a non-null container to obtain the context.
            sp=SharePreferenceU.getInstance(container.getContext());
            context=container.getContext();
            params.setMargins(10,0,10,0);
            listView = (ListView)zongview.findViewById(R.id.listview);
            //先找到头部viewpager的布局
            view=inflater.inflate(R.layout.activityviewpager_layout, null);
            // The header is added as not selectable and takes list position 0, so data rows start
            // at position 1.
            listView.addHeaderView(view, null, false);
            //找到listview尾部的默认加载的布局
            footview=inflater.inflate(R.layout.jiazaifoot_layout,null);
            foot_dibu=(TextView)footview.findViewById(R.id.foot_dibu);
            // Only the bottom hint is hidden; the footer itself is attached just while a request
            // runs.
            foot_dibu.setVisibility(View.GONE);
            viewPager=(ViewPager)view.findViewById(R.id.pages);
            // Must run before intilistview, because the request callback uses viewDots, textView
            // and error_layout, which are set here.
            intiviewpager();
            intilistview();


        }
        return zongview;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("走了onresume","走了");

    }

    private void intiviewpager() {
        viewDots=(ViewGroup)view.findViewById(R.id.dots);
        textView=(TextView)view.findViewById(R.id.text_slider);
        linearlayout=(LinearLayout)view.findViewById(R.id.linearLayout_silder);
        error_layout=(RelativeLayout)zongview.findViewById(R.id.error_layout);
        button_shuaxin=(Button)zongview.findViewById(R.id.button_shuaxin);
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reissues the same full request, which rebuilds the carousel and list from
                // scratch.
                okhttplistview();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Dots and title are rebuilt only once a page change has
                // settled. The current item modulo the focus size picks the highlighted entry, so
                // the focus list must not be empty.
                if (ViewPager.SCROLL_STATE_SETTLING == arg0) {
                    viewDots.removeAllViews();
                    // viewPageImages and list are built from the same response, so their sizes
                    // match; e.g. current item 7 with 5 entries highlights dot 2.
                    for (int i = 0; i < viewPageImages.size(); i++) {
                        ImageView image = new ImageView(context);
                        image.setImageResource(i ==viewPager.getCurrentItem()%list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(image, params);
                    }
                    textView.setText(list.get(viewPager.getCurrentItem()%list.size()).getTitle());
                }
            }
            @Override
            public void onPageSelected(int arg0) {
            }
        });

    }
    /**
     * True while a request is outstanding; the scroll listener suppresses its "all loaded" toast
     * while it is set.
     */
    Boolean yibu=false;
    /**
     * Starts at 1 and grows after each successful load, so only a failure before the first success
     * can show the error layout.
     */
    int pages=1;
    int zongpage=1;
    private void okhttplistview() {
        yibu=true;
        // Shows the loading footer; every callback path removes it again.
        listView.addFooterView(footview);
        OkHttpUtils.get().url(CONSTANT.main_cloud+CONSTANT.zhengzhou).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A first-load failure with the error layout hidden shows that layout; any other
                // failure only shows a toast.
                if (error_layout.getVisibility() == View.GONE && pages == 1) {
                    error_layout.setVisibility(View.VISIBLE);
                }else {
                    inittoast("请检查网络！");
                }
                listView.removeFooterView(footview);
                yibu=false;
            }

            @Override
            public void onResponse(String response, int id) {
                try{
                    JSONObject jsonobject=new JSONObject(response);
                    // A missing key or malformed JSON throws here and lands in the catch block
                    // below.
                    itembeanlist=GSON. toList(jsonobject.getString("news"),new TypeToken<List<MainListviewBean.ListBean> >(){}.getType());
                    list=GSON. toList(jsonobject.getString("focus"),new TypeToken<List<ItemBean> >(){}.getType());
                    horlist=GSON. toList(jsonobject.getString("recommends"),new TypeToken<List<ItemBean> >(){}.getType());
                    viewPageImages=new ArrayList<>();
                    // Each focus item gets one image whose click passes the item, serialized to
                    // JSON, to WebActivity.
                    for(final ItemBean bean:list) {
                        ImageView iv = new ImageView(context);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv.getLayoutParams();
                        bean.setSrc(bean.getSrc());
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Inside the anonymous listener, this is the listener object, so
                                // clazz receives the listener's class name.
                                bean.setClazz(this.getClass().getName());
                                Intent intent=new Intent(context,WebActivity.class);
                                intent.putExtra("item",GSON.toJson(bean));
                                intent.putExtra("name","郑州");
                                startActivity(intent);
                            }
                        });
                        // An empty source gets the placeholder drawable instead of a network load.
                        if("".equals(bean.getSrc())){
                            iv.setImageResource(R.drawable.zhanweitu);
                        }else{
                            ImageLoader.getInstance().displayImage(bean.getSrc(), iv);
                        }
                        viewPageImages.add(iv);
                    }
                    // After each load the current item is usually 0, so the first dot is
                    // highlighted.
                    viewDots.removeAllViews();
                    for (int i = 0; i < list.size(); i++) {
                        ImageView image = new ImageView(context);
                        image.setImageResource(i ==viewPager.getCurrentItem()%list.size() ? R.drawable.yellow_yuandian : R.drawable.gray_yuandian);
                        viewDots.addView(image, params);
                    }

                    adapter=new NewMainViewpagerAdapter(viewPageImages);
                    viewPager.setAdapter(adapter);
                    // An empty focus list throws here and is handled by the catch block as a data
                    // error.
                    textView.setText(list.get(0).getTitle());
                    // Page changes are slowed to a 2000 ms transition by the custom scroller.
                    ViewpagerScroller scroller=new ViewpagerScroller(context);
                    scroller.setScrollDuration(2000);
                    scroller.initViewPagerScroll(viewPager);
                    // Needs at least three news entries, otherwise this throws into the catch
                    // block; with the header at position 0, the blank entry sits at list position
                    // 4.
                    itembeanlist.add(3,new MainListviewBean.ListBean());
                    mainlistviewadapter=new ZhengzhouMultilayoutAdapter(context,itembeanlist,horlist);
                    listView.setAdapter(mainlistviewadapter);
                    if (error_layout.getVisibility() == View.VISIBLE) {
                        error_layout.setVisibility(View.GONE);
                    }


                    listView.removeFooterView(footview);
                    // Counted only after everything above succeeded, so a later failure gets only
                    // a toast.
                    pages++;
                    yibu=false;
                }catch (Exception e){
                    yibu=false;
                    // Unlike onError, a parse failure always shows a toast, plus the error layout
                    // on the first load.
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
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_IDLE://空闲状态
                        // When scrolling stops with the last row (the footer, if attached)
                        // visible, the user is told everything is loaded, unless a request is
                        // still running.
                        if(listView.getLastVisiblePosition()==(listView.getCount()-1)){
                            if(!yibu)
                            inittoast("已经加载全部内容");

                        }

                        break;
                    case SCROLL_STATE_FLING://滑翔状态
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL://触屏状态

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
                // Position 4 is the blank entry inserted at index 3, so it opens nothing; other
                // positions map to index i-1 because of the header.
                if(i==4){

                }else{
                    Intent intent=new Intent(context,WebActivity.class);
                    intent.putExtra("item",GSON.toJson(itembeanlist.get(i-1)));
                    intent.putExtra("name","郑州");
                    startActivity(intent);

                }

            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();

    }
    public void inittoast(String s){
        // Only one toast is kept; cancelling the previous one before showing a new one stops
        // messages from queueing up.
        if(toast==null){
            toast=Toast.makeText(context,s, Toast.LENGTH_SHORT);
        }else{
            toast.cancel();
            toast=Toast.makeText(context, s, Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
