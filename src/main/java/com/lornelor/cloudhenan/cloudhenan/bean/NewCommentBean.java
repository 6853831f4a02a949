/*
 * Models a paged comment response: a success flag, a message, and a result with an int page count
 * and a list of ListBean entries. Each ListBean extends XinWen_PinglunBean.ResultBean.ListBean, so
 * NewworkListviewAdapter reads user_ico, user_name, content and create_time from the base type and
 * title from here.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

import java.util.List;

/**
 * 回复我的消息
 */
public class NewCommentBean {
    private boolean success;
    private String message;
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
     * Unlike XinWen_PinglunBean.ResultBean, this result also carries pages.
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
         * 回复我的评论：评论字段同 XinWen_PinglunBean 的评论，另有文章标题
         */
        public static class ListBean extends XinWen_PinglunBean.ResultBean.ListBean {
            /**
             * Only field added to the inherited comment fields; NewworkListviewAdapter shows it
             * after its 原文 label.
             */
            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
