/*
 * Models a paged response: a success flag, a message, and a result holding an int page count and a
 * list of ListBean entries. Each entry carries a string id, nickname and icon plus a mutualConcern
 * flag.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

import java.util.List;

public class GzBean {
    private boolean success;
    private String message;
    /**
     * Stays null until setResult is called, so check it before reading pages or the list.
     */
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it is created without a GzBean instance; pages is an int here, whereas
     * LiveBean and MainListviewBean keep pages as a String.
     */
    public static class ResultBean {
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One entry; mutualConcern is a primitive boolean, so it reads false when never set.
         */
        public static class ListBean {
            private String id;
            private String nickname;
            private String icon;
            private boolean mutualConcern;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public boolean isMutualConcern() {
                return mutualConcern;
            }

            public void setMutualConcern(boolean mutualConcern) {
                this.mutualConcern = mutualConcern;
            }
        }
    }
}
