/*
 * Binds comments to rows showing the commenter's avatar, nickname and comment text. getView takes
 * each row's ViewHolder back from the view tag and reloads the avatar on every bind. It falls back
 * to a default drawable when the commenter has no icon URL.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.CommentBeen;
import com.lornelor.cloudhenan.cloudhenan.personview.AvatarImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCommentlistviewAdapter extends BaseAdapter{
    /**
     * Elements must be CommentBeen.Listbean; the constructor accepts a raw List, so a list of
     * another type only shows up as a ClassCastException in getView.
     */
    List<CommentBeen.Listbean>list;

    public MyCommentlistviewAdapter(List list) {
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

        if (convertView==null){
            viewHolder=new ViewHolder();

            convertView= View.inflate(parent.getContext(),R.layout.comment_listview_layout,null);
           convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }

            viewHolder.image_icon= (AvatarImageView) convertView.findViewById(R.id.image_icon);
            viewHolder.nickname= (TextView) convertView.findViewById(R.id.nickname);
            viewHolder.textView_content= (TextView) convertView.findViewById(R.id.comment_context);


        // Nickname and icon come from the comment's nested user, while the comment text comes from
        // the item itself.
        viewHolder.nickname.setText(list.get(position).getUser().getNickname());
        // An empty icon URL skips loading and shows the default avatar, not a recycled row's one.
        if (!list.get(position).getUser().getIcon().equals("")){
            // No URL is cached in the view's tag here, so the avatar load is requested on each
            // bind, even when a recycled view already shows it.
            ImageLoader.getInstance().displayImage(list.get(position).getUser().getIcon(),viewHolder.image_icon);
        }else{
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.image_icon);
            viewHolder.image_icon.setImageResource(R.drawable.deficon);
        }

        viewHolder.textView_content.setText(list.get(position).getContent());
        return convertView;
    }

    class ViewHolder{
        AvatarImageView image_icon;
        TextView nickname;
        TextView textView_content;

    }
}
