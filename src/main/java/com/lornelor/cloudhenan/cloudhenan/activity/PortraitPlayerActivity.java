/*
 * Plays one live entry full-page: onCreate decodes the LiveBean.DataBean from the "context" extra,
 * shows its title, picks either the live stream or the recording and starts it at once. onPause
 * pauses the video and onDestroy stops playback, so the player is tied to this page's lifecycle.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.LiveBean;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;

/**
 * 竖屏播放：extra "context" 为 LiveBean.DataBean，直播中(live_state "1")播 liveStream，否则播 vod_url
 */
public class PortraitPlayerActivity extends AppCompatActivity {
    VideoView videoView;
    TextView title;
    LiveBean.DataBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrait_player);
        StatusBarUtils.setWindowStatusBarColor(this);
        bean = GSON.toObject(getIntent().getStringExtra("context"), LiveBean.DataBean.class);
        videoView = (VideoView) findViewById(R.id.portrait_videoview);
        title = (TextView) findViewById(R.id.portrait_title);
        title.setText(bean.getLive_title());
        findViewById(R.id.portrait_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the exact string "1" selects the live stream; any other state, null included, plays
        // vod_url.
        if ("1".equals(bean.getLive_state())) {
            videoView.setVideoPath(bean.getLiveStream());
        } else {
            videoView.setVideoPath(bean.getVod_url());
        }
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Halts the video while the page is hidden.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases playback when the page is destroyed.
        videoView.stopPlayback();
    }
}
