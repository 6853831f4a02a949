/*
 * Binds ZJTJBean.ListBean entries into news_layout rows showing an icon, name, description, the
 * total with "集" appended, and up to three keyword tags. The keywords string is split on commas
 * and spread over three tag TextViews, and any tags without a keyword are hidden. The shared field
 * tlist is cleared and refilled with the current row's three tag views at the start of each
 * getView call, so it only ever describes the row being bound.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.ZJTJBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ZJTJAdapter extends BaseAdapter {
    List<ZJTJBean.ListBean> list;
    /**
     * Scratch list shared by all rows, holding the three keyword TextViews of the row currently
     * being bound.
     */
    List<TextView> tlist=new ArrayList<>();
    /**
     * Takes a raw List, so nothing checks the element type here; elements are read as
     * ZJTJBean.ListBean when rows are bound, and any other type fails at that point.
     */
    public ZJTJAdapter(List list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Clearing first keeps tlist at exactly three entries; without it, indexes 0 to 2 below
        // would still point at the first row's views.
        tlist.clear();
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=View.inflate(parent.getContext(), R.layout.news_layout,null);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        viewHolder.podcast_imageview=(ImageView)convertView.findViewById(R.id.podcast_imageview);
        viewHolder.textView_title=(TextView)convertView.findViewById(R.id.title_01);
        viewHolder.textView_time=(TextView)convertView.findViewById(R.id.news_title);
        viewHolder.news_text_01=(TextView)convertView.findViewById(R.id.news_text_01);
        viewHolder.news_text_02=(TextView)convertView.findViewById(R.id.news_text_02);
        viewHolder.news_text_03=(TextView)convertView.findViewById(R.id.news_text_03);
        viewHolder.news_text_04=(TextView)convertView.findViewById(R.id.news_text_04);
        // Only the first three keyword views go into tlist; news_text_04 carries the total
        // instead.
        tlist.add(viewHolder.news_text_01);
        tlist.add(viewHolder.news_text_02);
        tlist.add(viewHolder.news_text_03);
        ImageLoader.getInstance().displayImage(list.get(position).getIcon_url(),viewHolder.podcast_imageview);
        viewHolder.textView_title.setText(""+list.get(position).getName());
        viewHolder.textView_time.setText(""+list.get(position).getDescription());
        viewHolder.news_text_04.setText(""+list.get(position).getTotal()+"集");
        Log.e("哈哈哈",list.get(position).getKeywords());
        // An empty keywords string hides all three tags; getKeywords must not be null, since
        // equals is called on it.
        if(list.get(position).getKeywords().equals("")){
            for(int i=0;i<tlist.size();i++){
                tlist.get(i).setVisibility(View.GONE);
            }

        }else{
            // Example: "a,b" splits into two parts, so tags 0 and 1 show "a" and "b" and tag 2 is
            // hidden, and a fourth part would be ignored. Trailing empty parts are dropped by
            // split, so "a,b," behaves the same. Visible tags are set VISIBLE again because a
            // recycled row may have hidden them.
            String[] str=list.get(position).getKeywords().split(",");
            for(int i=0;i<3;i++){
                if(i<str.length){
                    tlist.get(i).setVisibility(View.VISIBLE);
                    tlist.get(i).setText(str[i]);
                }else{
                    tlist.get(i).setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }
    class ViewHolder{
        ImageView podcast_imageview;
        TextView textView_title;
        TextView textView_time;
        TextView news_text_01;
        TextView news_text_02;
        TextView news_text_03;
        TextView news_text_04;

    }
}
