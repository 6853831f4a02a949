/*
 * Models a comment response: a success flag, a message, and a result holding a list of ListBean
 * comments, with no page count. Each comment records an int id, topic_id, the commenter's user_id,
 * user_name and user_ico, the content, create and update times as long values, an int type, top
 * and ischeck flags and a good_point count. NewCommentBean.ResultBean.ListBean extends this
 * ListBean, so adding or renaming a field here changes that type too.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

import java.util.List;

/**
 * 文章评论
 */
public class XinWen_PinglunBean {
    private boolean success;
    private String message;
    /**
     * Null until setResult is called, so check it before reading the list.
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
     * Has only list; NewCommentBean.ResultBean adds pages, so the two results stay separate types.
     */
    public static class ResultBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Not final and given the default no-argument constructor, which is what lets
         * NewCommentBean.ResultBean.ListBean extend it.
         */
        public static class ListBean {
            /**
             * id is an int while topic_id and user_id are strings, so they compare differently: ==
             * for id, equals for the others.
             */
            private int id;
            private String topic_id;
            private String user_id;
            private String user_name;
            /**
             * NewworkListviewAdapter calls startsWith("http") on this value to choose between
             * ImageLoader and the bundled logo.
             */
            private String user_ico;
            private String content;
            /**
             * A long; NewworkListviewAdapter passes it to EncryptData.stampToDate for display, and
             * an unset value stays 0.
             */
            private long create_time;
            private long update_time;
            private int type;
            /**
             * Primitive flags read false and int counts read 0 when never set.
             */
            private boolean top;
            private boolean ischeck;
            private int good_point;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTopic_id() {
                return topic_id;
            }

            public void setTopic_id(String topic_id) {
                this.topic_id = topic_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_ico() {
                return user_ico;
            }

            public void setUser_ico(String user_ico) {
                this.user_ico = user_ico;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public long getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(long update_time) {
                this.update_time = update_time;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public boolean isTop() {
                return top;
            }

            public void setTop(boolean top) {
                this.top = top;
            }

            public boolean isIscheck() {
                return ischeck;
            }

            public void setIscheck(boolean ischeck) {
                this.ischeck = ischeck;
            }

            public int getGood_point() {
                return good_point;
            }

            public void setGood_point(int good_point) {
                this.good_point = good_point;
            }
        }
    }
}
