/*
 * Immutable event carrying one name string, fixed when constructed and exposed by getName.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

/**
 * 用户昵称变更
 */
public class EventBusNameBean {
    private String name;

    public EventBusNameBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
