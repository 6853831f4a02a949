/*
 * Holds only a primitive success flag, which reads false until set.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

public class DZBean {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
