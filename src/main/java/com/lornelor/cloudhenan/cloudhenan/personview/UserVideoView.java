/*
 * Wraps one VideoView that fills this frame, and a tap on the frame toggles between pause and
 * play. isPlay is the only record of state: every call that starts or stops playback sets it, and
 * onClick reads it to pick the next action.
 */
package com.lornelor.cloudhenan.cloudhenan.personview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 视频播放器：FrameLayout 里一个 VideoView，点一下暂停 / 继续
 */
public class UserVideoView extends FrameLayout implements View.OnClickListener {
    public boolean isPlay = false;
    protected VideoView videoView;

    public UserVideoView(Context context) {
        super(context);
        init();
    }

    public UserVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        videoView = new VideoView(getContext());
        // The VideoView is the first and only child this view adds, so other code can reach it as
        // child 0.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(this);
    }

    public void setpath(String url) {
        videoView.setVideoPath(url);
    }

    public void start() {
        videoView.start();
        isPlay = true;
    }

    public void onPause() {
        videoView.pause();
        isPlay = false;
    }

    /**
     * 切换频道
     */
    public void qiehuan(String url) {
        // Stopping first drops the current stream before the new path is set and started, and
        // start then leaves isPlay true.
        videoView.stopPlayback();
        setpath(url);
        start();
    }

    public void ondestroy() {
        videoView.stopPlayback();
        isPlay = false;
    }

    @Override
    public void onClick(View v) {
        if (isPlay) {
            onPause();
        } else {
            start();
        }
    }
}
