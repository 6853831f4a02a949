/*
 * Binds live stream entries into rows showing a logo, title, remark, a live-or-replay badge and
 * the start time. The row holder is kept as the view's tag, and its views are looked up again on
 * each bind.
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

public class VideoListviewAdapter extends BaseAdapter {
    int pager=1;
    List<LiveBean.DataBean> list;
    public VideoListviewAdapter(List<LiveBean.DataBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * No item or id is exposed: getItem gives null and getItemId gives 0 for every position.
     */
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
            convertView = View.inflate(parent.getContext(), R.layout.videolistviewlayout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.imageview_01 =  convertView.findViewById(R.id.imageview_01);
        viewHolder.imageview_03 =  convertView.findViewById(R.id.imageview_03);
        viewHolder.textview_01 =  convertView.findViewById(R.id.textview_01);
        viewHolder.textview_02 = ( TextView) convertView.findViewById(R.id.textview_02);
        viewHolder.textview_03 = ( TextView) convertView.findViewById(R.id.textview_03);

        // Concatenating with "" shows a null title or remark as the text "null" instead of
        // throwing.
        viewHolder.textview_01.setText(list.get(position).getLive_title()+"");
        viewHolder.textview_02.setText(list.get(position).getLive_remark()+"");

        // The logo url is used exactly as given and is loaded again on every bind.
        ImageLoader.getInstance().displayImage(list.get(position).getLogo(), viewHolder.imageview_01);

        // "1" 表示直播中，否则为回看
        if (list.get(position).getLive_state().equals("1")){
            viewHolder.imageview_03.setImageResource(R.drawable.zhibozhong);
        }else {
            viewHolder.imageview_03.setImageResource(R.drawable.huikan);
        }
        // Start time is shown as delivered, with null turned into "null" by the concatenation.
        viewHolder.textview_03.setText(list.get(position).getStart_time()+"");
        pager++;
        return convertView;
    }

    class ViewHolder{
        ImageView imageview_01,imageview_03;
       TextView textview_01;
        TextView textview_02,textview_03;
    }

}
