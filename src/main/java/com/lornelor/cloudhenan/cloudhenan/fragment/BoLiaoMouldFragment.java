/*
 * Shows one category's items as a paged ListView. Pages are fetched from CONSTANT.main_url plus
 * baoliaoid, the category id and a page number, and each page is appended to itembeanlist. That
 * list is shown through MultilayoutAdapter. When scrolling stops with the last row visible, the
 * next page is requested. The yibu flag is true while a request is running and keeps a second
 * request from starting. A loading footer is shown during each request. Tapping a row opens
 * DocActivity with that item as JSON and the category name.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.activity.DocActivity;
import com.lornelor.cloudhenan.cloudhenan.adapter.MultilayoutAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BoLiaoMouldFragment extends Fragment {
    View zongview;
    ListView listView;
    Context context;
    MultilayoutAdapter mainlistviewadapter;
    List<ItemBean> list;
    /**
     * Holds every page loaded so far; the adapter is built on this same list, so later pages
     * appear after notifyDataSetChanged.
     */
    List<MainListviewBean.ListBean>itembeanlist=new ArrayList<>();
    /**
     * Next page to request; starts at 1 and goes up only after a successful response.
     */
    int pages = 1;//zongpage是总页数,pages是当前页数
    Handler mhandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:


                    break;

            }

            super.handleMessage(msg);
        }
    };

    Toast toast;
    Button button_shuaxin;
    //底部加载更多
    TextView foot_dibu;
    RelativeLayout error_layout;
    /**
     * True while a request is in flight; the scroll listener and the refresh button check it
     * before starting another.
     */
    Boolean yibu=false;
    /**
     * Total page count taken from the first page's response; until then it is 1.
     */
    int zongpage=1;
    View footview;
    int id;
    TextView textView;
    SharePreferenceU sp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        if (zongview!=null){
            ViewGroup parent = (ViewGroup) zongview.getParent();//获取父容器，判断父容器是否为null
            if (parent != null) {
                parent.removeView(zongview);//移除该视图
            }
            return zongview;
        }else{
            zongview = inflater.inflate(R.layout.recommend_activity_layout, null);
            sp = SharePreferenceU.getInstance(container.getContext());//获取默认上下文环境获取缓存文本
//            获取fragment参数传过来的位置值

             id = getArguments().getInt("id");
            context = container.getContext();
            listView =  zongview.findViewById(R.id.listview);
            error_layout=zongview.findViewById(R.id.error_layout);
            button_shuaxin=zongview.findViewById(R.id.button_shuaxin);
            //        刷新按钮
            button_shuaxin.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View view) {
                                                      // a second tap while the first retry loads would append that page twice
                                                      if (!yibu) {
                                                          okhttplistview();
                                                      }
                                                  }
                                              }




            );
            // Footer added to the list before each request and removed on every outcome.
            footview= inflater.inflate(R.layout.jiazaifoot_layout,null);
            foot_dibu = footview.findViewById(R.id.foot_dibu);
            foot_dibu.setVisibility(View.GONE);



            intilistview();
        }
       return zongview;
    }




    private void okhttplistview() {
        // Set before the request starts, so scroll events that arrive during loading do not start
        // a second request.
        yibu=true;
        listView.addFooterView(footview);
        // Builds the URL from the category id and the current page, e.g. id 7 and pages 2 give
        // main_url + baoliaoid + "7&page=2".
        OkHttpUtils.get().url(CONSTANT.main_url+CONSTANT.baoliaoid+id+"&page="+pages).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                    // A failure on the first page shows the error layout; a failure on a later
                    // page, or while the layout is already showing, only shows a toast.
                    if (error_layout.getVisibility()==View.GONE&&pages==1){
                        error_layout.setVisibility(View.VISIBLE);
                    }else{
                        inittoast("请检查网络！");
                    }
                listView.removeFooterView(footview);
                yibu=false;
            }
            @Override
            public void onResponse(String response, int id) {
                try{
                    Log.e("呵呵",response);
                  MainListviewBean  mainListviewBean=GSON.toObject(response,MainListviewBean.class);
                    // The first page creates the adapter and records the total page count; later
                    // pages only append and refresh.
                    if (pages==1){
                        itembeanlist.addAll(mainListviewBean.getList());
                        mainlistviewadapter=new MultilayoutAdapter(itembeanlist);
                        listView.setAdapter(mainlistviewadapter);
                        // The page count arrives as a string; a non-numeric value throws and is
                        // handled by the catch below.
                        zongpage= Integer.parseInt(mainListviewBean.getPages());
                    }else{
                        itembeanlist.addAll(mainListviewBean.getList());
                        mainlistviewadapter.notifyDataSetChanged();
                    }
                    // An empty result after a load shows the error layout only on page 1.
                    if (itembeanlist.size()==0){
                        if (error_layout.getVisibility()==View.GONE&&pages==1){
                            error_layout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if (error_layout.getVisibility()==View.VISIBLE){
                            error_layout.setVisibility(View.GONE);
                        }
                    }
                    listView.removeFooterView(footview);

                    // Advancing here only on success means a failed page is requested again with
                    // the same number.
                    pages++;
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

    private void intilistview() {
        okhttplistview();



        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_IDLE:
                        // When the list is idle, the last position equals getCount()-1 once the
                        // final row is on screen, e.g. 20 rows with no footer: position 19.
                        if (listView.getLastVisiblePosition()==listView.getCount()-1){//判断是否滚动到最后一位
                            if (!yibu){
                                // The next page is fetched while its number does not exceed the
                                // total, e.g. with 3 total pages, pages becomes 4 after the third
                                // load, so the toast appears instead.
                                if (zongpage>=pages){
                                    okhttplistview();
                            }else{
                                    inittoast("已经加载全部内容");

                                }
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
                if (i >= itembeanlist.size()) {
                    return;
                }
                Intent intent=new Intent(context, DocActivity.class);

                // Position i indexes itembeanlist directly, as the list has no header.
                intent.putExtra("item", GSON.toJson(itembeanlist.get(i)));
                // The category name comes from this fragment's own arguments, not from the item.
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
    public void onDestroy() {
        super.onDestroy();
    }
    //    创建一个tost
    public void inittoast(String s){
        if (toast==null){
            toast=Toast.makeText(context,s,Toast.LENGTH_SHORT);
        }else{
            toast.cancel();
            toast=Toast.makeText(context,s,Toast.LENGTH_SHORT);

        }
        toast.show();
    }



}
