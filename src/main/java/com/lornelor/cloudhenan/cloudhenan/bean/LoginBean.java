/*
 * Holds a string id, icon and nickname with plain getters and setters; PersonBean.DataBean repeats
 * these three and adds mobile, and GzBean's ListBean repeats them and adds mutualConcern.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

public class LoginBean {
    private String id;
    private String icon;
    private String nickname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
