/*
 * Lists radio stations, each row showing a name, a description and an image. getView reuses or
 * inflates a row, looks up its three views and fills the texts from the Radiobean at that
 * position. It then starts loading the image with Universal Image Loader from the base URL in
 * CONSTANT.feige_main_url plus the bean's image path. The list passed in is kept as is, and its
 * size is the row count.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.Radiobean;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RadioViewAdapter extends BaseAdapter {
    List<Radiobean> list;
    public RadioViewAdapter(List<Radiobean> list) {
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

        ViewHolder viewHolder;
        if (convertView==null){

            viewHolder=new ViewHolder();
            convertView=View.inflate(parent.getContext(), R.layout.radiolistview_layout,null);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.radio_imageview= (ImageView) convertView.findViewById(R.id.radio_imageview);
        viewHolder.radio_title= (TextView) convertView.findViewById(R.id.radio_text);
        viewHolder.radio_title_01= (TextView) convertView.findViewById(R.id.radio_text_01);
        // The "" prefix makes a null name or description show as "null" rather than throwing.
        viewHolder.radio_title.setText(""+list.get(position).getName());
        viewHolder.radio_title_01.setText(""+list.get(position).getDescription());
        ImageLoader.getInstance().displayImage(CONSTANT.feige_main_url+list.get(position).getImage(),viewHolder.radio_imageview);
        // Logs the same URL built on the line above, so each row's requested image can be traced.
        Log.e("getView: ",CONSTANT.feige_main_url+list.get(position).getImage());
        return convertView;
    }
    class ViewHolder{
        TextView radio_title,
                    radio_title_01;
        ImageView radio_imageview;
    }
}
