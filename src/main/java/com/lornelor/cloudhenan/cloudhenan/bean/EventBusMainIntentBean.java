/*
 * Immutable event holding a plain int named intent, unrelated to android.content.Intent, fixed at
 * construction.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

/**
 * 首页切换到第几个 tab
 */
public class EventBusMainIntentBean {
    private int intent;

    public EventBusMainIntentBean(int intent) {
        this.intent = intent;
    }

    public int getIntent() {
        return intent;
    }
}
