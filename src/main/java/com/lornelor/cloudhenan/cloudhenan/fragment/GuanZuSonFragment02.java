/*
 * Shows a list fetched from the link of the item passed in the fragment's "item" argument, and
 * opens ZYH_XqActivity for a tapped row. onCreateView parses the argument, binds the ListView,
 * then starts the GET and sets the click listener. The response replaces itemlist and the adapter.
 * The row click reads that same itemlist. The inflated view is cached, so when the fragment is
 * attached again it reuses the view without fetching again.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.activity.ZYH_XqActivity;
import com.lornelor.cloudhenan.cloudhenan.adapter.GuanzhuItem02Adapter;
import com.lornelor.cloudhenan.cloudhenan.bean.ZhongDaohangBean;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class GuanZuSonFragment02 extends Fragment {
    private View view;
    private ListView listview_02;
    private GuanzhuItem02Adapter guanzhuItemAdapter;
    private List<ZhongDaohangBean> itemlist;
    private List<ZhongDaohangBean> zlist;
    private ZhongDaohangBean zhongdaohangbean;
    private Context context;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned. Returning it here skips the fetch, so the list keeps its earlier
        // rows.
        if (view!=null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent!=null) {
                parent.removeView(view);
            }
            return view;
        }
        context = container.getContext();
        view = inflater.inflate(R.layout.guanzusonfragment02_layout, null);
        // The arguments must carry an "item" JSON string; its bean's link is the only URL this
        // fragment requests.
        zhongdaohangbean = GSON.toObject(getArguments().getString("item"),ZhongDaohangBean.class);
        // iniview must run first, because both the click listener and the response callback use
        // listview_02.
        iniview();
        setdata();
        return view;
    }

    private void setdata() {
        okhttp1();
        listview_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ZYH_XqActivity.class);
                // The list has no header, so position indexes itemlist directly. itemlist is set
                // only after a response parses.
                intent.putExtra("item", GSON.toJson(itemlist.get(position)));
                startActivity(intent);
            }
        });
    }

    private void okhttp1() {
        OkHttpUtils.get().url(zhongdaohangbean.getLink())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // If parsing or adapter setup throws, a toast says so and the list keeps
                        // whatever adapter it had before.
                        try {
                            // Each successful response replaces both the list and the adapter, not
                            // just the data.
                            itemlist = GSON.toList(response, new TypeToken<List<ZhongDaohangBean>>(){}.getType());
                            guanzhuItemAdapter = new GuanzhuItem02Adapter(itemlist);
                            listview_02.setAdapter(guanzhuItemAdapter);
                        }catch(Exception e){
                            Toast.makeText(context, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void iniview() {
        listview_02 = (ListView)view.findViewById(R.id.listview_02);
    }
}
