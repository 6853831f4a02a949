/*
 * Immutable holder of one int i, set only by the constructor and read with getI.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

/**
 * 首页当前页
 */
public class ViewpagerBianBean {
    private int i;

    public ViewpagerBianBean(int i) {
        this.i = i;
    }

    public int getI() {
        return i;
    }
}
