/*
 * Lists radio stations fetched from the server and starts playback of the tapped one through the
 * app's Application object. onCreateView builds and caches the view, iniview sets the click
 * handler, and okhttp fills both the list field and the adapter. The click handler reads that same
 * list field, so an adapter position maps one-to-one to a list entry.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.content.Context;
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
import com.lornelor.cloudhenan.cloudhenan.adapter.RadioViewAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.Radiobean;
import com.lornelor.cloudhenan.cloudhenan.pysh.Application;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 视听的广播页：电台列表，点击后台播放（PlayerService）
 */
public class RedioFragment extends Fragment {
    private View view;
    private Context context;
    private ListView radio_listview;
    /**
     * Stations from the last successful response. The adapter is built from this very list, so
     * click positions index into it directly.
     */
    private List<Radiobean> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is detached from its old parent before reuse, since a View cannot be
        // added to a second parent. The station list is not reloaded.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.rediofragment_layout, null);
        context = inflater.getContext();
        iniview();
        okhttp();
        return view;
    }

    private void iniview() {
        radio_listview = (ListView) view.findViewById(R.id.radio_listview);
        radio_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The station id is stored on the Application before play is called with the url, the
            // name and the constant 4, both through the same shared Application instance.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((Application) getActivity().getApplication()).setTarget_id(list.get(position).getId());
                ((Application) getActivity().getApplication()).play(list.get(position).getUrl(), list.get(position).getName(), 4);
            }
        });
    }

    private void okhttp() {
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.radio).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The body is a bare JSON array of Radiobean. The field is replaced only when
                    // parsing succeeds, so a failed load keeps the previous stations.
                    list = GSON.toList(response, new TypeToken<List<Radiobean>>() {}.getType());
                    radio_listview.setAdapter(new RadioViewAdapter(list));
                } catch (Exception e) {
                    Log.e("电台列表", e.toString());
                    Toast.makeText(context, "数据加载错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
