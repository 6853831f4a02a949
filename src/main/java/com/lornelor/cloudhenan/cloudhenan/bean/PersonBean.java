/*
 * Models a response with a string status and one DataBean holding id, icon, nickname and mobile as
 * strings. status is text rather than a boolean, unlike the success flags of GzBean and
 * NewCommentBean.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

public class PersonBean {
    private String status;
    /**
     * Null until setData is called, so check it before reading any field.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it is built without a PersonBean; it repeats LoginBean's three fields and
     * adds mobile.
     */
    public static class DataBean {
        private String id;
        private String icon;
        private String nickname;
        private String mobile;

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

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
