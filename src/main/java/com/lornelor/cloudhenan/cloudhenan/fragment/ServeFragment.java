/*
 * Shows a services screen. Fixed entries open DocActivity or ServerActivity with preset titles and
 * URLs, and a list of news items loaded by one GET request fills a MyLstView. onCreateView
 * inflates the layout once, then binds the views and click handlers before it starts the request,
 * because the callbacks use error_layout and myLstView. The yibu flag is set while the request
 * runs, so the retry button cannot start a second one. A tapped list item opens WebActivity with
 * that item serialized to JSON.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.activity.DocActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.ServerActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.WebActivity;
import com.lornelor.cloudhenan.cloudhenan.adapter.ShenhuoAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.bean.ShenhuoBean;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.lornelor.cloudhenan.cloudhenan.pysh.MyLstView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;

public class ServeFragment extends Fragment implements View.OnClickListener {
    private View view;
    Button button_shuaxin;
    RelativeLayout error_layout;
    MyLstView  myLstView;
    Context context;
    /**
     * Items from the last successful response. The click handler indexes it directly, because this
     * list has no header.
     */
    private List<ShenhuoBean> list;
    RelativeLayout rela_server_12;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached root is detached from its old parent and returned, so the views and the
        // loaded data are kept across recreations.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        } else {
            view = inflater.inflate(R.layout.servefragment_layout, null);
            context=inflater.getContext();
            // iniview binds error_layout and myLstView, which okhttp's callbacks use, so it must
            // run first.
            iniview();
            intdata();
            okhttp();
            return view;
        }
    }

    private void intdata() {


    }

    private void iniview() {
        rela_server_12= (RelativeLayout) view.findViewById(R.id.rela_server_12);
        rela_server_12.setOnClickListener(this);
        error_layout = (RelativeLayout) view.findViewById(R.id.error_layout);
        button_shuaxin = (Button) view.findViewById(R.id.button_shuaxin);
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

        if (!yibu){
                okhttp();}

            }
        });
        // An alpha of 100 out of 255 makes this strip's background about 39% opaque.
        view.findViewById(R.id.shousuo_rela).getBackground().setAlpha(100);
        myLstView = (MyLstView) view.findViewById(R.id.server_listview);
        view.findViewById(R.id.rela_server_01).setOnClickListener(this);
        view.findViewById(R.id.rela_server_02).setOnClickListener(this);
        view.findViewById(R.id.banshi_rela).setOnClickListener(this);
        myLstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent= new Intent(context,WebActivity.class);
                // The tapped item is passed as JSON together with a fixed page title.
                intent.putExtra("item", GSON.toJson(list.get(position)));
                intent.putExtra("name","生活动态");
                startActivity(intent);

            }
        });

    }

    JSONArray j;

    /**
     * True while the request is in flight. Retry taps are ignored until a callback sets it back to
     * false.
     */
    Boolean yibu = false;

    private void okhttp() {
        yibu = true;
        OkHttpUtils.get().url(CONSTANT.main_cloud + CONSTANT.shenghuo).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The first failure reveals the error layout; a failure while it is already shown
                // only shows a toast.
                if (error_layout.getVisibility() == View.GONE) {
                    error_layout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                }
                yibu = false;
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    Log.e("得到什么", response);
                    // Any parse or adapter failure falls to the catch, which shows the error
                    // layout and a toast.
                    list = GSON.toList(response, new TypeToken<List<ShenhuoBean>>() {}.getType());

                    // A new ShenhuoAdapter is set on each success, so a retry replaces the list.
                    myLstView.setAdapter(new ShenhuoAdapter(list));
                    if (error_layout.getVisibility() == View.VISIBLE) {
                        error_layout.setVisibility(View.GONE);
                    }
                    yibu = false;
                } catch (Exception e) {
                    yibu = false;
                    if (error_layout.getVisibility() == View.GONE ) {
                        error_layout.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(context, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // rela_server_12 opens ServerActivity directly. The other three entries go through
        // gotoddoc, which gives each a fixed title and URL constant.
        switch (v.getId()){
            case R.id.rela_server_01:
                gotoddoc("违章查询",CONSTANT.weizhang);
                break;
            case  R.id.rela_server_02:
                gotoddoc("驾驶证积分",CONSTANT.jiashizhengjifen);
                break;
            case R.id.rela_server_12:
                Intent intent = new Intent(context, ServerActivity.class);
                startActivity(intent);
                break;
            case R.id.banshi_rela:
                gotoddoc("办事大厅",CONSTANT.banshi);


        }
    }

    /**
     * 进入DocActivity
     **/

    private void gotoddoc(String name, String url) {
        // Wraps the title and URL in an ItemBean whose first field is empty. The bean is sent as
        // the "item" JSON extra, and the title is also sent as "name".
        Intent in = new Intent(context, DocActivity.class);
        in.putExtra("item", GSON.toJson(new ItemBean("", name, url)));
        in.putExtra("name", name);
        startActivity(in);
    }


}
