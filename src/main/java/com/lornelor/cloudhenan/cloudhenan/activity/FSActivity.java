/*
 * Loads a paged list from the server and shows it in a ListView; each request sends the user id
 * stored under "id" (default "000"), the page number and type=1. Every parsed response appends its
 * items to one shared list. Page 1 creates the adapter, later pages only notify it, and then pages
 * advances. The scroll listener asks for the next page when scrolling stops with the last row
 * visible and no request pending.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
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

public class FSActivity extends AppCompatActivity {

    FsListviewAdapeter fsListviewAdapeter;
    ImageView imageView_back;
    ListView listView;
    GzBean mainListviewBean;
    SharePreferenceU sp;
    /**
     * Backs the adapter; items are only ever appended, never cleared.
     */
    List<GzBean.ResultBean.ListBean> list=new ArrayList<>();

    /**
     * Next page to request. It advances only after a response parses and its items are added, so a
     * failed page is requested again on the next scroll to the bottom.
     */
    int pages=1;
    /** True while a page request is in flight, so scrolling to the bottom cannot ask for it again. */
    Boolean yibu=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fs);
        StatusBarUtils.setWindowStatusBarColor(FSActivity.this);
        sp=SharePreferenceU.getInstance(this);

        listView=(ListView)findViewById(R.id.listview);
        imageView_back=(ImageView)findViewById(R.id.back);
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intokhttp();
        inttlisttener();

    }
    private void inttlisttener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                switch (i)
                {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // With 20 rows, getCount() is 20, so the request fires once
                        // getLastVisiblePosition() reaches 19 and the list is idle.
                        if ((listView.getLastVisiblePosition() == (listView.getCount() - 1)) && !yibu) {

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
    // Set before the request so that a scroll stop during the call cannot start a second one; both
    // callbacks clear it.
    yibu=true;
    OkHttpUtils.get()
            .url(CONSTANT.hudong + EncryptData.auth(CONSTANT.ckfs))
            .addParams("uid",sp.read("id","000"))
            .addParams("page","" + pages )
            .addParams("type","1")
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    yibu=false;
                    Log.e("呵呵",e.toString());
                }

                @Override
                public void onResponse(String response, int id) {
                    yibu=false;
                    Log.e("呵呵",response);
                    try {
                        mainListviewBean = GSON.toObject(response, GzBean.class);
                        // A no-data message only shows a toast here. If the result or its list is
                        // then missing, addAll throws, and the catch below stays silent for this
                        // message, so the user sees one toast.
                        if ("暂无数据".equals(mainListviewBean.getMessage())) {
                                Toast.makeText(FSActivity.this,"暂无粉丝",Toast.LENGTH_SHORT).show();
                        }
                        if (pages == 1) {
                            list.addAll(mainListviewBean.getResult().getList());
                            fsListviewAdapeter = new FsListviewAdapeter(sp, list);
                            listView.setAdapter(fsListviewAdapeter);
                        } else {
                           list.addAll(mainListviewBean.getResult().getList());
                            fsListviewAdapeter.notifyDataSetChanged();
                        }
                        pages++;
                    } catch (Exception e) {
                        // Shows the load-error toast when parsing fails, or when a missing result
                        // comes with any other message.
                        if (mainListviewBean == null || !"暂无数据".equals(mainListviewBean.getMessage())){
                            Toast.makeText(FSActivity.this,"数据错误加载异常",Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            });
    }
    @Override
    public Resources getResources() {
        // Resets the configuration to defaults on each call, so fontScale stays 1 whatever the
        // system font size is.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }
}
