/*
 * Immutable event carrying one int play value, set in the constructor; the class itself checks no
 * range.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

/**
 * 后台播放状态：0 播放中 1 暂停
 */
public class EventBusPlayBean {
    private int play;

    public EventBusPlayBean(int play) {
        this.play = play;
    }

    public int getPlay() {
        return play;
    }
}
