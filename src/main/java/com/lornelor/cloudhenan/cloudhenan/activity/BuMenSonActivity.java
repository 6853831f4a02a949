/*
 * Lists the items for the entry whose id and name arrive as the intent extras "id" and "name",
 * pages them in from the server, and opens DocActivity on a tap. okhttplistview fetches the page
 * numbered by pages and appends it to itembeanlist; pages advances only after a successful parse.
 * A scroll listener calls okhttplistview again once the list comes to rest at its last row. The
 * yibu flag keeps it to one request at a time, and zongpage, the total from the first response,
 * bounds the paging. An error layout covers failures on the first page, and its button repeats the
 * request.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.MultilayoutAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BuMenSonActivity extends AppCompatActivity {

    ListView listView;
    View footview;
    TextView foot_dibu;
    Button button_shuaxin;
    TextView textView;
    Toast toast;
    RelativeLayout error_layout;
    MultilayoutAdapter mainlistviewadapter;
    List<ItemBean> list;
    SharePreferenceU sp;
    /**
     * Accumulates every loaded page; the adapter is built over this same list, so appending and
     * notifying is enough to show later pages.
     */
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    /**
     * Number of the next page to request; it starts at 1 and rises by one after each page that
     * parses.
     */
    int pages = 1;

    int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bu_men_son);
        StatusBarUtils.setWindowStatusBarColor(this);
        sp = SharePreferenceU.getInstance(this);
        // A missing extra gives id 0, which is still sent in the request URL.
        id = getIntent().getIntExtra("id",0);
        listView= (ListView) findViewById(R.id.listview);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.main_title)).setText(""+getIntent().getStringExtra("name"));
        error_layout= (RelativeLayout) findViewById(R.id.error_layout);
        button_shuaxin= (Button) findViewById(R.id.button_shuaxin);
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okhttplistview();
            }
        });
        // Footer row shown as a loading indicator while a request is in flight; its bottom text
        // starts hidden.
        footview=View.inflate(this, R.layout.jiazaifoot_layout,null);
        foot_dibu= (TextView) footview.findViewById(R.id.foot_dibu);
        foot_dibu.setVisibility(View.GONE);
        intilistview();
    }
    int zongpage=1;
    /**
     * True while a request is in flight; every outcome of okhttplistview resets it so paging can
     * resume.
     */
    Boolean yibu=false;

    private void okhttplistview() {
        // Set before the footer is added and the request starts, so a scroll that ends meanwhile
        // does not send a second request for the same page.
        yibu=true;
        listView.addFooterView(footview);
        Log.e("okhttplistview: ", CONSTANT.main_url+CONSTANT.baoliaoid+id+"&page="+pages);
        OkHttpUtils.get().url(CONSTANT.main_url+CONSTANT.baoliaoid+id+"&page="+pages).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a failure on the first page shows the error layout; later failures keep the
                // loaded rows and show a toast. The footer is removed on every path.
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
                try {
                    Log.e("呵呵", response);
                    MainListviewBean mainListviewBean = GSON.toObject(response, MainListviewBean.class);
                    // The first page creates the adapter and reads the page total; later pages
                    // append to the same list and notify the adapter.
                    if (pages == 1) {
                        itembeanlist.addAll(mainListviewBean.getList());
                        mainlistviewadapter = new MultilayoutAdapter(itembeanlist);
                        listView.setAdapter(mainlistviewadapter);
                        zongpage = Integer.parseInt(mainListviewBean.getPages());
                    } else {
                        itembeanlist.addAll(mainListviewBean.getList());
                        mainlistviewadapter.notifyDataSetChanged();
                    }
                    // An empty result on the first page shows the error layout, and any loaded
                    // rows hide it, which also clears it after a successful retry.
                    if (itembeanlist.size() == 0) {
                        if (error_layout.getVisibility() == View.GONE && pages == 1) {
                            error_layout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (error_layout.getVisibility() == View.VISIBLE) {
                            error_layout.setVisibility(View.GONE);
                        }
                    }
                    listView.removeFooterView(footview);
                    // Advanced only here, so a failed or unparsable page is requested again with
                    // the same number.
                    pages++;
                    yibu = false;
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

    Handler mhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what=msg.what;

        }
    };

    private void intilistview() {
        okhttplistview();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                switch (i) {
                    //当滚动状态改变时,滚动停止时
                    case SCROLL_STATE_IDLE:
                        // 获取最后显示条目的索引
                        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                            // 加载更多（加载下一页）
                            if (yibu==false) {
                                // With a total of 3: after pages 1 and 2 load, pages is 3 and 3 >=
                                // 3 fetches page 3; after that pages is 4, so the toast reports
                                // that everything is loaded.
                                if (zongpage >= pages) {
                                    okhttplistview();
                                } else {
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
             Intent intent=new Intent(BuMenSonActivity.this,DocActivity.class);
             // The chosen item travels as JSON in the "item" extra, along with this screen's
             // title.
             intent.putExtra("item", GSON.toJson(itembeanlist.get(i)));
             intent.putExtra("name",getIntent().getStringExtra("name"));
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


    public void inittoast(String s) {
        if (toast == null) {
            toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        }
        toast.show();
    }
    /**
     * Resets the configuration to defaults each time resources are requested, so the system font
     * scale does not change the size of this screen's text.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
}
