/*
 * Binds activity entries to rows showing a logo, a title, a status label and a time line. Start
 * and end times go through EncryptData.dataOne and are compared with System.currentTimeMillis to
 * pick one of three states: running, open for registration, or ended. Each state sets the label
 * text, its background and the time text. Day counts are measured from getday, which reuses the
 * cal field to find today's local midnight.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;
import com.lornelor.cloudhenan.cloudhenan.personview.RoundAngleImageView;
import com.lornelor.cloudhenan.cloudhenan.pysh.EncryptData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class NewActivityListviewAdapter extends BaseAdapter {
    /**
     * Set to the current time on each getday, so the count runs from midnight of the current day.
     */
    Calendar cal = new GregorianCalendar();
    List<MainListviewBean.ListBean> list;

    public NewActivityListviewAdapter(List<MainListviewBean.ListBean> list) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view==null){
            viewHolder=new ViewHolder();
            view= view.inflate(viewGroup.getContext(),R.layout.muti_07_layout,null);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
        viewHolder.image_logo= (RoundAngleImageView) view.findViewById(R.id.image_logo);
        viewHolder.text_context= (TextView) view.findViewById(R.id.text_context);
        viewHolder.text_time= (TextView) view.findViewById(R.id.text_time);
      viewHolder. text_jinxingzhong= (TextView) view.findViewById(R.id.text_jinxingzhong);

        // The logo's tag holds the src last applied, so a recycled view rebound to the same src
        // skips reloading; the tag is set for an empty src too.
        if (!list.get(i).getSrc().equals(viewHolder.image_logo.getTag())) {
            if (list.get(i).getSrc().equals("")){
              // A load still pending for the row this view showed before must not land here.
              ImageLoader.getInstance().cancelDisplayTask(viewHolder.image_logo);
              viewHolder.image_logo.setImageResource(R.drawable.zhanweitu);
            }else {
                ImageLoader.getInstance().displayImage(list.get(i).getSrc(),viewHolder.image_logo);
            }
            viewHolder.image_logo.setTag(list.get(i).getSrc());
        }
        // 已开始且结束日未过一整天：进行中
        if (EncryptData.dataOne(list.get(i).getStarttime()) <= System.currentTimeMillis() && EncryptData.dataOne(list.get(i).getEndtime()) + 1 * (60 * 60 * 24 * 1000) >= System.currentTimeMillis()) {
            viewHolder.text_jinxingzhong.setText("进行中");
            viewHolder.text_jinxingzhong.setBackgroundResource(R.drawable.hong_yuanjiao);
            // Example: an end 172,800,000 ms after today's midnight gives 172,800,000 / 86,400,000
            // = 2, plus 1, so the text reads 3天后活动结束.
            long day = (EncryptData.dataOne(list.get(i).getEndtime())-getday()) / (60 * 60 * 24 * 1000) + 1;
            viewHolder.text_time.setText(day + "天后活动结束");

        }

        //报名
        else if (System.currentTimeMillis() < EncryptData.dataOne(list.get(i).getStarttime())) {
            viewHolder.text_jinxingzhong.setText("报名中");
            viewHolder.text_jinxingzhong.setBackgroundResource(R.drawable.hong_yuanjiao);
            // Registration closes when the activity starts, at midnight of the start day.
            long day = (EncryptData.dataOne(list.get(i).getStarttime())-getday()) / (60 * 60 * 24 * 1000);
            // Example: a start 259,200,000 ms after today's midnight gives 3; integer division
            // drops any partial day.
            viewHolder.text_time.setText(day + "天后报名截止");

        }
        //活动已经结束
        else if (System.currentTimeMillis() > EncryptData.dataOne(list.get(i).getEndtime()) + 1 * (60 * 60 * 24 * 1000)) {
            viewHolder.text_jinxingzhong.setText("已结束");
            viewHolder.text_jinxingzhong.setBackgroundResource(R.drawable.hui_yuanjiao);
            // The range runs from the start day to the end day.
            viewHolder.text_time.setText("活动时间：" + list.get(i).getStarttime() + "-" + list.get(i).getEndtime());

        }
        viewHolder.text_context.setText(list.get(i).getTitle());
        return view;
    }
    /**
     * Copies the current time into cal and rebuilds a calendar from its year, month and day only,
     * so hours, minutes and seconds fall to zero in the default time zone.
     */
    private long getday() {
        cal.setTimeInMillis(System.currentTimeMillis());
        Calendar cal2 = new GregorianCalendar(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        return cal2.getTime().getTime();
    }
    class ViewHolder{
        RoundAngleImageView image_logo;
        TextView text_time;
        TextView text_context;
        TextView  text_jinxingzhong;
    }
}
