/*
 * Shows a live TV page: a video player above a channel list, with two region tabs that swap the
 * list contents and their highlight. Playback follows visibility. The first time the page becomes
 * visible it sets the stream path and starts, and later visible turns resume. A hidden page,
 * onPause, or an EventBus tab event with any index other than 3 pauses playback. EventBus
 * registration happens once, on the first onCreateView, and is undone in onDestroy.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.JiemuDanAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.ViewpagerBianBean;
import com.lornelor.cloudhenan.cloudhenan.personview.UserVideoView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class HeNanTVFragment extends Fragment implements View.OnClickListener {
    private View view;
    private UserVideoView userVideoView;
    private ListView tv_listview;
    private List<String> list;
    private JiemuDanAdapter jiemudanadapter;
    private ImageView chengshi,place;
    private TextView text_henan,text_zhengzhou;
    private Context context;
    /**
     * Becomes true once the player has been given its path, so later visible turns only call
     * start.
     */
    private Boolean iscreade = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //清除父视图
        if (view!=null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent!=null) {
                parent.removeView(view);
            }
            return view;
        }
        // Registration happens only on the first creation; the cached-view branch above returns
        // before this line, so one register matches the single unregister in onDestroy.
        EventBus.getDefault().register(this);
        view = inflater.inflate(R.layout.henantvfragment_layout, null);
        context = container.getContext();
        iniview();
        // iniview must create the list first, and inidata must build the adapter before
        // attachAdapter sets it on the ListView.
        inidata();
        attachAdapter();
        // The player starts in setUserVisibleHint, once this page is shown.
        return view;
    }
    private void inidata() {
        // Clearing first keeps the list at exactly four entries however often the first tab is
        // tapped.
        if (list.size()!=0) {
            list.clear();
        }
        list.add("河南卫视");
        list.add("河南卫视");
        list.add("河南卫视");
        list.add("河南卫视");
        // The first call only builds the adapter, and attachAdapter attaches it. Later calls
        // reset the selection to row 0 and refresh.
        if (jiemudanadapter == null) {
            jiemudanadapter = new JiemuDanAdapter(context, list);

        } else {
            jiemudanadapter.setSelectedPosition(0);
            jiemudanadapter.notifyDataSetChanged();
        }

    }
    /**
     * Swaps the rows for three other channels and resets the selection to row 0. The adapter is
     * refreshed only after the new entries are in the list.
     */
    private void genggaishuju() {
        list.clear();
        jiemudanadapter.setSelectedPosition(0);
        list.add("郑州教育");
        list.add("郑州时政");
        list.add("郑州商都");
        jiemudanadapter.notifyDataSetChanged();
    }
    private void attachAdapter() {

        tv_listview.setAdapter(jiemudanadapter);
    }

    //接收eventbus
    @Subscribe
    public void onMainTabChanged(ViewpagerBianBean bianBean) {
        // Pauses only when the event carries a tab index other than 3 and the video is playing.
        if (bianBean.getI()!=3&&userVideoView.isPlay) {
            userVideoView.onPause();
        }
    }

    //判断页面是否可视
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //不可视时暂停播放
        if (!isVisibleToUser) {
            // Checked for null because the visibility hint can arrive before onCreateView has
            // bound the player.
            if (userVideoView!=null&&userVideoView.isPlay) {
                userVideoView.onPause();
            }
        } else if (view!=null) {
            //可视时播放：第一次设置地址，之后继续当前频道
            if (!iscreade) {
                iscreade = true;
                iniuservideoview();
            } else {
                userVideoView.start();
            }
        }
    }

    //初始化播放器
    private void iniuservideoview() {
        userVideoView.setpath("http://ivi.bupt.edu.cn/hls/cctv1hd.m3u8");
        userVideoView.start();
    }

    //初始化界面view
    private void iniview() {
        list = new ArrayList<String>();

        userVideoView = (UserVideoView)view.findViewById(R.id.tv_uservideroview);
        tv_listview = (ListView)view.findViewById(R.id.tv_listview);
        chengshi = (ImageView)view.findViewById(R.id.chengshi);
        place = (ImageView)view.findViewById(R.id.place);
        text_henan = (TextView)view.findViewById(R.id.text_henan);
        text_zhengzhou = (TextView)view.findViewById(R.id.text_zhengzhou);
        view.findViewById(R.id.tv_henan).setOnClickListener(this);
        view.findViewById(R.id.tv_zhengzhou).setOnClickListener(this);
        tv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected does nothing. Any other row becomes
                // selected and the player switches to one fixed stream address, whichever row it
                // is.
                if (jiemudanadapter.getSelectedPosition() != position) {
                    jiemudanadapter.setSelectedPosition(position);
                    // notifyDataSetInvalidated makes the list rebuild its rows, so the highlight
                    // moves to the new selection.
                    jiemudanadapter.notifyDataSetInvalidated();
                    userVideoView.qiehuan("http://livepull.example/live/65475648/playlist.m3u8");
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player before unregistering from EventBus, so no later tab event reaches
        // this fragment.
        userVideoView.ondestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_henan:
                // The active tab gets red text (#ff4848) and its selected icon, the other tab grey
                // text (#999999) and its plain icon. Then the list is reloaded for that region.
                text_henan.setTextColor(Color.parseColor("#ff4848"));
                chengshi.setImageResource(R.drawable.chengshi);
                text_zhengzhou.setTextColor(Color.parseColor("#999999"));
                place.setImageResource(R.drawable.dangdi_02);
                inidata();
                break;
            case R.id.tv_zhengzhou:
                text_henan.setTextColor(Color.parseColor("#999999"));
                chengshi.setImageResource(R.drawable.chengshi1);
                text_zhengzhou.setTextColor(Color.parseColor("#ff4848"));
                place.setImageResource(R.drawable.dangdi_01);
                genggaishuju();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses whenever the fragment pauses, without the isPlay check that the other pause paths
        // use.
        userVideoView.onPause();
    }
}
