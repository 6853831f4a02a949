/*
 * Lists channel names as plain strings and marks one row, selectedPosition, in red with its state
 * label visible. Callers move the mark with setSelectedPosition and read it back with
 * getSelectedPosition.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.lornelor.cloudhenan.cloudhenan.R;

/**
 * 电视频道列表，正在播放的一行标红
 */
public class JiemuDanAdapter extends BaseAdapter {
    Context context;
    List<String> list;
    /**
     * Starts at 0, so the first row is marked until a caller picks another.
     */
    private int selectedPosition = 0;

    public JiemuDanAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only stores the index; rows show the change after the list redraws, for example after
     * notifyDataSetChanged. An index outside 0 to count minus 1 marks no row.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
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
            // Inflates with the context given to the constructor rather than the parent's.
            convertView = View.inflate(context, R.layout.jiemu_dan_item, null);
            viewHolder.jiemu_name = (TextView) convertView.findViewById(R.id.jiemu_name);
            viewHolder.jiemu_state = (TextView) convertView.findViewById(R.id.jiemu_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.jiemu_name.setText("" + list.get(position));
        // Both branches set colour and visibility because a recycled row may still carry the red
        // mark of another position.
        if (selectedPosition == position) {
            viewHolder.jiemu_name.setTextColor(Color.parseColor("#ff4848"));
            viewHolder.jiemu_state.setVisibility(View.VISIBLE);
        } else {
            viewHolder.jiemu_name.setTextColor(Color.parseColor("#333333"));
            viewHolder.jiemu_state.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView jiemu_name;
        TextView jiemu_state;
    }
}
