/*
 * Immutable holder of one int item, set only by the constructor.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

/**
 * 政务页的子页
 */
public class BumenFatherBean {
    private int item;

    public BumenFatherBean(int item) {
        this.item = item;
    }

    public int getItem() {
        return item;
    }
}
