/*
 * Shows a list of series or albums, each row with an icon, name, description, a value with a fixed
 * suffix character, and up to three keyword tags. getView binds the row, then spreads the entry's
 * comma-separated keywords over three tag TextViews and hides the ones left unused. The field
 * tlist is shared by every call and holds only the three tag views of the row being bound.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.ScListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ScListAdapter extends BaseAdapter {
    List<ScListBean.ResultBean.ListBean> list;
    /**
     * Scratch list reused across getView calls; index i maps to the i-th tag view of the current
     * row.
     */
    List<TextView> tlist=new ArrayList<>();
    public ScListAdapter(java.util.List list){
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
        // Cleared first so indices 0 to 2 point at this row's tags and not at those of an earlier
        // row.
        tlist.clear();
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView=View.inflate(parent.getContext(), R.layout.news_layout,null);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.podcast_imageview= (ImageView) convertView.findViewById(R.id.podcast_imageview);
        viewHolder.textView_title= (TextView) convertView.findViewById(R.id.title_01);
        viewHolder.textView_time= (TextView) convertView.findViewById(R.id.news_title);
        viewHolder.news_text_01= (TextView) convertView.findViewById(R.id.news_text_01);
        viewHolder.news_text_02= (TextView) convertView.findViewById(R.id.news_text_02);
        viewHolder.news_text_03= (TextView) convertView.findViewById(R.id.news_text_03);
        viewHolder.news_text_04= (TextView) convertView.findViewById(R.id.news_text_04);
        tlist.add(viewHolder.news_text_01);
        tlist.add(viewHolder.news_text_02);
        tlist.add(viewHolder.news_text_03);
        ImageLoader.getInstance().displayImage(list.get(position).getIcon_url(),viewHolder.podcast_imageview);
        viewHolder.textView_title.setText(""+list.get(position).getName());
        viewHolder.textView_time.setText(""+list.get(position).getDescription());
        // The value of getDomain is shown with a fixed suffix character appended.
        viewHolder.news_text_04.setText(list.get(position).getDomain()+"集");
        Log.e("哈哈哈",list.get(position).getKeywords());
         // Keywords are split on commas and only the first three are shown. For "a,b" the first
         // two tags show a and b and the third is hidden, and a fourth keyword would be dropped.
         // An empty string hides all three tags.
         if (!list.get(position).getKeywords().equals("")){
             String[] strings=list.get(position).getKeywords().split(",");
             for (int i=0;i<3;i++){
                 if (i<strings.length){
                     tlist.get(i).setVisibility(View.VISIBLE);
                     tlist.get(i).setText(strings[i]);
                 }else{
                     tlist.get(i).setVisibility(View.GONE);
                 }
             }
         }else{
             for (int i=0;i<tlist.size();i++){
                 tlist.get(i).setVisibility(View.GONE);
             }
         }
        return convertView;
    }
    class ViewHolder{
        TextView textView_title;
        TextView textView_time;
        ImageView podcast_imageview;
        TextView news_text_01,news_text_02,news_text_03,
                news_text_04;
    }
}
