/*
 * Shows a single Video, passed as JSON under the "item" argument, as the one row of a list.
 * onCreateView parses the argument and inflates the layout only on its first call, reusing and
 * detaching the cached view afterward. iniview then wraps the video in a list for
 * ZhiBoListViewAdapter.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.ZhiBoListViewAdapter;
import com.lornelor.cloudhenan.cloudhenan.myvideoview.Video;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;

import java.util.ArrayList;
import java.util.List;

public class ZhuBoLiuYanFragment extends Fragment {
    private View view;
    private ListView listview;
    private Context context;
    private List<Video> list;
    private Video video;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent != null) {
                parent.removeView(view);
            }
        }else {
            // Requires arguments containing "item", and a non-null container for the context.
            video=GSON.toObject(this.getArguments().getString("item"),Video.class);
            context=container.getContext();
            view = inflater.inflate(R.layout.zhubo_liu_layout, null);

            iniview();
        }
        return view;
    }

    private void iniview() {
        listview=(ListView)view.findViewById(R.id.listview);
        list=new ArrayList<Video>();
        // The list always holds exactly this one video.
        list.add(video);
        listview.setAdapter(new ZhiBoListViewAdapter(list));
    }
}
