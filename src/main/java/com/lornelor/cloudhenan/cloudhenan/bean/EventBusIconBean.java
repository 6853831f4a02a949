/*
 * Immutable event carrying one icon string, given to the constructor and read back unchanged.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

/**
 * 用户头像变更
 */
public class EventBusIconBean {
    private String icon;

    public EventBusIconBean(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }
}
