/*
 * Immutable event carrying one int progress value; nothing in this class limits it to 0–100.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

/**
 * 新版本下载进度（百分比）
 */
public class EventBusUpApp {
    private int progress;

    public EventBusUpApp(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
