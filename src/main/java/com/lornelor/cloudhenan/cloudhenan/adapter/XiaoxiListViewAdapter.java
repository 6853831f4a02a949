/*
 * Binds a list of MainListviewBean.ListBean entries to a ListView, one xiaoxilistviewlayout row
 * each, showing the entry's time, title and an image loaded by ImageLoader from its src. The
 * adapter keeps the constructor's list by reference and reads its size on each getCount call. Rows
 * are recycled through a ViewHolder stored as the row view's tag.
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

public class XiaoxiListViewAdapter extends BaseAdapter{
    List<MainListviewBean.ListBean> list;
    public XiaoxiListViewAdapter(List<MainListviewBean.ListBean> list) {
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
        ViewHolder viewHolder;
        // A row is inflated only when the ListView offers no recycled view; otherwise the holder
        // attached as the tag is reused.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=View.inflate(parent.getContext(),R.layout.xiaoxilistviewlayout,null);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // The child views are looked up again on every call, recycled rows included, so the holder
        // saves the object allocation but not the findViewById lookups.
        viewHolder.listview_imageview_01=(ImageView)convertView.findViewById(R.id.imageview);
        viewHolder.listview_textview_01=(TextView)convertView.findViewById(R.id.riqi);
        viewHolder.listview_textview_02=(TextView)convertView.findViewById(R.id.xiaoxi);
        viewHolder.listview_textview_01.setText(""+list.get(position).getTime());
        viewHolder.listview_textview_02.setText(""+list.get(position).getTitle());
        // The ImageView's tag remembers the src last loaded into it, so rebinding a recycled row
        // to the same src skips a new load; getSrc must not be null, since equals is called on it.
        if(!list.get(position).getSrc().equals(viewHolder.listview_imageview_01.getTag())){
            ImageLoader.getInstance().displayImage(list.get(position).getSrc(),viewHolder.listview_imageview_01);
            viewHolder.listview_imageview_01.setTag(list.get(position).getSrc());
        }
        return convertView;
    }
    class ViewHolder{
        ImageView listview_imageview_01;
        TextView listview_textview_01;
        TextView listview_textview_02;
    }
}
