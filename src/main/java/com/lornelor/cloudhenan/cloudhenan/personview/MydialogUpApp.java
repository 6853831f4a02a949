/*
 * Update prompt that reports the user's choice through the Handler it is given and then shows
 * download progress. The close button sends 101 and the download button sends 102. Download also
 * swaps the buttons for a progress bar. Progress arrives as EventBusUpApp events on the main
 * thread, but only while the dialog is started.
 */
package com.lornelor.cloudhenan.cloudhenan.personview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.EventBusUpApp;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 版本更新对话框：以后再说发 101，下载发 102 给 handler；下载进度来自 EventBusUpApp
 */
public class MydialogUpApp extends Dialog implements View.OnClickListener {
    /**
     * The owner's Handler decides what 101 and 102 do. The dialog never dismisses itself, so
     * closing it is left to that handler.
     */
    private Handler handler;
    private TextView upapp_message;
    private ProgressBar upapp_progress;
    private View upapp_buttons;

    public MydialogUpApp(Context context, int themeResId, Handler handler) {
        super(context, themeResId);
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydialog_upapp_layout);
        upapp_message = (TextView) findViewById(R.id.upapp_message);
        upapp_progress = (ProgressBar) findViewById(R.id.upapp_progress);
        upapp_buttons = findViewById(R.id.upapp_buttons);
        findViewById(R.id.upapp_close).setOnClickListener(this);
        findViewById(R.id.upapp_download).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration follows onStart and onStop, so progress events posted while the dialog is
        // not started are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upapp_close:
                handler.sendEmptyMessage(101);
                break;
            case R.id.upapp_download:
                // The buttons are hidden before 102 is sent, so download cannot be tapped a second
                // time.
                upapp_buttons.setVisibility(View.GONE);
                upapp_progress.setVisibility(View.VISIBLE);
                upapp_message.setText("正在下载…");
                handler.sendEmptyMessage(102);
                break;
        }
    }

    /**
     * MainThread mode lets the views be updated directly even when the event is posted from a
     * background thread. For example, progress 37 shows "正在下载…37%".
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventBusUpApp upApp) {
        upapp_progress.setProgress(upApp.getProgress());
        upapp_message.setText("正在下载…" + upApp.getProgress() + "%");
    }
}
