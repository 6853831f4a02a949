/*
 * Models a paged list: list holds ListBean entries and pages a page count kept as a String.
 * ListBean extends ItemBean, so each entry has every ItemBean field plus time, starttime, endtime
 * and a list of ImagesBean, each a url with a category. A ListBean can be passed anywhere an
 * ItemBean is expected.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

import java.util.List;

public class MainListviewBean {
    private List<ListBean> list;
    private String pages;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    /**
     * Inherited fields keep ItemBean's names; a same-named field declared here would hide the
     * inherited one.
     */
    public static class ListBean extends ItemBean {
        private String time;
        private String starttime;
        private String endtime;
        /**
         * Stays null until setImages is called.
         */
        private List<ImagesBean> images;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        /**
         * One image of an entry; url and category are plain strings with no checks.
         */
        public static class ImagesBean {
            private String url;
            private String category;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }
        }
    }
}
