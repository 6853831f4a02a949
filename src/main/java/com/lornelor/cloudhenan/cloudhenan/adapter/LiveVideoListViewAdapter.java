/*
 * Binds a list of live-stream entries to rows, each showing a logo, a remark and a title. getView
 * takes a recycled row's ViewHolder back from the view tag. It also keeps the last bound logo URL
 * as the ImageView's tag, so a logo is only loaded or replaced when the row's URL differs from
 * what that view already shows. Images load through the shared ImageLoader singleton.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.LiveBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LiveVideoListViewAdapter extends BaseAdapter {
    /**
     * Held by reference and read directly by getCount and getView, so the caller must notify the
     * adapter after changing it.
     */
    List<LiveBean.DataBean> list;
int pager=1;
    public LiveVideoListViewAdapter(List<LiveBean.DataBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.live_videolistview_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.imageview_01 = (ImageView) convertView.findViewById(R.id.image_logo);
        viewHolder.textview_01 = (TextView) convertView.findViewById(R.id.text_zubo);
        viewHolder.textview_02 = (TextView) convertView.findViewById(R.id.text_title);
        // Prefixing "" turns a null remark or title into the text "null" rather than throwing.
        viewHolder.textview_01.setText("" + list.get(position).getLive_remark());
        viewHolder.textview_02.setText("" + list.get(position).getLive_title());
        // The tag holds the URL last bound to this view, so a rebind of the same row, or a
        // recycled row already showing the same logo, skips the reload.
        if (!list.get(position).getLogo().equals(viewHolder.imageview_01.getTag())) {
            if ("".equals(list.get(position).getLogo())) {
                // A load still pending for the row this view showed before must not land here.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.imageview_01);
                viewHolder.imageview_01.setImageResource(R.drawable.default_01);
            } else {
                ImageLoader.getInstance().displayImage(list.get(position).getLogo(), viewHolder.imageview_01);
            }
            // Stored in both branches, so an empty logo is remembered too, and a later empty-logo
            // row on this view keeps the default image without further work.
            viewHolder.imageview_01.setTag(list.get(position).getLogo());
        }
        return convertView;
    }

    class ViewHolder {


        ImageView imageview_01;
        TextView textview_01, textview_02;


    }
}
