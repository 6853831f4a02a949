/*
 * Shows history entries stored as strings, where a one-letter prefix picks the row layout: "a" and
 * "c" use list_item and "b" uses activitylistviewlayout. For "a" the rest of the string is read as
 * JSON into a MainListviewBean.ListBean. Every call inflates a new row; convertView is never
 * reused.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;

import java.util.List;

public class HistoryListviewAdapter extends BaseAdapter {

    List<String> list;

    public HistoryListviewAdapter(List<String> list) {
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

        View view = null;

        // the first character of each entry selects the layout
        Log.e("彩笔 1",list.get(position));
        if (list.get(position).startsWith("a")) {
            Log.e("彩笔2 ", list.get(position));
            // substring(1) drops the prefix letter so only the JSON text reaches GSON.toObject.
            MainListviewBean.ListBean bean = GSON.toObject(list.get(position).substring(1), MainListviewBean.ListBean.class);
            view = View.inflate(parent.getContext(), R.layout.list_item, null);

        } else {
            // The checks run in turn and only the first character is tested, so text after the
            // prefix never changes the layout.
            if (list.get(position).startsWith("b")) {
                view = View.inflate(parent.getContext(), R.layout.activitylistviewlayout, null);


            } else {
                if (list.get(position).startsWith("c")) {
                    view = View.inflate(parent.getContext(), R.layout.list_item, null);



                }
            }
        }


        return view;
    }

}
