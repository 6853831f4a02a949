/*
 * Binds each JiaoguangBean to a news row with a rounded image, title and time; a ViewHolder kept
 * in the view's tag lets recycled rows skip view lookups.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.JiaoguangBean;
import com.lornelor.cloudhenan.cloudhenan.personview.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 交广新闻：标题、时间、图片
 */
public class JiaoguangAdapter extends BaseAdapter {
    List<JiaoguangBean> list;

    public JiaoguangAdapter(List<JiaoguangBean> list) {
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
        // All rows share id 0; position is the only way to identify a row.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when the list offers none to reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.jiaoguang_item, null);
            viewHolder.jiaoguang_image = (RoundAngleImageView) convertView.findViewById(R.id.jiaoguang_image);
            viewHolder.jiaoguang_title = (TextView) convertView.findViewById(R.id.jiaoguang_title);
            viewHolder.jiaoguang_time = (TextView) convertView.findViewById(R.id.jiaoguang_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getImage is used as the whole address, with no base prefix, and every bind replaces what
        // a recycled row showed before.
        ImageLoader.getInstance().displayImage(list.get(position).getImage(), viewHolder.jiaoguang_image);
        viewHolder.jiaoguang_title.setText("" + list.get(position).getTitle());
        // The "" prefix makes a null title or time show as the text "null".
        viewHolder.jiaoguang_time.setText("" + list.get(position).getTime());
        return convertView;
    }

    class ViewHolder {
        RoundAngleImageView jiaoguang_image;
        TextView jiaoguang_title;
        TextView jiaoguang_time;
    }
}
