/*
 * Binds podcast-style entries into rows with a cover, name, description, episode count and up to
 * three keyword tags taken from a comma-separated keywords string. Each bind collects the row's
 * three tag views into the shared tlist, so a loop can fill or hide them by index.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.XWBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class XWFragmentAdapter extends BaseAdapter {
    /**
     * Scratch list of the current row's three tag views; it is cleared at the start of every
     * getView, so it only ever holds the row being bound.
     */
    List<TextView> tlist=new ArrayList<>();
    List<XWBean.ListBean> list;
    /**
     * Takes a raw List; its elements must be XWBean.ListBean, or reading them in getView throws a
     * ClassCastException.
     */
    public XWFragmentAdapter(List list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without this clear, indexes 0 to 2 would still point at an earlier row's views.
        tlist.clear();
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.news_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.podcast_imageview = convertView.findViewById(R.id.podcast_imageview);
        viewHolder.textView_title =  convertView.findViewById(R.id.title_01);
        viewHolder.textView_time =  convertView.findViewById(R.id.news_title);
        viewHolder.news_text_01 =  convertView.findViewById(R.id.news_text_01);
        viewHolder.news_text_02 =  convertView.findViewById(R.id.news_text_02);
        viewHolder.news_text_03 =  convertView.findViewById(R.id.news_text_03);
        viewHolder.news_text_04 =  convertView.findViewById(R.id.news_text_04);
        tlist.add(viewHolder.news_text_01);
        tlist.add(viewHolder.news_text_02);
        tlist.add(viewHolder.news_text_03);
        // getIcon_url must be non-null because equals is called on it; an empty url shows zjdef
        // instead of loading.
        if (list.get(position).getIcon_url().equals("")){
           viewHolder.podcast_imageview.setImageResource(R.drawable.zjdef);
        }else {
            ImageLoader.getInstance().displayImage(list.get(position).getIcon_url(),viewHolder.podcast_imageview);
        }

        viewHolder.textView_title.setText(list.get(position).getName()+"");
        viewHolder.textView_time.setText(list.get(position).getDescription()+"");
        // The episode total is followed by 集.
        viewHolder.news_text_04.setText(list.get(position).getTotal()+"集");
        Log.e("哈哈哈",list.get(position).getKeywords());
        // 最多显示三个关键词标签，其余隐藏
        if (!list.get(position).getKeywords().equals("") ){
                 // Example: "a,b" gives two parts, so tags 0 and 1 show a and b and tag 2 is
                 // hidden; "a,b,c,d" shows a, b and c and drops d.
                 String[] split=list.get(position).getKeywords().split(",");
                 for (int i=0;i<3;i++) {
                     if (i < split.length) {
                         tlist.get(i).setVisibility(View.VISIBLE);
                         tlist.get(i).setText(split[i]);
                     } else {
                         tlist.get(i).setVisibility(View.GONE);
                     }
                 }
        }else {
            // Empty keywords hide all three tags, which also hides any a recycled row left
            // visible.
            for (int i=0;i<tlist.size();i++) {
                tlist.get(i).setVisibility(View.GONE);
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
