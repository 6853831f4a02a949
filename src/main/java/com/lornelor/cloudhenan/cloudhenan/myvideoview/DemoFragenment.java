/*
 * Plays videos in an embedded VideoView, choosing them from a list below it. onCreateView caches
 * the view, iniview binds the player and the list, and okhttp loads the video list from main_url
 * plus videos into the live-stream list adapter. Tapping a row loads that entry's src into the
 * player and starts it. Playback pauses when the fragment is hidden in a pager and in onPause, and
 * the player is released in onDestroy.
 */
package com.lornelor.cloudhenan.cloudhenan.myvideoview;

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
import android.widget.VideoView;

import com.google.gson.reflect.TypeToken;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.ZhiBoListViewAdapter;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 推荐的视频页：上方播放器，下方视频列表，点击在上方播放
 */
public class DemoFragenment extends Fragment {
    private View view;
    private Context context;
    private VideoView demo_videoview;
    private ListView demo_listview;
    /**
     * Videos from the last successful load, indexed by the tapped row's position.
     */
    private List<Video> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is reused after being detached from its old parent, so the player and
        // the loaded list survive view recreation.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.demofragenment_layout, null);
        context = inflater.getContext();
        iniview();
        okhttp();
        return view;
    }

    private void iniview() {
        demo_videoview = (VideoView) view.findViewById(R.id.demo_videoview);
        demo_listview = (ListView) view.findViewById(R.id.demo_listview);
        demo_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setVideoPath replaces whatever was playing, so tapping another row switches
                // videos without an explicit stop.
                demo_videoview.setVideoPath(list.get(position).getSrc());
                demo_videoview.start();
            }
        });
    }

    private void okhttp() {
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.videos).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The body is a bare JSON array of Video. On failure the old list and adapter
                    // stay in place and a toast is shown.
                    list = GSON.toList(response, new TypeToken<List<Video>>() {}.getType());
                    demo_listview.setAdapter(new ZhiBoListViewAdapter(list));
                } catch (Exception e) {
                    Log.e("视频列表", e.toString());
                    Toast.makeText(context, "数据加载错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //不可见时暂停
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView, while the player is still null, hence the null
        // check. Becoming visible again does not resume playback.
        if (!isVisibleToUser && demo_videoview != null && demo_videoview.isPlaying()) {
            demo_videoview.pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses whenever the host leaves the foreground. Nothing in this class resumes playback
        // afterwards.
        demo_videoview.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopPlayback releases the player's media resources when the fragment is destroyed.
        demo_videoview.stopPlayback();
    }
}
