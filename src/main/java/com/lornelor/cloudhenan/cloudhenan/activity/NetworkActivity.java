/*
 * Mirrors playback state held by the Application: setstate copies its title and pause flag into
 * the labels, and runs on every resume and on every EventBusPlayBean event. The play button only
 * calls playerpause, so the labels change through those two refresh paths. Four subclasses in this
 * package reuse the page unchanged.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.EventBusPlayBean;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.Application;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 正在播放：显示 Application 中的标题和播放状态，按钮暂停/继续
 */
public class NetworkActivity extends AppCompatActivity implements View.OnClickListener {
    TextView network_title, network_state;
    Button network_play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
        StatusBarUtils.setWindowStatusBarColor(this);
        network_title = (TextView) findViewById(R.id.network_title);
        network_state = (TextView) findViewById(R.id.network_state);
        network_play = (Button) findViewById(R.id.network_play);
        network_play.setOnClickListener(this);
        findViewById(R.id.network_back).setOnClickListener(this);
        // Paired with the unregister in onDestroy; the subscription lasts from creation to
        // destruction, so events also arrive while the page is in the background.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up any change made while another screen was in front.
        setstate();
    }

    private void setstate() {
        Application app = (Application) getApplication();
        network_title.setText("" + app.getTitle());
        // A pause flag of 0 means playing; every other value is shown as paused.
        if (app.getPosue() == 0) {
            network_state.setText("正在播放");
            network_play.setText("暂停");
        } else {
            network_state.setText("已暂停");
            network_play.setText("播放");
        }
    }

    //playerpause() 之后（本页或 PlayerService）刷新
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateplay(EventBusPlayBean data) {
        setstate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_play:
                ((Application) getApplication()).playerpause();
                break;
            case R.id.network_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
