/*
 * Lists service or news items, each row showing a channel tag in bracket characters, a creation
 * time and a title from a ShenhuoBean. getView reuses or inflates a row, finds its three text
 * views and fills them from the bean at that position. The adapter keeps the caller's list and
 * reports its size as the row count.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.ShenhuoBean;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;

public class ShenhuoAdapter extends BaseAdapter {
    java.util.List<ShenhuoBean> list;
    SharePreferenceU sp;
    public ShenhuoAdapter(java.util.List<ShenhuoBean> list){
        this.list=list;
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // sp is fetched again from the parent's context on every bind, so it always matches the
        // current context.
        sp=SharePreferenceU.getInstance(parent.getContext());
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView=View.inflate(parent.getContext(), R.layout.server_listviewitem_layout,null);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
     viewHolder.textView_01= (TextView) convertView.findViewById(R.id.server_tag);
        viewHolder.textview_04= (TextView) convertView.findViewById(R.id.server_time);
        viewHolder.textview_03= (TextView) convertView.findViewById(R.id.server_context);
        // The channel is wrapped in full-width brackets; as with the other fields, a null value
        // renders as "null".
        viewHolder.textView_01.setText("【"+list.get(position).getChannel()+"】");
        viewHolder.textview_04.setText(""+list.get(position).getCreatetime());
        viewHolder.textview_03.setText(""+list.get(position).getTitle());
        return convertView;
    }
    class ViewHolder{
      TextView textView_01,textview_04,
                textview_03;
    }

}
