/*
 * Feeds a list view with followed-channel rows, one per YiGuanZhuBean, each drawn from that item's
 * first article. getItemViewType first removes every image entry whose category is not "IMG" from
 * that article's image list, in place. It then picks a single-picture layout or a picture-grid
 * layout. getView asks for the type before inflating or reusing a row, then binds avatar, texts
 * and pictures through a view holder. Each bind ends in dianji, which resets the row's tapped look
 * and sets its click handler.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.YiGuanZhuBean;
import com.lornelor.cloudhenan.cloudhenan.personview.AvatarImageView;
import com.lornelor.cloudhenan.cloudhenan.personview.MyGridview;
import com.lornelor.cloudhenan.cloudhenan.personview.RoundAngleImageView;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GuanzuAdapter02 extends BaseAdapter {

    /**
     * Used only to build each grid row's picture adapter; inflation takes the parent's context
     * instead.
     */
    Context context;
    /**
     * Held by reference, so the image removals done in getItemViewType also change the caller's
     * beans.
     */
    List<YiGuanZhuBean> list;

    public GuanzuAdapter02(Context context, List<YiGuanZhuBean> list) {
        this.context = context;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;

        // Fetched before the convertView check because the call also trims the images, so the
        // chosen type and the later bind see the same list.
        int type = getItemViewType(position);

        // The list view recycles rows per view type, as reported by getViewTypeCount and
        // getItemViewType, so a passed-in row was inflated for this same type and the tag cast in
        // the else branch matches.
        if (convertView == null) {
            switch (type) {

                case type_1:

                    convertView = View.inflate(parent.getContext(), R.layout.newremen_item_layout, null);
                    viewHolder1 = new ViewHolder1();
                    viewHolder1.remen_logo = (AvatarImageView) convertView.findViewById(R.id.remen_logo);
                    viewHolder1.image_01 = (RoundAngleImageView) convertView.findViewById(R.id.image_01);
                    viewHolder1.remen_name = (TextView) convertView.findViewById(R.id.remen_name);
                    viewHolder1.text_user = (TextView) convertView.findViewById(R.id.text_user);
                    viewHolder1.remen_context = (TextView) convertView.findViewById(R.id.remen_context);
                    viewHolder1.guanzu_rela = (RelativeLayout) convertView.findViewById(R.id.guanzu_rela);
                    convertView.setTag(viewHolder1);
                    break;


                case type_2:

                    convertView = View.inflate(parent.getContext(), R.layout.newmutil_08_layout, null);


                    viewHolder2 = new ViewHolder2();

                    viewHolder2.remen_name = (TextView) convertView.findViewById(R.id.remen_name);//标题

                    viewHolder2.remen_logo = (AvatarImageView) convertView.findViewById(R.id.remen_logo);//头像


                    viewHolder2.jiugong_gridview = (MyGridview) convertView.findViewById(R.id.jiugong_gridview);//下面的九宫格

                    // Set only at inflation, as these flags stay on the grid when the row is
                    // recycled for another item.
                    viewHolder2.jiugong_gridview.setClickable(false);
                    viewHolder2.jiugong_gridview.setPressed(false);
                    viewHolder2.jiugong_gridview.setEnabled(false);

                    viewHolder2.text_user = (TextView) convertView.findViewById(R.id.text_user);
                    viewHolder2.remen_context = (TextView) convertView.findViewById(R.id.remen_context);

                    viewHolder2.remen_lin_01 = (LinearLayout) convertView.findViewById(R.id.remen_lin_01);
                    viewHolder2.remen_lin_03 = (LinearLayout) convertView.findViewById(R.id.remen_lin_03);
                    viewHolder2.remen_lin_04 = (LinearLayout) convertView.findViewById(R.id.remen_lin_04);


                    viewHolder2.guanzu_rela = (RelativeLayout) convertView.findViewById(R.id.guanzu_rela);

                    convertView.setTag(viewHolder2);
                    break;


            }

        } else {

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

                // Holds here, since getItemViewType has just trimmed the list and returns type_1
                // only when exactly one picture is left.
                if (list.get(position).getArticles().get(0).getImages().size() == 1) {

                    ImageLoader.getInstance().displayImage(list.get(position).getSrc(), viewHolder1.remen_logo);
                    // Picture URLs are joined onto CONSTANT.main_cloud, while the avatar src is
                    // passed unchanged.
                    ImageLoader.getInstance().displayImage(CONSTANT.main_cloud + list.get(position).getArticles().get(0).getImages().get(0).getUrl(), viewHolder1.image_01);


                    // The empty-string concatenation shows a null title as the word null.
                    viewHolder1.remen_name.setText("" + list.get(position).getTitle());

                    // The time prefix is fixed text, not taken from the bean; desc fills both this
                    // line and remen_context.
                    viewHolder1.text_user.setText("30分钟前·" + list.get(position).getDesc());
                    viewHolder1.remen_context.setText("" + list.get(position).getDesc());


                }

                // Sits outside the size check so every type_1 bind resets the tap state left by a
                // recycled row.
                dianji(viewHolder1.guanzu_rela);

                break;
            case type_2:

                ImageLoader.getInstance().displayImage(list.get(position).getSrc(), viewHolder2.remen_logo);
                viewHolder2.remen_name.setText("" + list.get(position).getTitle());

                viewHolder2.text_user.setText("30分钟前·" + list.get(position).getDesc());
                viewHolder2.remen_context.setText("" + list.get(position).getDesc());

                // A new grid adapter is made on every bind over the trimmed list; when no pictures
                // are left the item is type_2 and the grid shows nothing.
                viewHolder2.jiugong_gridview.setAdapter(new JiuGongGeAdapter02(context, list.get(position).getArticles().get(0).getImages()));

                dianji(viewHolder2.guanzu_rela);

                break;

        }


        return convertView;
    }

    /**
     * On tap, the tapped row gets the hui_yuanjiao background and a Boolean true tag. Each bind
     * first puts back the layout's untapped look, as a recycled row may carry another item's tap.
     */
    private void dianji(RelativeLayout guanzu_rela) {
        guanzu_rela.setBackgroundResource(R.drawable.hong_yuanjiao);
        guanzu_rela.setTag(null);
        guanzu_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundResource(R.drawable.hui_yuanjiao);
                boolean flag = true;
                v.setTag(flag);
            }
        });
    }

    /**
     * Changes the data as well as reading it: it runs on every getView and whenever the list view
     * asks for types, and repeated runs leave the list as after the first. get(0) needs the item
     * to have at least one article.
     */
    @Override
    public int getItemViewType(int position) {


        // drop every image entry that is not a picture
        for (int p = 0; p < list.get(position).getArticles().get(0).getImages().size(); p++) {

            // The constant goes first, so a null category counts as not a picture and is removed.
            if ("IMG".equals(list.get(position).getArticles().get(0).getImages().get(p).getCategory())) {


            } else {
                list.get(position).getArticles().get(0).getImages().remove(p);
                // Stepping back re-checks the entry that shifted into slot p. Example: [IMG,
                // VIDEO, VIDEO, IMG] removes at p=1 twice, leaving [IMG, IMG], so type_2.
                p--;

            }
        }


        // Exactly one picture gives the single-image layout; zero, two or more give the grid.
        if (list.get(position).getArticles().get(0).getImages().size() == 1) {

            return type_1;
        } else {
            return type_2;
        }


    }

    /**
     * Type ids must lie in 0 to getViewTypeCount()-1, as the list view keys its recycled rows by
     * them.
     */
    final int type_1 = 0;
    final int type_2 = 1;


    @Override
    public int getViewTypeCount() {
        return 2;
    }


    /**
     * Caches the grid layout's child views, stored as the row's tag, so rebinding skips
     * findViewById.
     */
    public class ViewHolder2 {


        AvatarImageView remen_logo;//头像
        MyGridview jiugong_gridview;//下面的九宫格
        TextView remen_name;
        TextView text_user;
        TextView remen_context;

        LinearLayout remen_lin_01;
        LinearLayout remen_lin_03;
        LinearLayout remen_lin_04;
        RelativeLayout guanzu_rela;


    }

    /**
     * Same caching for the single-picture layout; guanzu_rela is the area dianji colours and
     * listens on.
     */
    public class ViewHolder1 {


        AvatarImageView remen_logo;//头像
        RoundAngleImageView image_01;
        TextView remen_name;
        TextView text_user;


        TextView remen_context;
        RelativeLayout guanzu_rela;//点击的背景
    }
}
