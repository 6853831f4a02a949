/*
 * Binds each ColumnBean to a grid cell showing its icon and name, inflating a cell only when no
 * recycled view is offered and caching its views in a ViewHolder kept in the view's tag.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.ColumnBean;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 栏目格子：图标和名称
 */
public class GridviewAdapter extends BaseAdapter {
    List<ColumnBean> list;

    public GridviewAdapter(List<ColumnBean> list) {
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
        // Every cell reports id 0, so ids cannot tell cells apart; use the position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.gridview_item, null);
            viewHolder.column_icon = (ImageView) convertView.findViewById(R.id.column_icon);
            viewHolder.column_name = (TextView) convertView.findViewById(R.id.column_name);
            // The holder stored as the tag lets a recycled cell skip findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Icons are relative paths joined to CONSTANT.tupian_main_url, as in
        // ColumnPersonActivity's header; each bind overwrites the recycled cell's previous icon
        // and name.
        ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url + list.get(position).getIcon(), viewHolder.column_icon);
        viewHolder.column_name.setText("" + list.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        ImageView column_icon;
        TextView column_name;
    }
}
