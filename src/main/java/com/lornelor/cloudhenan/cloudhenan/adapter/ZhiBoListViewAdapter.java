/*
 * Binds a list of Video items into two row layouts chosen by channel: a channel equal to "预告" uses
 * zhibo_item_layout with a combined author-and-time line, and any other uses zhibo_item02_layout
 * with an author line and a zhibo_sum text. Each layout keeps its own ViewHolder as the row's tag,
 * and recycled rows are cast back to the holder of their type. Thumbnails are loaded with
 * ImageLoader only when src starts with "http"; otherwise the bundled shipin_back drawable is
 * shown.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.myvideoview.Video;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ZhiBoListViewAdapter extends BaseAdapter {
    List<Video> list;
    public ZhiBoListViewAdapter(List<Video> list) {
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Video itself; getItemId returns 0 for every position.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * getItemViewType produces only these two ids.
     */
    final int type_1 = 0;
    final int type_2=1;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder for this row's type gets filled; the other stays null and is never read
        // below.
        ViewHolder1 viewHolder1=null;
        ViewHolder2 viewHolder2 = null;
        int type = getItemViewType(position);
        // A new row is inflated, and its views looked up once, only when no recycled view is
        // offered; otherwise the cast relies on ListView recycling views per type.
        if (convertView == null) {
            switch (type) {
               case type_1:
                    convertView = View.inflate(parent.getContext(), R.layout.zhibo_item_layout, null);
                    viewHolder1=new ViewHolder1();
                    viewHolder1.zhibo_logo=(ImageView)convertView.findViewById(R.id.zhibo_logo);
                    viewHolder1.zhibo_time=(TextView)convertView.findViewById(R.id.zhibo_time);
                    viewHolder1.zhibo_title=(TextView)convertView.findViewById(R.id.zhibo_title);
                    convertView.setTag(viewHolder1);
                    break;
                case type_2:
                    convertView = View.inflate(parent.getContext(), R.layout.zhibo_item02_layout, null);
                    viewHolder2 = new ViewHolder2();
                    viewHolder2.zhibo_logo=(ImageView)convertView.findViewById(R.id.zhibo_logo);
                    viewHolder2.zhibo_title=(TextView)convertView.findViewById(R.id.zhibo_title);
                    viewHolder2.zhibo_time=(TextView)convertView.findViewById(R.id.zhibo_time);
                    viewHolder2.zhibo_sum=(TextView)convertView.findViewById(R.id.zhibo_sum);
                    convertView.setTag(viewHolder2);
                    break;
            }
        } else {
            switch (type) {
                case type_1:
                    viewHolder1 =(ViewHolder1) convertView.getTag();
                    break;
                case type_2:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }
        switch (type){
            case type_1:
                // "https" URLs also pass this test. Any other src, such as an empty string, shows
                // the drawable, which also replaces a recycled row's old picture. getSrc must not
                // be null.
                if(list.get(position).getSrc().startsWith("http")){
                    ImageLoader.getInstance().displayImage(list.get(position).getSrc(),viewHolder1.zhibo_logo);
                }else{
                    viewHolder1.zhibo_logo.setImageResource(R.drawable.shipin_back);
                }
                viewHolder1.zhibo_title.setText(""+list.get(position).getTitle());
                // Text is author, a space, the literal label, then createtime, e.g. author "X" and
                // createtime "Y" give "X 直播时间：Y".
                viewHolder1.zhibo_time.setText(""+list.get(position).getAuthor()+" 直播时间："+list.get(position).getCreatetime());
                break;
            case type_2:
                // Same thumbnail rule as the other layout.
                if(list.get(position).getSrc().startsWith("http")){
                    ImageLoader.getInstance().displayImage(list.get(position).getSrc(),viewHolder2.zhibo_logo);
                }else{
                    viewHolder2.zhibo_logo.setImageResource(R.drawable.shipin_back);
                }
                viewHolder2.zhibo_title.setText(""+list.get(position).getTitle());
                viewHolder2.zhibo_time.setText(""+list.get(position).getAuthor());
                // zhibo_sum gets the same literal text on every row, not a value from the Video.
                viewHolder2.zhibo_sum.setText("2803");
                break;
        }
        return convertView;
    }
    @Override
    public int getItemViewType(int position) {
        // Calling equals on the literal keeps a null channel from throwing: null simply selects
        // type_2.
        return "预告".equals(list.get(position).getChannel())?type_1:type_2;
    }
    @Override
    public int getViewTypeCount() {
        // Ids from getItemViewType must stay below this count; only 0 and 1 are ever produced.
        return 5;
    }
    /**
     * Holder for rows whose channel is "预告".
     */
    public class ViewHolder1{
        ImageView zhibo_logo;
        TextView zhibo_title;
        TextView zhibo_time;

    }
    /**
     * Holder for all other rows; adds zhibo_sum.
     */
    public class ViewHolder2{
        ImageView zhibo_logo;
        TextView zhibo_title;
        TextView zhibo_time;
        TextView zhibo_sum;

    }
}
