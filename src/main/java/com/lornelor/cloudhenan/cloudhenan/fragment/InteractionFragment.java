/*
 * Shows the comment thread of one live stream and lets the user post to it. onCreateView parses
 * the Video passed as JSON under the argument key "item", inflates the layout once and caches it.
 * It then calls iniview to wire the send button and okhttp to load the list. tijiao builds a POST
 * URL from the video id, stored user fields and the encoded text. On any reply it clears the input
 * and calls okhttp again, so the new comment shows up. video and sp must be set before either
 * request runs, and the order of steps in onCreateView ensures that.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.XinWenAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.XinWen_PinglunBean;
import com.lornelor.cloudhenan.cloudhenan.myvideoview.Video;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;

import okhttp3.Call;

/**
 * 直播间的互动页：本直播的评论列表和发送框（话题 id 为视频 id）
 */
public class InteractionFragment extends Fragment {
    /**
     * Inflated root, cached so that a recreated view reuses the same tree and the list already
     * loaded into it.
     */
    private View view;
    private Context context;
    private ListView interaction_listview;
    private EditText interaction_edittext;
    private Video video;
    private SharePreferenceU sp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, and adding one that still has a parent throws, so the
        // cached view is detached first. No new request is made on this path.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        // The arguments must carry "item". The video id inside it keys both the list request and
        // every posted comment.
        video = GSON.toObject(this.getArguments().getString("item"), Video.class);
        context = container.getContext();
        sp = SharePreferenceU.getInstance(context);
        view = inflater.inflate(R.layout.interactionfragment_layout, null);
        iniview();
        okhttp();
        return view;
    }

    private void iniview() {
        interaction_listview = (ListView) view.findViewById(R.id.interaction_listview);
        interaction_edittext = (EditText) view.findViewById(R.id.interaction_edittext);
        view.findViewById(R.id.interaction_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tijiao();
            }
        });
    }

    private void okhttp() {
        // The video id is appended directly after the list path, e.g. id 42 ends the URL with
        // pinglun_list followed by 42.
        OkHttpUtils.get().url(CONSTANT.hudong + CONSTANT.pinglun_list + video.getId()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // A body that does not parse, or lacks result or list, is only logged, so the
                // previous adapter stays in place.
                try {
                    XinWen_PinglunBean bean = GSON.toObject(response, XinWen_PinglunBean.class);
                    interaction_listview.setAdapter(new XinWenAdapter(bean.getResult().getList()));
                } catch (Exception e) {
                    Log.e("评论列表", e.toString());
                }
            }
        });
    }

    private void tijiao() {
        String content;
        try {
            // The text is encoded because it goes into the query string. An empty box still posts
            // an empty content, and if encoding fails nothing is sent.
            content = URLEncoder.encode(interaction_edittext.getText().toString(), "UTF-8");
        } catch (Exception e) {
            return;
        }
        // Only content is encoded. Id, name and icon are appended as read, falling back to "0",
        // "***" and an empty icon when the preferences lack them.
        String url = CONSTANT.hudong + CONSTANT.tijiao_pinglun
                + "id=" + video.getId()
                + "&user_id=" + sp.read("id", "0")
                + "&user_name=" + sp.read("weibousername", "***")
                + "&user_ico=" + sp.read("usericon", "")
                + "&content=" + content
                + "&type=" + 1;
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "发送失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Any reply body counts as success: it is logged, the box cleared and the whole
                // list fetched again.
                Log.e("提交结果", response);
                interaction_edittext.setText("");
                okhttp();
            }
        });
    }
}
