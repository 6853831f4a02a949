/*
 * Models a paged list: data holds DataBean entries and pages a page count, kept as a String rather
 * than a number. Each DataBean carries live_roomid, live_title, live_state, liveStream, vod_url,
 * logo, live_remark and start_time, all as strings.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

import java.util.List;

public class LiveBean {
    /**
     * Null until setData is called.
     */
    private List<DataBean> data;
    /**
     * Being a String, pages must be parsed before any arithmetic, and Integer.parseInt throws
     * NumberFormatException on non-numeric text.
     */
    private String pages;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    /**
     * Static nested entry; every field is a String, including live_state and start_time, so
     * comparisons on them are textual, not numeric.
     */
    public static class DataBean {
        private String live_roomid;
        private String live_title;
        private String live_state;
        /**
         * The only camel-case field here; the others use underscores, and each name is used
         * exactly as written.
         */
        private String liveStream;
        private String vod_url;
        private String logo;
        private String live_remark;
        private String start_time;

        public String getLive_roomid() {
            return live_roomid;
        }

        public void setLive_roomid(String live_roomid) {
            this.live_roomid = live_roomid;
        }

        public String getLive_title() {
            return live_title;
        }

        public void setLive_title(String live_title) {
            this.live_title = live_title;
        }

        public String getLive_state() {
            return live_state;
        }

        public void setLive_state(String live_state) {
            this.live_state = live_state;
        }

        public String getLiveStream() {
            return liveStream;
        }

        public void setLiveStream(String liveStream) {
            this.liveStream = liveStream;
        }

        public String getVod_url() {
            return vod_url;
        }

        public void setVod_url(String vod_url) {
            this.vod_url = vod_url;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLive_remark() {
            return live_remark;
        }

        public void setLive_remark(String live_remark) {
            this.live_remark = live_remark;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }
    }
}
