/*
 * Immutable holder of one title string: set in the constructor, with no setter to change it.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

/**
 * 标题栏文字
 */
public class MaintabBean {
    private String title;

    public MaintabBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
