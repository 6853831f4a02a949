/*
 * Shows a paged list for the stored user id and loads the next page when the list is scrolled to
 * the bottom. intokhttp posts uid, page and type 1. The scroll listener calls it again whenever
 * scrolling stops with the last row visible and no request in flight. The first reply creates the
 * adapter over the shared list and records the total page count, and later replies append to that
 * same list. pages, zongpage and yibu are the state the callbacks share.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.FsListviewAdapeter;
import com.lornelor.cloudhenan.cloudhenan.bean.GzBean;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.EncryptData;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GuanzuActivity extends AppCompatActivity{
    ListView listView;SharePreferenceU sp;ImageView imageView_back;
    /**
     * pages is the next page to ask for, counting from 1. zongpage stays 1 until the first reply
     * replaces it with the server's total.
     */
    List<GzBean.ResultBean.ListBean> list=new ArrayList<>();int pages=1,zongpage=1; FsListviewAdapeter fsListviewAdapeter;
    /** True while a page request is in flight, so reaching the bottom cannot ask for it again. */
    Boolean yibu=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guanzu);
        StatusBarUtils.setWindowStatusBarColor(this);
        sp=SharePreferenceU.getInstance(GuanzuActivity.this);
        listView= (ListView) findViewById(R.id.listview);imageView_back= (ImageView) findViewById(R.id.back);
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first page is requested before the scroll listener is attached, so the initial load
        // does not wait for a scroll.
        intokhttp();inttlisttener();
    }

    private void inttlisttener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://该值 为0 当屏幕停止滚动时
                        // The next page is requested only when the last adapter row is on screen
                        // and yibu shows no request pending.
                        if (listView.getLastVisiblePosition() == listView.getCount()-1 && !yibu) {
                            //如果最后一个可见的item的下边到CustomListView的下边说明到底
                            intokhttp();
                        }
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }


    private void intokhttp() {

        yibu=true;
        OkHttpUtils.post().url(CONSTANT.hudong+ EncryptData.auth(CONSTANT.cxgz))
                .addParams("uid",sp.read("id","000"))
                .addParams("page",""+pages)
                .addParams("type","1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {yibu=false;Log.e("呵呵",e.toString());
            }
            @Override
            public void onResponse(String response, int id) {
                // yibu is cleared before parsing, so a reply that fails to parse does not block
                // later loads.
                yibu=false;
                Log.e("呵呵",response);
                try {
                    GzBean mainListviewBean = GSON.toObject(response, GzBean.class);
                    if (pages == 1) {//是第一页
                        list.addAll(mainListviewBean.getResult().getList());
                        // The adapter wraps the same list object, so the later addAll plus
                        // notifyDataSetChanged is enough to show new rows.
                        fsListviewAdapeter = new FsListviewAdapeter(sp, list);
                        listView.setAdapter(fsListviewAdapeter);
                        zongpage = mainListviewBean.getResult().getPages();//总页码


                    }
                    //不是第一页
                    else {
                        // Pages beyond the total are fetched but their rows are dropped, while
                        // pages still advances below. With zongpage 3, page 4 is requested and
                        // ignored, and the next bottom scroll asks for page 5.
                        if(zongpage>=pages) {//如果有这页
                            list.addAll(mainListviewBean.getResult().getList());
                            fsListviewAdapeter.notifyDataSetChanged();

                        }
                    }
                    // This is reached only after a successful parse. An exception skips it, so the
                    // same page is requested next time.
                    pages++;
                } catch (Exception e) {
                    Toast.makeText(GuanzuActivity. this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
