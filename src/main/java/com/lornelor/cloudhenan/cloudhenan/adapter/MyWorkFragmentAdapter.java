/*
 * Binds each Radiobean in the list to a row with an image, a name and a description. The image
 * comes through the shared ImageLoader from CONSTANT.feige_main_url joined with the item's image
 * path. Tapping a row's image builds a fresh popup from popuplayout, stretches it to the display
 * width and shows it at the bottom of the list's root view; a text view inside the popup dismisses
 * it. getView stores its parent in veiwgroud, and intuppopwindow reads that field for its context
 * and anchor, so the popup works only after at least one row has been bound.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.app.ActionBar;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.Radiobean;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyWorkFragmentAdapter extends BaseAdapter{
    List<Radiobean> list;
    PopupWindow mPopWindow;
    ViewGroup veiwgroud;
    WindowManager wm;
    public MyWorkFragmentAdapter(List<Radiobean> list) {
        this.list=list;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        veiwgroud=viewGroup; ViewHolder viewHolder;
        if (view==null){
            viewHolder=new ViewHolder();
            // View.inflate is static, so calling it through the still-null reference never
            // dereferences that reference; the holder is attached as the tag so that a recycled
            // view hands it back in the else branch.
            view= view.inflate(viewGroup.getContext(),R.layout.myworklistview_layout,null);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
        viewHolder.imageview_01= (ImageView) view.findViewById(R.id.imageview_01);
        viewHolder.textveiw_01= (TextView) view.findViewById(R.id.textveiw_01);
        viewHolder.textview_02= (TextView) view.findViewById(R.id.textview_02);

        // String concatenation makes a null name show as the text null rather than throw.
        viewHolder.textveiw_01.setText(""+list.get(i).getName());
        viewHolder.textview_02.setText(""+list.get(i).getDescription());

     ImageLoader.getInstance().displayImage(CONSTANT.feige_main_url+list.get(i).getImage(),viewHolder.imageview_01);
        Log.e("getView: ", CONSTANT.feige_main_url+list.get(i).getImage());

        // 点击图片弹出底部弹窗
        viewHolder.imageview_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new popup and replaces mPopWindow, so the dismiss listener
                // acts on the latest popup.
                intuppopwindow();
            }
        });
        return view;
    }
    class ViewHolder{
        ImageView imageview_01;
        TextView textveiw_01;
        TextView textview_02;
    }

    private void intuppopwindow() {//设置contentView
        View contentView = LayoutInflater.from(veiwgroud.getContext()).inflate(R.layout.popuplayout, null);
        mPopWindow = new PopupWindow(contentView,
                ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);


        // 设置按钮的点击事件
        TextView tv1= (TextView) contentView.findViewById(R.id.pop_computer);

        // The display width in pixels overrides the WRAP_CONTENT width set above, so the popup
        // spans the screen.
        wm=(WindowManager)veiwgroud.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        mPopWindow.setWidth(width);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        // The anchor must be in a shown window: the list's own root, not a freshly inflated layout.
        View rootview = veiwgroud.getRootView();
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }
}
