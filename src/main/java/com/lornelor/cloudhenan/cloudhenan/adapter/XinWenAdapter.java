/*
 * Binds a list of XinWen_PinglunBean.ResultBean.ListBean entries to a ListView using
 * pinglun_item_layout, filling in user name, content, a time string from EncryptData.stampToDate,
 * and an avatar. Each row reuses a ViewHolder kept in its tag, though the holder's views are
 * looked up again on every call. The avatar is loaded by ImageLoader only when the icon value
 * starts with "http"; any other value shows the bundled logo drawable instead.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.XinWen_PinglunBean;
import com.lornelor.cloudhenan.cloudhenan.personview.AvatarImageView;
import com.lornelor.cloudhenan.cloudhenan.pysh.EncryptData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class XinWenAdapter extends BaseAdapter{
    List<XinWen_PinglunBean.ResultBean.ListBean> list;
    public XinWenAdapter(List<XinWen_PinglunBean.ResultBean.ListBean> list) {
        this.list = list;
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.pinglun_item_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.user_logo=(AvatarImageView) convertView.findViewById(R.id.user_logo);
        // These two views are only looked up; getView writes nothing to them, so they keep
        // whatever the layout gives them.
        viewHolder.image_dianzan=(ImageView)convertView.findViewById(R.id.image_dianzan);
        viewHolder.user_name=(TextView)convertView.findViewById(R.id.user_name);
        viewHolder.dianzan_sum=(TextView)convertView.findViewById(R.id.dianzan_sum);
        viewHolder.text_context=(TextView)convertView.findViewById(R.id.text_context);
        viewHolder.text_time=(TextView)convertView.findViewById(R.id.text_time);
        // Concatenating with "" turns a null value into the text "null" instead of throwing inside
        // setText.
        viewHolder.user_name.setText(""+list.get(position).getUser_name());
        viewHolder.text_context.setText(""+list.get(position).getContent());
        // create_time goes through EncryptData.stampToDate before display, and the same ""
        // concatenation applies to its result.
        viewHolder.text_time.setText(""+ EncryptData.stampToDate(list.get(position).getCreate_time()));
        if(list.get(position).getUser_ico().startsWith("http")){
            ImageLoader.getInstance().displayImage(list.get(position).getUser_ico(),viewHolder.user_logo);
        }else{
            viewHolder.user_logo.setImageResource(R.drawable.logo);
        }
        return convertView;
    }
    class ViewHolder{
        AvatarImageView user_logo;
        TextView user_name;
        TextView text_context;
        TextView text_time;
        TextView dianzan_sum;
        ImageView image_dianzan;
    }
}
