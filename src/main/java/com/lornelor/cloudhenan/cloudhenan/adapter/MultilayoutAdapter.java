/*
 * Shows a mixed news list in four row layouts, chosen by how many pictures an item carries. One
 * layout is for zero or one picture, one for exactly two, one for three, and one for four or more
 * with a picture count. getItemViewType first drops each image whose category is not "IMG" and
 * then picks the type from what remains; getView calls it first, so filtering happens before a row
 * is bound. For a new row getView inflates the layout and fills the matching holder; for a
 * recycled row it reads the holder back from the view tag. Picture URLs are built by prefixing
 * CONSTANT.tupian_main_url to each image's relative url.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;
import com.lornelor.cloudhenan.cloudhenan.personview.RoundAngleImageView;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MultilayoutAdapter extends BaseAdapter{

    List<MainListviewBean.ListBean> list;

    public MultilayoutAdapter(List<MainListviewBean.ListBean> list) {

        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Type codes returned by getItemViewType are 0, 1, 2 and 4, with 3 never used, so
     * getViewTypeCount must stay above the largest code, 4.
     */
    final int type_1 = 0;
    final int type_2 = 1;
    final int type_3 = 2;
    final int type_5 = 4;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {




        // Only the holder matching this position's type is assigned below; the others stay null
        // and are not touched, because every later switch branches on the same type value.
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        ViewHolder5 holder5 = null;

        // Computed before inflating or binding because getItemViewType also filters the item's
        // images, and the index reads below depend on the filtered count.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case type_1:
                    convertView = View.inflate(parent.getContext(), R.layout.muti_01_layout, null);
                    holder1 = new ViewHolder1();
                    holder1.muti_image_01 = (RoundAngleImageView) convertView.findViewById(R.id.muti_image_01);
                    holder1.mutil_title = (TextView) convertView.findViewById(R.id.mutil_title);
                    holder1.mutil_time = (TextView) convertView.findViewById(R.id.mutil_time);
                    convertView.setTag(holder1);
                    break;
                case type_2:
                    convertView = View.inflate(parent.getContext(), R.layout.muti_02_layout, null);
                    holder2 = new ViewHolder2();
                    holder2.mutil02_image_01 = (RoundAngleImageView) convertView.findViewById(R.id.mutil02_image_01);
                    holder2.mutil02_image_02 = (RoundAngleImageView) convertView.findViewById(R.id.mutil02_image_02);
                    holder2.mutil_title_02 = (TextView) convertView.findViewById(R.id.mutil_title_02);
                    holder2.mutil02_time = (TextView) convertView.findViewById(R.id.mutil02_time);
                    convertView.setTag(holder2);
                    break;
                case type_3:
                    convertView = View.inflate(parent.getContext(), R.layout.muti_03_layout, null);
                    holder3 = new ViewHolder3();
                    holder3.mutil03_image_01 = (RoundAngleImageView) convertView.findViewById(R.id.mutil03_image_01);
                    holder3.mutil03_image_02 = (RoundAngleImageView) convertView.findViewById(R.id.mutil03_image_02);
                    holder3.mutil03_image_03 = (RoundAngleImageView) convertView.findViewById(R.id.mutil03_image_03);
                    holder3.mutil_title_03 = (TextView) convertView.findViewById(R.id.mutil_title_03);
                    holder3.mutil03_time = (TextView) convertView.findViewById(R.id.mutil03_time);
                    convertView.setTag(holder3);
                    break;
                case type_5:
                    convertView = View.inflate(parent.getContext(), R.layout.muti_05_layout, null);
                    holder5 = new ViewHolder5();
                    holder5.mutil05_title = (TextView) convertView.findViewById(R.id.mutil05_title);
                    holder5.mutil_05_viewpager= (RoundAngleImageView) convertView.findViewById(R.id.mutil_05_viewpager);
                    holder5.mutil_05_tusum = (TextView) convertView.findViewById(R.id.mutil_05_tusum);
                    convertView.setTag(holder5);
                    break;
            }

        } else {
            // The cast holds because the list view only hands back a recycled view inflated for
            // the same view type, so the tag carries the holder class created for this type.
            switch (type) {
                case type_1:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case type_2:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case type_3:
                    holder3 = (ViewHolder3) convertView.getTag();
                    break;
                case type_5:
                    holder5 = (ViewHolder5) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case type_1:
                // type_1 covers null, empty and single-image lists, so only this branch needs the
                // guard. A recycled row first drops its old load and picture for the placeholder.
                ImageLoader.getInstance().cancelDisplayTask(holder1.muti_image_01);
                holder1.muti_image_01.setImageResource(R.drawable.zhanweitu);
                if (list.get(position).getImages() != null) {
                    if (list.get(position).getImages().size() != 0) {
                        // The first image's relative URL gets the CONSTANT.tupian_main_url prefix;
                        // with no images, the placeholder set above stays.
                        ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getImages().get(0).getUrl(), holder1.muti_image_01);
                    }
                }
                holder1.mutil_title.setText("" + list.get(position).getTitle());
                // The subtitle joins channel and creation time with a middle dot, e.g. channel
                // "News" and time "10:00" give "News·10:00".
                holder1.mutil_time.setText(list.get(position).getChannel() + "·" + list.get(position).getCreatetime());
                break;
            // A type_2 row has exactly two images after filtering, so indices 0 and 1 exist.
            case type_2:
                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getImages().get(0).getUrl(), holder2.mutil02_image_01);
                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getImages().get(1).getUrl(), holder2.mutil02_image_02);
                holder2.mutil_title_02.setText("" + list.get(position).getTitle());
                holder2.mutil02_time.setText(list.get(position).getChannel() + "·" + list.get(position).getCreatetime());

                break;
            // A type_3 row has exactly three filtered images, so indices 0 to 2 exist.
            case type_3:
                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getImages().get(0).getUrl(), holder3.mutil03_image_01);
                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getImages().get(1).getUrl(), holder3.mutil03_image_02);
                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getImages().get(2).getUrl(), holder3.mutil03_image_03);
                holder3.mutil_title_03.setText("" + list.get(position).getTitle());
                holder3.mutil03_time.setText(list.get(position).getChannel() + "·" + list.get(position).getCreatetime());
                break;
            // A type_5 row has four or more filtered images; only the first is shown, and the
            // label reports the total, e.g. five images give "共5图".
            case type_5:
                holder5.mutil05_title.setText("" + list.get(position).getTitle());

                holder5.mutil_05_tusum.setText("共" + list.get(position).getImages().size() + "图");
                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url+list.get(position).getImages().get(0).getUrl(),holder5.mutil_05_viewpager);
                break;


        }

        return convertView;
    }
    //获取不同的type

    @Override
    public int getItemViewType(int position) {

        // drop non-image entries, walking backwards so removals don't skip elements
        if (list.get(position).getImages() != null) {
            for (int i=list.get(position).getImages().size()-1;i>=0;i--){
                if (!"IMG".equals(list.get(position).getImages().get(i).getCategory())){
                    list.get(position).getImages().remove(i);
                }

            }
        }


        // After filtering, null, 0 or 1 images give type_1; 2 give type_2; 3 give type_3; 4 or
        // more give type_5. For example, three images of which one is not "IMG" leave two, giving
        // type_2.
        if (list.get(position).getImages() != null && list.get(position).getImages().size() > 1) {
            return list.get(position).getImages().size() == 2 ? type_2 : list.get(position).getImages().size() == 3 ? type_3 : type_5;


        }
        return type_1;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest returned type code, 4, because the list view uses each type as
        // an index into that many recycled-view pools; 5 covers codes 0 to 4 even though 3 is
        // never returned.
        return 5;
    }

    /**
     * Views of the single-image layout, looked up once when the row is inflated.
     */
    public class ViewHolder1 {
        RoundAngleImageView muti_image_01;
        TextView mutil_title;
        TextView mutil_time;
    }

    /**
     * Views of the two-image layout, looked up once at inflation.
     */
    public class ViewHolder2 {
        RoundAngleImageView mutil02_image_01;
        RoundAngleImageView mutil02_image_02;
        TextView mutil_title_02;
        TextView mutil02_time;
    }

    /**
     * Views of the three-image layout, looked up once at inflation.
     */
    public class ViewHolder3 {
        RoundAngleImageView mutil03_image_01;
        RoundAngleImageView mutil03_image_02;
        RoundAngleImageView mutil03_image_03;
        TextView mutil_title_03;
        TextView mutil03_time;
    }

    /**
     * Views of the layout for four or more images: a title, one picture and the picture count.
     */
    public class ViewHolder5 {
        TextView mutil05_title;
        RoundAngleImageView mutil_05_viewpager;
        TextView mutil_05_tusum;

    }

}
