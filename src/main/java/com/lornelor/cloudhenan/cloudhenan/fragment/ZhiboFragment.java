/*
 * Shows the list of live streams and opens the live room for the tapped one. onCreateView caches
 * the view, iniview sets the click handler, and okhttp loads the list from main_url plus lives.
 * The tapped Video is serialized with GSON and handed to ZhiBoActivity under the key "item".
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
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.activity.ZhiBoActivity;
import com.lornelor.cloudhenan.cloudhenan.adapter.ZhiBoListViewAdapter;
import com.lornelor.cloudhenan.cloudhenan.myvideoview.Video;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 推荐的直播页：直播列表，点击进入直播间 ZhiBoActivity
 */
public class ZhiboFragment extends Fragment {
    private View view;
    private Context context;
    private ListView zhibo_listview;
    /**
     * Videos from the last successful load. Clicks index into it by adapter position.
     */
    private List<Video> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is reused after being detached from its previous parent, which a View
        // must be before it is added again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.zhibofragment_layout, null);
        context = inflater.getContext();
        iniview();
        okhttp();
        return view;
    }

    private void iniview() {
        zhibo_listview = (ListView) view.findViewById(R.id.zhibo_listview);
        zhibo_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ZhiBoActivity.class);
                // The whole entry travels as a JSON string, so the receiver gets every field, such
                // as id and src, without another request.
                intent.putExtra("item", GSON.toJson(list.get(position)));
                startActivity(intent);
            }
        });
    }

    private void okhttp() {
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.lives).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The body is a bare JSON array. On failure the list keeps its previous value
                    // and a toast is shown.
                    list = GSON.toList(response, new TypeToken<List<Video>>() {}.getType());
                    zhibo_listview.setAdapter(new ZhiBoListViewAdapter(list));
                } catch (Exception e) {
                    Log.e("直播列表", e.toString());
                    Toast.makeText(context, "数据加载错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
