/*
 * A UserVideoView that sets its source and starts playing in one call.
 */
package com.lornelor.cloudhenan.cloudhenan.personview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 直播间的播放器
 */
public class ActivityUserVideoView extends UserVideoView {

    public ActivityUserVideoView(Context context) {
        super(context);
    }

    public ActivityUserVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置直播地址并开始播放
     */
    public void set_back(String src) {
        // The path is set before start so that start has something to play.
        setpath(src);
        start();
    }
}
