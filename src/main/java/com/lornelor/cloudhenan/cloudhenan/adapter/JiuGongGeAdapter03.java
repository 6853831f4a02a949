/*
 * Same grid of rounded images as JiuGongGeAdapter, relative to CONSTANT.main_cloud, except the
 * cell layout is inflated with a Context supplied by the caller instead of the parent's.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;
import com.lornelor.cloudhenan.cloudhenan.personview.RoundAngleImageView;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 九宫格里的图片（热门），地址相对 CONSTANT.main_cloud
 */
public class JiuGongGeAdapter03 extends BaseAdapter {
    /**
     * Held for inflation for as long as the adapter lives.
     */
    Context context;
    List<MainListviewBean.ListBean.ImagesBean> list;

    public JiuGongGeAdapter03(Context context, List<MainListviewBean.ListBean.ImagesBean> list) {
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
        // All cells share id 0, so only position distinguishes them.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Uses the stored context; the parent view's context is not consulted.
            convertView = View.inflate(context, R.layout.jiu_gong_ge_item, null);
            viewHolder.jiugong_image = (RoundAngleImageView) convertView.findViewById(R.id.jiugong_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each bind replaces the recycled cell's image with main_cloud plus this entry's relative
        // url.
        ImageLoader.getInstance().displayImage(CONSTANT.main_cloud + list.get(position).getUrl(), viewHolder.jiugong_image);
        return convertView;
    }

    class ViewHolder {
        RoundAngleImageView jiugong_image;
    }
}
