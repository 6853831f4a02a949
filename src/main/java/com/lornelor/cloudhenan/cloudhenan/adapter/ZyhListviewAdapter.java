/*
 * Binds ItemBean entries to ListView rows that show an image loaded from src, the title, and the
 * channel and creation time joined by a middle dot. getView inflates zyh_listview_item only when
 * no row is recycled, keeps its three views in a ViewHolder stored as the row's tag, and rebinds
 * them from list.get(position) on every call.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.personview.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 中原号的文章：标题、时间、图片
 */
public class ZyhListviewAdapter extends BaseAdapter {
    /**
     * Entries shown, held by reference; every count and lookup reads this list directly.
     */
    List<ItemBean> list;

    public ZyhListviewAdapter(List<ItemBean> list) {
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.zyh_listview_item, null);
            viewHolder.zyh_image = (RoundAngleImageView) convertView.findViewById(R.id.zyh_image);
            viewHolder.zyh_title = (TextView) convertView.findViewById(R.id.zyh_title);
            viewHolder.zyh_time = (TextView) convertView.findViewById(R.id.zyh_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(list.get(position).getSrc(), viewHolder.zyh_image);
        viewHolder.zyh_title.setText("" + list.get(position).getTitle());
        // Example: channel "A" and createtime "B" produce the text A·B.
        viewHolder.zyh_time.setText("" + list.get(position).getChannel() + "·" + list.get(position).getCreatetime());
        return convertView;
    }

    /**
     * Holds a row's views so findViewById runs only at inflation.
     */
    class ViewHolder {
        RoundAngleImageView zyh_image;
        TextView zyh_title;
        TextView zyh_time;
    }
}
