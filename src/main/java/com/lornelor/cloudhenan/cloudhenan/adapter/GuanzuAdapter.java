/*
 * Feeds a ListView with items drawn in one of two layouts, chosen by how many pictures an item
 * has. getItemViewType first removes every image whose category is not IMG from the item's own
 * image list. It then picks the single-picture layout for exactly one image and the grid layout
 * for any other count, including zero. getView calls it before touching convertView, so the
 * recycled view matches the chosen layout and its tag holds the matching holder class. The single
 * layout shows the first image directly, and the grid layout gets a new JiuGongGeAdapter over the
 * filtered list on every bind.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;
import com.lornelor.cloudhenan.cloudhenan.personview.AvatarImageView;
import com.lornelor.cloudhenan.cloudhenan.personview.MyGridview;
import com.lornelor.cloudhenan.cloudhenan.personview.RoundAngleImageView;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GuanzuAdapter extends BaseAdapter {
    /**
     * Item beans kept by reference; getItemViewType edits their image lists in place.
     */
    List<MainListviewBean.ListBean> list;
    // 定义用于标识的数值
    final int type_1 = 0;
    /**
     * type_1 (0) and type_2 (1) are the values getItemViewType returns; ListView needs each one to
     * be below getViewTypeCount, which is 2.
     */
    final int type_2 = 1;
    final int type_3 = 2;
    final int type_4 = 3;
    final int type_5 = 4;
    final int type_6 = 5;
    final int type_7 = 6;
    final int type_8 = 7;
    final int type_9 = 8;

    public GuanzuAdapter(List<MainListviewBean.ListBean> list) {
        this.list = list;
    }

    @Override
    //复写getViewTypeCount()方法，该方法返回2，即2种item的类型
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, so adding a layout means raising this
        // count with it.
        return 2;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    //复写getItemViewType()方法，返回每item的类型值
    public int getItemViewType(int position) {
        // Filtering happens here and not in getView because ListView calls this to choose a
        // recycled view before getView runs. Removal changes the bean, so later calls find nothing
        // left to remove, and "IMG".equals also drops images whose category is null. Stepping i
        // back after a removal re-checks the element that shifted into index i. Example: for
        // categories IMG, VIDEO, IMG, the VIDEO at i = 1 is removed and i returns to 1, the second
        // IMG stays, and size 2 gives type_2.
        for (int i = 0; i < list.get(position).getImages().size(); i++) {
            if (!"IMG".equals(list.get(position).getImages().get(i).getCategory())) {
                list.get(position).getImages().remove(i);
                i--;
            }
        }
        // Zero images also yield type_2, so an item with no pictures gets the grid layout with an
        // empty adapter.
        if (list.get(position).getImages().size() == 1) {
            return type_1;
        } else {
            return type_2;
        }
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        // The type is computed before convertView is used, so the holder cast below matches the
        // layout the recycled view was inflated with.
        int type = getItemViewType(i);
        if (convertView == null) {
            // 创建响应类型的View，同时初始化Holder，设置ID
            switch (type) {
                case type_1:
                    convertView = View.inflate(viewGroup.getContext(), R.layout.remen_item_layout, null);
                    viewHolder1 = new ViewHolder1();

                    viewHolder1.remen_logo = (AvatarImageView) convertView.findViewById(R.id.remen_logo);
                    viewHolder1.image_01 = (RoundAngleImageView) convertView.findViewById(R.id.image_01);
                    viewHolder1.remen_name = (TextView) convertView.findViewById(R.id.remen_name);
                    viewHolder1.text_user = (TextView) convertView.findViewById(R.id.text_user);
                    viewHolder1.remen_context = (TextView) convertView.findViewById(R.id.remen_context);

                    convertView.setTag(viewHolder1);
                    break;
                case type_2:
                    convertView = View.inflate(viewGroup.getContext(), R.layout.mutil_08_layout, null);
                    viewHolder2 = new ViewHolder2();
                    viewHolder2.remen_name = (TextView) convertView.findViewById(R.id.remen_name);
                    viewHolder2.remen_logo = (AvatarImageView) convertView.findViewById(R.id.remen_logo);
                    viewHolder2.jiugong_gridview = (MyGridview) convertView.findViewById(R.id.jiugong_gridview);
                    // The grid is made non-clickable, unpressed and disabled once, at inflate
                    // time; these flags stay with the view while it is recycled, so binding does
                    // not repeat them.
                    viewHolder2.jiugong_gridview.setClickable(false);
                    viewHolder2.jiugong_gridview.setPressed(false);
                    viewHolder2.jiugong_gridview.setEnabled(false);

                    viewHolder2.text_user = (TextView) convertView.findViewById(R.id.text_user);
                    viewHolder2.remen_context = (TextView) convertView.findViewById(R.id.remen_context);
                    viewHolder2.remen_lin_01 = (LinearLayout) convertView.findViewById(R.id.remen_lin_01);
                    viewHolder2.remen_lin_03 = (LinearLayout) convertView.findViewById(R.id.remen_lin_03);
                    viewHolder2.remen_lin_04 = (LinearLayout) convertView.findViewById(R.id.remen_lin_04);

                    convertView.setTag(viewHolder2);
                    break;
            }
        } else {
            // A recycled view of one type only ever carries that type's holder, so each cast
            // matches.
            switch (type) {
                case type_1:
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                    break;
                case type_2:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case type_1:
                // The logo URL is CONSTANT.tupian_main_url plus the item's src, while picture URLs
                // use CONSTANT.main_cloud as their base.
                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url + list.get(i).getSrc(), viewHolder1.remen_logo);
                // type_1 is only returned when exactly one IMG entry remains, so get(0) always
                // finds an element here.
                ImageLoader.getInstance().displayImage(CONSTANT.main_cloud + list.get(i).getImages().get(0).getUrl(), viewHolder1.image_01);
                // The single layout puts the channel in the name line, while the grid layout shows
                // the title there.
                viewHolder1.remen_name.setText("" + list.get(i).getChannel());
                viewHolder1.text_user.setText(list.get(i).getChannel() + "·" + list.get(i).getCreatetime());
                viewHolder1.remen_context.setText("" + list.get(i).getTitle());
                break;
            case type_2:

                ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url + list.get(i).getSrc(), viewHolder2.remen_logo);
                viewHolder2.remen_name.setText("" + list.get(i).getTitle());
                viewHolder2.text_user.setText(list.get(i).getChannel() + "·" + list.get(i).getCreatetime());
                viewHolder2.remen_context.setText("" + list.get(i).getTitle());

                // A new adapter is built over the already filtered image list on each bind, so a
                // recycled grid never keeps the previous item's pictures.
                viewHolder2.jiugong_gridview.setAdapter(new JiuGongGeAdapter(list.get(i).getImages()));
                break;
        }
        return convertView;
    }

    /**
     * Holder for the single-picture layout, filled once at inflate time and kept as the view's
     * tag.
     */
    public class ViewHolder1 {
        AvatarImageView remen_logo;
        RoundAngleImageView image_01;
        TextView remen_name;
        TextView remen_context;
        TextView text_user;
    }

    /**
     * Holder for the grid layout, filled once at inflate time and kept as the view's tag.
     */
    public class ViewHolder2 {
        AvatarImageView remen_logo;
        MyGridview jiugong_gridview;
        TextView remen_name;
        TextView remen_context;
        LinearLayout remen_lin_01;
        LinearLayout remen_lin_03;
        LinearLayout remen_lin_04;
        TextView text_user;
    }
}
