/*
 * Immutable event carrying an int type, fixed at construction and read through getType.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

/**
 * 后台播放重新加载地址
 */
public class EventBusContinue {
    private int type;

    public EventBusContinue(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
