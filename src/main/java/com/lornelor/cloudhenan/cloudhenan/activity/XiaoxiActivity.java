/*
 * Loads a paged list of comment entries for the stored user id and shows them through
 * NewworkListviewAdapter. When the list is scrolled to its last row, it fetches the next page. The
 * page field holds the next page to request and grows after each parsed response. The pages field
 * holds the total page count reported by the first page. Request or parse failures reveal the erro
 * view. getResources is overridden to reset the configuration to defaults, so the system font size
 * is not applied.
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
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.NewworkListviewAdapter;
import com.lornelor.cloudhenan.cloudhenan.adapter.XiaoxiListViewAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;
import com.lornelor.cloudhenan.cloudhenan.bean.NewCommentBean;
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

public class XiaoxiActivity extends AppCompatActivity {
    ListView listview;
    ImageView imageview_back;
    TextView erro;
    List<MainListviewBean.ListBean> itembeanlist = new ArrayList<>();
    XiaoxiListViewAdapter mainlistviewadapter;
    NewworkListviewAdapter newworklistviewadapter;
    /**
     * Next page to request; it starts at 1 and grows by one after each successfully parsed
     * response.
     */
    int page = 1;
    /**
     * Stays 1 until the first response gives the real total, so before that the scroll check lets
     * through only page 1.
     */
    int pages = 1;
    SharePreferenceU sp;
    List<NewCommentBean.ResultBean.ListBean> commentbeen_listbeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxi);
        StatusBarUtils.setWindowStatusBarColor(this);
        sp = SharePreferenceU.getInstance(this);
        listview = (ListView) findViewById(R.id.litview);
        erro = (TextView) findViewById(R.id.erro);
        imageview_back = (ImageView) findViewById(R.id.imageview_back);
        imageview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        commentbeen_listbeen = new ArrayList<>();
        okhttp();
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // 滚动停止且最后一条可见时，还有下一页就加载
                if (i == SCROLL_STATE_IDLE && listview.getLastVisiblePosition() == listview.getCount() - 1 && page <= pages) {
                    // Example: if pages is 3, page reaches 4 after the third response, and page <=
                    // pages then stops further requests.
                    okhttp();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

    }

    private void okhttp() {

        OkHttpUtils
                .post()
                .url(CONSTANT.hudong + EncryptData.auth(CONSTANT.zbhfnr))
                .addParams("uid", sp.read("id", "0"))
                .addParams("page", "" + page)
                .addParams("operation", "1")
                .build()
                .connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Nothing in this class hides erro again, so once shown it stays visible.
                if (erro.getVisibility() == View.GONE) {
                    erro.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.e("哈哈哈哈onResponse: ", response);
                    NewCommentBean commentbeen = GSON.toObject(response, NewCommentBean.class);
                    // The first page replaces the list and creates the adapter, and the total page
                    // count is taken only from this response.
                    if (page == 1) {
                        commentbeen_listbeen.clear();
                        commentbeen_listbeen.addAll(commentbeen.getResult().getList());
                        newworklistviewadapter = new NewworkListviewAdapter(commentbeen_listbeen);
                        listview.setAdapter(newworklistviewadapter);
                        pages = commentbeen.getResult().getPages();
                    } else {
                        // Later pages reuse the adapter from page 1 and only append rows, so
                        // notifyDataSetChanged is enough to refresh.
                        if (pages >= page) {
                            commentbeen_listbeen.addAll(commentbeen.getResult().getList());
                            newworklistviewadapter.notifyDataSetChanged();
                        }
                    }
                    // Advances even when a later page was skipped by the check above.
                    page++;
                } catch (Exception e) {
                    // Any parse problem, including a missing result or list, ends here and shows
                    // the error view.
                    if (erro.getVisibility() == View.GONE) {
                        erro.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 禁止切换字体
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A fresh Configuration reset to defaults has a font scale of 1. Applying it on every call
        // keeps text at its normal size whatever the system setting is.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
