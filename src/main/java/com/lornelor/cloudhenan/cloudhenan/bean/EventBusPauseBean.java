/*
 * Immutable event carrying one boolean pause flag, set in the constructor and read by isPause.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

/**
 * 首页进入后台
 */
public class EventBusPauseBean {
    private boolean pause;

    public EventBusPauseBean(boolean pause) {
        this.pause = pause;
    }

    public boolean isPause() {
        return pause;
    }
}
