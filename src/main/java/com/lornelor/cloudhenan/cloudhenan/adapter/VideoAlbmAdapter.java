/*
 * Binds video album entries into rows with an icon, a description and a name, keeping each row's
 * holder as the view tag. The icon view's own tag remembers the url last loaded into it, so a
 * recycled row that shows the same url skips reloading.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.ZJTJBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoAlbmAdapter extends BaseAdapter {
    int pager=1;
    List<ZJTJBean.ListBean> list;
    public VideoAlbmAdapter(List<ZJTJBean.ListBean> list) {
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
            convertView = View.inflate(parent.getContext(), R.layout.live_videolistview_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Views are looked up again on every bind, so the holder is refilled even for recycled
        // rows.
        viewHolder.imageview_01 =  convertView.findViewById(R.id.image_logo);

        viewHolder.textview_01 =  convertView.findViewById(R.id.text_zubo);
        viewHolder.textview_02 = ( TextView) convertView.findViewById(R.id.text_title);

        viewHolder.textview_01.setText(list.get(position).getDescription()+"");
        viewHolder.textview_02.setText(list.get(position).getName()+"");

        // 只有图片地址变化时才重新加载
        if (!list.get(position).getIcon_url().equals(viewHolder.imageview_01.getTag())){
            // getIcon_url must be non-null because equals is called on it; an empty url shows
            // default_01 instead of starting a load.
            if ("".equals(list.get(position).getIcon_url())){
                // A load still pending for the row this view showed before must not land here.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.imageview_01);
                viewHolder.imageview_01.setImageResource(R.drawable.default_01);
            }else {
                ImageLoader.getInstance().displayImage(list.get(position).getIcon_url(), viewHolder.imageview_01);
            }
            // Recording the url here lets the next bind of this view skip a repeat load; for
            // example, binding url A twice in a row loads it once.
            viewHolder.imageview_01.setTag(list.get(position).getIcon_url());
        }

        return convertView;
    }

    class ViewHolder{
        ImageView imageview_01;
       TextView textview_01;
        TextView textview_02;
    }

}
