/*
 * Binds comment entries (NewCommentBean.ResultBean.ListBean) to ListView rows showing the
 * replier's avatar and name, the comment text, its rendered creation time and the replied-to
 * article title. getView inflates newwork_listview_item only when there is no row to reuse, caches
 * its five views in a ViewHolder stored as the row's tag, and refills them from the entry at the
 * given position on every call. The list is held by reference, not copied.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.NewCommentBean;
import com.lornelor.cloudhenan.cloudhenan.personview.AvatarImageView;
import com.lornelor.cloudhenan.cloudhenan.pysh.EncryptData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 回复我的消息：回复人、内容、时间和被回复的文章
 */
public class NewworkListviewAdapter extends BaseAdapter {
    /**
     * Backing entries; getCount, getItem and getView all index straight into this list.
     */
    List<NewCommentBean.ResultBean.ListBean> list;

    public NewworkListviewAdapter(List<NewCommentBean.ResultBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row to reuse, so one is inflated and its views are looked up
        // once; a recycled row brings its holder back through getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.newwork_listview_item, null);
            viewHolder.user_logo = (AvatarImageView) convertView.findViewById(R.id.user_logo);
            viewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.text_context = (TextView) convertView.findViewById(R.id.text_context);
            viewHolder.text_time = (TextView) convertView.findViewById(R.id.text_time);
            viewHolder.text_title = (TextView) convertView.findViewById(R.id.text_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NewCommentBean.ResultBean.ListBean bean = list.get(position);
        // Only an icon string starting with http goes through ImageLoader; any other value sets
        // the bundled logo drawable, which also replaces a recycled row's previous avatar.
        if (bean.getUser_ico().startsWith("http")) {
            ImageLoader.getInstance().displayImage(bean.getUser_ico(), viewHolder.user_logo);
        } else {
            viewHolder.user_logo.setImageResource(R.drawable.logo);
        }
        viewHolder.user_name.setText("" + bean.getUser_name());
        viewHolder.text_context.setText("" + bean.getContent());
        // create_time is a long; EncryptData.stampToDate turns it into the displayed text.
        viewHolder.text_time.setText("" + EncryptData.stampToDate(bean.getCreate_time()));
        // The 原文： label sits before the title so the row names the article the comment belongs to.
        viewHolder.text_title.setText("原文：" + bean.getTitle());
        return convertView;
    }

    /**
     * Per-row cache of the looked-up views, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        AvatarImageView user_logo;
        TextView user_name;
        TextView text_context;
        TextView text_time;
        TextView text_title;
    }
}
