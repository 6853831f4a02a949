/*
 * Shows a list of podcast entries, each row with a cover image, title and creation time, and opens
 * PodcastSonActivity for the tapped row. getView inflates or reuses a row and binds it from the
 * entry at that position. It also wires the row's arrow icon to launch the child screen with that
 * entry's channel id and icon. The adapter keeps the caller's list directly, so its size and
 * contents decide what the ListView shows.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.PodcastSonActivity;
import com.lornelor.cloudhenan.cloudhenan.data.PodCastHotData;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PodcostNewAdapter extends BaseAdapter {
    java.util.List<PodCastHotData.Listbean> list;
    /**
     * Takes a raw List and assigns it without a check; elements are read as
     * PodCastHotData.Listbean, so any other element type fails with a ClassCastException only at
     * bind time.
     */
    public PodcostNewAdapter(java.util.List list){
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
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView=View.inflate(parent.getContext(), R.layout.podcost_listview_layout,null);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.podcast_imageview= (ImageView) convertView.findViewById(R.id.podcast_imageview);
        viewHolder.textView_title= (TextView) convertView.findViewById(R.id.podcast_title);
        viewHolder.textView_time= (TextView) convertView.findViewById(R.id.podcast_time);
        viewHolder.enter_son= (ImageView) convertView.findViewById(R.id.enter_son);
        // The image URL is the fixed base in CONSTANT.tupian_main_url followed by the entry's icon
        // path.
        ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getIcon(),viewHolder.podcast_imageview);
        // Concatenating with "" turns a null title into the text "null" instead of throwing.
        viewHolder.textView_title.setText(""+list.get(position).getTitle());
        viewHolder.textView_time.setText(""+list.get(position).getCreatetime());
        Log.e("getView: 喊汗啊1",position+"");
        viewHolder.enter_son.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // position is final, so this listener reads the entry bound when it was created; a
               // recycled row gets a fresh listener on its next bind.
               Intent intent=new Intent(parent.getContext(), PodcastSonActivity.class);
                intent.putExtra("Channel_id",list.get(position).getChannel_id());
                intent.putExtra("Icon",list.get(position).getIcon());
              parent.getContext().startActivity(intent);
            }
        });
        return convertView;
    }
    class ViewHolder{
        TextView textView_title;TextView textView_time;
        ImageView podcast_imageview;
        ImageView enter_son;
    }
}
