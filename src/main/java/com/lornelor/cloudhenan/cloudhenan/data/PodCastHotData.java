/*
 * Wraps one nested type, Listbean, holding five strings: channel_id, title, icon, createtime and
 * url. The outer class has no fields of its own, and because Listbean is static it is created
 * directly as PodCastHotData.Listbean.
 */
package com.lornelor.cloudhenan.cloudhenan.data;

/**
 * 播客列表；Listbean 是一个频道，或频道里的一集（url 为播放地址）
 */
public class PodCastHotData {
    /**
     * Static nested, so no PodCastHotData instance is needed; createtime is kept as text and never
     * parsed here.
     */
    public static class Listbean {
        private String channel_id;
        private String title;
        private String icon;
        private String createtime;
        private String url;

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
