/*
 * Lists the programs of a broadcast schedule, showing each one's start and end as HH:MM text and a
 * horn icon on the one selected row. time is a base timestamp in seconds, and getLongByGMT
 * subtracts it from a program's begin or end time to get hours and minutes since that base.
 * setSelectedPosition only stores the index, so the list shows the change once the caller redraws
 * it.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.FMVodProgramBean;

import java.util.List;

public class ProgramListviewAdapter extends BaseAdapter {
   List<FMVodProgramBean.Programs> list;
    /**
     * Integer.MAX_VALUE matches no row index, so no horn is shown until a position is set.
     */
    private int selectedPosition = Integer.MAX_VALUE;
    int pp=1;
    int time,todaytime;
    int stime=(int) (System.currentTimeMillis()/1000);
    public ProgramListviewAdapter(List<FMVodProgramBean.Programs> list,int time,int todaytime) {
        this.list = list;
        this.time=time;
        this.todaytime=todaytime;
    }
    public void setSelectedPosition(int position) {
        selectedPosition = position;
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
            convertView=View.inflate(parent.getContext(), R.layout.programlistviewlayout,null);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
     viewHolder.radio_imageview= (ImageView) convertView.findViewById(R.id.imageview_01);
     viewHolder.radio_title_01= (TextView) convertView.findViewById(R.id.text_01);
        viewHolder.radio_title_02= (TextView) convertView.findViewById(R.id.text_02);
        viewHolder.linearLayout= (LinearLayout) convertView.findViewById(R.id.linearLayout);
        // Visibility is set in both branches because rows are recycled; a reused view could
        // otherwise keep the horn from an earlier row.
        if (selectedPosition==position){
            viewHolder.radio_imageview.setVisibility(View.VISIBLE);
            viewHolder.radio_imageview.setImageResource(R.drawable.horn);
        }else {
            viewHolder.radio_imageview.setVisibility(View.GONE);
        }

                viewHolder.radio_title_01.setText(getLongByGMT(list.get(position).getBeginTime()) + "-" +getLongByGMT(list.get(position).getEndTime()));
                viewHolder.radio_title_02.setText("" + list.get(position).getTitle());
        if (list.get(position).getPlayUrl().equals("")){
        }
            return convertView;
    }
    public static class ViewHolder{


     TextView radio_title_01,
             radio_title_02;
     ImageView radio_imageview;
        LinearLayout linearLayout;
    }
    /**
     * Converts seconds since time into HH:MM, wrapping hours past a day. Example with time 1000
     * and gmtTime 91300: the difference 90300 gives 25 hours and 5 minutes, 25 wraps to 1, and
     * both parts are zero-padded, giving "01:05".
     */
    public String getLongByGMT(int gmtTime) {
        int ii=(gmtTime-time)/3600;
        int pp=((gmtTime-time)%3600)/60;
        String h=""+ii;
        String m=""+pp;
        if (ii>=24){
            ii=ii%24;
            h=""+ii;
        }
        if (ii<10){
            h="0"+ii;
        }
        if (pp<10){
            m="0"+pp;
        }
        return h+":"+m;

    }
}
