/*
 * Binds news entries to rows with an image, a title, a time and a channel label, and hides the top
 * marker on every row. The image's tag stores the src last applied, so a recycled view reloads or
 * resets its image only when the src changes. An empty src shows the default_01 drawable instead
 * of starting a download.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewMainListviewAdapter extends BaseAdapter {
    List<MainListviewBean.ListBean> list;
    int pager=1;
    public NewMainListviewAdapter(List<MainListviewBean.ListBean> list) {
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = view.inflate(viewGroup.getContext(), R.layout.list_item, null);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.radio_imageview = (ImageView) view.findViewById(R.id.item_image);
        viewHolder.radio_title = (TextView) view.findViewById(R.id.item_text);
        viewHolder.radio_context = (TextView) view.findViewById(R.id.item_text02);
        viewHolder.top= (TextView) view.findViewById(R.id.top);
        viewHolder.style= (TextView) view.findViewById(R.id.style);

        viewHolder.radio_title.setText("" + list.get(i).getTitle());
        viewHolder.radio_context.setText("" + list.get(i).getTime());

        // Example: a view last bound to src x and now bound to src x again skips this block; bound
        // to an empty src instead, it drops any pending load and shows the placeholder.
        if (!list.get(i).getSrc().equals(viewHolder.radio_imageview.getTag())) {
            if (list.get(i).getSrc().equals("")){
                // A load still pending for the row this view showed before must not land here.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.radio_imageview);
                viewHolder.radio_imageview.setImageResource(R.drawable.default_01);
            }else {
                ImageLoader.getInstance().displayImage(list.get(i).getSrc(), viewHolder.radio_imageview);}
            // The tag is set in both branches, so an empty src is cached as well and a later empty
            // bind leaves the placeholder alone.
            viewHolder.radio_imageview.setTag(list.get(i).getSrc());
        }
        viewHolder.style.setText(""+list.get(i).getChannel());
        // Set on each bind so that no recycled row ever shows the top marker.
        viewHolder.top.setVisibility(View.GONE);
        pager++;
        return view;
    }

    class ViewHolder {
        ImageView radio_imageview;
        TextView radio_title;
        TextView radio_context;
        TextView radio_time;
        TextView style;
        TextView top;
    }
}
