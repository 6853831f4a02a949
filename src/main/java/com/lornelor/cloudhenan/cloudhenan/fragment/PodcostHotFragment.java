/*
 * Loads a podcast list from the server and shows it in a ListView. onCreateView inflates and
 * caches the view once, then okhttp fetches main_url plus path() and fills a PodcostNewAdapter
 * with the parsed list. path() is package-visible, so a subclass can point the same screen, layout
 * and adapter at another endpoint.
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
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.PodcostNewAdapter;
import com.lornelor.cloudhenan.cloudhenan.data.PodCastHotData;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 播客：最热
 */
public class PodcostHotFragment extends Fragment {
    private View view;
    private Context context;
    private ListView podcast_listview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A recreated view reuses the cached tree, detached first from its old parent because a
        // View with a parent cannot be added again. No new request is sent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.podcast_list_layout, null);
        context = inflater.getContext();
        podcast_listview = (ListView) view.findViewById(R.id.podcast_listview);
        okhttp();
        return view;
    }

    /**
     * Path appended to main_url. Subclasses override it to load a different list without touching
     * the request code.
     */
    String path() {
        return CONSTANT.podcast_hot;
    }

    private void okhttp() {
        OkHttpUtils.get().url(CONSTANT.main_url + path()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The body must be a bare JSON array of Listbean items. On a parse error the
                    // error is logged and a toast shown, and the list keeps its old adapter, or
                    // none on the first load.
                    List<PodCastHotData.Listbean> list = GSON.toList(response, new TypeToken<List<PodCastHotData.Listbean>>() {}.getType());
                    podcast_listview.setAdapter(new PodcostNewAdapter(list));
                } catch (Exception e) {
                    Log.e("播客", e.toString());
                    Toast.makeText(context, "数据加载错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
