/*
 * Binds each ZhongDaohangBean to a row with a round avatar, title and description, reusing
 * recycled rows through a ViewHolder kept in the view's tag.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.ZhongDaohangBean;
import com.lornelor.cloudhenan.cloudhenan.personview.AvatarImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 添加关注：一个分类下的中原号（头像、名称、简介）
 */
public class GuanzhuItem02Adapter extends BaseAdapter {
    List<ZhongDaohangBean> list;

    public GuanzhuItem02Adapter(List<ZhongDaohangBean> list) {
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
        // Every row reports id 0, so rows are told apart by position only.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated only when no recycled row is offered; the holder saves repeated
            // findViewById calls.
            convertView = View.inflate(parent.getContext(), R.layout.guanzhu_item02_item, null);
            viewHolder.guanzhu_logo = (AvatarImageView) convertView.findViewById(R.id.guanzhu_logo);
            viewHolder.guanzhu_name = (TextView) convertView.findViewById(R.id.guanzhu_name);
            viewHolder.guanzhu_desc = (TextView) convertView.findViewById(R.id.guanzhu_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The src value is loaded as a full address with no base URL prefixed, unlike the column
        // icons in GridviewAdapter.
        ImageLoader.getInstance().displayImage(list.get(position).getSrc(), viewHolder.guanzhu_logo);
        // Joining with "" turns a null title or description into the text "null" instead of
        // passing null to setText.
        viewHolder.guanzhu_name.setText("" + list.get(position).getTitle());
        viewHolder.guanzhu_desc.setText("" + list.get(position).getDesc());
        return convertView;
    }

    class ViewHolder {
        AvatarImageView guanzhu_logo;
        TextView guanzhu_name;
        TextView guanzhu_desc;
    }
}
