/*
 * Shows a list of users, each row with an avatar, a nickname and a follow button whose picture
 * shows whether the follow is mutual. getView binds the row and attaches a click handler. For a
 * user not yet marked mutual, the handler posts a follow request built from the stored id and the
 * row's user id. On a successful reply it marks the bean as mutual and redraws the button only if
 * that button still shows the row, so the model and the network answer stay in step when rows are
 * recycled.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.DZBean;
import com.lornelor.cloudhenan.cloudhenan.bean.GzBean;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.EncryptData;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class FsListviewAdapeter extends BaseAdapter{
    /**
     * Preference store read at click time for the value under key id, sent as uid; with nothing
     * stored, an empty string is sent.
     */
    SharePreferenceU sp;
    /**
     * Row beans kept by reference; onResponse writes setMutualConcern(true) into them, so the
     * change survives later rebinds.
     */
    List<GzBean.ResultBean.ListBean> list;
    public FsListviewAdapeter(SharePreferenceU sp, List<GzBean.ResultBean.ListBean> list) {
        this.sp = sp;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, final ViewGroup viewGroup) {
        final ViewHolder holder;
        // A row's views are inflated once and its holder is stored as the tag; recycled rows fetch
        // the holder back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(viewGroup.getContext(), R.layout.fslistview_layout, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.imageview_01 = (ImageView) convertView.findViewById(R.id.imageview_01);
        holder.textveiw_01 = (TextView) convertView.findViewById(R.id.textveiw_01);
        holder.imageview_02 = (ImageView) convertView.findViewById(R.id.imageview_02);

        //昵称
        holder.textveiw_01.setText(""+list.get(i).getNickname());
        // The avatar's tag holds the URL last requested for that view, so rebinding with the same
        // URL starts no new load, and a different URL starts a load and records it. Example: a
        // recycled view tagged with user A's URL and bound to user B starts B's load, while
        // binding A over A again does nothing.
        if (list.get(i).getIcon() != null && !list.get(i).getIcon().equals(holder.imageview_01.getTag())) {
            ImageLoader.getInstance().displayImage(list.get(i).getIcon(), holder.imageview_01);
            holder.imageview_01.setTag(list.get(i).getIcon());
        } else if (list.get(i).getIcon() == null) {
            // No icon: the layout's default avatar, with no earlier user's load or URL left.
            ImageLoader.getInstance().cancelDisplayTask(holder.imageview_01);
            holder.imageview_01.setImageResource(R.drawable.deficon);
            holder.imageview_01.setTag(null);
        }
        // The button picture is set from the bean on every bind, so a recycled button never keeps
        // another row's state.
        if (list.get(i).isMutualConcern()){
            holder.imageview_02.setImageResource(R.drawable.hg);
        }else{
            holder.imageview_02.setImageResource(R.drawable.gz);
        }
        // The button's tag is the row it shows now, so a late answer leaves a recycled button alone.
        holder.imageview_02.setTag(i);
        holder.imageview_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean is read at click time, so a row already marked mutual by an earlier
                // reply only shows a toast and sends nothing.
                if (list.get(i).isMutualConcern()) {
                    Toast.makeText(viewGroup.getContext(), "已关注", Toast.LENGTH_SHORT).show();
                } else {
                    // The request goes to CONSTANT.hudong followed by EncryptData.auth applied to
                    // CONSTANT.tianjiaguanzhu, with uid from preferences, followId from the row's
                    // bean and a fixed type of 1.
                    OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.tianjiaguanzhu))
                            .addParams("uid", sp.read("id", ""))
                            .addParams("followId", "" + list.get(i).getId())
                            .addParams("type", "1")
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // A failed request leaves the row and its bean unchanged, so
                                    // another tap sends the request again.
                                    Log.e("非常6", e.toString());
                                    Toast.makeText(viewGroup.getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.e("onResponse: ", response);
                                    try {
                                        // If toObject throws, or returns null so that isSuccess
                                        // throws, the catch below shows the load-error toast and
                                        // the row stays unchanged.
                                        DZBean back = GSON.toObject(response, DZBean.class);
                                        // On success the model is updated, and the button if it still
                                        // shows this row, so later rebinds of this row also show hg.
                                        if (back.isSuccess()) {
                                            // Example: row 3 is clicked, then its view scrolls
                                            // away and is rebound to row 10, so the tag becomes
                                            // 10. The answer for row 3 sees 3 is not 10 and only
                                            // updates bean 3.
                                            if (Integer.valueOf(i).equals(holder.imageview_02.getTag())) {
                                                holder.imageview_02.setImageResource(R.drawable.hg);
                                            }
                                            list.get(i).setMutualConcern(true);
                                        } else {
                                            // A reply without success is treated as an existing
                                            // follow; neither the bean nor the button changes.
                                            Toast.makeText(viewGroup.getContext(), "您已关注", Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (Exception e) {
                                        Toast.makeText(viewGroup.getContext(), "数据加载错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });
        return convertView;
    }
    /**
     * Holder for the three child views; getView refills its fields on each bind, while the image
     * views' tags carry the avatar URL and the row index.
     */
    class ViewHolder {
        ImageView imageview_01;
        TextView textveiw_01;
        ImageView imageview_02;
    }
}
