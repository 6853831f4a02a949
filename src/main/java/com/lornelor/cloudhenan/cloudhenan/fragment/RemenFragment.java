/*
 * Shows a feed screen made of a list whose header holds an image carousel, a horizontal row of
 * recommended accounts and a card that opens another activity. The data comes from a single GET
 * request whose JSON has three arrays: focus fills the carousel, recommends fills the row and news
 * fills the list. That request first fires when the fragment becomes visible to the user, and
 * after that only from the retry button on the error layout. Only the first three news items show
 * at first; the rest are held back and appended once the user stops scrolling at the bottom. Two
 * flags coordinate this: yibu blocks a second request while one is pending, and iscreader allows
 * the held-back items to be appended only once per load.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.activity.Tianjia_GuzhuActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.WebActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.ZYH_XqActivity;
import com.lornelor.cloudhenan.cloudhenan.adapter.GuanzuAdapter03;
import com.lornelor.cloudhenan.cloudhenan.adapter.NewMainViewpagerAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;
import com.lornelor.cloudhenan.cloudhenan.personview.AvatarImageView;
import com.lornelor.cloudhenan.cloudhenan.personview.RoundAngleImageView;
import com.lornelor.cloudhenan.cloudhenan.personview.ViewpagerScroller;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.lornelor.cloudhenan.cloudhenan.pysh.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemenFragment extends Fragment implements View.OnClickListener {


    private Context context;
    private List<ItemBean> list;//轮播图
    private View view;
    /**
     * Gates the first request in setUserVisibleHint; nothing here sets it back to false.
     */
    private Boolean chuangjian = false;//防止多次创建

    private ListView remen_listview;

    private List<View> viewPageImages;//viewpager集合
    private ViewPager viewPager;
    private View headerview;
    private List<MainListviewBean.ListBean> mainlist;//listview的普通条目
    private List<MainListviewBean.ListBean> tidailist;//下拉的集合

    private List<ItemBean> tuijianlist;
    private LinearLayout hor_lin;

    /**
     * Set true once a load has filled the list and cleared after the held-back news items are
     * appended, so each load appends them at most once.
     */
    private Boolean iscreader=false;
    private GuanzuAdapter03 guanzuAdapter03;

    private RelativeLayout error_layout;
    private Button button_shuaxin;
    /**
     * True from the start of a request until one of its callback paths finishes; the retry button
     * checks it to avoid overlapping requests.
     */
    private Boolean yibu=false;

    /**
     * 创建view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls, so when the fragment's view is created again the
        // same tree is detached from its old parent and returned, keeping widgets and loaded data.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            //初始化布局
            view = inflater.inflate(R.layout.remenfragment_layout, null);
            // Context comes from the container, so the first call needs a non-null container.
            context = container.getContext();
            //初始化控件
            iniview();

            iniviewpager();

        }

        return view;
    }


    /**
     * Inflates one blank row item per list entry into hor_lin, binding no data or listeners.
     */
    private void inthorlin(List<ItemBean> list) {
        for (int i = 0; i < list.size(); i++) {
            View horview = View.inflate(context, R.layout.zhongyuanhaohor_layout, null);
            hor_lin.addView(horview);
        }
    }

    /**
     * 懒加载
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //判断是否已经创建和是否显示在界面上
        if (isVisibleToUser && !chuangjian) {
            okhttpviewpager();
            chuangjian = true;
            Log.e("进入几次热门","进入很多次");
        } else {

            Log.e("进入几次热门","进入很多次1");
        }

    }

    /**
     * Marks a request as pending, then fetches the combined feed and builds the carousel,
     * recommend row and list from it in the callback.
     */
    private void okhttpviewpager() {
        yibu=true;
        OkHttpUtils
                .get()
                .url(CONSTANT.main_cloud+CONSTANT.zhongyuanhao_shouye)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The first failure reveals the error layout; if it is already showing, a
                        // toast is shown instead.
                        if (error_layout.getVisibility()== View.GONE){
                            error_layout.setVisibility(View.VISIBLE);
                        }else {
                            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                        }
                        yibu=false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray focus = jsonObject.getJSONArray("focus");
                        JSONArray recommends = jsonObject.getJSONArray("recommends");
                        JSONArray news = jsonObject.getJSONArray("news");
                        // Each successful response replaces these lists with new ones and empties
                        // the recommend row, so items from an earlier load are dropped here.
                        list = new ArrayList<ItemBean>();
                        tuijianlist = new ArrayList<ItemBean>();
                        viewPageImages = new ArrayList<View>();
                        mainlist=new ArrayList<MainListviewBean.ListBean>();
                        tidailist=new ArrayList<>();
                        hor_lin.removeAllViews();
                        // Focus items are collected for viewpagersetdata, which runs after the
                        // recommend row is built.
                        for (int i = 0; i < focus.length(); i++) {
                            ItemBean bean = GSON.toObject(focus.getString(i), ItemBean.class);
                            list.add(bean);
                        }
                        for (int i=0;i<recommends.length();i++){
                            final ItemBean itemBean = GSON.toObject(recommends.getString(i), ItemBean.class);
                            tuijianlist.add(itemBean);
                            // Each recommend item gets its own row view; a tap on the whole item
                            // opens the detail screen with the item passed as JSON under the
                            // "item" extra, while the inner layout has its own listener that only
                            // changes its background.
                            View horview = View.inflate(context, R.layout.zhongyuanhaohor_layout, null);

                            RelativeLayout rela=horview.findViewById(R.id.guanzu_rela);
                            rela.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    rela.setBackgroundResource(R.drawable.hui_yuanjiao);
                                }
                            });
                            horview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, ZYH_XqActivity.class);
                                    intent.putExtra("item",GSON.toJson(itemBean));
                                    startActivity(intent);
                                }
                            });

                            AvatarImageView imageView =  horview.findViewById(R.id.zhongyuanhao_logo);
                            ImageLoader.getInstance().displayImage(itemBean.getSrc(),imageView);
                            TextView textView =  horview.findViewById(R.id.zhongyuanhao_name);
                            textView.setText(""+itemBean.getTitle());
                            hor_lin.addView(horview);
                        }

                        // Runs after list has been refilled above, since it builds one carousel
                        // page per focus item.
                        viewpagersetdata();
                        for (int i = 0; i < news.length(); i++) {
                            // Indices 0 to 2 go to the visible list and the rest are held back;
                            // for example, 10 news items give 3 shown now and 7 held in tidailist.
                            if (i<3){
                                MainListviewBean.ListBean listBean = GSON.toObject(news.getString(i), MainListviewBean.ListBean.class);
                                mainlist.add(listBean);
                            }else {
                                MainListviewBean.ListBean listBean = GSON.toObject(news.getString(i), MainListviewBean.ListBean.class);
                                tidailist.add(listBean);
                            }


                        }
                        // A new adapter is made on each load, so the scroll listener always
                        // notifies the one bound to the current mainlist.
                        guanzuAdapter03 = new GuanzuAdapter03(context, mainlist);
                        remen_listview.setAdapter(guanzuAdapter03);

                        iscreader=true;

                        if (error_layout.getVisibility()==View.VISIBLE){
                            error_layout.setVisibility(View.GONE);
                        }
                            yibu=false;
                        } catch (Exception e) {
                            yibu=false;
                            if (error_layout.getVisibility()==View.GONE){
                                error_layout.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(context, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }



    /**
     * Builds one page per focus item, each showing a placeholder image until ImageLoader fills in
     * the item's src, then attaches the pages and the custom scroller to the pager.
     */
    private void viewpagersetdata() {
        for (int i = 0; i < list.size(); i++) {
            final ItemBean bean = list.get(i);
            View view = View.inflate(context, R.layout.viewpageritem_layout, null);
            RoundAngleImageView imageview = view.findViewById(R.id.imageview);
            imageview.setImageResource(R.drawable.zhanweitu);

            bean.setSrc(bean.getSrc());

            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getClass() here is called inside the anonymous listener, so it records that
                    // listener class's name in the item.
                    bean.setClazz(getClass().getName());
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("item",GSON.toJson(bean));
                    startActivity(intent);

                }
            });
            ImageLoader.getInstance().displayImage(bean.getSrc(),imageview);
            viewPageImages.add(view);
        }
        viewPager.setAdapter(new NewMainViewpagerAdapter(viewPageImages));
        // Starts at a page index that is a multiple of the page count, for example 5 images start
        // at 500, without animation; with no focus items it is 0.
        viewPager.setCurrentItem(viewPageImages.size()*100, false);

        ViewpagerScroller viewpagerScroller = new ViewpagerScroller(context);

        viewpagerScroller.setScrollDuration(2000);

        viewpagerScroller.initViewPagerScroll(viewPager);
    }


    private void iniviewpager() {
        // Page gap of 10 dp converted to pixels.
        viewPager.setPageMargin(UIUtils.dp2px(10));

    }

    /**
     * 初始化控件
     */

    private void iniview() {
        remen_listview = view.findViewById(R.id.remen_listview);


        headerview = View.inflate(context, R.layout.remenlistheader_layout, null);

        // The header takes list position 0, which shifts every news item by one in click and
        // scroll positions.
        remen_listview.addHeaderView(headerview);

        viewPager = headerview.findViewById(R.id.remen_viewpager);

        hor_lin = headerview.findViewById(R.id.hor_lin);

        headerview.findViewById(R.id.remen_cardview).setOnClickListener(this);

        error_layout=view.findViewById(R.id.error_layout);

        button_shuaxin=view.findViewById(R.id.button_shuaxin);

        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry only starts a request when none is pending.
                if (!yibu){okhttpviewpager();}

            }
        });
        //下拉加载更多
        remen_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (remen_listview.getLastVisiblePosition() == (remen_listview.getCount() - 1)&&iscreader) {

                            //进行加载数据
                            mainlist.addAll(tidailist);
                            guanzuAdapter03.notifyDataSetChanged();
                            iscreader=false;
                        }

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }

        });

        remen_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position < 1) {
                    return;
                }
                Intent intent=new Intent(context,WebActivity.class);
                // Subtracts one for the header, so position 1 opens mainlist item 0.
                intent.putExtra("item",GSON.toJson(mainlist.get(position-1)));
                intent.putExtra("name","热门");
                startActivity(intent);

            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Only the header card is registered with this listener; it opens
            // Tianjia_GuzhuActivity with no extras.
            case R.id.remen_cardview:
                Intent intent = new Intent(context, Tianjia_GuzhuActivity.class);
                startActivity(intent);
                break;
        }
    }
}
