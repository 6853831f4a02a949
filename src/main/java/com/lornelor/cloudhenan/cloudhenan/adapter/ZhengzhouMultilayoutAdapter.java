/*
 * Builds a feed list with five row layouts picked by getItemViewType: rows with zero or one image,
 * two images, three images or more than three, plus a horizontal strip at position 3 built from a
 * separate itemlist. Each layout has its own ViewHolder class, stored as the row's tag when first
 * inflated and cast back for recycled rows of the same type. Image URLs are formed by prefixing
 * CONSTANT.main_cloud to each image's url before ImageLoader loads them. Tapping a strip entry
 * starts ZYH_XqActivity with GSON.toJson of the chosen ItemBean under the extra key "item".
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.activity.ZYH_XqActivity;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;
import com.lornelor.cloudhenan.cloudhenan.personview.AvatarImageView;
import com.lornelor.cloudhenan.cloudhenan.personview.RoundAngleImageView;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ZhengzhouMultilayoutAdapter extends BaseAdapter {
    /**
     * One row per entry, but the entry at index 3 is never drawn, since that row shows the strip
     * instead; the strip only appears when the list has at least four entries.
     */
    List<MainListviewBean.ListBean> list;
    /**
     * Read on every bind of the strip row and again when a strip entry is tapped.
     */
    List<ItemBean> itemlist;
    /**
     * Used to inflate strip entries and to start the detail activity from a strip click.
     */
    Context context;
    public ZhengzhouMultilayoutAdapter(Context context,List<MainListviewBean.ListBean> list,List<ItemBean> itemlist) {
        this.context=context;
        this.list = list;
        this.itemlist=itemlist;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the feed entry itself, with its position as the id.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * ListView recycling requires every view type id to lie in 0 to getViewTypeCount()-1, which is
     * 0 to 4 here.
     */
    final int type_1 = 0;
    final int type_2=1;
    final int type_3=2;
    final int type_4=3;
    final int type_5=4;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder for this row's type gets assigned; the other four stay null and the
        // switch below never touches them.
        ViewHolder1 viewHolder1=null;
        ViewHolder2 viewHolder2 = null;
        ViewHolder3 viewHolder3 = null;
        ViewHolder4 viewHolder4 = null;
        ViewHolder5 viewHolder5 = null;
        int type = getItemViewType(position);
        // On first inflation each branch looks up its child views once and stores the holder as
        // the tag, so recycled rows skip the findViewById calls.
        if (convertView == null) {
            switch (type) {
                case type_1:
                    convertView = View.inflate(parent.getContext(), R.layout.muti_01_layout, null);
                    viewHolder1=new ViewHolder1();
                    viewHolder1.muti_image_01=(RoundAngleImageView)convertView.findViewById(R.id.muti_image_01);
                    viewHolder1.mutil_title=(TextView)convertView.findViewById(R.id.mutil_title);
                    viewHolder1.mutil_time=(TextView)convertView.findViewById(R.id.mutil_time);
                    convertView.setTag(viewHolder1);
                    break;
                case type_2:
                    convertView = View.inflate(parent.getContext(), R.layout.muti_02_layout, null);
                    viewHolder2 = new ViewHolder2();
                    viewHolder2.mutil02_image_01=(RoundAngleImageView)convertView.findViewById(R.id.mutil02_image_01);
                    viewHolder2.mutil02_image_02=(RoundAngleImageView)convertView.findViewById(R.id.mutil02_image_02);
                    viewHolder2.mutil_title_02=(TextView)convertView.findViewById(R.id.mutil_title_02);
                    viewHolder2.mutil02_time=(TextView)convertView.findViewById(R.id.mutil02_time);
                    convertView.setTag(viewHolder2);
                    break;
                case type_3:
                    convertView =  View.inflate(parent.getContext(), R.layout.muti_03_layout, null);
                    viewHolder3 = new ViewHolder3();
                    viewHolder3.mutil03_image_01=(RoundAngleImageView) convertView.findViewById(R.id.mutil03_image_01);
                    viewHolder3.mutil03_image_02=(RoundAngleImageView) convertView.findViewById(R.id.mutil03_image_02);
                    viewHolder3.mutil03_image_03=(RoundAngleImageView) convertView.findViewById(R.id.mutil03_image_03);
                    viewHolder3.mutil_title_03=(TextView)convertView.findViewById(R.id.mutil_title_03);
                    viewHolder3.mutil03_time=(TextView)convertView.findViewById(R.id.mutil03_time);
                    convertView.setTag(viewHolder3);
                    break;
                case type_4:
                    convertView =  View.inflate(parent.getContext(), R.layout.tuijian_item_layout, null);
                    viewHolder4 = new ViewHolder4();
                    viewHolder4.hor_lin=(LinearLayout)convertView.findViewById(R.id.hor_lin);
                    convertView.setTag(viewHolder4);
                    break;
                case type_5:
                    convertView =  View.inflate(parent.getContext(), R.layout.muti_05_layout, null);
                    viewHolder5 = new ViewHolder5();
                    viewHolder5.mutil05_title=(TextView)convertView.findViewById(R.id.mutil05_title);
                    viewHolder5.mutil_05_viewpager=(RoundAngleImageView)convertView.findViewById(R.id.mutil_05_viewpager);
                    viewHolder5.mutil_05_tusum=(TextView)convertView.findViewById(R.id.mutil_05_tusum);
                    convertView.setTag(viewHolder5);
                    break;
            }
        } else {
            // The cast matches because ListView only hands back a recycled view of the same view
            // type; a mismatch would throw ClassCastException.
            switch (type) {
                case type_1:
                    viewHolder1 =(ViewHolder1) convertView.getTag();
                    break;
                case type_2:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
                case type_3:
                    viewHolder3 = (ViewHolder3) convertView.getTag();
                    break;
                case type_4:
                    viewHolder4 = (ViewHolder4) convertView.getTag();
                    break;
                case type_5:
                    viewHolder5 = (ViewHolder5) convertView.getTag();
                    break;
            }

        }
        switch (type){
            case type_1:
                // type_1 also covers rows with no images or a null list, so the image is loaded
                // only when one exists. A recycled row first drops its old load and picture for
                // the placeholder.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder1.muti_image_01);
                viewHolder1.muti_image_01.setImageResource(R.drawable.zhanweitu);
                if(list.get(position).getImages()!=null&&list.get(position).getImages().size()!=0){
                    ImageLoader.getInstance().displayImage(CONSTANT.main_cloud+list.get(position).getImages().get(0).getUrl(),viewHolder1.muti_image_01);
                }
                viewHolder1.mutil_title.setText(""+list.get(position).getTitle());
                // Subtitle is channel, a middle dot, then createtime, e.g. channel "A" and time
                // "B" give "A·B".
                viewHolder1.mutil_time.setText(""+list.get(position).getChannel()+"·"+list.get(position).getCreatetime());
                break;
            case type_2:
                // getItemViewType gives this type only for exactly two images, so indexes 0 and 1
                // are in range.
                ImageLoader.getInstance().displayImage(CONSTANT.main_cloud+list.get(position).getImages().get(0).getUrl(),viewHolder2.mutil02_image_01);
                ImageLoader.getInstance().displayImage(CONSTANT.main_cloud+list.get(position).getImages().get(1).getUrl(),viewHolder2.mutil02_image_02);
                viewHolder2.mutil_title_02.setText(""+list.get(position).getTitle());
                viewHolder2.mutil02_time.setText(""+list.get(position).getChannel()+"·"+list.get(position).getCreatetime());
                break;
            case type_3:
                // This type means exactly three images, so indexes 0 to 2 are in range.
                ImageLoader.getInstance().displayImage(CONSTANT.main_cloud+list.get(position).getImages().get(0).getUrl(),viewHolder3.mutil03_image_01);
                ImageLoader.getInstance().displayImage(CONSTANT.main_cloud+list.get(position).getImages().get(1).getUrl(),viewHolder3.mutil03_image_02);
                ImageLoader.getInstance().displayImage(CONSTANT.main_cloud+list.get(position).getImages().get(2).getUrl(),viewHolder3.mutil03_image_03);
                viewHolder3.mutil_title_03.setText(""+list.get(position).getTitle());
                viewHolder3.mutil03_time.setText(""+list.get(position).getChannel()+"·"+list.get(position).getCreatetime());
                break;
            case type_4:
                // The strip is rebuilt on each bind: old children are removed, then one view per
                // itemlist entry is inflated and added, so a recycled strip never shows stale or
                // doubled entries.
                viewHolder4.hor_lin.removeAllViews();
                for(int ii=0;ii<itemlist.size();ii++){
                    View horview=View.inflate(context, R.layout.zhongyuanhaohor_layout,null);
                    // rela is final so the listener can reach it; a click only swaps its
                    // background to hui_yuanjiao, and the next rebind inflates fresh views without
                    // that change.
                    final RelativeLayout rela=(RelativeLayout)horview.findViewById(R.id.guanzu_rela);
                    rela.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          rela.setBackgroundResource(R.drawable.hui_yuanjiao);
                        }
                    });
                    // Final copy of the loop index for the anonymous listener; itemlist is read at
                    // click time, so the tap uses whatever entry sits at that index then.
                    final int finalIi = ii;
                    horview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(context,ZYH_XqActivity.class);
                            intent.putExtra("item", GSON.toJson(itemlist.get(finalIi)));
                            context.startActivity(intent);
                        }
                    });
                    ImageLoader.getInstance().displayImage(itemlist.get(ii).getSrc(),(AvatarImageView)horview.findViewById(R.id.zhongyuanhao_logo));
                    ((TextView)horview.findViewById(R.id.zhongyuanhao_name)).setText(""+itemlist.get(ii).getTitle());
                    viewHolder4.hor_lin.addView(horview);
                }
                break;
            case type_5:
                // Reached for four or more images: e.g. five images give "共5图", and only the first
                // image is loaded.
                viewHolder5.mutil05_title.setText(""+list.get(position).getTitle());
                viewHolder5.mutil_05_tusum.setText("共"+list.get(position).getImages().size()+"图");
                ImageLoader.getInstance().displayImage(CONSTANT.main_cloud+list.get(position).getImages().get(0).getUrl(),viewHolder5.mutil_05_viewpager);
                break;
        }
        return convertView;
    }
    // Position 3 is the horizontal account row; other rows pick a layout by their image count.
    @Override
    public int getItemViewType(int position) {
        Log.e("得到类型",""+position);
        // Example: position 3 is type_4 whatever its data; otherwise null or 0 to 1 images give
        // type_1, 2 give type_2, 3 give type_3, and 4 or more give type_5.
        return position == 3 ? type_4:list.get(position).getImages() == null || list.get(position).getImages().size() <= 1 ? type_1:
                (list.get(position).getImages().size() == 2 ? type_2:(list.get(position).getImages().size() == 3 ? type_3:type_5));
    }
    @Override
    public int getViewTypeCount() {
        // One count for each of the five type constants, 0 to 4.
        return 5;
    }
    public class ViewHolder1{
        RoundAngleImageView muti_image_01;
        TextView mutil_title;
        TextView mutil_time;
    }
    public class ViewHolder2{
        RoundAngleImageView mutil02_image_01;
        RoundAngleImageView mutil02_image_02;
        TextView mutil_title_02;
        TextView mutil02_time;
    }
    public class ViewHolder3{
        RoundAngleImageView mutil03_image_01;
        RoundAngleImageView mutil03_image_02;
        RoundAngleImageView mutil03_image_03;
        TextView mutil_title_03;
        TextView mutil03_time;
    }
    public class ViewHolder4{
       LinearLayout hor_lin;
    }
    public class ViewHolder5{
        RoundAngleImageView mutil_05_viewpager;
        TextView mutil05_title;
        TextView mutil_05_tusum;
    }
}
