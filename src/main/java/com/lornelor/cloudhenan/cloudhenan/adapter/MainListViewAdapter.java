/*
 * Binds news items to rows showing an image, a title and a time, and opens DocActivity for a
 * tapped item. Each bind takes the row's ViewHolder from the view tag. The image is reloaded only
 * when its URL differs from the one cached in the ImageView's tag, and a fresh click listener is
 * installed for the current position. The tapped item travels to DocActivity as a JSON string.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.activity.DocActivity;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MainListViewAdapter extends BaseAdapter {

    List<MainListviewBean.ListBean>list;
    public MainListViewAdapter(List<MainListviewBean.ListBean>list) {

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
    public View getView(final int i, View convertView, final ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (convertView==null){
         viewHolder=new ViewHolder();
            convertView=View.inflate(viewGroup.getContext(), R.layout.list_item,null);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }

        viewHolder.radio_imageview = (ImageView) convertView.findViewById(R.id.item_image);
        viewHolder.radio_title = (TextView) convertView.findViewById(R.id.item_text);
        viewHolder.radio_context = (TextView)convertView.findViewById(R.id.item_text02);
        viewHolder.item = (RelativeLayout) convertView.findViewById(R.id.item);


        viewHolder.radio_title.setText(""+list.get(i).getTitle());
        viewHolder.radio_context.setText(""+list.get(i).getTime());
        // The ImageView's tag caches the last URL loaded into it; an equal URL means the recycled
        // view already shows this image, so no new load starts.
        if (!list.get(i).getSrc().equals(viewHolder.radio_imageview.getTag())) {
            ImageLoader.getInstance().displayImage(list.get(i).getSrc(), viewHolder.radio_imageview);
            viewHolder.radio_imageview.setTag(list.get(i).getSrc());
        }

        // Set on every bind, replacing the listener from the row's previous position, so a
        // recycled row opens the item it shows now and not the one it showed before.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goNewsDocActivity=new Intent(viewGroup.getContext(),DocActivity.class);
                // The item is serialized with GSON under the extra key "item"; the receiving
                // activity must read that key and parse the same bean type.
                goNewsDocActivity.putExtra("item", GSON.toJson(list.get(i)));
                viewGroup.getContext().startActivity(goNewsDocActivity);
            }
        });

        return convertView;
    }



    class ViewHolder {
        ImageView radio_imageview;
        TextView radio_title;
        TextView radio_context;
        TextView radio_time;
        RelativeLayout item;

    }
}
