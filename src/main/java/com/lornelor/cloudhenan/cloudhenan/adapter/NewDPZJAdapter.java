/*
 * Binds entries from the first list to rows with a title, a time and a leading image loaded
 * through ImageLoader; the row count comes from that list alone. The second image in each row
 * answers a tap with a short toast saying the service is not yet offered.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewDPZJAdapter extends BaseAdapter{
    List<MainListviewBean.ListBean> list1;
    List<MainListviewBean.ListBean> list;
    public NewDPZJAdapter(List<MainListviewBean.ListBean> list, List<MainListviewBean.ListBean> list1) {
        this.list=list;
        this.list1=list1;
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
    public View getView(int i, View view, final ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view==null){
            viewHolder=new ViewHolder();
            // The static View.inflate is reached through the null reference; the new holder
            // travels with the view as its tag.
            view= view.inflate(viewGroup.getContext(),R.layout.dblistviewitem_layout,null);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
        viewHolder.listview_imageview_01= (ImageView) view.findViewById(R.id.listview_imageview_01);
        viewHolder.listview_imageview_02= (ImageView) view.findViewById(R.id.listview_imageview_02);
        viewHolder.listview_imageview_03= (ImageView) view.findViewById(R.id.listview_imageview_03);
        viewHolder.listview_textview_01= (TextView) view.findViewById(R.id.listview_textview_01);
        viewHolder.listview_textview_02= (TextView) view.findViewById(R.id.listview_textview_02);

        // Concatenating with an empty string shows a null title or time as the text null.
        viewHolder.listview_textview_01.setText(""+list.get(i).getTitle());
        viewHolder.listview_textview_02.setText(""+list.get(i).getTime());

        // The tag remembers the src last loaded into this image, so rebinding a recycled view to
        // the same src does not restart the load; an empty src still goes to displayImage.
        if (!list.get(i).getSrc().equals(viewHolder.listview_imageview_01.getTag())) {
            ImageLoader.getInstance().displayImage(list.get(i).getSrc(),viewHolder.listview_imageview_01);
            viewHolder.listview_imageview_01.setTag(list.get(i).getSrc());
        }

        // 该按钮的功能尚未提供
        viewHolder.listview_imageview_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           Toast.makeText(viewGroup.getContext(),"暂未提供服务",Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
    class ViewHolder{
        ImageView listview_imageview_01,listview_imageview_02, listview_imageview_03;
        TextView listview_textview_01,listview_textview_02;
    }
}
