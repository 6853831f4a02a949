/*
 * Shows a paged list of items fetched by HTTP GET, appending each page to one shared list that
 * backs a GuanzuAdapter. onCreateView inflates the layout once, wires the widgets and fires the
 * first request. Later pages load when the list comes to rest with its last row visible, and
 * onResume reloads from page one once more than one page has loaded. The yibu flag keeps requests
 * from overlapping, and pages and zongpage decide whether another page may be fetched. Tapping an
 * item opens WebActivity with that item as JSON, and the header row opens PengYouQuanActivity.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.activity.PengYouQuanActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.WebActivity;
import com.lornelor.cloudhenan.cloudhenan.adapter.GuanzuAdapter;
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

import org.json.JSONArray;

public class NewBaoLiaoFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept across onCreateView calls so the layout is inflated and wired only once.
     */
    private View view;
    ListView listView;
    List<ItemBean> list;
    Toast toast;
    RelativeLayout error_layout;
    Button button_shuaxin;

    Context context ;
    SharePreferenceU sp;
    /**
     * Shared with the adapter: each response appends to it, onResume clears it, and item clicks
     * index into it by position.
     */
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    GuanzuAdapter guanzuAdapter;
    /**
     * Next page number to request; it rises only after a response parses, so pages - 1 counts the
     * pages loaded so far.
     */
    int pages = 1;

    TextView textView;
    ImageView image_paike_01,image_paike_02;
    TextView paike_text_01,paike_text_02;

/**
 * Inflated once and added to the list only while a request runs; every outcome removes it again.
 */
View footview ;
    TextView foot_dibu;
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };
    /**
     * True while a request is in flight. The scroll listener and onResume both check it before
     * starting another request.
     */
    Boolean yibu = false;//异步状态
    /**
     * Compared with the number of loaded pages (pages - 1). A page with items lets one more page
     * load; an empty page ends the list.
     */
    int zongpage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so the kept view is detached from its old container
        // before it is returned again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.paike_fragment_layout, null);
            // The context comes from the container, which must be non-null on this first
            // inflation.
            sp=SharePreferenceU.getInstance(container.getContext());
            context = container.getContext();
            iniview(inflater);
            intilistview();
        }
        return view;
    }

    private void iniview(LayoutInflater inflater) {
        listView = (ListView) view.findViewById(R.id.paike_listview);
        error_layout = (RelativeLayout) view.findViewById(R.id.error_layout);
        button_shuaxin = (Button) view.findViewById(R.id.button_shuaxin);
        // Retries with the current pages value, so it asks for the same page that failed.
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                okhttplistview();
            }
        });

footview = inflater.inflate(R.layout.jiazaifoot_layout,null);



        foot_dibu = (TextView)footview.findViewById(R.id.foot_dibu);
        foot_dibu.setVisibility(View.GONE);


        paike_text_01 = (TextView) view.findViewById(R.id.paike_text_01);
        paike_text_02 = (TextView) view.findViewById(R.id.paike_text_02);
        image_paike_01 = (ImageView) view.findViewById(R.id.image_paike_01);
        image_paike_02 = (ImageView) view.findViewById(R.id.image_paike_02);
        image_paike_01.setImageResource(R.drawable.wode_baoliao);
        image_paike_02.setImageResource(R.drawable.woyao_baoliao);
        paike_text_01.setText("我要报料");
        paike_text_02.setText("我的报料");

        view.findViewById(R.id.paike_rela_01).setOnClickListener(this);
    }
/**
 *
 * 列表数据请求
 */
    private void okhttplistview() {
        yibu = true;
        // Shows the loading footer at the end of the list until this request finishes.
        listView.addFooterView(footview);
        OkHttpUtils
                .get()

                .url(CONSTANT.main_cloud+ CONSTANT.new_baoliao+"?page="+pages)
                .build()

                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure on the first page shows the error layout if it is hidden;
                        // otherwise it only shows a toast.
                        if (error_layout.getVisibility() == View.GONE&& pages==1) {
                            error_layout.setVisibility(View.VISIBLE);
                        }else{
                            inittoast("请检查网络！");
                        }
                        listView.removeFooterView(footview);
                        yibu = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The body must be a JSON array, and each element is converted on its
                            // own into a list bean.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                itembeanlist.add(GSON.toObject(jsonArray.getString(i), MainListviewBean.ListBean.class));
                            }
                            // Page one builds a new adapter over the shared list; later pages only
                            // refresh the adapter that already exists.
                            if (pages == 1) {
                                guanzuAdapter = new GuanzuAdapter(itembeanlist);
                                listView.setAdapter(guanzuAdapter);
                            } else {
                                guanzuAdapter.notifyDataSetChanged();
                            }
                            // With nothing loaded, the error layout shows only on page one; any
                            // items hide it again.
                            if (itembeanlist.size() == 0) {
                                if (error_layout.getVisibility() == View.GONE&& pages==1) {
                                    error_layout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (error_layout.getVisibility() == View.VISIBLE) {
                                    error_layout.setVisibility(View.GONE);
                                }
                            }
                            listView.removeFooterView(footview);
                            // Only a non-empty page allows one more page. For example, page 1
                            // returns ten items, so zongpage becomes 2 and pages becomes 2, and 1
                            // < 2 lets page 2 load. If page 2 is then empty, zongpage stays 2 and
                            // pages becomes 3, and 2 < 2 fails, so the toast reports that
                            // everything is loaded.
                            if (jsonArray.length() > 0) {
                                zongpage = pages + 1;
                            }
                            pages++;
                            yibu = false;
                        }catch (Exception e){
                            yibu = false;
                            if (error_layout.getVisibility() == View.GONE&& pages==1) {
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
                //SCROLL_STATE_FLING 惯性滑动
//              SCROLL_STATE_IDLE 闲置状态
//              SCROLL_STATE_TOUCH_SCROLL 触摸滑动
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:

                        // 当不滚动时

                        if (listView.getLastVisiblePosition() == listView.getCount() - 1 && !yibu) {
                            if ((pages - 1) < zongpage) {
                                okhttplistview();
                            } else {
                                inittoast("已经加载全部内容");
                            }

                        }

                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        // 正在滚动
                        break;
                    case SCROLL_STATE_FLING:
                        // 惯性滑动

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
                // the loading footer has no item behind it
                if (i >= itembeanlist.size()) {
                    return;
                }

                // The chosen bean goes to WebActivity serialized as JSON under "item", together
                // with a fixed "name" extra.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("item", GSON.toJson(itembeanlist.get(i)));
                intent.putExtra("name", "报料");
                startActivity(intent);
            }
        });

    }


    /**
     * Back from another screen (我要报料 among them) the list loads again from its first page, so a
     * sent tip heads it. The first load is left to onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        // pages > 1 means at least one page has loaded. Clearing the list first lets the page-one
        // response replace the old rows instead of being added to them.
        if (pages > 1 && !yibu) {
            pages = 1;
            itembeanlist.clear();
            okhttplistview();
        }
    }

    /**
     * Cancels any toast still showing before making a new one, so messages replace each other
     * instead of queuing.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This is the only view that uses the fragment as its click listener; it opens
            // PengYouQuanActivity.
            case R.id.paike_rela_01:
                Intent intent = new Intent(context, PengYouQuanActivity.class);
                startActivity(intent);
                break;
        }
    }


}
