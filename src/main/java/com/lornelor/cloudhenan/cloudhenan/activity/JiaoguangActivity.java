/*
 * Lists items from a remote list endpoint for the category id given in the intent, ten per
 * request, and loads more when scrolled to the bottom. okhttplistview signs each request with an
 * MD5 of app id, fixed nonce, secret and timestamp. It pages by cursor: the first request sends an
 * empty t with orient 1, and later ones send the last item's t with orient 0. A footer row is
 * shown during each request and yibu blocks overlapping loads; both are undone on every outcome.
 * An error layout with a retry button covers a failed or empty first page, and tapping a row opens
 * DocActivity with that row's URL.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.JiaoguangAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.bean.JiaoguangBean;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class JiaoguangActivity extends AppCompatActivity {
    RelativeLayout error_layout;
    Button button_shuaxin;
    String t;
    TextView main_title;
    TextView foot_dibu;

    /**
     * Resets resources to a default configuration on every lookup, so the system font scale does
     * not change this screen's text size.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jiaoguang);
        StatusBarUtils.setWindowStatusBarColor(this);

        sp=SharePreferenceU.getInstance(JiaoguangActivity.this);


        // A missing id becomes 0 and is sent as the type parameter of every request.
        id=getIntent().getIntExtra("id",0);
        listView= (ListView) findViewById(R.id.listview);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        main_title= (TextView) findViewById(R.id.main_title);
        main_title.setText(getIntent().getStringExtra("name"));
        error_layout= (RelativeLayout) findViewById(R.id.error_layout);
        button_shuaxin= (Button) findViewById(R.id.button_shuaxin);
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reuses the normal loader. After a failed first load pages is still 1, so
                // this resends the first-page request with an empty cursor.
                okhttplistview();
            }
        });
        // The footer is built once and reused for every request, with its foot_dibu text hidden.
        footview=View.inflate(JiaoguangActivity.this,R.layout.jiazaifoot_layout,null);foot_dibu= (TextView) footview.findViewById(R.id.foot_dibu); foot_dibu.setVisibility(View.GONE);
        intilistview();
    }


    TextView textView;View footview;
    Toast toast;
    SharePreferenceU sp;int id;
    ListView listView;
    List<JiaoguangBean> itembeanlist=new ArrayList<>();
    /**
     * pages only decides whether a request is treated as the first. It grows by one after each
     * reply that parses.
     */
    List<ItemBean> list ;int pages=1;
    JiaoguangAdapter mainlistviewadapter;
    Handler mhandler=new Handler(){
        @Override
        public void handleMessage( Message msg) { int i =msg.what;
        }
    };String orient;Boolean yibu=false;




    private void okhttplistview() {

        // The footer is added before the call and removed in every callback branch, so exactly one
        // footer shows while a request is pending.
        yibu=true;listView .addFooterView(footview);
        // The same millisecond value goes into both the timestamp parameter and the signature, so
        // the two agree.
        long time=System.currentTimeMillis();
        // A first-page request always starts from an empty cursor, whatever t held before.
        if(pages==1){
            t="";
            orient="1";
        }else{
            orient="0";
        }

        OkHttpUtils.post().url(CONSTANT.jiaoguanglist)
                .addParams("max", "10")
                .addParams("type", ""+id)
                .addParams("orient", orient)
                .addParams("appid", CONSTANT.jiaoguangappid)
                .addParams("nonce", "123456")
                .addParams("secret", CONSTANT.jiaoguangappsecret)
                .addParams("timestamp", ""+time)
                .addParams("t", t)
                .addParams("sign", md5(CONSTANT.jiaoguangappid+"123456"+CONSTANT.jiaoguangappsecret+time))
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure on the first page shows the full error layout if it is hidden.
                        // Otherwise the user gets only a toast.
                        if(error_layout.getVisibility()==View.GONE&&pages==1){
                            error_layout.setVisibility(View.VISIBLE);
                        }else{
                            inittoast("请检查网络！");
                        }
                        listView. removeFooterView(footview);
                        yibu=false;
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            Log.e("呵呵",response);
                            // The body is parsed as a bare JSON array of items, not an object
                            // wrapping one.
                            List<JiaoguangBean> jiaolist=GSON.toList(response,new TypeToken<List<JiaoguangBean>>() {}.getType());
                            if(pages==1){
                                itembeanlist.addAll(jiaolist);
                                // The adapter wraps itembeanlist itself, so later pages only need
                                // addAll and notifyDataSetChanged.
                                mainlistviewadapter=new JiaoguangAdapter(itembeanlist);
                                listView.setAdapter(mainlistviewadapter);
                            }else{
                                itembeanlist.addAll(jiaolist);
                                mainlistviewadapter.notifyDataSetChanged();
                            }if(!itembeanlist.isEmpty()){t=""+itembeanlist.get(itembeanlist.size()-1).getT();}
                            // An empty list on the first page shows the error layout, and any
                            // loaded rows hide it. pages still advances afterwards, so an empty
                            // first page is followed by orient 0 requests with an empty t.
                            if(itembeanlist.size()==0){
                                if(error_layout.getVisibility()==View.GONE&&pages==1){
                                    error_layout.setVisibility(View.VISIBLE);
                                }
                            }else {
                                if(error_layout.getVisibility()==View.VISIBLE){
                                    error_layout.setVisibility(View.GONE);
                                }
                            }listView. removeFooterView(footview);pages++;yibu=false;

                        }catch (Exception e){      yibu=false;
                            // A parse failure leaves pages unchanged, so a first-page failure
                            // stays the first page for the retry button.
                            if(error_layout.getVisibility()==View.GONE&&pages==1){
                                error_layout.setVisibility(View.VISIBLE);
                            }
                            inittoast("数据错误加载异常");
                            listView. removeFooterView(footview);
                        }
                    }
                });}

    private void intilistview() {

        okhttplistview();
        listView. setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                switch (i) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://该值 为0 当屏幕停止滚动时
                        // More is loaded only when scrolling stops with the last position visible,
                        // which includes the footer, and no request is pending.
                        if (listView.getLastVisiblePosition() == listView .getCount()-1&&yibu==false) {
                            //如果最后一个可见的item的下边到CustomListView的下边说明到底
                            okhttplistview();
                        }
                        break;

                }
            }
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        listView. setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // the loading footer has no item behind it
                if (i >= itembeanlist.size()) {
                    return;
                }
                Intent intent=new Intent(JiaoguangActivity.this, DocActivity.class);
                // Only the URL is filled in, and the first two constructor arguments are empty
                // strings. DocActivity receives it as JSON under "item", the same extra key the
                // article screen reads.
                intent.putExtra("item",GSON.toJson(new ItemBean("","",itembeanlist.get(i).getUrl())));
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


    /**
     * Any earlier toast is cancelled first, so a new message replaces it instead of queuing behind
     * it.
     */
    public  void inittoast(String s) {
        if(toast==null){
            toast=Toast.makeText(JiaoguangActivity.this,s,Toast.LENGTH_SHORT);
        }else{
            toast.cancel();
            toast=Toast.makeText(JiaoguangActivity. this,s,Toast.LENGTH_SHORT);
        }
        toast.show();
    }





    /**
     * MD5摘要，返回十六进制字符串
     */
    public static String md5(String string) {
        // Null or empty input returns an empty string without hashing.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // b & 0xff maps each signed byte to 0–255, so a negative byte does not
                // sign-extend. Byte -1 gives "ff", and byte 10 gives "a", which is padded to "0a",
                // so the 16 digest bytes always make 32 lowercase hex characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable, which makes the signature an empty
        // string.
        return "";
    }


}
