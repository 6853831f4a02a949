/*
 * Shows a plain list of names fetched as JSON from the URL in the fragment's arguments and, on a
 * tap, starts BuMenSonActivity with the tapped entry's id and name. onCreateView inflates the
 * layout only on its first call and later returns the same view after detaching it from its old
 * parent, so only that first call sets the click listener and starts the request. okhttp parses
 * the response into BoLiaoListBean objects, keeps them in list for the click handler, and fills
 * the ListView through an ArrayAdapter of their names; a network failure and a parse failure each
 * show their own toast.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.activity.BuMenSonActivity;
import com.lornelor.cloudhenan.cloudhenan.bean.BoLiaoListBean;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 政务's 关注 page: the departments from the "url" argument; a tap opens the department's list.
 */
public class GuanZhuFragment extends Fragment {
    /**
     * Cached root view; keeping it across onCreateView calls keeps the list and its loaded data.
     */
    private View view;
    ListView listView;
    /**
     * Set only when a response parses; the click handler reads it by position.
     */
    List<BoLiaoListBean> list;
    Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view can be requested again after the previous one was torn down, while the cached
        // view still sits in the old container; adding a view that already has a parent throws
        // IllegalStateException, so it is removed first.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.guanzhufragment_layout, null);
        // Context from the inflater, used for the intent, the toasts and the adapter.
        context = inflater.getContext();
        listView = (ListView) view.findViewById(R.id.guanzhu_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, BuMenSonActivity.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("name", list.get(position).getName());
                startActivity(intent);
            }
        });
        // Runs only on first creation, so the list loads once per fragment instance.
        okhttp();
        return view;
    }

    private void okhttp() {
        // getArguments() must hold a "url" string set before the fragment is shown.
        OkHttpUtils.get().url(getArguments().getString("url")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // If parsing throws, the catch shows the data-error toast and no adapter is
                    // set, leaving the list empty.
                    list = GSON.toList(response, new TypeToken<List<BoLiaoListBean>>() {}.getType());
                    List<String> names = new ArrayList<>();
                    for (BoLiaoListBean bean : list) {
                        names.add(bean.getName());
                    }
                    listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
                } catch (Exception e) {
                    Toast.makeText(context, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
